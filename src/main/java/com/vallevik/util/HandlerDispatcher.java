package com.vallevik.util;

import android.os.Handler;
import android.os.Looper;

/**
 * A Dispatcher that posts to a Handler's thread; getInstance() is the shared one of the main
 * thread.
 */
public final class HandlerDispatcher implements Dispatcher {
    private static Dispatcher instance;

    private final Handler handler;

    public HandlerDispatcher(final Handler handler) {
        this.handler = handler;
    }

    public static synchronized Dispatcher getInstance() {
        if (instance == null) {
            instance = create();
        }
        return instance;
    }

    /**
     * A new dispatcher of the main thread.
     */
    public static Dispatcher create() {
        return new HandlerDispatcher(new Handler(Looper.getMainLooper()));
    }

    @Override
    public void execute(final Runnable task) {
        handler.post(task);
    }

    @Override
    public void postDelayed(final Runnable task, final long delayMillis) {
        handler.postDelayed(task, delayMillis);
    }
}
