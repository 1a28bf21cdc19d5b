package com.vallevik.ui.activities;

import android.view.View;

import com.vallevik.events.LifecycleListener;
import com.vallevik.model.ChannelInfo;

/**
 * Keeps the post screen's channel current and shows what the channel allows: the comment input
 * and count only where comments are on (else the comments-off notice), the read count only to
 * the owner. It runs before the post is loaded, which reads the channel.
 */
final class ChannelPostObserver extends LifecycleListener {
    final ViewChannelPostActivity activity;

    ChannelPostObserver(ViewChannelPostActivity activity) {
        super((byte) 0);
        this.activity = activity;
    }

    @Override
    protected final void onChanged() {
        ChannelInfo channel = this.activity.dataStore.getChannel(this.activity.getChannelUri());
        this.activity.channel = channel;
        int comments = channel.commentsEnabled ? View.VISIBLE : View.GONE;
        this.activity.commentsButton.setVisibility(comments);
        this.activity.commentsCountView.setVisibility(comments);
        this.activity.commentsDisabledView.setVisibility(channel.commentsEnabled ? View.GONE : View.VISIBLE);
        // Outside preview, only subscribers write comments.
        this.activity.inputPanel.setVisibility(channel.commentsEnabled && channel.isSubscribed && !this.activity.previewMode
                ? View.VISIBLE : View.GONE);
        int reads = channel.isOwner ? View.VISIBLE : View.GONE;
        this.activity.readButton.setVisibility(reads);
        this.activity.readCountView.setVisibility(reads);
        this.activity.commentsButton.setOnClickListener(new ChannelPostSendClickListener(this.activity));
        this.activity.commentInput.setOnEditorActionListener(new ChannelPostEditorActionListener(this.activity));
        this.activity.invalidateOptionsMenu();
    }
}
