/*
 * Decides what a click on the timebomb button does from the panel's timebomb state. In NoValueSet
 * or ValueSet, an open Timebomb panel goes back to the keyboard; otherwise lowerPanelBackHandler
 * is activated. OtherPartyUnSupported shows a toast, and Hide or Disabled unselects the button.
 */
package com.vallevik.ui;

import android.view.View;

import com.vallevik.R;
import com.vallevik.util.ActivityUtils;

final class TimebombButtonClickListener implements View.OnClickListener {
    final EmoticonInputPanel panel;

    TimebombButtonClickListener(EmoticonInputPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onClick(View view) {
        if (this.panel.timebombState.get() == TimebombState.NoValueSet || this.panel.timebombState.get() == TimebombState.ValueSet) {
            if (this.panel.lowerPanelMode == LowerPanelMode.Timebomb) {
                this.panel.setLowerPanel(LowerPanelMode.Keyboard);
            } else {
                this.panel.lowerPanelBackHandler.activate();
            }
        } else if (this.panel.timebombState.get() == TimebombState.OtherPartyUnSupported) {
            ActivityUtils.showToast(R.string.ephemeral_picker_disabled);
        } else {
            this.panel.timebombButton.setSelected(false);
        }
    }
}
