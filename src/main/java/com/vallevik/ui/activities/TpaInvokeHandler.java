/*
 * Handles messages whose obj is a string map describing a partner-app launch, and either starts
 * the app or offers to install it. The map's receiverId must parse to a nonzero long; otherwise an
 * error dialog is shown and nothing else happens. The invokeUrl is first used alone to test
 * whether some activity can view it. If one can, the intent's data is replaced by a URI built from
 * invokeUrl, senderId, receiverId and token, and the activity is started.
 */
package com.vallevik.ui.activities;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;

import com.vallevik.Alaska;
import com.vallevik.Logger;
import com.vallevik.R;
import com.vallevik.util.ActivityUtils;

import java.util.Map;

/**
 * Execute invocation of TPA
 *
 */
public final class TpaInvokeHandler extends WeakActivityHandler {

    /**
     * Creation method of TpaInvokeHandler.
     *
     * @param activity   activity than owns the handler
     */
    public TpaInvokeHandler(final Activity activity) {
        super(activity);
    }

    /* (non-Javadoc)
     * @see com.vallevik.ui.activities.WeakActivityHandler#onMessageReceived(
     *  android.os.Message, Activity)
     */
    @SuppressWarnings("unchecked")
    @Override
    public void onMessageReceived(final Message msg, final Activity act) {

        Map<String, String> acceptData = (Map<String, String>)  msg.obj;

        String invokeUrl     = acceptData.get("invokeUrl");
        String moduleInstance = acceptData.get("senderId");
        String moduleId      = acceptData.get("receiverId");
        String token         = acceptData.get("token");
        String title         = acceptData.get("displayName");
        String installUrl    = acceptData.get("installUrl");

        // sender stays 0 when receiverId is missing or not a number; for example "abc" throws and
        // is logged. That case and a literal "0" both lead to the error dialog below.
        long sender = 0;
        try {
            sender = Long.parseLong(moduleId);
        } catch (Exception e) {
            Logger.error("Received invalid receiver:" + e);
        }

        if (sender == 0) {
            String titleMsg = act.
                    getString(R.string.partner_app_invalid_request_dialog_title);
            String invalidRequestMsg = act.
                    getString(R.string.partner_app_contact_no_regid_message);
            ActivityUtils.showErrorDialog(act, titleMsg, invalidRequestMsg);
            return;
        }


        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(invokeUrl));


        // If app is installed, start the app
        if (ActivityUtils.isIntentAvailable(Alaska.getInstance().getApplicationContext(),
                intent)) {
            final String sn = ConversationActivity.class.getName();
            String appUrl = ActivityUtils.buildInvokeUri(invokeUrl,
                    moduleInstance, moduleId, token);

            Logger.info("Invoke TPA Uri: " + appUrl + " in " + sn);
            intent.setData(Uri.parse(appUrl));

            // A launch failure after the availability check is logged and not shown to the user.
            try {
                act.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Logger.warn("Invoke TPA failed in " + sn);
                Logger.error(e);
            }

            // Otherwise offer to install it
        } else {
            // When nothing can view invokeUrl, the dialog gets the displayName as the app's title
            // and installUrl as the place to get it.
            Logger.info("TPA: app is not installed: " + title
                    + " in " + ConversationActivity.class.getName());
            ActivityUtils.showAppNotInstalledDialog(act, title, installUrl);
        }
    }



}
