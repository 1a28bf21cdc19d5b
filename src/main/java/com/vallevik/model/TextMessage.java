package com.vallevik.model;

import com.vallevik.framework.ModelException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * A text message: {"content": text, "to": [conversation uris]}. A broadcast adds "broadcast":
 * true and holds pins in "to"; a timed one adds "ephemeral": {"viewTime": seconds}; one that
 * refers to a context adds "context": {"type": ..., and its quote, data or id}.
 */
public class TextMessage extends Request {

    public TextMessage(String content, List<String> to) {
        super("textMessage");
        put("content", content);
        put("to", new JSONArray(to));
    }

    /**
     * The quoted message: {"source", "text", "timestamp"}.
     */
    public TextMessage withQuote(JSONObject quote) {
        return withContextField("quote", quote);
    }

    /**
     * What is shared, such as a url's details or a channel post.
     */
    public TextMessage withData(JSONObject contextData) {
        return withContextField("data", contextData);
    }

    /**
     * The id of the item the message refers to.
     */
    public TextMessage withContextId(String contextId) {
        return withContextField("id", contextId);
    }

    final TextMessage withContextField(String field, Object value) {
        JSONObject context = data.optJSONObject("context");
        if (context == null) {
            context = new JSONObject();
            put("context", context);
        }
        try {
            context.put(field, value);
        } catch (JSONException e) {
            throw new ModelException(e);
        }
        return this;
    }
}
