/*
 * On each change, looks up the group through the activity's service. Only when GroupInfo.exists is
 * TriState.YES does it write the passphrase and the auto passphrase into the two text views.
 */
package com.vallevik.ui.activities;

import com.vallevik.events.LifecycleListener;
import com.vallevik.groups.GroupInfo;
import com.vallevik.util.TriState;

/**
 * Shows the group's passphrases on GroupPassphraseActivity once the core knows the group.
 */
final class GroupPassphraseObserver extends LifecycleListener {
    final GroupPassphraseActivity activity;

    GroupPassphraseObserver(GroupPassphraseActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final void onChanged() {
        GroupInfo info = this.activity.service.getGroupInfo(this.activity.groupUri);
        // Any other exists state leaves both views as they were, so earlier values stay on screen.
        if (info.exists == TriState.YES) {
            this.activity.passphraseText.setText(info.passphrase);
            this.activity.autoPassphraseText.setText(info.autoPassphrase);
        }
    }
}
