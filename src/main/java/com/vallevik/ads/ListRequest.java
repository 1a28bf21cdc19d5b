package com.vallevik.ads;

import com.vallevik.model.Request;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

/**
 * A list operation on one entity type of the ads core (listAdd, listChange or listRemove):
 * {"type": entity type, "elements": [...]}, each element naming its item by the type's key fields.
 */
public class ListRequest extends Request {

    public ListRequest(String operation, List<JSONObject> elements, String type) {
        super(operation);
        put("type", type);
        put("elements", new JSONArray(elements));
    }
}
