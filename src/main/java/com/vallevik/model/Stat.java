package com.vallevik.model;

import com.vallevik.model.entity.Entity;

import org.json.JSONObject;

/**
 * A usage statistic kept by the core ("stat" entity, keyed by id); only listed.
 */
public class Stat extends Entity {
    @Override
    public void setAttributes(JSONObject json) {
    }
}
