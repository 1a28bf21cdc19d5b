package com.vallevik.model;

import org.json.JSONArray;

import java.util.List;

/**
 * A ping to the conversations in the list: {"to": [conversation uris]}.
 */
public class PingRequest extends Request {

    public PingRequest(List<String> to) {
        super("ping");
        put("to", new JSONArray(to));
    }
}
