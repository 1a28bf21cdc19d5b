package com.vallevik.ui.activities;

import com.vallevik.R;

/**
 * The password button that GroupSettingsActivity shows to a member who is not an admin of a group
 * with an admin password: asks for the password and sends it to the core, which makes the user an
 * admin when it is right ({"groupUri", "password"}).
 */
final class PasswordEnterClickListener extends PasswordEditClickListener {
    PasswordEnterClickListener(GroupSettingsActivity activity) {
        super(activity, R.string.group_settings_password_enter, "groupAdminPasswordEnter");
    }
}
