package com.vallevik.analytics;

import com.vallevik.Alaska;
import com.vallevik.events.EventListener;
import com.vallevik.model.TrackedProperty;
import com.vallevik.protocol.EventMessage;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * EventTracker's listener for the batch of usage statistics that the core keeps ("stat" entities,
 * keyed by id). When the core lists them, each becomes a tracked property (its id and value) of
 * the daily event, and the tracker flushes; the flush tells the core with AnalyticsFlushed.
 */
final class BatchListener implements EventListener {
    final EventTracker tracker;

    BatchListener(final EventTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public void onEvent(final EventMessage message) {
        if ("listAll".equals(message.type) && message.data != null
                && "stat".equals(message.data.optString("type"))) {
            final List<TrackedProperty> properties = new ArrayList<>();
            final JSONArray elements = message.data.optJSONArray("elements");
            for (int i = 0; elements != null && i < elements.length(); i++) {
                final JSONObject stat = elements.optJSONObject(i);
                if (stat != null) {
                    properties.add(new TrackedProperty(stat.optString("id"), stat.opt("value")));
                }
            }
            tracker.flush(Alaska.getInstance(), properties);
        }
    }

    @Override
    public void onReset() {
    }
}
