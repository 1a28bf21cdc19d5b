/*
 * Three LifecycleListeners feed the pane. listObserver caches the channel's flagged posts and
 * countObserver caches the number of flagged comments, and each then redraws the value line from
 * both cached values. stateObserver enables the pane only for a channel that exists and is not
 * revoked. refresh fires the first two in turn, and getFirstReportedPost reads the head of the
 * cached list.
 */
package com.vallevik.ui.views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;

import com.vallevik.Alaska;
import com.vallevik.R;
import com.vallevik.events.LifecycleListener;
import com.vallevik.model.ChannelInfo;
import com.vallevik.model.FlaggedChannelPost;
import com.vallevik.observers.AdQueue;
import com.vallevik.util.TriState;

import java.util.List;

/**
 * Lobby pane for reported posts and comments of the channel; it is disabled while the channel is
 * revoked.
 */
public final class ChannelLobbyReportsPaneView extends ChannelLobbyPaneView {
    /**
     * Holds the constructor's context until setActivity replaces it with an activity.
     */
    Context context;
    /**
     * Null until listObserver first runs; show and getFirstReportedPost treat null as an empty
     * list.
     */
    List<FlaggedChannelPost> reportedPosts;
    /**
     * Zero until countObserver first runs.
     */
    int reportedComments;

    public final LifecycleListener listObserver = new LifecycleListener() {
        @Override
        protected void onChanged() {
            final AdQueue<FlaggedChannelPost> posts = Alaska.getBbmdsModel().queryFlaggedChannelPost(channelUri);
            reportedPosts = posts.get();
            // Redraws with the comment count last stored by countObserver, so the text is complete
            // only after both observers have run.
            show();
        }
    };

    public final LifecycleListener countObserver = new LifecycleListener() {
        @Override
        protected void onChanged() {
            reportedComments = Alaska.getBbmdsModel().queryFlaggedChannelPostComment(channelUri).size();
            show();
        }
    };

    public final LifecycleListener stateObserver = new LifecycleListener() {
        @Override
        protected void onChanged() {
            final ChannelInfo channel = Alaska.getBbmdsModel().getChannel(channelUri);
            // Requires both exists == YES and not revoked; a channel whose existence is not yet
            // YES stays disabled.
            setEnabled(channel.exists == TriState.YES && !channel.isRevoked);
        }
    };

    public ChannelLobbyReportsPaneView(final Context context, final AttributeSet attrs) {
        super(context, attrs, R.string.channel_lobby_reports);
        this.context = context;
    }

    public final void setActivity(final Activity activity) {
        this.context = activity;
    }

    /** The first reported post, or null when none is reported. */
    public final FlaggedChannelPost getFirstReportedPost() {
        return reportedPosts == null || reportedPosts.isEmpty() ? null : reportedPosts.get(0);
    }

    /**
     * Fires the list and count observers one after the other; stateObserver is not fired here.
     */
    public final void refresh() {
        listObserver.trigger();
        countObserver.trigger();
    }

    private void show() {
        // Example: two flagged posts and five comments format the string with 2 and 5; before any
        // load it gets 0 and 0.
        final int posts = reportedPosts == null ? 0 : reportedPosts.size();
        valueText.setText(getResources().getString(R.string.channel_lobby_reported, posts, reportedComments));
    }
}
