package com.vallevik.ui.activities;

import android.content.DialogInterface;
import android.view.View;

import com.vallevik.Alaska;
import com.vallevik.R;
import com.vallevik.groups.ChatRequestSender;
import com.vallevik.model.Request;
import com.vallevik.ui.dialogs.InputDialog;

/**
 * The password button that GroupSettingsActivity shows to admins: asks for the group's new admin
 * password and sends it to the core ({"groupUri", "password"}); members who enter it become admins.
 */
class PasswordEditClickListener implements View.OnClickListener, DialogInterface.OnClickListener {
    final GroupSettingsActivity activity;
    private final int titleRes;
    private final String requestType;
    private InputDialog dialog;

    PasswordEditClickListener(GroupSettingsActivity activity) {
        this(activity, R.string.groups_settings_edit, "groupAdminPasswordChange");
    }

    PasswordEditClickListener(GroupSettingsActivity activity, int titleRes, String requestType) {
        this.activity = activity;
        this.titleRes = titleRes;
        this.requestType = requestType;
    }

    /**
     * The password button: asks for the password.
     */
    @Override
    public final void onClick(View view) {
        this.dialog = InputDialog.newInstance(this.activity);
        this.dialog.setTitleRes(this.titleRes);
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
        ((ChatRequestSender) Alaska.getGroupsModel()).send(new Request(this.requestType)
                .put("groupUri", this.activity.groupUri).put("password", this.dialog.getText()));
    }
}
