/*
 * Stand-in for the analytics service that can't be reached from here: Mixpanel's Android SDK
 * (com.mixpanel.android.mpmetrics.MixpanelAPI), which EventTracker reports to. It keeps every
 * tracked event in memory, where tests can read it back, and sends nothing over the network.
 */
package com.mixpanel.android.mpmetrics;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The analytics SDK's entry point, one instance per project token: track(event, properties)
 * tracks an event, flush() flushes, identify(id) names the distinct id of the events tracked
 * after it.
 */
public final class MixpanelAPI {
    private static final Map<String, MixpanelAPI> INSTANCES = new HashMap<>();

    /** The people (user profile) part of the SDK. */
    private final People people = new People();

    private String distinctId;
    private final List<TrackedEvent> events = new ArrayList<>();
    private int flushCount;

    private MixpanelAPI() {
    }

    /**
     * getInstance: the instance for the token, created on first use.
     */
    public static MixpanelAPI getInstance(final Context context, final String token) {
        synchronized (INSTANCES) {
            MixpanelAPI instance = INSTANCES.get(token);
            if (instance == null) {
                instance = new MixpanelAPI();
                INSTANCES.put(token, instance);
            }
            return instance;
        }
    }

    /**
     * Readies the SDK for the application; the stand-in has nothing to ready.
     */
    public static void a(final Context context) {
    }

    /**
     * track: records the event with a copy of its properties (null counts as none) and the
     * distinct id applied at that time.
     */
    public void track(final String event, final JSONObject properties) {
        JSONObject copy;
        try {
            copy = properties == null ? new JSONObject() : new JSONObject(properties.toString());
        } catch (JSONException e) {
            copy = new JSONObject();
        }
        synchronized (events) {
            events.add(new TrackedEvent(event, copy, distinctId));
        }
    }

    /**
     * flush: the real SDK would send the tracked events now; the stand-in only counts the flush.
     */
    public void flush() {
        synchronized (events) {
            flushCount++;
        }
    }

    /**
     * identify: the events tracked from now on carry the distinct id.
     */
    public void identify(final String id) {
        distinctId = id;
    }

    /** The people (user profile) part of the SDK. */
    public People getPeople() {
        return people;
    }

    /** Every event tracked so far, oldest first. */
    public List<TrackedEvent> getTrackedEvents() {
        synchronized (events) {
            return Collections.unmodifiableList(new ArrayList<>(events));
        }
    }

    /** How many times flush() was called. */
    public int getFlushCount() {
        synchronized (events) {
            return flushCount;
        }
    }

    /**
     * One tracked event: its name, its properties and the distinct id it was tracked under (null
     * before identify(id) was called).
     */
    public static final class TrackedEvent {
        public final String name;
        public final JSONObject properties;
        public final String distinctId;

        TrackedEvent(final String name, final JSONObject properties, final String distinctId) {
            this.name = name;
            this.properties = properties;
            this.distinctId = distinctId;
        }
    }

    /**
     * The people part: identify(id) identifies the user profile that profile updates go to.
     */
    public static final class People {
        private String distinctId;

        public void identify(final String id) {
            distinctId = id;
        }

        /** The id given to identify(id), or null. */
        public String getDistinctId() {
            return distinctId;
        }
    }
}
