// Stand-in for Forge 1.12.2's EventBus: calls @SubscribeEvent statics (or instance methods) by parameter type.
package net.minecraftforge.fml.common.eventhandler;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class EventBus {
    private static final class Listener {
        final Object target;
        final Method method;

        Listener(Object target, Method method) {
            this.target = target;
            this.method = method;
        }
    }

    private final List<Listener> listeners = new ArrayList<>();

    /** A Class registers its own static handlers; an object registers its instance handlers. */
    public void register(Object target) {
        boolean statics = target instanceof Class;
        Class<?> clazz = statics ? (Class<?>) target : target.getClass();
        for (Method m : statics ? clazz.getDeclaredMethods() : clazz.getMethods()) {
            if (!m.isAnnotationPresent(SubscribeEvent.class) || m.getParameterCount() != 1) continue;
            if (Modifier.isStatic(m.getModifiers()) != statics) continue;
            // A target registered twice gets its handlers twice here; Forge ignores a repeat.
            listeners.add(new Listener(statics ? null : target, m));
        }
    }

    /** Returns true when the event was cancelled. */
    public boolean post(Event event) {
        // Listeners run in registration order, even after cancellation; Forge orders by priority
        // and skips cancelled events unless receiveCanceled is set.
        for (Listener l : new ArrayList<>(listeners)) {
            if (!accepts(l.method, event)) continue;
            try {
                l.method.invoke(l.target, event);
            } catch (InvocationTargetException e) {
                Throwable cause = e.getCause();
                if (cause instanceof RuntimeException) throw (RuntimeException) cause;
                if (cause instanceof Error) throw (Error) cause;
                throw new RuntimeException(cause);
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
        return event.isCancelable() && event.isCanceled();
    }

    private static boolean accepts(Method m, Event event) {
        if (!m.getParameterTypes()[0].isInstance(event)) return false;
        if (!(event instanceof GenericEvent)) return true;
        Type t = m.getGenericParameterTypes()[0];
        if (!(t instanceof ParameterizedType)) return true;
        Type arg = ((ParameterizedType) t).getActualTypeArguments()[0];
        return !(arg instanceof Class) || arg == ((GenericEvent<?>) event).getGenericType();
    }
}
