package com.vallevik.util;

import android.widget.Toast;

/**
 * Cancels the toast; posted with a delay, it cuts the toast's time on screen short.
 */
public final class ToastTimeoutRunnable implements Runnable {
    final Toast toast;

    public ToastTimeoutRunnable(Toast toast) {
        this.toast = toast;
    }

    @Override
    public final void run() {
        toast.cancel();
    }
}
