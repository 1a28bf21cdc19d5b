package com.vallevik.util;

import java.util.concurrent.Executor;

/**
 * Runs tasks on one thread, in the order they were given: execute queues a task, postDelayed
 * queues it after the delay.
 */
public interface Dispatcher extends Executor {
    void postDelayed(Runnable task, long delayMillis);
}
