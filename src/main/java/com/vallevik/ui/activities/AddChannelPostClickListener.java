package com.vallevik.ui.activities;

import android.content.Intent;
import android.view.View;

import com.vallevik.util.ChannelHelper;
import com.vallevik.util.ActivityUtils;

final class AddChannelPostClickListener implements View.OnClickListener {

    final AddChannelPostActivity activity;

    AddChannelPostClickListener(AddChannelPostActivity addChannelPostActivity) {
        activity = addChannelPostActivity;
    }

    @Override
    public void onClick(View v) {
        // The soft keyboard is hidden first, before the pending post is created
        // and the activity finishes.
        ActivityUtils.setSoftKeyboardVisible(activity, false);

        ChannelHelper.createPendingPost(activity.titleEdit.getText().toString(),
                activity.messageEdit.getText().toString(),
                activity.channelImagePath, activity.channelUri, activity.channelImageMd5);

        // Hand a result back to the owned channel view
        if (activity.initiator == AddChannelPostActivity.INITIATOR_OWNED_CHANNEL) {
            // Other initiators finish without setting a result.
            Intent reloadViewOwnedChannel = new Intent(activity, ViewOwnedChannelActivity.class);
            activity.setResult(ViewOwnedChannelActivity.RESULT_CHANNEL_POST,
                    reloadViewOwnedChannel);
        }
        activity.finish();
    }

}
