// Stand-in for AndroidEventBus (org.simple.eventbus.EventBus): register finds the @Subscriber methods
// of an object's class and superclasses; post(event, tag) calls each registered method with that
// tag whose single parameter accepts the event, on the main looper.
package org.simple.eventbus;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Every subscriber runs on the main looper, and posting always needs a tag; AndroidEventBus also
 * has POST and ASYNC thread modes and a post(event) that uses a default tag.
 */
public class EventBus {

    private static final EventBus DEFAULT = new EventBus();

    private final List<Subscription> subscriptions = new ArrayList<>();
    private Handler mainHandler;

    public static EventBus getDefault() {
        return DEFAULT;
    }

    public synchronized void register(Object subscriber) {
        for (Subscription s : subscriptions) {
            if (s.target == subscriber) return;
        }
        Set<String> seen = new HashSet<>();
        for (Class<?> c = subscriber.getClass(); c != null && !isFrameworkClass(c); c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                Subscriber annotation = m.getAnnotation(Subscriber.class);
                if (annotation == null || m.getParameterTypes().length != 1) continue;
                // An overriding method stands for the one it overrides.
                if (!seen.add(m.getName() + ":" + m.getParameterTypes()[0].getName())) continue;
                m.setAccessible(true);
                subscriptions.add(new Subscription(subscriber, m, annotation.tag()));
            }
        }
    }

    public synchronized void unregister(Object subscriber) {
        subscriptions.removeIf(s -> s.target == subscriber);
    }

    /** Delivers the event to the subscribers of the tag whose parameter type accepts it. */
    public void post(Object event, String tag) {
        if (event == null) return; // no type to match subscribers by
        List<Subscription> matching = new ArrayList<>();
        synchronized (this) {
            for (Subscription s : subscriptions) {
                if (s.tag.equals(tag) && s.accepts(event)) matching.add(s);
            }
        }
        for (Subscription s : matching) {
            deliver(s, event);
        }
    }

    private void deliver(Subscription s, Object event) {
        // ThreadMode.MAIN is the only mode.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            invoke(s, event);
        } else {
            synchronized (this) {
                if (mainHandler == null) mainHandler = new Handler(Looper.getMainLooper());
            }
            mainHandler.post(() -> invoke(s, event));
        }
    }

    private void invoke(Subscription s, Object event) {
        synchronized (this) {
            // Skipped when unregistered since the post (e.g. by an earlier subscriber).
            if (!subscriptions.contains(s)) return;
        }
        try {
            s.method.invoke(s.target, event);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) throw (RuntimeException) cause;
            if (cause instanceof Error) throw (Error) cause;
            throw new RuntimeException(cause);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    private static boolean isFrameworkClass(Class<?> c) {
        String name = c.getName();
        return name.startsWith("java.") || name.startsWith("android.") || name.startsWith("androidx.");
    }

    private static Class<?> boxed(Class<?> type) {
        if (!type.isPrimitive()) return type;
        if (type == int.class) return Integer.class;
        if (type == boolean.class) return Boolean.class;
        if (type == long.class) return Long.class;
        if (type == double.class) return Double.class;
        if (type == float.class) return Float.class;
        if (type == short.class) return Short.class;
        if (type == byte.class) return Byte.class;
        return Character.class;
    }

    private static final class Subscription {
        final Object target;
        final Method method;
        final String tag;
        final Class<?> paramType;

        Subscription(Object target, Method method, String tag) {
            this.target = target;
            this.method = method;
            this.tag = tag;
            this.paramType = boxed(method.getParameterTypes()[0]);
        }

        boolean accepts(Object event) {
            return paramType.isInstance(event);
        }
    }
}
