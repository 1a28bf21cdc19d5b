package com.vallevik.groups;

import com.vallevik.model.Request;

/**
 * Comments on a group picture: {"pictureUri", "text"}.
 */
public class PictureCommentRequest extends Request {

    public PictureCommentRequest(String text, String pictureUri) {
        super("groupPictureCommentAdd");
        put("pictureUri", pictureUri);
        put("text", text);
    }
}
