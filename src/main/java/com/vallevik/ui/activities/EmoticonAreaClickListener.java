/*
 * Hides the soft keyboard of the broadcast activity whenever the emoticon button area is tapped.
 */
package com.vallevik.ui.activities;

import android.view.View;

import com.vallevik.Logger;
import com.vallevik.util.ActivityUtils;

final class EmoticonAreaClickListener implements View.OnClickListener {
    final BroadcastActivity activity;

    EmoticonAreaClickListener(BroadcastActivity broadcastActivity) {
        this.activity = broadcastActivity;
    }

    @Override
    public final void onClick(View v) {
        Logger.debug("mEmoticonButtonArea Clicked", BroadcastActivity.class);
        ActivityUtils.setSoftKeyboardVisible(this.activity, false);
    }
}
