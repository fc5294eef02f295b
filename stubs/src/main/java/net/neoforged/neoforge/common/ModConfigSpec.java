// Stand-in for NeoForge's ModConfigSpec (net.neoforged.neoforge.common), written from this project's callers.
package net.neoforged.neoforge.common;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;
import net.neoforged.fml.config.IConfigSpec;

public class ModConfigSpec implements IConfigSpec {
    private final List<ConfigValue<?>> values;
    private boolean loaded;

    private ModConfigSpec(List<ConfigValue<?>> values) {
        this.values = List.copyOf(values);
        for (ConfigValue<?> v : values) v.spec = this;
    }

    @Override
    public void acceptConfig(Map<String, Object> config) {
        loaded = config != null;
        for (ConfigValue<?> v : values) v.load(config == null ? null : config.get(String.join(".", v.path)));
    }

    public static class Builder {
        private final List<String> path = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();

        /**
         * The comment lines are ignored in this stub; NeoForge's Builder attaches them to the next
         * defined value and writes them to the config file.
         */
        public Builder comment(String... comment) {
            return this;
        }

        public BooleanValue define(String name, boolean defaultValue) { return add(new BooleanValue(defaultValue), name); }

        public IntValue defineInRange(String name, int defaultValue, int min, int max) {
            return add(new IntValue(defaultValue, min, max), name);
        }

        private <V extends ConfigValue<?>> V add(V added, String name) {
            ConfigValue<?> value = added;
            List<String> full = new ArrayList<>(path);
            full.addAll(Arrays.asList(name.split("\\.")));
            value.path = List.copyOf(full);
            values.add(value);
            return added;
        }

        public ModConfigSpec build() {
            if (!path.isEmpty()) throw new IllegalStateException("Missing pop() for " + path);
            return new ModConfigSpec(values);
        }
    }

    public static class ConfigValue<T> implements Supplier<T> {
        private final T defaultValue;
        private final Comparable<Object> min, max;
        private List<String> path;
        private ModConfigSpec spec;
        private T value;

        @SuppressWarnings("unchecked")
        ConfigValue(T defaultValue, Comparable<?> min, Comparable<?> max) {
            this.defaultValue = defaultValue;
            this.min = (Comparable<Object>) min;
            this.max = (Comparable<Object>) max;
        }

        @Override
        public T get() {
            if (spec == null || !spec.loaded) throw new IllegalStateException("Cannot get config value before config is loaded.");
            return value;
        }

        public void set(T value) { this.value = correct(value); }

        @SuppressWarnings("unchecked")
        void load(Object raw) {
            value = raw == null ? defaultValue : correct((T) raw);
        }

        @SuppressWarnings("unchecked")
        private T correct(T v) {
            if (v == null || !defaultValue.getClass().isInstance(v)) return defaultValue;
            if (min != null && min.compareTo(v) > 0) return (T) min;
            if (max != null && max.compareTo(v) < 0) return (T) max;
            return v;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(boolean defaultValue) { super(defaultValue, null, null); }

        public boolean getAsBoolean() { return get(); }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(int defaultValue, int min, int max) { super(defaultValue, min, max); }

        public int getAsInt() { return get(); }
    }
}
