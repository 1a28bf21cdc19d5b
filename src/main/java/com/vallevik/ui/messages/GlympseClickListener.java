/*
 * Handles taps on a live Glympse bubble: an incoming share opens the Glympse viewer for its code
 * and conversation, while an outgoing one reopens quick share in the conversation screen. It reads
 * the message and context from its GlympseMessageHolder at tap time and uses the ShareInfo
 * captured at bind.
 */
package com.vallevik.ui.messages;

import android.content.Intent;
import android.view.View;

import com.vallevik.AppContext;
import com.vallevik.Logger;
import com.vallevik.R;
import com.vallevik.gcm.GcmUtils;
import com.vallevik.messaging.helpers.MessageUtils;
import com.vallevik.ui.activities.ConversationActivity;
import com.vallevik.ui.activities.GlympseViewerActivity;
import com.vallevik.util.ActivityUtils;
import com.vallevik.util.glympse.ShareInfo;

final class GlympseClickListener implements View.OnClickListener {

    final GlympseMessageHolder holder;
    final ShareInfo info;

    /**
     * Create a click listener for a Glympse item
     * @param holder message view holder
     */
    GlympseClickListener(final GlympseMessageHolder holder, final ShareInfo info) {
        this.holder = holder;
        this.info = info;
    }

    @Override
    public void onClick(final View v) {
        Logger.userAction("ContextPhoto Clicked", ContextBubbleBinder.class);
        // Direction comes from the message itself, not from the holder's layout flag.
        if (holder.message.incoming) {
            AppContext.getInstance();
            // The viewer needs Google Play services; without them only a toast is shown.
            if (GcmUtils.isGooglePlayServicesAvailable(holder.context)) {
                Intent intent = new Intent(holder.context, GlympseViewerActivity.class);
                intent.putExtra("EXTRA_CONV_URI", MessageUtils.buildConversationUri(holder.message.conv));
                intent.putExtra("EXTRA_SELECTED_CODE", info.code);
                // The holder's context must be a ConversationActivity; the result returns there
                // with request code 9.
                ConversationActivity activity = (ConversationActivity) holder.context;
                activity.startActivityForResult(intent, 9);
            } else {
                ActivityUtils.showToast(holder.context, holder.context.getString(R.string.google_play_services_are_not_available));
            }
        } else {
            ConversationActivity activity = (ConversationActivity) holder.context;
            activity.showGlympseQuickShare();
        }
    }

}
