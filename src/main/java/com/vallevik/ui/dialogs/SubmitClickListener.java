/*
 * Saves the trimmed first and last names through the account model and closes ProfileNameDialog,
 * but only when areNamesValid passes. Otherwise the click, including one caused by back, does
 * nothing.
 */
package com.vallevik.ui.dialogs;

import android.view.View;

final class SubmitClickListener implements View.OnClickListener {
    final ProfileNameDialog owner;

    SubmitClickListener(ProfileNameDialog dialog) {
        this.owner = dialog;
    }

    @Override
    public final void onClick(View view) {
        if (this.owner.areNamesValid()) {
            String firstName = this.owner.firstNameField.getText().toString().trim();
            String lastName = this.owner.lastNameField.getText().toString().trim();
            this.owner.accountService.setOrganizationName(firstName, lastName);
            this.owner.dismiss();
        }
    }
}
