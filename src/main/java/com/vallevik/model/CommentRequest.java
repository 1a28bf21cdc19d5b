package com.vallevik.model;

/**
 * A comment on a channel post: {"channelUri", "postId", "content", "cookie"}; a reply to another
 * comment adds "parentCommentId".
 */
public class CommentRequest extends Request {

    public CommentRequest(String channelUri, String content, String cookie, String postId) {
        super("channelComment");
        put("channelUri", channelUri);
        put("postId", postId);
        put("content", content);
        put("cookie", cookie);
    }

    public CommentRequest withParentCommentId(String parentCommentId) {
        put("parentCommentId", parentCommentId);
        return this;
    }
}
