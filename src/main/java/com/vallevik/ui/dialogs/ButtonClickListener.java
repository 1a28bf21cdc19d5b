/*
 * Routes clicks in the channels dialog: the confirm button marks a request as started and sends
 * the date of birth, and any other view dismisses the dialog.
 */
package com.vallevik.ui.dialogs;

import android.view.View;

final class ButtonClickListener implements View.OnClickListener {

    final ChannelsDisabledDialog dialog;

    ButtonClickListener(ChannelsDisabledDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        if (view == this.dialog.confirmButton) {
            this.dialog.onRequestStarted();
            this.dialog.sendDateOfBirth();
        } else {
            this.dialog.dismiss();
        }
    }
}
