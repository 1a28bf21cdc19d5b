/*
 * Stand-in for the native core, the host program that the app's models talk to and that is not part
 * of this project. It is a small server on loopback ports that keeps the local account's entities per
 * type and applies the app's requests for real; nothing in it is canned.
 */
package com.vallevik.stubs.core;

import com.vallevik.model.entity.EntityDefinition;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One core port. It speaks the app's protocol (one JSON object a line, {"type", "data"}):
 * requestListAll is answered with listAll (a search's with what {@link Rules} finds),
 * requestListElements with listElements (ids it lacks under "missing"); listAdd, listChange and
 * listRemove change the entities it holds and are pushed to every connection (a pendingPost added
 * is published instead), and what follows from a change and typed requests are applied by
 * {@link Rules}. A connection that first sends
 * {"type":"actAs","data":{"uri": U}} acts as the person U from then on: what it sends comes from U.
 */
public final class CoreStandIn {
    private final Map<String, EntityDefinition> schema;
    private final Map<String, LinkedHashMap<String, JSONObject>> store =
            new LinkedHashMap<String, LinkedHashMap<String, JSONObject>>();
    private final List<Connection> connections = new ArrayList<Connection>();
    private final ServerSocket server;
    private final Rules rules;
    final List<String> appStates = new ArrayList<String>();
    private long nextId = 1;
    private boolean held;

    /**
     * Starts serving on the port, on this machine's loopback address only.
     */
    public CoreStandIn(int port, Map<String, EntityDefinition> schema) throws IOException {
        this.schema = schema;
        this.rules = new Rules(this);
        this.server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread acceptor = new Thread(new Runnable() {
            @Override
            public void run() {
                acceptLoop();
            }
        }, "core-stand-in-" + port);
        acceptor.setDaemon(true);
        acceptor.start();
    }

    public int getPort() {
        return server.getLocalPort();
    }

    /**
     * The states the app said it is in (appState: Visible, ...), oldest first.
     */
    public synchronized List<String> getAppStates() {
        return new ArrayList<String>(appStates);
    }

    /**
     * Whether its port's model has entities of the type (the groups port has group contacts, say).
     */
    boolean serves(String entity) {
        return schema.containsKey(entity);
    }

    /**
     * Sends the message to every connection.
     */
    synchronized void sendAll(String type, JSONObject data) {
        for (Connection connection : new ArrayList<Connection>(connections)) {
            connection.send(type, data);
        }
    }

    /**
     * Ends the core's day, as a core does once a day: it lists the usage statistics it holds ("stat")
     * to every connection, which the app reports as its daily analytics.
     */
    public synchronized void endDay() throws JSONException {
        sendAll("listAll", new JSONObject().put("type", "stat").put("elements", new JSONArray(elements("stat"))));
    }

    /**
     * While held, what the clients send waits, and so does all that it would send them: a test holds
     * it while the next test's app is being set up.
     */
    public synchronized void hold(boolean held) {
        this.held = held;
        notifyAll();
    }

    public void close() throws IOException {
        server.close();
        synchronized (this) {
            for (Connection connection : connections) {
                connection.close();
            }
            connections.clear();
        }
    }

    /**
     * The elements of a type that it holds now, in the order they came.
     */
    public synchronized List<JSONObject> elements(String type) {
        return new ArrayList<JSONObject>(table(type).values());
    }

    private void acceptLoop() {
        while (!server.isClosed()) {
            try {
                Connection connection = new Connection(server.accept());
                synchronized (this) {
                    connections.add(connection);
                }
                connection.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    /** Waits while it is held. */
    synchronized void awaitRelease() throws InterruptedException {
        while (held) {
            wait();
        }
    }

    synchronized void handle(Connection from, JSONObject message) throws JSONException {
        try {
            awaitRelease();
        } catch (InterruptedException e) {
            return;
        }
        String type = message.getString("type");
        JSONObject data = message.optJSONObject("data");
        data = data == null ? new JSONObject() : data;
        if ("actAs".equals(type)) {
            from.person = data.getString("uri");
        } else if ("requestListAll".equals(type)) {
            String entity = data.getString("type");
            from.send("listAll", new JSONObject().put("type", entity)
                    .put("elements", new JSONArray(rules.listed(entity, data))));
        } else if ("requestListElements".equals(type)) {
            String entity = data.getString("type");
            JSONArray found = new JSONArray();
            JSONArray missing = new JSONArray();
            JSONArray wanted = data.optJSONArray("elements");
            for (int i = 0; wanted != null && i < wanted.length(); i++) {
                JSONObject element = table(entity).get(idOf(entity, wanted.getJSONObject(i)));
                if (element != null) {
                    found.put(element);
                } else {
                    missing.put(wanted.getJSONObject(i));
                }
            }
            from.send("listElements", new JSONObject().put("type", entity)
                    .put("elements", found).put("missing", missing));
        } else if ("listAdd".equals(type) && "pendingPost".equals(data.optString("type"))) {
            rules.publish(data.getJSONArray("elements"));
        } else if ("listAdd".equals(type) || "listChange".equals(type)) {
            String entity = data.getString("type");
            JSONArray elements = data.optJSONArray("elements");
            List<JSONObject> changed = new ArrayList<JSONObject>();
            for (int i = 0; elements != null && i < elements.length(); i++) {
                JSONObject element = elements.getJSONObject(i);
                // A change to what it no longer holds (a conversation the user ended) brings
                // nothing back; globals, which the app sets by a change, are taken as they come.
                if ("listChange".equals(type) && !"global".equals(entity) && get(entity, element) == null) {
                    continue;
                }
                EntityDefinition definition = schema.get(entity);
                for (String field : "listAdd".equals(type) && definition != null ? definition.keys : new ArrayList<String>()) {
                    // A new element gets the key fields it lacks: the request's (its group), else new ones.
                    if (!element.has(field)) {
                        element.put(field, data.has(field) ? data.get(field)
                                : "uri".equals(field) ? "bbmgroups://" + entity + "/" + nextId++ : String.valueOf(nextId++));
                    }
                }
                changed.add(put(entity, element));
            }
            push(type, entity, changed, data.opt("cookie"));
            rules.changed(from.person, entity, changed);
            for (int i = 0; "listAdd".equals(type) && i < changed.size(); i++) {
                rules.added(from.person, entity, changed.get(i));
            }
        } else if ("listRemove".equals(type)) {
            String entity = data.getString("type");
            JSONArray elements = data.optJSONArray("elements");
            List<JSONObject> removed = new ArrayList<JSONObject>();
            for (int i = 0; elements != null && i < elements.length(); i++) {
                removed.add(remove(entity, elements.getJSONObject(i)));
            }
            push("listRemove", entity, removed, data.opt("cookie"));
        } else {
            rules.apply(from.person, type, data);
        }
    }

    /**
     * Stores the element, merged into the one with the same key fields, and returns what it holds;
     * a user with a PIN has that PIN as its handle.
     */
    synchronized JSONObject put(String entity, JSONObject element) throws JSONException {
        String id = idOf(entity, element);
        JSONObject stored = table(entity).get(id);
        if (stored == null) {
            stored = new JSONObject();
            table(entity).put(id, stored);
        }
        for (Iterator<String> names = element.keys(); names.hasNext(); ) {
            String name = names.next();
            Object value = element.get(name);
            // The "locationReporting" global is the server's: the app sets only its "enabled", and
            // what else the server set in its value (the sampleInterval) stays. The app's own
            // globals are replaced whole.
            if ("global".equals(entity) && "locationReporting".equals(element.optString("name"))
                    && value instanceof JSONObject && stored.opt(name) instanceof JSONObject) {
                JSONObject merged = stored.getJSONObject(name);
                for (Iterator<String> fields = ((JSONObject) value).keys(); fields.hasNext(); ) {
                    String field = fields.next();
                    merged.put(field, ((JSONObject) value).get(field));
                }
                value = merged;
            }
            stored.put(name, value);
        }
        EntityDefinition definition = schema.get(entity);
        if (definition != null) {
            definition.applyDefaults(stored);
        }
        if ("user".equals(entity) && !stored.optString("pin").isEmpty()) {
            // A user's handles (addresses) are what it is reached by: its PIN.
            stored.put("handles", new JSONArray().put(stored.getString("pin")));
        }
        return new JSONObject(stored.toString());
    }

    synchronized JSONObject get(String entity, JSONObject keys) {
        return table(entity).get(idOf(entity, keys));
    }

    /**
     * Removes the element and returns its key fields.
     */
    synchronized JSONObject remove(String entity, JSONObject keys) throws JSONException {
        JSONObject removed = table(entity).remove(idOf(entity, keys));
        JSONObject key = new JSONObject();
        EntityDefinition definition = schema.get(entity);
        for (String field : definition == null ? new ArrayList<String>() : definition.keys) {
            key.put(field, (removed != null ? removed : keys).opt(field));
        }
        return key;
    }

    /**
     * Tells every connection of the change.
     */
    synchronized void push(String type, String entity, List<JSONObject> elements, Object cookie)
            throws JSONException {
        JSONObject data = new JSONObject().put("type", entity).put("elements", new JSONArray(elements));
        if (cookie != null) {
            data.put("cookie", cookie);
        }
        for (Connection connection : new ArrayList<Connection>(connections)) {
            connection.send(type, data);
        }
    }

    private String idOf(String entity, JSONObject element) {
        EntityDefinition definition = schema.get(entity);
        return definition == null ? element.toString() : definition.idOf(element);
    }

    private LinkedHashMap<String, JSONObject> table(String entity) {
        LinkedHashMap<String, JSONObject> table = store.get(entity);
        if (table == null) {
            table = new LinkedHashMap<String, JSONObject>();
            store.put(entity, table);
        }
        return table;
    }

    /**
     * One client of the core: the app's model, or a person that a test or the start command plays.
     */
    final class Connection extends Thread {
        private final Socket socket;
        String person;

        Connection(Socket socket) {
            this.socket = socket;
            setDaemon(true);
        }

        @Override
        public void run() {
            try {
                BufferedReader in = new BufferedReader(
                        new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
                String line;
                while ((line = in.readLine()) != null) {
                    try {
                        handle(this, new JSONObject(line));
                    } catch (JSONException e) {
                        System.err.println("core stand-in: bad message " + line + ": " + e);
                    }
                }
            } catch (IOException e) {
                // The client went away.
            }
            synchronized (CoreStandIn.this) {
                connections.remove(this);
            }
            close();
        }

        synchronized void send(String type, JSONObject data) {
            try {
                OutputStream out = socket.getOutputStream();
                String line = new JSONObject().put("type", type).put("data", data).toString() + "\n";
                out.write(line.getBytes(StandardCharsets.UTF_8));
                out.flush();
            } catch (IOException | JSONException e) {
                close();
            }
        }

        void close() {
            try {
                socket.close();
            } catch (IOException e) {
                // Already closed.
            }
        }
    }
}
