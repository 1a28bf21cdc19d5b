/*
 * Executor that runs every task on a newly started thread, with no pooling or queueing.
 */
package com.vallevik;

import java.util.concurrent.Executor;

final class ThreadExecutor implements Executor {
    final Alaska alaska;

    private ThreadExecutor(Alaska alaska) {
        this.alaska = alaska;
    }

    /**
     * The byte argument only selects this constructor; its value is ignored.
     */
    ThreadExecutor(Alaska alaska, byte marker) {
        this(alaska);
    }

    @Override
    public final void execute(Runnable r) {
        new Thread(r).start();
    }
}
