/*
 * Part of the stand-in for the native core (see CoreStandIn): another person that a test or the start
 * command plays, over a connection of its own.
 */
package com.vallevik.stubs.core;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * Connects to a core port as the person with the given uri; what it sends comes from that person.
 */
public final class Person implements Closeable {
    public final String uri;
    private final Socket socket;

    public Person(int port, String uri) throws IOException, JSONException {
        this.uri = uri;
        this.socket = new Socket(InetAddress.getLoopbackAddress(), port);
        send("actAs", new JSONObject().put("uri", uri));
    }

    public void send(String type, JSONObject data) throws IOException {
        try {
            String line = new JSONObject().put("type", type).put("data", data).toString() + "\n";
            OutputStream out = socket.getOutputStream();
            out.write(line.getBytes(StandardCharsets.UTF_8));
            out.flush();
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    /** Adds the element to the list of the type, as this person. */
    public void add(String type, JSONObject element) throws IOException, JSONException {
        send("listAdd", new JSONObject().put("type", type).put("elements", new JSONArray().put(element)));
    }

    /**
     * Sends nothing more, and closes once the core has taken all that this person sent (the core
     * ends its side then); what the core sent meanwhile is read and dropped.
     */
    @Override
    public void close() throws IOException {
        socket.shutdownOutput();
        InputStream in = socket.getInputStream();
        byte[] dropped = new byte[8192];
        while (in.read(dropped) >= 0) {
            // Until the core ends its side.
        }
        socket.close();
    }
}
