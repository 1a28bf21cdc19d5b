package com.vallevik.ui.activities;

import com.vallevik.ui.callbacks.RequestCallback;
import com.vallevik.util.ActivityUtils;

final class InvitationErrorCallback extends RequestCallback {
    final InvitationSendTask parent;

    /**
     * str is the invitation uri.
     */
    InvitationErrorCallback(InvitationSendTask parent, String str) {
        super(str);
        this.parent = parent;
    }

    @Override
    public final void onSuccess() {
    }

    /**
     * errCode is used as a string resource id; success in onSuccess shows nothing.
     */
    @Override
    public final void onError(int errCode) {
        ActivityUtils.showToast(this.parent.parent.activity.getApplicationContext(), this.parent.parent.activity.getString(errCode), 0);
    }
}
