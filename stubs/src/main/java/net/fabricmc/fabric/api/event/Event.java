// Stand-in for Fabric API's Event: registered listeners, called together through the invoker.
package net.fabricmc.fabric.api.event;

import java.lang.reflect.Array;
import java.util.function.Function;

/**
 * Unlike Fabric API's Event, this has no listener phases, so listeners always run in registration
 * order.
 */
public final class Event<T> {
    private final Class<T> type;
    private final Function<T[], T> invokerFactory;
    private T[] handlers;
    private volatile T invoker;

    @SuppressWarnings("unchecked")
    Event(Class<T> type, Function<T[], T> invokerFactory) {
        this.type = type;
        this.invokerFactory = invokerFactory;
        this.handlers = (T[]) Array.newInstance(type, 0);
        this.invoker = invokerFactory.apply(handlers);
    }

    public T invoker() {
        return invoker;
    }

    @SuppressWarnings("unchecked")
    public synchronized void register(T listener) {
        T[] next = (T[]) Array.newInstance(type, handlers.length + 1);
        System.arraycopy(handlers, 0, next, 0, handlers.length);
        next[handlers.length] = listener;
        handlers = next;
        invoker = invokerFactory.apply(handlers);
    }
}
