package com.vallevik.ui.callbacks;

import android.app.Activity;

import com.vallevik.Alaska;
import com.vallevik.ErrorCode;
import com.vallevik.Logger;
import com.vallevik.R;
import com.vallevik.protocol.EventMessage;

/**
 * Handles the core's reply to one request that carries a cookie. listen(cookie, activity)
 * registers it with the messaging model's UiHelper for the reply carrying that cookie, on behalf
 * of the activity. The first such reply removes it again: an error reply (its type ends in
 * "Error", as "channelJoinError") calls onError with the string resource for the reply's "code"
 * (a network failure, or else a temporary server error), any other reply calls onSuccess.
 */
public abstract class RequestCallback implements ErrorCallback {
    /**
     * The activity it was registered for; listen sets it.
     */
    public Activity activity;
    private final String channelUri;

    public RequestCallback() {
        this(null);
    }

    /**
     * For a request about one channel; its uri names the channel when an error is logged.
     */
    public RequestCallback(String channelUri) {
        this.channelUri = channelUri;
    }

    /**
     * Waits for the reply carrying the cookie; register before sending, so a fast reply is not
     * missed.
     */
    public void listen(String cookie, Activity activity) {
        this.activity = activity;
        Alaska.getBbmdsModel().uiHelper.addCookieListener(cookie, this, activity);
    }

    @Override
    public void onMessage(EventMessage message) {
        Alaska.getBbmdsModel().uiHelper.removeListener(activity, this);
        if (message.type.endsWith("Error")) {
            Logger.warn("RequestCallback: %s for channel %s", message.type, channelUri);
            ErrorCode code = ErrorCode.fromCode(message.data.optInt("code"));
            int messageResId = code == ErrorCode.NetworkConnectionError
                    ? R.string.error_network_failure : R.string.a_temporary_server_error_has_occurred;
            onError(messageResId);
        } else {
            onSuccess();
        }
    }

    /**
     * The request succeeded.
     */
    public abstract void onSuccess();

    /**
     * The request failed; messageResId is the string resource to show.
     */
    public abstract void onError(int messageResId);
}
