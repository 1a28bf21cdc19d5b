package com.vallevik.shop;

import com.vallevik.model.entity.Entity;

import org.json.JSONObject;

/**
 * A shop record of the user ("shop" entity; ObjectStore doesn't declare the type yet); only
 * listed.
 */
public class ShopData extends Entity {
    @Override
    public void setAttributes(JSONObject json) {
    }
}
