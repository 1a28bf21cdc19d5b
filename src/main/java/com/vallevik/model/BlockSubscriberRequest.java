package com.vallevik.model;

/**
 * Blocks (or, with block false, unblocks) a subscriber of a channel the user owns, named by the
 * PIN on one of the subscriber's comments: {"channelUri", "pin", "postId", "block"}; postId is the
 * post that the comment is on.
 */
public class BlockSubscriberRequest extends Request {

    public BlockSubscriberRequest(boolean block, String channelUri, String pin, String postId) {
        super("channelBlockSubscriber");
        put("channelUri", channelUri);
        put("pin", pin);
        put("postId", postId);
        put("block", block);
    }
}
