/*
 * Mirrors the elements of one entity type, or for a keyed collection those whose first key field
 * equals the key's value, and keeps them current from the core's messages. Reads call track() so
 * that observers are told on notifyChanged, and they ask the core lazily: get(id) makes a MAYBE
 * placeholder and requests that element or the whole list, while get() and isPending() send
 * requestListAll once. onEvent applies the answers to three maps in step: the stored JSON, the
 * item objects and the listed order. Item objects are reused across updates, so a caller holding
 * one sees it change in place.
 */
package com.vallevik.model.entity.collection;

import com.vallevik.Logger;
import com.vallevik.events.EventListener;
import com.vallevik.events.NotConnectedException;
import com.vallevik.events.Observable;
import com.vallevik.model.entity.Entity;
import com.vallevik.model.entity.EntityDefinition;
import com.vallevik.model.entity.EntityKey;
import com.vallevik.model.entity.cache.ObjectCache;
import com.vallevik.observers.AdQueue;
import com.vallevik.observers.CommentsSource;
import com.vallevik.protocol.EventMessage;
import com.vallevik.protocol.ProtocolClient;
import com.vallevik.util.TriState;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The elements of one entity type that the core holds (for a keyed collection, those whose first
 * key field equals the key's value), kept current from the core's messages:
 * requestListAll (a keyed collection's carries the key's value under the first key field, so
 * that the core can answer a search's query) is answered by listAll, requestListElements by
 * listElements (with "missing" for the ids it lacks), and listAdd, listChange and listRemove
 * change the elements. Reads are observed.
 */
public final class EntityCollection<T extends Entity> extends Observable
        implements AdQueue<T>, CommentsSource<T>, EventListener {
    private final EntityDefinition definition;
    private final EntityKey key;
    private final ProtocolClient client;
    private final Class<T> itemType;
    private final ObjectCache<T> cache = new ObjectCache<T>(this);

    /**
     * Every element asked for or received, by id, MAYBE and NO ones included; entries are removed
     * only by onReset.
     */
    private final Map<String, T> items = new HashMap<String, T>();
    /**
     * Each element's JSON as last stored, with defaults filled; listChange merges onto it.
     */
    private final Map<String, JSONObject> elements = new HashMap<String, JSONObject>();
    /**
     * The elements of the last listAll plus those added since, in the core's order; putting an id
     * that is already present keeps its place.
     */
    private final LinkedHashMap<String, T> listed = new LinkedHashMap<String, T>();
    private boolean listRequested;
    /**
     * Set by the first listAll and never cleared, so isPending turns false once and stays false.
     */
    private boolean listReceived;

    public EntityCollection(EntityDefinition definition, boolean loadImmediate, EntityKey key,
            ProtocolClient client, Class<T> itemType) {
        this.definition = definition;
        this.key = key;
        this.client = client;
        this.itemType = itemType;
        // The collection hears every message on the connection; onEvent picks out its own type.
        client.addListener(this);
        if (loadImmediate) {
            requestList();
        }
    }

    public ObjectCache<T> getCache() {
        return cache;
    }

    /**
     * The element with the given id (its key fields joined by "|"); MAYBE until the core answers.
     */
    @Override
    public T get(String id) {
        // Tracked before the lookup, so the caller observes the element even while it is only a
        // placeholder.
        track();
        T item = items.get(id);
        if (item == null) {
            try {
                // Example: with key fields userUri and conversationUri, id "u1|c1" gives
                // {"userUri":"u1","conversationUri":"c1"}; a JSONException here stores nothing and
                // returns null.
                JSONObject element = definition.keysOf(id);
                item = newItem(element);
                // Stored before the request is sent, so a failed send leaves a MAYBE item that
                // onReset asks for again.
                items.put(id, item);
                if (definition.fetchable) {
                    JSONObject data = new JSONObject().put("type", definition.name)
                            .put("elements", new JSONArray().put(definition.keysOf(id)));
                    client.send(new EventMessage("requestListElements", data));
                } else if (listReceived) {
                    // The whole list is already in and this id was not in items, so the list
                    // lacked it.
                    item.exists = TriState.NO;
                } else {
                    // The listAll answer settles it: onEvent marks a non-fetchable MAYBE item that
                    // the list lacks as NO.
                    requestList();
                }
            } catch (JSONException | NotConnectedException e) {
                Logger.warn(e, "EntityCollection: can't request " + definition.name + " " + id);
            }
        }
        return item;
    }

    @Override
    public List<T> get() {
        track();
        requestList();
        // A copy, so the caller's list stays as it was while later messages change listed; empty
        // until listAll arrives.
        return new ArrayList<T>(listed.values());
    }

    @Override
    public T get(int index) {
        return get().get(index);
    }

    @Override
    public int size() {
        return get().size();
    }

    @Override
    public boolean isEmpty() {
        return get().isEmpty();
    }

    @Override
    public boolean isPending() {
        track();
        requestList();
        return !listReceived;
    }

    /**
     * Asks the core for the list again; without force, only when it hasn't been asked for yet.
     */
    @Override
    public void fetch(boolean force) {
        if (force) {
            // Clearing the flag lets requestList send again; the list held now stays until the
            // answer replaces it.
            listRequested = false;
        }
        requestList();
    }

    @Override
    public void setActive(boolean active) {
        if (active) {
            requestList();
        }
    }

    private void requestList() {
        if (listRequested) {
            return;
        }
        try {
            JSONObject data = new JSONObject().put("type", definition.name);
            if (key.arg != null) {
                // Example: key arg "u1" with first key field userUri sends {"type": name,
                // "userUri": "u1"}.
                data.put(definition.keys.get(0), key.arg);
            }
            client.send(new EventMessage("requestListAll", data));
            // Set only after send succeeds, so a send that fails while disconnected is tried again
            // on the next read.
            listRequested = true;
        } catch (JSONException | NotConnectedException e) {
            Logger.warn(e, "EntityCollection: can't request the " + definition.name + " list");
        }
    }

    @Override
    public void onEvent(EventMessage message) {
        JSONObject data = message.data;
        if (data == null || !definition.name.equals(data.optString("type"))) {
            return;
        }
        JSONArray found = data.optJSONArray("elements");
        // A message without elements counts as empty, so a bare listAll empties the list.
        found = found == null ? new JSONArray() : found;
        boolean changed = false;
        if ("listAll".equals(message.type)) {
            // Kept to tell, below, which elements this listAll dropped.
            Map<String, T> previous = new HashMap<String, T>(listed);
            listed.clear();
            for (int i = 0; i < found.length(); i++) {
                changed |= put(found.optJSONObject(i), false, true);
            }
            for (Map.Entry<String, T> entry : items.entrySet()) {
                // An element that the whole list lacks, and that can't be fetched or was listed
                // before, is not there.
                if (listed.containsKey(entry.getKey())) {
                    continue;
                }
                // Listed before but not now, so removed on the core. A fetchable MAYBE item stays
                // MAYBE while its requestListElements answer is awaited.
                if (previous.containsKey(entry.getKey())) {
                    elements.remove(entry.getKey());
                    entry.getValue().exists = TriState.NO;
                } else if (!definition.fetchable && entry.getValue().exists == TriState.MAYBE) {
                    entry.getValue().exists = TriState.NO;
                }
            }
            listReceived = true;
            // Notifies after every listAll, even one that changed nothing, so observers waiting on
            // isPending see it turn false.
            changed = true;
        } else if ("listElements".equals(message.type)) {
            for (int i = 0; i < found.length(); i++) {
                // Fetched elements update their items but are not added to listed.
                changed |= put(found.optJSONObject(i), false, false);
            }
            JSONArray missing = data.optJSONArray("missing");
            for (int i = 0; missing != null && i < missing.length(); i++) {
                changed |= remove(missing.optJSONObject(i));
            }
        } else if ("listAdd".equals(message.type) || "listChange".equals(message.type)) {
            for (int i = 0; i < found.length(); i++) {
                // listChange merges onto the stored JSON, so fields the change omits keep their
                // values; listAdd replaces it. Both append a new id to listed.
                changed |= put(found.optJSONObject(i), "listChange".equals(message.type), true);
            }
        } else if ("listRemove".equals(message.type)) {
            for (int i = 0; i < found.length(); i++) {
                changed |= remove(found.optJSONObject(i));
            }
        }
        if (changed) {
            notifyChanged();
        }
    }

    /**
     * The connection was made again: what was asked for is asked for again.
     */
    @Override
    public void onReset() {
        // Only a list that had been asked for is asked for again; clearing the flag first lets
        // requestList send.
        boolean wasRequested = listRequested;
        listRequested = false;
        if (wasRequested) {
            requestList();
        }
        List<String> unanswered = new ArrayList<String>();
        for (Map.Entry<String, T> entry : items.entrySet()) {
            if (entry.getValue().exists == TriState.MAYBE) {
                unanswered.add(entry.getKey());
            }
        }
        // The keys are collected first because get(id) puts into items during the loop; each get
        // builds a new MAYBE placeholder and sends its request again.
        for (String itemKey : unanswered) {
            items.remove(itemKey);
            get(itemKey);
        }
    }

    private boolean belongs(JSONObject element) {
        // Null, from an array entry that is no object, is rejected; a keyed collection ignores
        // other key values, which reach it because every collection hears the same messages.
        return element != null && (key.arg == null
                || key.arg.equals(element.optString(definition.keys.get(0))));
    }

    private boolean put(JSONObject element, boolean merge, boolean list) {
        if (!belongs(element)) {
            return false;
        }
        try {
            String id = definition.idOf(element);
            // Example: stored {"a":1,"b":2} merged with {"b":3} gives {"a":1,"b":3}; the copy
            // leaves the stored object as it was if a later step throws.
            JSONObject stored = merge && elements.containsKey(id)
                    ? new JSONObject(elements.get(id).toString()) : new JSONObject();
            for (Iterator<String> names = element.keys(); names.hasNext(); ) {
                String name = names.next();
                stored.put(name, element.get(name));
            }
            definition.applyDefaults(stored);
            elements.put(id, stored);
            T item = items.get(id);
            if (item == null) {
                // The same item object is updated, so a placeholder handed out by get(id) becomes
                // YES.
                item = itemType.newInstance();
                items.put(id, item);
            }
            item.setAttributes(stored);
            item.exists = TriState.YES;
            if (list) {
                listed.put(id, item);
            }
            return true;
        } catch (JSONException | ReflectiveOperationException e) {
            Logger.error(e, "EntityCollection: bad " + definition.name + " element");
            // A bad element is logged and counts as no change.
            return false;
        }
    }

    private boolean remove(JSONObject element) {
        if (!belongs(element)) {
            return false;
        }
        String id = definition.idOf(element);
        // The item stays in items, flagged NO, so a later get(id) returns it without asking the
        // core again.
        elements.remove(id);
        listed.remove(id);
        T item = items.get(id);
        if (item != null) {
            item.exists = TriState.NO;
        }
        return true;
    }

    private T newItem(JSONObject keys) throws JSONException {
        try {
            T item = itemType.newInstance();
            // The placeholder gets the type's defaults around its key fields; exists stays MAYBE.
            definition.applyDefaults(keys);
            item.setAttributes(keys);
            return item;
        } catch (ReflectiveOperationException e) {
            // Unchecked, so it passes get(id)'s catch and reaches the caller.
            throw new IllegalStateException(itemType + " needs a public no-argument constructor", e);
        }
    }
}
