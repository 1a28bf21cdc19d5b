package com.vallevik.model.entity;

import com.vallevik.util.TriState;

import org.json.JSONObject;

/**
 * One element of an entity type. Until the core has answered for it, exists is MAYBE and the
 * fields hold the type's defaults; then it is YES with the element's fields, or NO.
 */
public abstract class Entity {
    public TriState exists = TriState.MAYBE;

    /**
     * Fills the fields from the element's JSON, defaults included.
     */
    public abstract void setAttributes(JSONObject json);
}
