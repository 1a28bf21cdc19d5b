package com.vallevik.ui.activities;

import android.content.Intent;

import com.vallevik.ui.callbacks.RequestCallback;
import com.vallevik.util.ActivityUtils;

/**
 * Handles the reply to the join request sent from the channel preview: once joined, the
 * subscribed channel opens in place of the preview; on error a toast shows why.
 */
final class PreviewJoinTask extends RequestCallback {
    final PreviewChannelActivity parent;
    final String channelUri;

    PreviewJoinTask(PreviewChannelActivity parent, String channelUri) {
        super(channelUri);
        this.parent = parent;
        this.channelUri = channelUri;
    }

    @Override
    public final void onSuccess() {
        Intent intent = new Intent(parent, ViewSubscribedChannelActivity.class);
        intent.putExtra("bbm_channel_uri", channelUri);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        parent.startActivity(intent);
        parent.finish();
    }

    @Override
    public final void onError(int messageResId) {
        ActivityUtils.showToast(parent, parent.getString(messageResId), (short) 5000);
    }
}
