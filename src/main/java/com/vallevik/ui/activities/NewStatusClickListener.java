/*
 * Opens an input dialog for adding a new status. Its text is capped at 256 characters and
 * prefilled with the busy status string. The busy icon is shown. The add button is handled by
 * AddStatusListener.
 */
package com.vallevik.ui.activities;

import android.text.TextUtils;
import android.view.View;

import com.vallevik.R;
import com.vallevik.ui.dialogs.InputDialog;

final class NewStatusClickListener implements View.OnClickListener {
    final UpdateStatusActivity activity;

    NewStatusClickListener(UpdateStatusActivity updateStatusActivity) {
        this.activity = updateStatusActivity;
    }

    @Override
    public final void onClick(View v) {
        InputDialog inputDialog = InputDialog.newInstance(this.activity);
        inputDialog.maxLength = 256;
        inputDialog.setFirstLineRes(R.string.update_list_new_status_sub_title).setNegativeButtonRes(R.string.cancel)
                .setPositiveButtonRes(R.string.add).positiveListener = new AddStatusListener(this, inputDialog);
        // infoIcon is changed only if the view exists. iconResId is set in both branches, so the
        // icon is recorded even when infoIcon is null.
        if (inputDialog.infoIcon != null) {
            if (inputDialog.infoIcon.getVisibility() == View.GONE) {
                inputDialog.infoIcon.setVisibility(View.VISIBLE);
            }
            inputDialog.infoIcon.setImageResource(R.drawable.ic_busy_red);
            inputDialog.iconResId = R.drawable.ic_busy_red;
        }
        inputDialog.iconResId = R.drawable.ic_busy_red;
        inputDialog.setHint(R.string.update_list_new_status_hint);
        String insertText = this.activity.getString(R.string.main_status_busy);
        if (inputDialog.input != null) {
            if (inputDialog.input.getVisibility() == View.GONE) {
                inputDialog.input.setVisibility(View.VISIBLE);
            }
            // The input view is filled only with non-empty text. setText on the dialog below
            // stores the same string regardless.
            if (!TextUtils.isEmpty(insertText)) {
                inputDialog.input.setText(insertText);
            }
        }
        inputDialog.setText(insertText);
        inputDialog.showWithTransaction();
    }
}
