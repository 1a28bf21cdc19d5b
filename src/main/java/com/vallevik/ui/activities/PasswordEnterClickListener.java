package com.vallevik.ui.activities;

import android.content.DialogInterface;
import android.view.View;

import com.vallevik.Alaska;
import com.vallevik.R;
import com.vallevik.groups.ChatRequestSender;
import com.vallevik.model.Request;
import com.vallevik.ui.dialogs.InputDialog;

/**
 * The password button that GroupSettingsActivity shows to a member who is not an admin of a group
 * with an admin password: asks for the password and sends it to the core, which makes the user an
 * admin when it is right ({"groupUri", "password"}).
 */
final class PasswordEnterClickListener implements View.OnClickListener, DialogInterface.OnClickListener {
    final GroupSettingsActivity activity;
    private InputDialog dialog;

    PasswordEnterClickListener(GroupSettingsActivity activity) {
        this.activity = activity;
    }

    /**
     * The password button: asks for the password.
     */
    @Override
    public final void onClick(View view) {
        this.dialog = InputDialog.newInstance(this.activity);
        this.dialog.setTitleRes(R.string.group_settings_password_enter);
        this.dialog.setHint(R.string.group_settings_password_enter);
        this.dialog.setNegativeButtonRes(R.string.cancel);
        this.dialog.setPositiveButtonRes(R.string.ok);
        this.dialog.positiveListener = this;
        this.dialog.showWithTransaction();
    }

    /**
     * The dialog's OK: sends the password; the group's change comes back as an event.
     */
    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
        ((ChatRequestSender) Alaska.getGroupsModel()).send(new Request("groupAdminPasswordEnter")
                .put("groupUri", this.activity.groupUri).put("password", this.dialog.getText()));
    }
}
