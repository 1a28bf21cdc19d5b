package com.vallevik.ui.activities;

import android.os.Handler;

import com.vallevik.Alaska;
import com.vallevik.R;
import com.vallevik.events.ActionListener;
import com.vallevik.model.BbmdsModel;
import com.vallevik.model.PinToUser;
import com.vallevik.util.ActivityUtils;
import com.vallevik.util.TriState;

import java.util.Map;

/**
 * Checks that a partner app's chat request names a real user, by uri or else by PIN. Once the
 * core has answered, a real user marks the request "valid" and sends it to the handler again; any
 * other gets the invalid request dialog and the request ends.
 */
final class ReceiverValidationTask extends ActionListener {
    private final MainActivity activity;
    private final String uri;
    private final String pin;
    private final Map<String, String> values;
    private final Handler handler;

    ReceiverValidationTask(MainActivity activity, String uri, String pin, Map<String, String> values,
            Handler handler) {
        this.activity = activity;
        this.uri = uri;
        this.pin = pin;
        this.values = values;
        this.handler = handler;
    }

    @Override
    protected boolean attempt() {
        BbmdsModel model = Alaska.getBbmdsModel();
        String userUri = uri;
        if (userUri == null) {
            PinToUser pinToUser = model.getPinToUser(pin);
            if (pinToUser.exists == TriState.MAYBE) {
                return false;
            }
            userUri = pinToUser.exists == TriState.YES ? pinToUser.userUri : "";
        }
        TriState exists = userUri.isEmpty() ? TriState.NO : model.getUser(userUri).exists;
        if (exists == TriState.MAYBE) {
            return false;
        }
        if (exists == TriState.YES) {
            values.put("valid", "true");
            MainActivity.sendToHandler(values, handler);
        } else {
            ActivityUtils.showErrorDialog(activity,
                    activity.getString(R.string.partner_app_invalid_request_dialog_title));
        }
        return true;
    }
}
