package com.vallevik.permissions;

import android.app.Activity;

import com.vallevik.Alaska;
import com.vallevik.R;
import com.vallevik.model.PermissionType;
import com.vallevik.model.Subscription;
import com.vallevik.ui.dialogs.InfoDialogFragment;

/**
 * Tells the user that a feature needs a permission the account does not have.
 */
public final class PermissionRequester {
    private PermissionRequester() {
    }

    public static void request(PermissionType type, Activity activity) {
        InfoDialogFragment dialog = InfoDialogFragment.newInstance(activity, false);
        dialog.setTitleRes(R.string.permission_required_title);
        dialog.setFirstLineRes(R.string.permission_required_message);
        dialog.setNegativeButtonRes(R.string.ok);
        dialog.showDialog(false);
    }

    /**
     * The local user's subscription record for the app with the given id; null when there is none.
     */
    public static Subscription findSubscription(String appId) {
        for (Subscription subscription : Alaska.getBbmdsModel().querySubscription().get()) {
            if (appId.equals(subscription.id)) {
                return subscription;
            }
        }
        return null;
    }
}
