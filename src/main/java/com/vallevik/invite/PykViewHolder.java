package com.vallevik.invite;

import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.Button;

import com.vallevik.Alaska;
import com.vallevik.events.LifecycleListener;

/**
 * Keeps the people-you-know switch on the address-book upload setting and shows the empty view,
 * with its add button and people-you-know hint, while there are no invites.
 */
final class PykViewHolder extends LifecycleListener {
    final InvitesActivity activity;
    final View pykLabel;
    final SwitchCompat pykSwitch;
    final Button addContactsButton;
    final View pykInfo;

    PykViewHolder(InvitesActivity activity, View pykLabel, SwitchCompat pykSwitch, Button addContactsButton, View pykInfo) {
        this.activity = activity;
        this.pykLabel = pykLabel;
        this.pykSwitch = pykSwitch;
        this.addContactsButton = addContactsButton;
        this.pykInfo = pykInfo;
    }

    @Override
    protected final void onChanged() {
        boolean allowed = Alaska.getPreferences().isIcebergUploadAllowed();
        pykSwitch.setChecked(allowed);
        // The hint asks for the setting only while it is off.
        pykInfo.setVisibility(allowed ? View.GONE : View.VISIBLE);
        activity.emptyView.setVisibility(activity.itemsState.get().isEmpty() ? View.VISIBLE : View.GONE);
    }
}
