package com.vallevik;

import android.os.Handler;
import android.os.Looper;

/**
 * The user's last activity, for an idle check: screens record activity in lastActivityTime and
 * post idleCheck, one at a time (checkScheduled), after checkDelay ms. An idleTimeout of 0 turns
 * tracking off; nothing sets one yet.
 */
public final class IdleTimer {
    public final Handler handler = new Handler(Looper.getMainLooper());
    public long idleTimeout;
    public long checkDelay = 1000L;
    public long lastActivityTime;
    public boolean checkScheduled;

    /** Checks again later until idleTimeout has passed without activity. */
    public final Runnable idleCheck = new Runnable() {
        @Override
        public void run() {
            if (idleTimeout != 0L && System.currentTimeMillis() - lastActivityTime < idleTimeout) {
                handler.postDelayed(this, checkDelay);
            } else {
                checkScheduled = false;
            }
        }
    };
}
