package com.vallevik.call;

import android.content.Context;

import com.vallevik.util.ObservableValue;

/**
 * The app's voice call model: one per app, holding the state of the current voice call. Call
 * states as callers read them: 0 no call, 1 an incoming call ringing, 2 calling out; 3 and 4 are
 * the later states of a call in progress. While the state is 2, 3 or 4 screens turn their volume
 * keys to the voice call stream.
 */
public final class BlockChecker {
    private static BlockChecker instance = null;

    private final Context context;
    private final ObservableValue<Integer> callState = new ObservableValue<Integer>(Integer.valueOf(0));

    private BlockChecker(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized BlockChecker getInstance(Context context) {
        if (instance == null) {
            instance = new BlockChecker(context);
        }
        return instance;
    }

    /**
     * The current call state; an observed read, so a LifecycleListener that reads it runs again
     * when it changes.
     */
    public final int getCallState() {
        return callState.get().intValue();
    }
}
