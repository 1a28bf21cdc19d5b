package com.vallevik.ads;

import android.app.Activity;

import com.vallevik.R;
import com.vallevik.model.ChannelType;
import com.vallevik.ui.activities.MainActivity;
import com.vallevik.ui.callbacks.RequestCallback;
import com.vallevik.util.ActivityUtils;
import com.vallevik.util.ChannelHelper;

/**
 * Handles the result of joining the ad's channel and opens the channel.
 */
final class ChannelJoinTask extends RequestCallback {

    final Activity activity;
    final String channelId;

    /**
     * shareAdToChannel passes the channel id as both targetId and channelId.
     */
    ChannelJoinTask(String targetId, Activity activity, String channelId) {
        super(targetId);
        this.activity = activity;
        this.channelId = channelId;
    }

    @Override
    public final void onSuccess() {
        // Opens the joined channel, then confirms the join with a toast.
        ChannelHelper.joinChannel(activity, channelId, com.google.common.base.Optional.of(ChannelType.Ad));

        ActivityUtils.showToast(
                activity,
                activity.getString(R.string.invite_channel_joined),
                android.widget.Toast.LENGTH_SHORT
        );

        // Close the activity unless it is the MainActivity
        if (!(activity instanceof MainActivity)) {
            activity.finish();
        }
    }

    @Override
    public final void onError(int messageResId) {
        // On error, only a toast is shown and the activity stays open, unlike on success.
        ActivityUtils.showToast(activity, activity.getString(messageResId), (short) 2000);
    }

}
