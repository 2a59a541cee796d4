package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Minecraft 1.21.1 util.collection.DefaultedList (intermediary class_2371): a list that may hold a default element. */
public class class_2371<E> extends java.util.AbstractList<E> {
    private final List<E> delegate;
    private final E initialElement;

    protected class_2371(List<E> delegate, E initialElement) {
        this.delegate = delegate;
        this.initialElement = initialElement;
    }

    public static <E> class_2371<E> method_10211() {    // of
        return new class_2371<>(new ArrayList<>(), null);
    }

    /**
     * The list here is a growable ArrayList and a null default is accepted, unlike the game, which
     * rejects a null default and returns a fixed-size list.
     */
    public static <E> class_2371<E> method_10213(int size, E defaultValue) {    // ofSize
        List<E> list = new ArrayList<>();
        for (int i = 0; i < size; i++) list.add(defaultValue);
        return new class_2371<>(list, defaultValue);
    }

    @Override
    public E get(int index) { return delegate.get(index); }

    @Override
    public E set(int index, E element) { return delegate.set(index, java.util.Objects.requireNonNull(element)); }

    @Override
    public void add(int index, E element) { delegate.add(index, java.util.Objects.requireNonNull(element)); }

    @Override
    public E remove(int index) { return delegate.remove(index); }

    @Override
    public int size() { return delegate.size(); }

    @Override
    public void clear() {
        if (initialElement == null) delegate.clear();
        else for (int i = 0; i < delegate.size(); i++) delegate.set(i, initialElement);
    }
}
