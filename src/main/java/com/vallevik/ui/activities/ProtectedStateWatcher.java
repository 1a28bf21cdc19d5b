/*
 * Reacts to changes of the featureSource value in Alaska's model. A state that is not NULL and
 * differs from the activity's protectedState calls ConversationChecks.onProtectedStateChanged
 * first and then ProtectedStateActivity.updateState. A NULL state, or one equal to the activity's,
 * is ignored.
 */
package com.vallevik.ui.activities;

import com.vallevik.Alaska;
import com.vallevik.model.ProtectedState;
import com.vallevik.events.LifecycleListener;
import com.vallevik.util.ConversationChecks;

final class ProtectedStateWatcher extends LifecycleListener {

    final ProtectedStateActivity activity;

    ProtectedStateWatcher(final ProtectedStateActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    protected final void onChanged() {
        final ProtectedState state = Alaska.getBbmdsModel().featureSource.get();
        if (state != ProtectedState.NULL && this.activity.protectedState != state) {
            ConversationChecks.onProtectedStateChanged();
            ProtectedStateActivity.updateState(this.activity, state);
        }
    }
}
