/*
 * Copies the two checkboxes' checked state into the dialog's checked array, index 0 for the first
 * box and 1 for the second.
 */
package com.vallevik.ui.dialogs;

import android.widget.CompoundButton;

final class CheckBoxCheckedListener implements CompoundButton.OnCheckedChangeListener {

    final CheckBoxDialog dialog;

    CheckBoxCheckedListener(CheckBoxDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView == this.dialog.firstCheckBox) {
            this.dialog.checked[0] = isChecked;
        } else if (buttonView == this.dialog.secondCheckBox) {
            this.dialog.checked[1] = isChecked;
        }
    }
}
