package com.vallevik.events;

import java.util.Collections;
import java.util.Set;

/**
 * A value computed by compute() on the first get(), kept, and computed again on the next get()
 * after something that compute() read changes. Reads of it are observed like any other value.
 */
public abstract class BackgroundTask<T> extends Observable implements DataSource<T> {
    private T value;
    private boolean valid;
    private Set<Observable> sources = Collections.emptySet();

    private final Runnable onSourceChanged = new Runnable() {
        @Override
        public void run() {
            if (valid) {
                valid = false;
                notifyChanged();
            }
        }
    };

    private final Runnable body = new Runnable() {
        @Override
        public void run() {
            value = compute();
        }
    };

    protected abstract T compute();

    @Override
    public T get() {
        track();
        if (!valid) {
            valid = true;
            sources = Observable.observe(body, onSourceChanged, sources);
        }
        return value;
    }

    /**
     * Computes the value now, so that it is ready and watched before its first read.
     */
    public final void activate() {
        get();
    }

    /**
     * Forgets the value and stops watching what it read; the next get() computes again.
     */
    public final void dispose() {
        valid = false;
        value = null;
        sources = Observable.release(sources, onSourceChanged);
    }
}
