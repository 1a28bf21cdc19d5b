package com.vallevik.groups;

import com.vallevik.model.Request;

/**
 * Asks the core for the whole of a group event, its notes included: {"eventUri", "groupUri"}.
 */
public class GroupEventDetailsRequest extends Request {

    public GroupEventDetailsRequest(String eventUri, String groupUri) {
        super("groupCalendarAppointmentDetails");
        put("eventUri", eventUri);
        put("groupUri", groupUri);
    }
}
