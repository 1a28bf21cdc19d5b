/*
 * Opens SelectGroupActivity from the settings screen when the group settings button is tapped,
 * with the "com.vallevik.onlyone" extra set to true.
 */
package com.vallevik.ui.activities;

import android.content.Intent;
import android.view.View;

import com.vallevik.Logger;

final class GroupSettingsClickListener implements View.OnClickListener {
    final SettingsActivity activity;

    GroupSettingsClickListener(SettingsActivity settingsActivity) {
        this.activity = settingsActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        Logger.userAction("Group Settings button clicked", SettingsActivity.class);
        Intent intent = new Intent(this.activity, SelectGroupActivity.class);
        intent.putExtra("com.vallevik.onlyone", true);
        // Request code 3 is how the settings screen's result handler recognises this launch when
        // the result comes back.
        this.activity.startActivityForResult(intent, 3);
    }
}
