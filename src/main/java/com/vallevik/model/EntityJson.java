package com.vallevik.model;

import com.vallevik.util.TriState;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the field kinds that the entity classes share out of an element's JSON.
 */
public final class EntityJson {
    private EntityJson() {
    }

    /**
     * A JSON boolean as a TriState: true YES, false NO, absent MAYBE.
     */
    public static TriState triState(JSONObject json, String name) {
        if (!json.has(name)) {
            return TriState.MAYBE;
        }
        return json.optBoolean(name) ? TriState.YES : TriState.NO;
    }

    /**
     * The objects of a JSON array field; empty when the field is absent.
     */
    static List<JSONObject> objects(JSONObject json, String name) {
        List<JSONObject> list = new ArrayList<JSONObject>();
        JSONArray array = json.optJSONArray(name);
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject object = array.optJSONObject(i);
            if (object != null) {
                list.add(object);
            }
        }
        return list;
    }

    /**
     * The strings of a JSON array field; empty when the field is absent.
     */
    public static List<String> strings(JSONObject json, String name) {
        List<String> list = new ArrayList<String>();
        JSONArray array = json.optJSONArray(name);
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(array.optString(i));
        }
        return list;
    }
}
