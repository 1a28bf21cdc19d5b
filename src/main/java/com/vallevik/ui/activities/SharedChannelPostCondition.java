/*
 * Posts a shared channel post, looked up by the activity's context content id, into the
 * conversation once both the post and its channel have resolved. false is returned while either
 * one is MAYBE. Every other outcome clears the pending attachment and returns true. That includes
 * a missing post or channel, or JSON that could not be built, in which case nothing is sent.
 */
package com.vallevik.ui.activities;

import com.vallevik.R;
import com.vallevik.model.ChannelInfo;
import com.vallevik.model.ChannelPostDraft;
import com.vallevik.model.MessageRequests;
import com.vallevik.model.MessageType;
import com.vallevik.events.ActionCondition;
import com.vallevik.util.ChannelHelper;
import com.vallevik.util.StringUtils;
import com.vallevik.util.TriState;

import org.json.JSONObject;

/**
 * Sends a shared channel post to the conversation once the post and its channel are loaded.
 */
final class SharedChannelPostCondition implements ActionCondition {
    final ConversationActivity mActivity;

    SharedChannelPostCondition(final ConversationActivity activity) {
        this.mActivity = activity;
    }

    @Override
    public final boolean execute() {
        boolean complete = false;
        ChannelPostDraft channelObservable =
                mActivity.conversationService.getPost(
                        mActivity.contextContentId);
        if(channelObservable.exists == TriState.MAYBE) {
            // The post is not loaded yet, try again later
            return complete;
        }
        if (channelObservable.exists == TriState.YES) {
            final ChannelInfo info =
                    mActivity.conversationService
                            .getChannel(channelObservable.channelUri);
            if (info.exists == TriState.MAYBE) {
                // The channel is not loaded yet, try again later
                return complete;
            } else if (info.exists == TriState.YES) {
                final String input = mActivity.messageInput.getText().toString().trim();
                final JSONObject json = ChannelHelper.buildSharedPostJson(
                        channelObservable, info, input);
                if (json != null) {
                    // Group chats address the conversation URI itself, and other chats address the
                    // context user URI.
                    final String participantId = (mActivity.isGroupObservable.get())
                            ? mActivity.conversationUri : mActivity.contextUserUri;

                    final StringBuilder shareText = new StringBuilder();
                    // The text is the trimmed input, or the default share text when the input is
                    // blank, followed by the channel name, link, an optional title line and the
                    // content. For example, input hi, channel News with link L, and a post titled
                    // T with content C gives: hi, newline, News L, two newlines, T, newline, C.
                    shareText.append(StringUtils.isBlank(input)
                            ? mActivity.getString(R.string.shared_channel_post_default_text)
                            : input)  // body of the user's share message
                            .append('\n')
                            .append(info.name)
                            .append(" ")
                            .append(info.link)
                            .append("\n\n");

                    // if the channel post has a title, then display it
                    if (!StringUtils.isBlank(channelObservable.title)) {
                        shareText.append(channelObservable.title)
                                .append('\n');
                    }

                    shareText.append(channelObservable.content);
                    mActivity.conversationService.send(
                            MessageRequests.createContextMessage(
                                    shareText.toString(),
                                    participantId,
                                    MessageType.SharedChannelPost).withData(json)
                    );
                }
            }
        }
        // Reached for every resolved outcome, sent or not, so the attachment is cleared once the
        // condition finishes.
        mActivity.clearPendingAttachment();
        complete = true;
        return complete;
    }
}
