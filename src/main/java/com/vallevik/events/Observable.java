package com.vallevik.events;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Something whose reads can be observed. A read made while an observing run is under way on the
 * same thread (a LifecycleListener, an ActionListener or a BackgroundTask computing) is recorded,
 * and the run is told when the value changes, through notifyChanged().
 */
public abstract class Observable {
    private static final ThreadLocal<Set<Observable>> READS = new ThreadLocal<Set<Observable>>();

    private final Set<Runnable> observers = new LinkedHashSet<Runnable>();

    /**
     * Records a read of this in the observing run under way on this thread, if there is one.
     */
    protected final void track() {
        Set<Observable> reads = READS.get();
        if (reads != null) {
            reads.add(this);
        }
    }

    /**
     * Tells every run that read this that it changed.
     */
    protected void notifyChanged() {
        ArrayList<Runnable> current;
        synchronized (observers) {
            current = new ArrayList<Runnable>(observers);
        }
        for (Runnable observer : current) {
            observer.run();
        }
    }

    /**
     * Runs body, recording what it reads; drops onChange from what the previous run read and adds it
     * to what this run read. Returns what this run read.
     */
    static Set<Observable> observe(Runnable body, Runnable onChange, Set<Observable> previous) {
        release(previous, onChange);
        Set<Observable> outer = READS.get();
        Set<Observable> reads = new LinkedHashSet<Observable>();
        READS.set(reads);
        try {
            body.run();
        } finally {
            READS.set(outer);
        }
        for (Observable source : reads) {
            synchronized (source.observers) {
                source.observers.add(onChange);
            }
        }
        return reads;
    }

    /**
     * Stops telling onChange about the sources; returns an empty set to keep in their place.
     */
    static Set<Observable> release(Set<Observable> sources, Runnable onChange) {
        for (Observable source : sources) {
            synchronized (source.observers) {
                source.observers.remove(onChange);
            }
        }
        return Collections.emptySet();
    }
}
