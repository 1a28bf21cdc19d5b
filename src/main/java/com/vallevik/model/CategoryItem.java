package com.vallevik.model;

import com.vallevik.model.entity.Entity;
import com.vallevik.util.TriState;

import org.json.JSONObject;

/**
 * A contact category ("category" entity, keyed by id): its name and whether the user may edit
 * and delete it.
 */
public class CategoryItem extends Entity {
    public long id;
    public String name;
    public TriState editable;
    public boolean canDelete;

    @Override
    public void setAttributes(JSONObject json) {
        id = json.optLong("id");
        name = json.optString("name");
        editable = EntityJson.triState(json, "editable");
        canDelete = json.optBoolean("canDelete");
    }
}
