package com.vallevik.util;

import com.vallevik.ui.ObservingImageView;
import com.vallevik.util.image.ImageCache;

import org.json.JSONObject;

import java.util.List;

/**
 * The image of a channel post, given by its sizes ({url, width, height, mimeType} each):
 * previewUri is the smallest size, imageUri the full one, width and height its dimensions. It
 * loads the size closest to the shown height into one image view at a time.
 */
public final class PostImageInfo {
    public final String postId;
    public final String previewUri;
    public final String imageUri;
    public final String mimeType;
    public final int width;
    public final int height;
    private final List<JSONObject> images;
    private ObservingImageView view;

    PostImageInfo(List<JSONObject> images, JSONObject preview, JSONObject full, String postId) {
        this.images = images;
        this.postId = postId;
        this.previewUri = preview.optString("url");
        this.imageUri = full.optString("url");
        this.mimeType = full.optString("mimeType");
        this.width = full.optInt("width");
        this.height = full.optInt("height");
    }

    /**
     * Loads the size closest to height into view. The cache and id are not needed: each size is
     * loaded once through AdCreative's loader.
     */
    public final void load(ObservingImageView view, ImageCache cache, int width, int height, String id) {
        load(view, cache, width, height);
    }

    public final void load(ObservingImageView view, ImageCache cache, int width, int height) {
        release();
        this.view = view;
        view.setObservableImage(AdCreative.chooseClosest(this.images, height).loadImage(view.getContext()));
    }

    /**
     * Clears the image from the view it was loaded into.
     */
    public final void release() {
        if (this.view != null) {
            this.view.release();
            this.view = null;
        }
    }
}
