package com.vallevik.groups;

import com.vallevik.model.Request;

/**
 * Deletes a group picture: {"pictureUri", "gallery"}, gallery as the picture screen passes it
 * to deletePicture.
 */
public class PictureDeleteRequest extends Request {

    public PictureDeleteRequest(boolean gallery, String pictureUri) {
        super("groupPictureDelete");
        put("pictureUri", pictureUri);
        put("gallery", gallery);
    }
}
