/*
 * Keeps the two radio buttons of a RadioButtonDialog mutually exclusive, records the choice in the
 * dialog's two-slot checked array and enables its positive button once either button is checked.
 */
package com.vallevik.ui.dialogs;

import android.widget.CompoundButton;

final class ExclusiveCheckListener implements CompoundButton.OnCheckedChangeListener {
    final RadioButtonDialog owner;

    ExclusiveCheckListener(RadioButtonDialog dialog) {
        this.owner = dialog;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Uncheck events do nothing, so one raised by the setChecked(false) calls below returns at
        // once.
        if (isChecked) {
            if (buttonView == this.owner.firstRadio) {
                this.owner.secondRadio.setChecked(false);
                this.owner.checked[0] = true;
                this.owner.checked[1] = false;
            } else {
                this.owner.firstRadio.setChecked(false);
                this.owner.checked[1] = true;
                this.owner.checked[0] = false;
            }
            this.owner.setPositiveEnabled(true);
        }
    }
}
