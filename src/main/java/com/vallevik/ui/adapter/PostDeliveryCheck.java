package com.vallevik.ui.adapter;

import com.vallevik.model.ChannelPostData;
import com.vallevik.model.MessageRequests;
import com.vallevik.util.ChannelHelper;
import com.vallevik.events.ActionCondition;
import com.vallevik.util.TriState;

/**
 * Waits until the post's existence is known rather than MAYBE, then sends one update that flips
 * its like. Returning true ends the wait; false keeps it queued.
 */
final class PostDeliveryCheck implements ActionCondition {
    final PostButtonClickListener outer;
    final String postUri;

    PostDeliveryCheck(PostButtonClickListener outer, String postUri) {
        this.outer = outer;
        this.postUri = postUri;
    }

    @Override
    public final boolean execute() {
        boolean done = false;
        ChannelPostData post = outer.adapter.postList.get(ChannelHelper.joinWithSeparator(outer.adapter.channel.uri, postUri));
        if (post.exists != TriState.MAYBE) {
            outer.adapter.app.send(MessageRequests.createLike(outer.adapter.channel.uri, !post.isLiked, postUri));
            done = true;
        }
        return done;
    }
}
