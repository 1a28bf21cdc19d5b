/*
 * Keeps a line-based JSON connection to the core. A daemon reader thread connects, publishes the
 * socket, posts onReset(), then parses each line and posts it to the listeners through the main
 * looper; after a drop it closes the socket, clears it, waits and connects again. send() captures
 * the current socket and hands the write to one writer thread. The volatile socket and running
 * flags are shared by caller, reader and writer threads; connect(), close() and the reader's
 * publishing step lock this object so a connection still being made cannot outlive close().
 */
package com.vallevik.protocol;

import android.os.Handler;
import android.os.Looper;

import com.vallevik.Logger;
import com.vallevik.events.EventListener;
import com.vallevik.events.NotConnectedException;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The connection to the core on one port of this machine. Messages go both ways as one JSON
 * object a line, {"type": ..., "data": {...}}. The incoming ones reach the listeners on the main
 * thread; so does onReset() each time the connection is made. While the core is away it tries
 * again every second, and send() throws NotConnectedException.
 */
public class ProtocolClient {
    /**
     * The host the core runs on; a system property of this name points elsewhere on this machine.
     */
    public static final String HOST_PROPERTY = "vallevik.core.host";
    /**
     * Used both as the connect timeout and as the pause between attempts, so one failed round
     * takes up to about two seconds.
     */
    private static final long RETRY_MILLIS = 1000;

    private final String host;
    private final int port;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<EventListener> listeners = new ArrayList<EventListener>();
    /**
     * A single thread writes lines in the order send() queued them, so two messages never
     * interleave on the socket.
     */
    private final ExecutorService writer = Executors.newSingleThreadExecutor();
    /**
     * Null whenever no connection is up; isConnected() and send() test it.
     */
    private volatile Socket socket;
    private volatile boolean running;

    public ProtocolClient(int port) {
        this(System.getProperty(HOST_PROPERTY, "localhost"), port);
    }

    public ProtocolClient(String host, int port) {
        this.host = host;
        this.port = port;
    }

    public void addListener(EventListener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    public void removeListener(EventListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    public boolean isConnected() {
        return socket != null;
    }

    /**
     * Starts connecting, in the background, and keeps the connection up until close().
     */
    public synchronized void connect() {
        // A second connect() while running starts no second reader.
        if (running) {
            return;
        }
        running = true;
        Thread reader = new Thread(new Runnable() {
            @Override
            public void run() {
                readLoop();
            }
        }, "core-" + port);
        // A daemon thread does not keep the process alive.
        reader.setDaemon(true);
        reader.start();
    }

    public synchronized void close() {
        // Clearing running before closing the socket makes the reader's blocked read fail, after
        // which the loop sees running false and exits without sleeping.
        running = false;
        Socket current = socket;
        socket = null;
        if (current != null) {
            try {
                current.close();
            } catch (IOException e) {
                Logger.debug(e);
            }
        }
    }

    public void send(EventMessage message) {
        // Reading the socket into a local keeps the queued write on the socket current at call
        // time, even if it is replaced before the write runs; a failed write is only logged.
        final Socket current = socket;
        if (current == null) {
            throw new NotConnectedException("No connection to the core on port " + port);
        }
        // Encoded on the caller's thread; the newline ends the line that the reader on the other
        // side splits on.
        final byte[] line = (message.getMessage().toString() + "\n").getBytes(StandardCharsets.UTF_8);
        writer.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    OutputStream out = current.getOutputStream();
                    out.write(line);
                    out.flush();
                } catch (IOException e) {
                    Logger.warn(e, "ProtocolClient: send failed");
                }
            }
        });
    }

    private void readLoop() {
        while (running) {
            Socket current = new Socket();
            try {
                current.connect(new InetSocketAddress(host, port), (int) RETRY_MILLIS);
                // close() takes the same lock, so a socket that finished connecting after close()
                // is never published and is closed in the finally block.
                synchronized (this) {
                    if (!running) {
                        break;
                    }
                    socket = current;
                }
                // The reset is posted before any of the connection's lines, and the main handler
                // runs posts in order, so listeners see onReset() before the new connection's
                // events.
                dispatchReset();
                BufferedReader in = new BufferedReader(
                        new InputStreamReader(current.getInputStream(), StandardCharsets.UTF_8));
                String line;
                // readLine() returns null when the core closes its end, ending this connection so
                // the loop reconnects.
                while ((line = in.readLine()) != null) {
                    dispatch(line);
                }
            } catch (IOException e) {
                Logger.debug("ProtocolClient: no core on port " + port);
            } finally {
                try {
                    current.close();
                } catch (IOException e) {
                    Logger.debug(e);
                }
            }
            // From here until the next connection is published, send() throws
            // NotConnectedException.
            socket = null;
            if (running) {
                try {
                    Thread.sleep(RETRY_MILLIS);
                } catch (InterruptedException e) {
                    // An interrupt during the pause ends the reader thread.
                    return;
                }
            }
        }
    }

    private void dispatch(String line) {
        final EventMessage message;
        try {
            JSONObject json = new JSONObject(line);
            // A line without "type" throws and is dropped; a missing or non-object "data" gives
            // null, so listeners must accept null data.
            message = new EventMessage(json.getString("type"), json.optJSONObject("data"));
        } catch (JSONException e) {
            Logger.warn(e, "ProtocolClient: unreadable message");
            return;
        }
        // Parsing stays on the reader thread; only delivery moves to the main thread.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (EventListener listener : snapshot()) {
                    listener.onEvent(message);
                }
            }
        });
    }

    private void dispatchReset() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (EventListener listener : snapshot()) {
                    listener.onReset();
                }
            }
        });
    }

    private List<EventListener> snapshot() {
        synchronized (listeners) {
            // Listeners are called on a copy, outside the lock, so they can add or remove
            // listeners during delivery.
            return new ArrayList<EventListener>(listeners);
        }
    }
}
