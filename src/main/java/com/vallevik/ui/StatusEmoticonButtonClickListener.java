package com.vallevik.ui;

import android.view.View;

/**
 * Opens or closes the emoticon panel under the status bar.
 */
final class StatusEmoticonButtonClickListener implements View.OnClickListener {
    final PersonalStatusBar owner;

    StatusEmoticonButtonClickListener(PersonalStatusBar owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        this.owner.toggleLowerPanel(LowerPanelMode.Emoticon);
    }
}
