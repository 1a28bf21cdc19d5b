package com.vallevik.util;

import android.net.Uri;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * The thumbnails of a shared file, as a message carries them: [{"width", "height", "url"}].
 */
public final class ThumbnailUtils {
    private ThumbnailUtils() {
    }

    /**
     * The thumbnails of a chosen file, keyed by size ("64x64"); a file without any (not an image)
     * gets its type's icon, of unknown size.
     */
    public static JSONArray buildThumbnails(Uri icon, Map<String, Uri> thumbnails) {
        JSONArray result = new JSONArray();
        try {
            for (Map.Entry<String, Uri> thumbnail : thumbnails.entrySet()) {
                String[] size = thumbnail.getKey().split("x");
                result.put(new JSONObject().put("width", Integer.parseInt(size[0]))
                        .put("height", Integer.parseInt(size[1])).put("url", thumbnail.getValue().toString()));
            }
            if (result.length() == 0 && icon != null) {
                result.put(new JSONObject().put("width", 0).put("height", 0).put("url", icon.toString()));
            }
        } catch (JSONException e) {
            // Only a null key or a non-finite number fails here.
        }
        return result;
    }

    /**
     * The url of the smallest thumbnail at least width x height, else of the largest one; null when
     * there are none.
     */
    public static String getThumbnailUrl(JSONArray thumbnails, int width, int height) {
        JSONObject best = null;
        for (int i = 0; i < thumbnails.length(); i++) {
            JSONObject thumbnail = thumbnails.optJSONObject(i);
            int area = thumbnail.optInt("width") * thumbnail.optInt("height");
            boolean fits = thumbnail.optInt("width") >= width && thumbnail.optInt("height") >= height;
            if (best == null) {
                best = thumbnail;
                continue;
            }
            int bestArea = best.optInt("width") * best.optInt("height");
            boolean bestFits = best.optInt("width") >= width && best.optInt("height") >= height;
            if (fits ? !bestFits || area < bestArea : !bestFits && area > bestArea) {
                best = thumbnail;
            }
        }
        return best == null ? null : best.optString("url");
    }
}
