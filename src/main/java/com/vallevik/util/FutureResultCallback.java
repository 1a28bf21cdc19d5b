package com.vallevik.util;

import com.vallevik.Logger;

/**
 * Runnable which is to be called when a future succeeds, passing the result to an
 * ObservableValue from the future.
 */
final class FutureResultCallback implements Runnable {

    final com.google.common.util.concurrent.ListenableFuture future;
    final ObservableValue callback;

    FutureResultCallback(final com.google.common.util.concurrent.ListenableFuture future, final ObservableValue callback) {
        this.future = future;
        this.callback = callback;
    }

    @Override
    public final void run() {
        try {
            // Any exception, including a non-String result, is only logged and leaves the
            // callback's value unchanged.
            final String id = (String) future.get();
            callback.set(com.google.common.base.Optional.fromNullable(id));
        } catch (Exception e) {
            Logger.error(e);
        }
    }
}
