package com.vallevik.model.entity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One entity type: its name, its key fields, whether single elements can be fetched and whether
 * the whole list can, and the defaults of fields that the core may leave out.
 */
public final class EntityDefinition {
    public final String name;
    public final List<String> keys;
    public boolean fetchable;
    public boolean listable;
    private final Map<String, String> defaults = new LinkedHashMap<String, String>();

    public EntityDefinition(String name, List<String> keys) {
        this.name = name;
        this.keys = keys;
    }

    /**
     * Defaults are spelled as text: "True" and "False", numbers, "[]", or plain text.
     */
    public void addDefault(String field, String value) {
        defaults.put(field, value);
    }

    /**
     * The id of an element: its key fields' values, joined by "|".
     */
    public String idOf(JSONObject element) {
        StringBuilder id = new StringBuilder();
        for (int i = 0; i < keys.size(); i++) {
            if (i > 0) {
                id.append('|');
            }
            id.append(element.optString(keys.get(i)));
        }
        return id.toString();
    }

    /**
     * The key fields of the element with the given id. The last key field takes the rest of the id,
     * so a single key may itself hold a "|", as channelStats' "channelUri|period" does.
     */
    public JSONObject keysOf(String id) throws JSONException {
        JSONObject element = new JSONObject();
        String[] values = id.split("\\|", keys.size());
        for (int i = 0; i < keys.size() && i < values.length; i++) {
            element.put(keys.get(i), values[i]);
        }
        return element;
    }

    /**
     * Puts the default of each field that the element lacks.
     */
    public void applyDefaults(JSONObject element) throws JSONException {
        for (Map.Entry<String, String> entry : defaults.entrySet()) {
            if (!element.has(entry.getKey())) {
                element.put(entry.getKey(), valueOf(entry.getValue()));
            }
        }
    }

    private static Object valueOf(String text) throws JSONException {
        if ("True".equals(text)) {
            return Boolean.TRUE;
        }
        if ("False".equals(text)) {
            return Boolean.FALSE;
        }
        if (text.startsWith("[")) {
            return new JSONArray(text);
        }
        if (text.startsWith("{")) {
            return new JSONObject(text);
        }
        if (!text.isEmpty() && text.matches("-?\\d+")) {
            return Long.parseLong(text);
        }
        return text;
    }
}
