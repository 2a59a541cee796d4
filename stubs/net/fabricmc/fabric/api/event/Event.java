package net.fabricmc.fabric.api.event;

import java.lang.reflect.Array;
import java.util.Arrays;
import java.util.function.Function;

/**
 * Stand-in for Fabric API's Event: listeners are kept in registration order, and {@link #invoker()}
 * returns one callback that runs them as the combining function given to {@link EventFactory} says.
 */
public final class Event<T> {
    private final Class<? super T> type;
    private final Function<T[], T> combiner;
    private T[] handlers;
    private T invoker;

    @SuppressWarnings("unchecked")
    Event(Class<? super T> type, Function<T[], T> combiner) {
        this.type = type;
        this.combiner = combiner;
        this.handlers = (T[]) Array.newInstance(type, 0);
        this.invoker = combiner.apply(handlers);
    }

    public T invoker() {
        return invoker;
    }

    /** For the stand-in launch's report: how many listeners are registered. */
    public int listenerCount() {
        return handlers.length;
    }

    /**
     * Listeners run in registration order only; Fabric also orders them by phase.
     */
    public synchronized void register(T listener) {
        if (listener == null) throw new NullPointerException("Tried to register a null listener");
        handlers = Arrays.copyOf(handlers, handlers.length + 1);
        handlers[handlers.length - 1] = listener;
        invoker = combiner.apply(handlers);
    }
}
