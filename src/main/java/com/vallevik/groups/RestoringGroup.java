package com.vallevik.groups;

import com.vallevik.model.entity.Entity;

import org.json.JSONObject;

/**
 * A group being restored, as after a device switch ("groupRestoreStatus" entity, keyed by
 * restoreStatusId): its name and how far the restore has come.
 */
public class RestoringGroup extends Entity {
    public String restoreStatusId;
    public String name;
    /** Null until the core reports a status. */
    public RestoreStatus status;

    @Override
    public void setAttributes(JSONObject json) {
        restoreStatusId = json.optString("restoreStatusId");
        name = json.optString("name");
        status = RestoreStatus.parse(json.optString("status"));
    }
}
