/*
 * Copies the text shown in the activity's passphraseText view to the clipboard as plain text
 * labelled "passphrase". It then shows a toast with the R.string.message_copied text.
 */
package com.vallevik.ui.activities;

import android.content.ClipData;
import android.view.View;

import com.vallevik.R;
import com.vallevik.util.ActivityUtils;

/**
 * The copy button of GroupPassphraseActivity: puts the group's passphrase on the clipboard.
 */
final class GroupPassphraseCopyListener implements View.OnClickListener {
    final GroupPassphraseActivity activity;

    GroupPassphraseCopyListener(GroupPassphraseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        ActivityUtils.copyToClipboard(this.activity,
                ClipData.newPlainText("passphrase", this.activity.passphraseText.getText()));
        ActivityUtils.showToast(this.activity, this.activity.getString(R.string.message_copied));
    }
}
