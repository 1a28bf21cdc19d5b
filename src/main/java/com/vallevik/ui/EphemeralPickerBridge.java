/*
 * Connects the timer picker's callbacks to the input panel. Clearing the timer closes the lower
 * panel and sets NoValueSet with value -1. Dismissing returns to keyboard mode and asks the
 * listener for the keyboard. Selecting a timer stores its value as ValueSet.
 */
package com.vallevik.ui;

import android.content.Context;

import com.vallevik.ui.views.EphemeralPickerView;

final class EphemeralPickerBridge extends EphemeralPickerView {
    final EmoticonInputPanel panel;

    EphemeralPickerBridge(EmoticonInputPanel panel, Context context) {
        super(context);
        this.panel = panel;
    }

    @Override
    public final void onTimerCleared() {
        this.panel.setLowerPanel(LowerPanelMode.None);
        this.panel.setTimebombState(TimebombState.NoValueSet, -1);
    }

    @Override
    public final void onDismissed() {
        this.panel.setLowerPanel(LowerPanelMode.Keyboard);
        if (this.panel.onActionClickedListener != null) {
            this.panel.onActionClickedListener.onKeyboardRequested();
        }
    }

    @Override
    public final void onTimerSelected(int i) {
        this.panel.setTimebombState(TimebombState.ValueSet, i);
    }
}
