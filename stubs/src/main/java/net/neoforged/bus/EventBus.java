// Stand-in for NeoForge's EventBus (net.neoforged.bus), written from this project's callers.
package net.neoforged.bus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.ICancellableEvent;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;

public class EventBus implements IEventBus {
    private static final class Listener {
        final Consumer<Object> call;
        final EventPriority priority;
        final boolean receiveCanceled;
        volatile Class<?> type; // null until known (plain lambdas: learnt from the first failed cast)

        Listener(Consumer<Object> call, EventPriority priority, boolean receiveCanceled, Class<?> type) {
            this.call = call;
            this.priority = priority;
            this.receiveCanceled = receiveCanceled;
            this.type = type;
        }
    }

    private volatile List<Listener> listeners = List.of();

    @Override
    public <T extends Event> void addListener(Consumer<T> listener) {
        addListener(EventPriority.NORMAL, false, null, listener);
    }

    @Override
    public <T extends Event> void addListener(Class<T> eventType, Consumer<T> listener) {
        addListener(EventPriority.NORMAL, false, eventType, listener);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(EventPriority priority, boolean receiveCanceled, Class<T> eventType, Consumer<T> listener) {
        // A lambda's type stays null here, so post hands it every event until its own cast fails;
        // NeoForge resolves a lambda's event type when it is added.
        Class<?> type = eventType != null ? eventType : typeOf(listener.getClass());
        add(new Listener((Consumer<Object>) (Consumer<?>) listener, priority, receiveCanceled, type));
    }

    @Override
    public void register(Object target) {
        boolean statics = target instanceof Class<?>;
        Class<?> owner = statics ? (Class<?>) target : target.getClass();
        int found = 0;
        for (Method m : owner.getDeclaredMethods()) {
            SubscribeEvent sub = m.getAnnotation(SubscribeEvent.class);
            if (sub == null || Modifier.isStatic(m.getModifiers()) != statics) continue;
            if (m.getParameterCount() != 1 || !Event.class.isAssignableFrom(m.getParameterTypes()[0]))
                throw new IllegalArgumentException("@SubscribeEvent method " + m + " must take one Event");
            m.setAccessible(true);
            Object self = statics ? null : target;
            add(new Listener(e -> invoke(m, self, e), sub.priority(), sub.receiveCanceled(), m.getParameterTypes()[0]));
            found++;
        }
        if (found == 0) throw new IllegalArgumentException(owner + " has no @SubscribeEvent methods");
    }

    @Override
    public <T extends Event> T post(T event) {
        for (Listener l : listeners) {
            if (!l.receiveCanceled && event instanceof ICancellableEvent c && c.isCanceled()) continue;
            Class<?> type = l.type;
            if (type != null) {
                if (type.isInstance(event)) l.call.accept(event);
            } else {
                dispatch(l, event);
            }
        }
        return event;
    }

    private synchronized void add(Listener l) {
        List<Listener> next = new ArrayList<>(listeners);
        int i = 0;
        while (i < next.size() && next.get(i).priority.ordinal() <= l.priority.ordinal()) i++;
        next.add(i, l);
        listeners = List.copyOf(next);
    }

    /** Calls a listener whose event type is unknown (a lambda or method reference): its own cast tells. */
    private static void dispatch(Listener l, Object event) {
        try {
            l.call.accept(event);
        } catch (ClassCastException e) {
            StackTraceElement[] st = e.getStackTrace();
            // lambda proxy frames are hidden, so a cast failing in the proxy shows this method on top
            boolean proxy = st.length == 0 || st[0].getClassName().equals(EventBus.class.getName())
                    || st[0].getClassName().contains("$$Lambda");
            if (!proxy) throw e;
            String msg = String.valueOf(e.getMessage()), marker = " cannot be cast to class ";
            int at = msg.indexOf(marker);
            if (at < 0) return;
            String name = msg.substring(at + marker.length()).split(" ")[0];
            try {
                l.type = Class.forName(name, false, l.call.getClass().getClassLoader());
            } catch (ClassNotFoundException ignored) {
                // stays unknown; the cast keeps filtering
            }
        }
    }

    /** The Consumer's type argument for ordinary classes; null for lambdas. */
    private static Class<?> typeOf(Class<?> c) {
        for (Class<?> k = c; k != null && k != Object.class; k = k.getSuperclass()) {
            for (Type t : k.getGenericInterfaces()) {
                if (t instanceof ParameterizedType p && p.getRawType() == Consumer.class
                        && p.getActualTypeArguments()[0] instanceof Class<?> arg) return arg;
            }
        }
        return null;
    }

    private static void invoke(Method m, Object self, Object event) {
        try {
            m.invoke(self, event);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } catch (InvocationTargetException e) {
            throw EventBus.<RuntimeException>sneaky(e.getCause());
        }
    }

    @SuppressWarnings("unchecked")
    private static <E extends Throwable> E sneaky(Throwable t) throws E {
        throw (E) t;
    }
}
