package com.vallevik.analytics;

import com.vallevik.Alaska;
import com.vallevik.Logger;
import com.vallevik.events.ActionListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.Set;

/**
 * Tracks the event named by the string resource resId once for each of the ids, with the id and
 * the database it belongs to as properties, then tells the callback which ids it tracked. Ids
 * already in tracked are skipped, so a repeated id is tracked once.
 */
final class FetchAndTrackTask extends ActionListener {
    final EventTracker tracker;
    final String databaseName;
    final List<String> ids;
    final Set<String> tracked;
    final int resId;
    final EventCallback callback;

    FetchAndTrackTask(final EventTracker tracker, final String databaseName, final List<String> ids,
                      final Set<String> tracked, final int resId, final EventCallback callback) {
        this.tracker = tracker;
        this.databaseName = databaseName;
        this.ids = ids;
        this.tracked = tracked;
        this.resId = resId;
        this.callback = callback;
    }

    @Override
    protected boolean attempt() {
        final String eventName = Alaska.getInstance().getString(resId);
        for (String id : ids) {
            if (tracked.add(id)) {
                try {
                    tracker.mixpanel.track(eventName, new JSONObject().put("database", databaseName).put("id", id));
                } catch (JSONException e) {
                    Logger.error(e, "FetchAndTrackTask - track " + id);
                }
            }
        }
        tracker.mixpanel.flush();
        if (callback != null) {
            callback.onTracked(tracked);
        }
        return true;
    }
}
