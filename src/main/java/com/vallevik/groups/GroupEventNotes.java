package com.vallevik.groups;

import com.vallevik.model.entity.Entity;

import org.json.JSONObject;

/**
 * The notes of a group event ("groupCalendarAppointmentNotes" entity, keyed by groupUri and id,
 * the event's notesId).
 */
public class GroupEventNotes extends Entity {
    public String groupUri;
    public String id;
    public String text;

    @Override
    public void setAttributes(JSONObject json) {
        groupUri = json.optString("groupUri");
        id = json.optString("id");
        text = json.optString("text");
    }
}
