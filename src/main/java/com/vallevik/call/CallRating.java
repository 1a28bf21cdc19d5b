package com.vallevik.call;

/**
 * The user's rating of an ended call, as the call rating event reports it: the call, why it
 * ended, what the user did with the survey and the stars given (0 for none). tracked is set once
 * the event is sent, so it is sent at most once.
 */
public final class CallRating {
    public boolean tracked;
    public final String callId;
    public final String endReason;
    public String surveyAction;
    public int stars;

    public CallRating(String callId, int endReason) {
        this.callId = callId;
        this.endReason = String.valueOf(endReason);
    }
}
