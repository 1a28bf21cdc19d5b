package com.vallevik.ui.activities;

import com.vallevik.ui.dialogs.ChannelsDisabledDialog;
import com.vallevik.ui.dialogs.DialogCallback;

/**
 * Once the channels service is enabled from the dialog, closes it and goes on joining.
 */
final class PreviewJoinDialogListener implements DialogCallback {
    final PreviewChannelActivity activity;
    final ChannelsDisabledDialog dialog;

    PreviewJoinDialogListener(PreviewChannelActivity activity, ChannelsDisabledDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onDone() {
        dialog.dismiss();
        activity.joinChannel();
    }
}
