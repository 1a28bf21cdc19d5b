/*
 * Condition, run through ActionListener, that opens a channel screen once the model knows whether
 * the channel exists. execute returns false while channel.exists is MAYBE and true in every other
 * case. That includes a service status of not allowed or blocked by policy, where nothing is
 * opened. Owners go to the lobby, subscribers to the subscribed view, and everyone else to the
 * preview, which also receives the join reason and invoke type. Toasts can appear only on the
 * owner and subscriber paths, and only when showToast is set.
 */
package com.vallevik.util;

import android.content.Context;
import android.content.Intent;

import com.vallevik.Alaska;
import com.vallevik.R;
import com.vallevik.model.ChannelInfo;
import com.vallevik.model.ChannelType;
import com.vallevik.events.ActionCondition;
import com.vallevik.ui.activities.InvokeType;
import com.vallevik.ui.activities.OwnedChannelLobbyActivity;
import com.vallevik.ui.activities.PreviewChannelActivity;
import com.vallevik.ui.activities.ViewSubscribedChannelActivity;

import java.io.Serializable;

/**
 * Condition which opens the owned channel lobby, the subscribed channel or the channel preview
 * once the channel is known. To be used with ActionListener.
 */
final class ChannelJoinTask implements ActionCondition {

    final String channelUri;
    final boolean showToast;
    final Context context;
    /**
     * Join reason, passed to the preview only when present. The cast to Serializable selects the
     * putExtra overload.
     */
    final com.google.common.base.Optional<ChannelType> callback;
    final InvokeType invokeType;

    ChannelJoinTask(String channelUri, boolean showToast, Context context,
                    com.google.common.base.Optional<ChannelType> callback, InvokeType invokeType) {
        this.channelUri = channelUri;
        this.showToast = showToast;
        this.context = context;
        this.callback = callback;
        this.invokeType = invokeType;
    }

    @Override
	public final boolean execute() {    	
		ChannelInfo channel = Alaska.getBbmdsModel().getChannel(channelUri);
		ServiceStatus status = Alaska.getBbmdsModel().isStatusAllowed();
		
		// Returns before the status check, so nothing is opened while the channel's existence is
		// undecided.
		if (channel.exists == TriState.MAYBE){
			return false;
		}

        // Status is read after the channel, and this branch still returns true even though it
        // opens nothing.
        if (status == ServiceStatus.STATUS_NOT_ALLOWED || status == ServiceStatus.STATUS_BLOCKED_BY_POLICY)
        {
        	// channels are not available, nothing to open
        }
        else if (channel.isOwner) {
        	if (showToast) {
                ActivityUtils.showToast(context, context.getResources().getString(R.string.channel_join_is_channel_owner));
        	}
            Intent ownedChannelLobbyIntent = new Intent(context, OwnedChannelLobbyActivity.class);
            ownedChannelLobbyIntent.putExtra("bbm_channel_uri", channelUri);
            ownedChannelLobbyIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(ownedChannelLobbyIntent);
            
        } 
        else if (channel.isSubscribed) {
        	if (showToast) {
                ActivityUtils.showToast(context, context.getResources().getString(R.string.channel_join_already_subscribed));
        	}
            Intent intent = new Intent(context, ViewSubscribedChannelActivity.class);
            intent.putExtra("bbm_channel_uri", channelUri);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        } 
        else {
            Intent intent = new Intent(context, PreviewChannelActivity.class);
            intent.putExtra("bbm_channel_uri", channelUri);
            if(callback.isPresent())
                intent.putExtra("com.vallevik.ui.activities.PreviewChannelActivity.join_reason", (Serializable) callback.get());
            // Unlike the join reason, the invoke type is always added.
            intent.putExtra("com.vallevik.ui.activities.PreviewChannelActivity.invoke_type", invokeType);
            
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);  
            context.startActivity(intent);
        }
        return true;
    }
}
