package com.vallevik.channels;

import com.vallevik.model.Request;

/**
 * Marks the user's channel updates as seen: "channelsMarkSeen", with "posts", "comments",
 * "mentions" and "invites" set true for each kind of update it covers.
 */
public class ChannelsMarkSeenRequest extends Request {

    public ChannelsMarkSeenRequest() {
        super("channelsMarkSeen");
    }

    public ChannelsMarkSeenRequest withPosts() {
        put("posts", true);
        return this;
    }

    public ChannelsMarkSeenRequest withComments() {
        put("comments", true);
        return this;
    }

    public ChannelsMarkSeenRequest withMentions() {
        put("mentions", true);
        return this;
    }

    public ChannelsMarkSeenRequest withInvites() {
        put("invites", true);
        return this;
    }
}
