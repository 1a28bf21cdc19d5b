package com.vallevik.model;

import org.json.JSONArray;

import java.util.List;

/**
 * A picture message: {"content": caption, "path": picture file, "to": [conversation uris]}; a
 * timed one adds "ephemeral": {"viewTime": seconds}.
 */
public class PictureMessage extends Request {

    public PictureMessage(String content, String path, List<String> to) {
        super("pictureMessage");
        put("content", content);
        put("path", path);
        put("to", new JSONArray(to));
    }
}
