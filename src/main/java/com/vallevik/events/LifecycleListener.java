package com.vallevik.events;

import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.Set;

/**
 * Runs onChanged() when activated, and again on the main thread whenever something it read in its
 * last run changes, until it is disposed.
 */
public abstract class LifecycleListener {
    private static Handler mainHandler;

    public boolean active;

    private Set<Observable> sources = Collections.emptySet();
    private boolean scheduled;

    private final Runnable onSourceChanged = new Runnable() {
        @Override
        public void run() {
            schedule();
        }
    };

    private final Runnable rerun = new Runnable() {
        @Override
        public void run() {
            synchronized (LifecycleListener.this) {
                scheduled = false;
            }
            if (active) {
                runObserved();
            }
        }
    };

    private final Runnable body = new Runnable() {
        @Override
        public void run() {
            onChanged();
        }
    };

    protected LifecycleListener() {
    }

    protected LifecycleListener(byte unused) {
        this();
    }

    protected abstract void onChanged();

    /**
     * Runs now and keeps observing; does nothing while already active.
     */
    public final void activate() {
        if (!active) {
            trigger();
        }
    }

    /**
     * Runs now and keeps observing, whether or not it was active.
     */
    public final void trigger() {
        active = true;
        runObserved();
    }

    /**
     * Stops observing; a later activate() starts again.
     */
    public final void dispose() {
        active = false;
        sources = Observable.release(sources, onSourceChanged);
        synchronized (this) {
            if (scheduled) {
                scheduled = false;
                handler().removeCallbacks(rerun);
            }
        }
    }

    private void runObserved() {
        Set<Observable> read = Observable.observe(body, onSourceChanged, sources);
        if (active) {
            sources = read;
        } else {
            // The run disposed this listener: it keeps nothing it read.
            Observable.release(read, onSourceChanged);
        }
    }

    private synchronized void schedule() {
        if (active && !scheduled) {
            scheduled = true;
            handler().post(rerun);
        }
    }

    private static synchronized Handler handler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }
}
