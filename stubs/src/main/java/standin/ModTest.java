// Stand-in host part: JUnit 5 extension that re-runs each test inside the launcher's transforming loader.
package standin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.extension.ExtensionContext;
import org.junit.jupiter.api.extension.InvocationInterceptor;
import org.junit.jupiter.api.extension.ReflectiveInvocationContext;

public class ModTest implements InvocationInterceptor {
    @Override
    public void interceptBeforeEachMethod(Invocation<Void> inv, ReflectiveInvocationContext<Method> c, ExtensionContext e) {
        inv.skip(); // run on the loader's instance instead
    }

    @Override
    public void interceptAfterEachMethod(Invocation<Void> inv, ReflectiveInvocationContext<Method> c, ExtensionContext e) {
        inv.skip();
    }

    @Override
    public void interceptTestMethod(Invocation<Void> inv, ReflectiveInvocationContext<Method> c, ExtensionContext e) throws Throwable {
        inv.skip();
        ClassLoader cl = Launcher.fresh();
        Thread t = Thread.currentThread();
        ClassLoader old = t.getContextClassLoader();
        t.setContextClassLoader(cl);
        try {
            Class<?> type = Class.forName(c.getTargetClass().getName(), true, cl);
            var ctor = type.getDeclaredConstructor();
            ctor.setAccessible(true);
            Object test = ctor.newInstance();
            Method m = c.getExecutable();
            Class<?>[] params = m.getParameterTypes();
            for (int i = 0; i < params.length; i++) {
                if (!params[i].isPrimitive() && !params[i].isArray()) params[i] = Class.forName(params[i].getName(), false, cl);
            }
            Method inner = find(type, m.getName(), params);
            try {
                for (Method b : annotated(type, BeforeEach.class)) call(b, test);
                call(inner, test, c.getArguments().toArray());
            } finally {
                for (Method a : annotated(type, AfterEach.class)) call(a, test);
            }
        } finally {
            t.setContextClassLoader(old);
        }
    }

    private static Method find(Class<?> type, String name, Class<?>[] params) throws NoSuchMethodException {
        for (Class<?> k = type; k != null; k = k.getSuperclass()) {
            try { return k.getDeclaredMethod(name, params); } catch (NoSuchMethodException ignored) { }
        }
        throw new NoSuchMethodException(type.getName() + "." + name);
    }

    /** Superclass methods first, as JUnit orders @BeforeEach. */
    private static List<Method> annotated(Class<?> type, Class<? extends java.lang.annotation.Annotation> a) {
        List<Method> out = new ArrayList<>();
        for (Class<?> k = type; k != null && k != Object.class; k = k.getSuperclass()) {
            List<Method> here = new ArrayList<>();
            for (Method m : k.getDeclaredMethods()) if (m.isAnnotationPresent(a)) here.add(m);
            out.addAll(0, here);
        }
        if (a == AfterEach.class) java.util.Collections.reverse(out);
        return out;
    }

    private static void call(Method m, Object target, Object... args) throws Throwable {
        m.setAccessible(true);
        try { m.invoke(target, args); } catch (InvocationTargetException e) { throw e.getCause(); }
    }
}
