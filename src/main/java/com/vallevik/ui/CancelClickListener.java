/*
 * Click listener for a cancel control in CustomActionModeLayout; onClick only records the user
 * action and does nothing else with its owner.
 */
package com.vallevik.ui;

import android.view.View;

import com.vallevik.Logger;

final class CancelClickListener implements View.OnClickListener {
    final CustomActionModeLayout owner;

    CancelClickListener(CustomActionModeLayout customActionModeLayout) {
        this.owner = customActionModeLayout;
    }

    public final void onClick(View v) {
        Logger.userAction("Cancel Clicked", CustomActionModeLayout.class);
    }
}
