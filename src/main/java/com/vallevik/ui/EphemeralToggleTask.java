/*
 * Decides what a timebomb toggle does once the EPHEMERAL permission state has loaded. If the
 * permission is granted, it opens the Timebomb lower panel. If it is not granted, it starts a
 * permission request from the panel's activity and unselects the timebomb button.
 */
package com.vallevik.ui;

import android.app.Activity;

import com.vallevik.Alaska;
import com.vallevik.events.ActionListener;
import com.vallevik.model.PermissionState;
import com.vallevik.model.PermissionType;
import com.vallevik.permissions.PermissionRequester;

final class EphemeralToggleTask extends ActionListener {
    final EmoticonInputPanel panel;

    EphemeralToggleTask(EmoticonInputPanel panel) {
        super();
        this.panel = panel;
    }

    // Returns false while the permission state is not loaded yet, so the task runs again later.
    @Override
    protected final boolean attempt() {
        boolean contains = true;
        PermissionState permission = Alaska.getBbmdsModel().getPermissionState(PermissionType.EPHEMERAL.toString());
        if (permission.loaded) {
            if (permission.granted) {
                this.panel.setLowerPanel(LowerPanelMode.Timebomb);
            } else {
                // The panel's context is cast to Activity, so the panel must sit in an Activity
                // for the request to be made.
                Activity activity = (Activity) this.panel.getContext();
                PermissionRequester.request(PermissionType.EPHEMERAL, activity);
                this.panel.timebombButton.setSelected(false);
            }
            // Either loaded outcome counts as done.
            return contains;
        }
        contains = false;
        return contains;
    }
}
