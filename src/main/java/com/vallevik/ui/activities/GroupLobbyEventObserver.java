package com.vallevik.ui.activities;

import android.view.View;
import com.vallevik.events.LifecycleListener;
import com.vallevik.groups.GroupEvent;

/**
 * Shows the next event of the lobby's group, with the splat while an event is unread.
 */
final class GroupLobbyEventObserver extends LifecycleListener {
    final GroupLobbyActivity activity;

    GroupLobbyEventObserver(GroupLobbyActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final void onChanged() {
        boolean unread = false;
        for (GroupEvent event : this.activity.events.get()) {
            unread |= event.unread;
        }
        this.activity.eventSplat.setVisibility(unread ? View.VISIBLE : View.GONE);
        GroupLobbyActivity.showNextEvent(this.activity, this.activity.nextEvent.get());
    }
}
