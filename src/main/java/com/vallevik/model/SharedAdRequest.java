package com.vallevik.model;

import org.json.JSONArray;

import java.util.List;

/**
 * Shares an ad in a chat with the text that goes with it: {"adId", "content", "to": [participant
 * uris]}.
 */
public class SharedAdRequest extends Request {

    public SharedAdRequest(String adId, String content, List<String> to) {
        super("sharedAd");
        put("adId", adId);
        put("content", content);
        put("to", new JSONArray(to));
    }
}
