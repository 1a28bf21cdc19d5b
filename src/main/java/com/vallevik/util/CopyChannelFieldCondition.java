/*
 * Action condition that copies one field of a channel to the clipboard and shows a toast
 * containing the copied text. It acts and returns true only when the channel's existence state is
 * not MAYBE; otherwise it does nothing and returns false.
 */
package com.vallevik.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.Toast;

import com.vallevik.Alaska;
import com.vallevik.R;
import com.vallevik.events.ActionCondition;
import com.vallevik.model.BbmdsModel;
import com.vallevik.model.ChannelInfo;

final class CopyChannelFieldCondition implements ActionCondition {
    final String channelUri;
    final int fieldType;
    final Activity activity;

    CopyChannelFieldCondition(String channelUri1, int fieldType1, Activity activity1) {
        this.channelUri = channelUri1;
        this.fieldType = fieldType1;
        this.activity = activity1;
    }

    @Override
    public final boolean execute() {
        final BbmdsModel bbmds = Alaska.getBbmdsModel();
        final ChannelInfo channelInfo = bbmds.getChannel(channelUri);
        TriState dataReady = channelInfo.exists;
        // MAYBE means the channel data is not ready yet; any other state proceeds with the copy.
        boolean validGroup = dataReady != TriState.MAYBE;
        if (validGroup) {
            String text = null;
            // A fieldType that matches none of the four cases leaves text null, and that null is
            // still copied and put into the toast.
            switch (fieldType) {
                case ChannelField.RSS_FEED: {
                    String rssFeed = channelInfo.rssFeed;
                    text = rssFeed;
                    break;
                }
                case ChannelField.CID: {
                    String cid = channelInfo.cid;
                    text = cid;
                    break;
                }
                case ChannelField.NAME: {
                    String name = channelInfo.name;
                    text = name;
                    break;
                }
                case ChannelField.DESCRIPTION: {
                    String description = channelInfo.description;
                    text = description;
                    break;
                }
            }

            // The clip label comes from a string resource, while the clip body is the selected
            // field.
            final ClipboardManager clipboardManager = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            final ClipData clipData = ClipData.newPlainText(
                    activity.getString(R.string.channel_posts_comment), text);
            clipboardManager.setPrimaryClip(clipData);

            // The copied text is formatted into the message resource, so a long field gives a long
            // toast.
            final String toast = activity.getString(
                    R.string.channel_posts_comment_copy_message, text);
            ActivityUtils.showToast(activity.getApplicationContext(), toast, Toast.LENGTH_SHORT);
        }
        // Returns whether the copy actually ran, so false means the channel data was not ready.
        return validGroup;
    }
}
