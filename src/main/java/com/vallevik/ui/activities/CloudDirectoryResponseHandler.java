/*
 * Routes directory events back to the search activity. "cloudDirectoryResults" events that carry
 * the fixed cookie "cloud_ds_cookie" re-enable keyboard input and then show either the users array
 * with its total or a failure. "pinResult" events whose cookie equals the activity's
 * lastLookupValue hide the lookup progress; on success they store the returned pin on the matching
 * listed user and open a conversation with that user. A failed pin lookup shows an alert with a
 * single OK button.
 */
package com.vallevik.ui.activities;

import android.app.AlertDialog;

import com.vallevik.R;
import com.vallevik.events.EventListener;
import com.vallevik.protocol.EventMessage;

import org.json.JSONObject;

/**
 * An event listener containing convenience methods to determine the result of bbmds responses in
 * the Cloud Directory module.
 */

final class CloudDirectoryResponseHandler implements EventListener {
    private final String resultKey;
    private final String successValue;
    private final String failureValue;

    final CloudDirectorySearchActivity activity;

    /**
     * Constructor for CloudDirectoryResponseHandler
     */
    CloudDirectoryResponseHandler(CloudDirectorySearchActivity activity) {
        this.activity = activity;

        this.resultKey = "result";

        this.successValue = "Success";
        this.failureValue = "Failure";
    }

    @Override
    public final void onEvent(EventMessage event) {
        JSONObject json = event.data;

        // A missing cookie reads as an empty string, so the equals calls below are never made on
        // null.
        String cookie = json.optString("cookie", "");

        if ("cloudDirectoryResults".equals(event.type)) {
            // Results with any other cookie are ignored entirely, including the keyboard
            // re-enable.
            if (cookie.equals("cloud_ds_cookie")) {

                this.activity.setKeyboardInput(true);

                if (isSuccess(json)) {
                    // The total defaults to 0 when absent, and optJSONArray gives null when
                    // "users" is missing or is not an array.
                    this.activity.showSearchResults(json.optJSONArray("users"),
                            json.optInt("total", 0));
                } else {
                    this.activity.showSearchFailed();
                }
            }
        } else if ("pinResult".equals(event.type) && cookie.equals(
                this.activity.lastLookupValue)) {
            this.activity.hideLookupProgress();

            if (isSuccess(json)) {
                CloudDirectoryUser user;
                int i;
                // The lookup value is the registration id as text; it is parsed so it can be
                // compared with each listed user's numeric regId.
                long regId = Long.valueOf(this.activity.lastLookupValue).longValue();
                CloudDirectoryUserAdapter adapter = (CloudDirectoryUserAdapter) this.activity.resultsList.getAdapter();
                int count = adapter.getCount();

                // This is a linear search; when no user matches, i ends at count, which the next
                // step turns into -1.
                for (i = 0; i < count; i++) {
                    user = adapter.getItem(i);

                    if (user.regId == regId) {
                        break;
                    }
                }
                if (i >= count) {
                    i = -1;
                }

                // When no listed user has the regId, the successful result is dropped silently,
                // and the return below still skips the alert.
                if (i >= 0) {
                    user = (CloudDirectoryUser) this.activity.resultsList.getAdapter().getItem(i);
                    user.pin = json.optString("pin");
                    this.activity.openConversation(user.pin, user.regId);
                }
                return;
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
            builder.setMessage(R.string.cloud_directory_contact_chat_failed);
            builder.setPositiveButton(R.string.button_ok, null);
            builder.create().show();
        }
    }

    @Override
    public final void onReset() {
    }

    /**
     * A null json, or one without "result", counts as failure; for example {"result":"Failure"}
     * and {} both give false.
     */
    private static boolean isSuccess(JSONObject json) {
        return json != null && json.optString("result", "Failure").equals("Success");
    }
}
