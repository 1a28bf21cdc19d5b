/*
 * Checks whether setup can be finished for the current user. When setup is incomplete, it looks
 * the user up in the Bbmds model. An empty user id or a MAYBE state makes attempt return false. A
 * NO state returns true with no action. A user with no pins triggers a dialog, and a user with
 * pins completes setup.
 */
package com.vallevik.ui.activities;

import android.os.Handler;
import android.os.Looper;

import com.vallevik.Alaska;
import com.vallevik.events.ActionListener;

final class PendingDialogCheckTask extends ActionListener {


    final MainActivity mActivity;

    PendingDialogCheckTask(MainActivity activity) {
        mActivity = activity;
    }

    @Override
    protected boolean attempt() {
        // With setup already complete, nothing is checked and true is returned.
        boolean flag = true;
        if (!Alaska.getSetupManager().isSetupComplete()) {
            String userUri = Alaska.getBbmdsModel().getUserIdSource();
            if (!userUri.equals("")) {
                com.vallevik.model.Contact contact = Alaska.getBbmdsModel().getUser(userUri);
                if (contact.exists == com.vallevik.util.TriState.MAYBE) {
                    flag = false;
                } else if (contact.exists != com.vallevik.util.TriState.NO) {
                    if (contact.pins.isEmpty()) {
                        (new Handler(Looper.getMainLooper())).post(new ShowDialogRunnable(this));
                    } else {
                        Alaska.getSetupManager().completeSetup();
                    }
                }
            } else {
                flag = false;
            }
        }
        return flag;
    }


}
