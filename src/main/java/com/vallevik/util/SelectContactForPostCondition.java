/*
 * Action condition that opens SelectContactActivity for a result, passing the channel URI and post
 * id, once the channel's existence state is no longer MAYBE. Otherwise it does nothing and returns
 * false.
 */
package com.vallevik.util;

import android.app.Activity;
import android.content.Intent;

import com.vallevik.Alaska;
import com.vallevik.events.ActionCondition;
import com.vallevik.model.BbmdsModel;
import com.vallevik.model.ChannelInfo;
import com.vallevik.ui.activities.SelectContactActivity;

final class SelectContactForPostCondition implements ActionCondition {
    final String channelUri;
    final Activity activity;
    final String postId;

    SelectContactForPostCondition(String channelUri, Activity activity, String postId) {
        this.channelUri = channelUri;
        this.activity = activity;
        this.postId = postId;
    }

    @Override
    public final boolean execute() {
        final BbmdsModel bbmds = Alaska.getBbmdsModel();
        final ChannelInfo channelInfo = bbmds.getChannel(this.channelUri);
        final TriState dataReady = channelInfo.exists;
        final boolean validGroup = dataReady != TriState.MAYBE;
        if (validGroup) {
            final Intent intent = new Intent(this.activity, SelectContactActivity.class);
            // The extra keys are full names under ViewSubscribedChannelActivity, so the receiving
            // screen must read these exact strings.
            intent.putExtra("com.vallevik.ui.activities.ViewSubscribedChannelActivity.channel_id", this.channelUri);
            intent.putExtra("com.vallevik.ui.activities.ViewSubscribedChannelActivity.post_id", this.postId);
            // Request code 100 identifies this result when it comes back to the activity's
            // onActivityResult.
            this.activity.startActivityForResult(intent, 100);
        }
        return validGroup;
    }
}
