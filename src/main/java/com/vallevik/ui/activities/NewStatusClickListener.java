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
        // New status text is capped at 256 characters.
        inputDialog.maxLength = 256;
        inputDialog.setSubtitle(R.string.update_list_new_status_sub_title).setNegativeButton(R.string.cancel)
                .setPositiveButton(R.string.add).listener = new AddStatusListener(this, inputDialog);
        inputDialog.iconVisible = true;
        // The views may still be null here; iconResId and inputText are stored either way.
        if (inputDialog.iconView != null) {
            if (inputDialog.iconView.getVisibility() == View.GONE) {
                inputDialog.iconView.setVisibility(View.VISIBLE);
            }
            inputDialog.iconView.setImageResource(R.drawable.ic_busy_red);
            inputDialog.iconResId = R.drawable.ic_busy_red;
        }
        inputDialog.iconResId = R.drawable.ic_busy_red;
        inputDialog.setHint(R.string.update_list_new_status_hint);
        // Prefills the busy status text beside the busy icon; setText is skipped when that text is
        // empty.
        String insertText = this.activity.getString(R.string.main_status_busy);
        if (inputDialog.inputView != null) {
            if (inputDialog.inputView.getVisibility() == View.GONE) {
                inputDialog.inputView.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(insertText)) {
                inputDialog.inputView.setText(insertText);
            }
        }
        inputDialog.inputText = insertText;
        inputDialog.show();
    }
}
