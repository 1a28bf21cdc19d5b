/*
 * Handles a click on the broadcast message edit text by logging it, hiding the activity's emoticon
 * picker and then making the activity's emoticon area visible.
 */
package com.vallevik.ui.activities;

import android.view.View;

import com.vallevik.Logger;

final class BroadcastEditClickListener implements View.OnClickListener {

    final BroadcastActivity activity;

    BroadcastEditClickListener(final BroadcastActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        Logger.debug("on click broadcast message edit text", BroadcastActivity.class);
        this.activity.hideEmoticonPicker();
        this.activity.emoticonArea.setVisibility(View.VISIBLE);
    }
}
