/*
 * Stand-in for the device platform's media call service, a native part of the device that is not
 * here. No call connects or comes in here: a call it places rings until it is ended. Only what the
 * app's code calls is present.
 */
package com.rim.bbm;

/**
 * The device's media call service, one per process.
 */
public final class BbmMediaCallService {
    private static final BbmMediaCallService INSTANCE = new BbmMediaCallService();

    private long lastCallId;

    private BbmMediaCallService() {
    }

    public static BbmMediaCallService getInstance() {
        return INSTANCE;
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
        return new MakeCallResult(0, ++lastCallId);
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
     * Sets one of the call settings (0: calls over the mobile network allowed). No call connects
     * here, so there is nothing to apply it to.
     */
    public void setSetting(int setting, boolean enabled) {
    }
}
