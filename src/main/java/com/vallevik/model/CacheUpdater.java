package com.vallevik.model;

import com.vallevik.events.ActionListener;
import com.vallevik.framework.ModelException;
import com.vallevik.util.TriState;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Marks a conversation read for the model: target.value holds the conversation's uri, and
 * target.trigger() sends the change once the conversation is known.
 */
final class CacheUpdater {
    final ReadMarker target;

    CacheUpdater(BbmdsModel model, byte unused) {
        this.target = new ReadMarker(model);
    }

    /**
     * Waits until the conversation of value is known; sends {"conversationUri": value,
     * "read": true} of type "conversation" if it exists, and nothing if it doesn't.
     */
    static final class ReadMarker extends ActionListener {
        private final BbmdsModel model;
        String value;

        ReadMarker(BbmdsModel model) {
            this.model = model;
        }

        @Override
        protected boolean attempt() {
            final String conversationUri = value;
            final TriState exists = model.conversationExists(conversationUri);
            if (exists == TriState.MAYBE) {
                return false;
            }
            if (exists == TriState.YES) {
                try {
                    final List<JSONObject> rows = new ArrayList<JSONObject>();
                    rows.add(new JSONObject().put("conversationUri", conversationUri).put("read", true));
                    model.send(MessageRequests.listChange(rows, "conversation"));
                } catch (final JSONException e) {
                    throw new ModelException(e);
                }
            }
            return true;
        }
    }
}
