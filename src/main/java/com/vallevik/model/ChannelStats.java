package com.vallevik.model;

import com.vallevik.model.entity.Entity;

import org.json.JSONObject;

import java.util.List;

/**
 * The statistics of a channel for one period ("channelStats" entity, keyed by id): how many
 * subscribe, how active they are and how they joined.
 */
public class ChannelStats extends Entity {
    /** A number, as text; empty while unknown. */
    public String subscriberCount;
    public List<JSONObject> activityPercentages;
    public List<JSONObject> joinMethods;

    @Override
    public void setAttributes(JSONObject json) {
        subscriberCount = json.optString("subscriberCount");
        activityPercentages = EntityJson.objects(json, "activityPercentages");
        joinMethods = EntityJson.objects(json, "joinMethods");
    }
}
