/*
 * Stand-in for the device platform's media call service, a native part of the device that is not
 * here. It carries no sound. As a device would, it tells its listener what happens to the calls:
 * a call the app places rings at the other side until the run answers or ends it there
 * (answer, hangUp), and a call comes in when the run makes the person it names call (ring).
 * Only what the app's code calls is present.
 */
package com.rim.bbm;

import android.os.Handler;
import android.os.Looper;

/**
 * The device's media call service, one per process.
 */
public final class BbmMediaCallService {
    private static final BbmMediaCallService INSTANCE = new BbmMediaCallService();

    private long lastCallId;
    private Listener listener;

    private BbmMediaCallService() {
    }

    public static BbmMediaCallService getInstance() {
        return INSTANCE;
    }

    /**
     * Hears what happens to the calls, on the main thread.
     */
    public interface Listener {
        /** The user with the uri calls; the call rings here until it is accepted or rejected. */
        void onIncomingCall(long callId, String callerUri);

        /** The placed call rings at the other side. */
        void onCallRinging(long callId);

        /** The other side answered the placed call. */
        void onCallConnected(long callId);

        /** The other side ended the call. */
        void onCallEnded(long callId);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /** The run: the user with the uri calls this device; returns the call's id. */
    public synchronized long ring(final String callerUri) {
        final long callId = ++lastCallId;
        post(new Runnable() {
            @Override
            public void run() {
                listener.onIncomingCall(callId, callerUri);
            }
        });
        return callId;
    }

    /** The run: the other side answers the call that the app placed. */
    public void answer(final long callId) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onCallConnected(callId);
            }
        });
    }

    /** The run: the other side ends the call. */
    public void hangUp(final long callId) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onCallEnded(callId);
            }
        });
    }

    private void post(Runnable event) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(event);
        }
    }

    /**
     * What makeCall did: error 0 and the new call's id, or an error code.
     */
    public static final class MakeCallResult {
        public final int error;
        public final long newCallId;

        MakeCallResult(int error, long newCallId) {
            this.error = error;
            this.newCallId = newCallId;
        }
    }

    /**
     * Places a voice (or video) call to the PIN.
     */
    public synchronized MakeCallResult makeCall(String pin, String displayName, boolean video) {
        final long callId = ++lastCallId;
        post(new Runnable() {
            @Override
            public void run() {
                listener.onCallRinging(callId);
            }
        });
        return new MakeCallResult(0, callId);
    }

    /**
     * Answers the incoming call.
     */
    public void acceptCall(long callId) {
    }

    /**
     * Declines the incoming call.
     */
    public void rejectCall(long callId) {
    }

    /**
     * Hangs up the call.
     */
    public void endCall(long callId) {
    }

    /**
     * Sets one of the call settings (0: calls over the mobile network allowed). No call goes over
     * a network here, so there is nothing to apply it to.
     */
    public void setSetting(int setting, boolean enabled) {
    }
}
