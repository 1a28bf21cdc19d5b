package com.vallevik.analytics;

import java.util.Set;

/**
 * Told by a FetchAndTrackTask which ids it has tracked.
 */
public interface EventCallback {
    void onTracked(Set<String> trackedIds);
}
