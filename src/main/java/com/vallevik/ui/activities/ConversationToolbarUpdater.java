package com.vallevik.ui.activities;

import android.view.View;
import android.widget.LinearLayout;

import com.vallevik.Logger;
import com.vallevik.R;
import com.vallevik.bali.ui.channels.ChannelsMainToolbar;
import com.vallevik.model.ChannelInfo;
import com.vallevik.model.Conversation;
import com.vallevik.events.LifecycleListener;
import com.vallevik.ui.ContextualTitleSource;
import com.vallevik.ui.ConversationBase;
import com.vallevik.ui.MpcHeaderView;

/**
 * Handles updates to the activity's toolbar, depending on whether the conversation is a
 * one-on-one chat, a multi-person chat or a channel chat.
 */
final class ConversationToolbarUpdater extends LifecycleListener {
    final ConversationActivity mActivity;

    ConversationToolbarUpdater(final ConversationActivity activity) {
        super((byte) 0);
        this.mActivity = activity;
    }

    /**
     * Picks the header for the chat kind by checking registered, group, then channel, and the
     * first true flag wins. A header is replaced only when the current one fails its isPresent() check or
     * is of the wrong type, so repeated changes keep the existing header.
     */
    @Override
    protected final void onChanged() {
        final com.google.common.base.Optional<? extends ConversationBase> previousHeader = mActivity.ephemeralObservable.get();
        // pendingScroll holds the last registration flag seen here, so the menu is rebuilt only when
        // that flag flips.
        if(mActivity.pendingScroll != mActivity.isRegisteredObservable.get()) {
            mActivity.invalidateOptionsMenu();
            mActivity.pendingScroll = mActivity.isRegisteredObservable.get();
        }
        if (mActivity.isRegisteredObservable.get()) {
            // Any ContextualTitleSource is kept, while the group branch below requires exactly
            // MpcHeaderView.
            if(!previousHeader.isPresent()
                    || !(previousHeader.get() instanceof  ContextualTitleSource)) {
                final ConversationTitleCallback titleSource =
                        new ConversationTitleCallback(this, mActivity, mActivity.conversationUri);
                mActivity.ephemeralObservable.set(com.google.common.base.Optional.of(titleSource));
            }
        } else if(mActivity.isGroupObservable.get()) {
            if(!previousHeader.isPresent()
                    || previousHeader.get().getClass() != MpcHeaderView.class) {
                // The header it replaces (the one-to-one one, when people were added) goes first.
                if (previousHeader.isPresent()) {
                    previousHeader.get().release();
                }
                final MpcDetailsCallback callbacks =
                        new MpcDetailsCallback(this, mActivity, mActivity.conversationUri);
                mActivity.ephemeralObservable.set(com.google.common.base.Optional.of(callbacks));
            }
        } else if(mActivity.isChannelObservable.get()) {
            final Conversation scheme = mActivity.participantsObservable.get();
            final ChannelInfo info = mActivity.conversationService.getChannel(scheme.conversationUri);
            if (!info.isBlocked) {
                // The channel toolbar is set up once. After that, a non-null channelToolbar skips
                // this whole block on later changes.
                if(mActivity.channelToolbar == null) {
                    LinearLayout defaultConversationToolbar =
                            ((LinearLayout) mActivity.findViewById(R.id.default_conversation_toolbar));
                    // The default toolbar may be absent from the layout, so it is hidden only if
                    // found.
                    if (defaultConversationToolbar != null) {
                        defaultConversationToolbar.setVisibility(View.GONE);
                    }

                    LinearLayout channelConversationToolbar =
                            (LinearLayout) mActivity.findViewById(R.id.channel_chat_conversation_toolbar);
                    channelConversationToolbar.setVisibility(View.VISIBLE);
                    mActivity.channelToolbar =
                            (ChannelsMainToolbar) mActivity.findViewById(R.id.channels_main_toolbar);
                    mActivity.setupToolbar(mActivity.channelToolbar, "");

                    mActivity.channelToolbar.setChannelUri(mActivity, scheme.conversationUri);
                    // A private channel gets no header click handling.
                    if (info.isPrivate) {
                        mActivity.channelToolbar.setHeaderClickListener(null);
                    }
                    mActivity.channelToolbar.startRefresh();
                }
            } else {
                Logger.info("Should not get blocked channel here");
            }
        }
        mActivity.getSupportActionBar().setDisplayShowCustomEnabled(true);
        mActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mActivity.getSupportActionBar();
    }
}
