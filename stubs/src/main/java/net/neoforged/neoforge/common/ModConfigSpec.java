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

    public boolean isLoaded() { return loaded; }

    @Override
    public boolean isEmpty() { return values.isEmpty(); }

    @Override
    public void acceptConfig(Map<String, Object> config) {
        loaded = config != null;
        for (ConfigValue<?> v : values) v.load(config == null ? null : config.get(String.join(".", v.path)));
    }

    /** Stand-in getter: every defined value, in definition order. */
    public List<ConfigValue<?>> values() { return values; }

    public static class Builder {
        private final List<String> path = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private String[] comment = new String[0];
        private String translation;

        public Builder comment(String... comment) {
            this.comment = comment;
            return this;
        }

        public Builder translation(String translationKey) {
            this.translation = translationKey;
            return this;
        }

        public Builder push(String path) {
            this.path.addAll(Arrays.asList(path.split("\\.")));
            comment = new String[0];
            translation = null;
            return this;
        }

        public Builder pop() { return pop(1); }

        public Builder pop(int count) {
            if (count > path.size()) throw new IllegalArgumentException("Attempted to pop " + count + " elements when only " + path.size() + " exist");
            for (int i = 0; i < count; i++) path.remove(path.size() - 1);
            return this;
        }

        public <T> ConfigValue<T> define(String name, T defaultValue) { return add(new ConfigValue<>(defaultValue, null, null), name); }

        public BooleanValue define(String name, boolean defaultValue) { return add(new BooleanValue(defaultValue), name); }

        public IntValue defineInRange(String name, int defaultValue, int min, int max) {
            return add(new IntValue(defaultValue, min, max), name);
        }

        public LongValue defineInRange(String name, long defaultValue, long min, long max) {
            return add(new LongValue(defaultValue, min, max), name);
        }

        private <V extends ConfigValue<?>> V add(V added, String name) {
            ConfigValue<?> value = added;
            List<String> full = new ArrayList<>(path);
            full.addAll(Arrays.asList(name.split("\\.")));
            value.path = List.copyOf(full);
            value.comment = comment;
            value.translation = translation;
            comment = new String[0];
            translation = null;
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
        private String[] comment;
        private String translation;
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

        public T getDefault() { return defaultValue; }

        public List<String> getPath() { return path; }

        /** Stand-in getter: what comment() attached. */
        public String[] comment() { return comment; }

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

    public static class LongValue extends ConfigValue<Long> {
        LongValue(long defaultValue, long min, long max) { super(defaultValue, min, max); }

        public long getAsLong() { return get(); }
    }
}
