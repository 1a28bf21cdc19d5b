package com.vallevik.groups;

import com.vallevik.model.Request;

/**
 * Marks the comments on a group picture read: {"pictureUri"}.
 */
public class PictureCommentsReadRequest extends Request {

    public PictureCommentsReadRequest(String pictureUri) {
        super("groupPictureCommentsRead");
        put("pictureUri", pictureUri);
    }
}
