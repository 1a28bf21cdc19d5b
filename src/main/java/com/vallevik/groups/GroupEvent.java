package com.vallevik.groups;

import com.vallevik.model.EntityJson;
import com.vallevik.model.entity.Entity;
import com.vallevik.util.TriState;

import org.json.JSONObject;

/**
 * An event in a group's calendar ("groupCalendarAppointment" entity, keyed by groupUri and uri).
 * Times are seconds; an all-day event ends one day after its last day. Its notes are an entity
 * of their own, named by notesId.
 */
public class GroupEvent extends Entity {
    public String groupUri;
    public String uri;
    public String subject;
    public String location;
    public long startTime;
    public long endTime;
    public boolean allDayEvent;
    public String notesId;
    /** Whether the user may delete the event. */
    public TriState deletable;
    public boolean unread;

    @Override
    public void setAttributes(JSONObject json) {
        groupUri = json.optString("groupUri");
        uri = json.optString("uri");
        subject = json.optString("subject");
        location = json.optString("location");
        startTime = json.optLong("startTime");
        endTime = json.optLong("endTime");
        allDayEvent = json.optBoolean("allDayEvent");
        notesId = json.optString("notesId");
        deletable = EntityJson.triState(json, "deletable");
        unread = json.optBoolean("unread");
    }
}
