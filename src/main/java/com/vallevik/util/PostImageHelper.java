package com.vallevik.util;

import org.json.JSONObject;

import java.util.List;

/**
 * Reads the sizes of a channel post image; a size is {url, width, height, mimeType}.
 */
public final class PostImageHelper {

    private PostImageHelper() {
    }

    /**
     * The image of the post, or null when the list holds no size.
     */
    public static PostImageInfo createImageInfo(List<JSONObject> images, String channelUri, String postId) {
        JSONObject preview = null;
        JSONObject full = null;
        for (JSONObject image : images) {
            if (image == null) {
                continue;
            }
            if (preview == null || image.optInt("height") < preview.optInt("height")) {
                preview = image;
            }
            if (full == null || image.optInt("height") > full.optInt("height")) {
                full = image;
            }
        }
        return full == null ? null : new PostImageInfo(images, preview, full, postId);
    }

    /**
     * The url of the smallest size in the list, or "" when it holds none.
     */
    public static String getPreviewUri(List<JSONObject> images) {
        PostImageInfo info = createImageInfo(images, null, null);
        return info == null ? "" : info.previewUri;
    }
}
