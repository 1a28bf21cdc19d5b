/*
 * Adjusts the message input panel to the chat kind each time an observed value changes, once the
 * conversation's participant list is known. Channel chats lose the sticker picker and the extended
 * row. The input shows only when the channel is writable and either has participants or allows
 * posting. Blocked channels show the blocked state instead. The input hint is refreshed on every
 * pass.
 */
package com.vallevik.ui.activities;

import android.view.View;

import com.vallevik.Logger;
import com.vallevik.model.ChannelInfo;
import com.vallevik.model.Conversation;
import com.vallevik.events.LifecycleListener;
import com.vallevik.ui.EmoticonInputPanel;
import com.vallevik.util.ChannelHelper;

import java.util.List;

/**
 * Maintains the state of the input panel and its sticker picker in the activity.
 */
final class StickerPanelUpdater extends LifecycleListener {
    final ConversationActivity mActivity;

    StickerPanelUpdater(final ConversationActivity activity) {
        super((byte) 0);
        this.mActivity = activity;
    }

    @Override
    protected final void onChanged() {
        final Conversation scheme = mActivity.participantsObservable.get();
        final List<String> participants = scheme.participants;

        // A null list only logs, leaving the panel as it was.
        if(participants != null) {
            final int participantCount = participants.size();
            // Channel chats have no sticker picker
            mActivity.inputPanel.setHasStickerPicker(
                    !mActivity.isChannelObservable.get());

            if (mActivity.isChannelObservable.get()) {
                final ChannelInfo info = mActivity.conversationService.getChannel(scheme.conversationUri);
                if (!info.isBlocked) {
                    mActivity.inputPanel.extendedRow.setVisibility(View.GONE);
                    // For example, a writable channel with no participants where the user cannot
                    // post gives hideInputPanel true. A read-only channel is always hidden.
                    boolean hideInputPanel = !(!scheme.readOnly
                            && (participantCount != 0 || info.canPost));
                    mActivity.inputPanel.setVisibility(
                            hideInputPanel ? View.GONE : View.VISIBLE);
                } else {
                    mActivity.showChannelBlocked();
                }
            } else if (mActivity.isRegisteredObservable.get()) {
                // panelExpanded is set for registered chats and cleared again by a later group pass.
                mActivity.panelExpanded = true;
            } else if(mActivity.isGroupObservable.get()) {
                if(mActivity.panelExpanded) {
                    mActivity.panelExpanded = false;
                    EmoticonInputPanel panel = mActivity.inputPanel;
                }
            }
        } else {
            Logger.info("NULL participants");
        }
        mActivity.updateInputHint();
    }
}
