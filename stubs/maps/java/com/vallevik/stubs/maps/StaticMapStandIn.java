/*
 * Stand-in for the static map service (Google's staticmap API) that location bubbles and the Glympse
 * share panel fetch their map pictures from, which can't be reached from here. It is a small HTTP
 * server on a loopback port that renders each asked map itself: a plain picture of the asked size
 * (times the asked scale) with the asked marker at its centre. No map tiles are drawn or fetched.
 */
package com.vallevik.stubs.maps;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Answers GET /maps/api/staticmap?center=..&zoom=..&size=WxH&scale=S&markers=color:C|lat,lng with a
 * PNG of W*S by H*S pixels: the land in one plain colour and the marker, a dot of colour C, at the
 * centre (the map is centred on the marker's point). A request it can't read gets 400.
 */
public final class StaticMapStandIn {
    private static final Map<String, Color> COLORS = new HashMap<String, Color>();

    static {
        COLORS.put("purple", new Color(0x80, 0x20, 0xA0));
        COLORS.put("red", Color.RED);
        COLORS.put("blue", Color.BLUE);
        COLORS.put("green", new Color(0x20, 0x90, 0x20));
    }

    private final ServerSocket server;

    public StaticMapStandIn(int port) throws IOException {
        server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread acceptor = new Thread(new Runnable() {
            @Override
            public void run() {
                while (!server.isClosed()) {
                    try {
                        answer(server.accept());
                    } catch (IOException e) {
                        // the connection went away; the next one is served
                    }
                }
            }
        }, "static-map-stand-in");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    /** The host and port to put in the map's address, as "localhost:port". */
    public String getHost() {
        return "localhost:" + server.getLocalPort();
    }

    private static void answer(Socket socket) throws IOException {
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.ISO_8859_1));
            String requestLine = in.readLine();
            for (String header = in.readLine(); header != null && !header.isEmpty(); header = in.readLine()) {
                // headers are not needed
            }
            byte[] png = null;
            String[] parts = requestLine == null ? new String[0] : requestLine.split(" ");
            if (parts.length >= 2 && parts[0].equals("GET") && parts[1].startsWith("/maps/api/staticmap?")) {
                png = render(query(parts[1].substring(parts[1].indexOf('?') + 1)));
            }
            OutputStream out = socket.getOutputStream();
            String head = png == null ? "HTTP/1.1 400 Bad Request\r\nContent-Length: 0\r\n"
                    : "HTTP/1.1 200 OK\r\nContent-Type: image/png\r\nContent-Length: " + png.length + "\r\n";
            out.write((head + "Connection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
            if (png != null) {
                out.write(png);
            }
            out.flush();
        } finally {
            socket.close();
        }
    }

    private static Map<String, String> query(String query) throws IOException {
        Map<String, String> parameters = new HashMap<String, String>();
        for (String pair : query.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                parameters.put(pair.substring(0, equals), URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
            }
        }
        return parameters;
    }

    /** The map picture, or null when the size is missing or not WxH. */
    private static byte[] render(Map<String, String> parameters) throws IOException {
        String size = parameters.get("size");
        String[] dimensions = size == null ? new String[0] : size.split("x");
        int width;
        int height;
        int scale;
        try {
            scale = parameters.containsKey("scale") ? Integer.parseInt(parameters.get("scale")) : 1;
            width = Integer.parseInt(dimensions[0]) * scale;
            height = Integer.parseInt(dimensions[1]) * scale;
        } catch (RuntimeException e) {
            return null;
        }
        if (width <= 0 || height <= 0) {
            return null;
        }
        Color marker = COLORS.get("red");
        String markers = parameters.get("markers");
        if (markers != null && markers.startsWith("color:")) {
            String name = markers.substring("color:".length(), markers.contains("|") ? markers.indexOf('|') : markers.length());
            marker = COLORS.containsKey(name) ? COLORS.get(name) : marker;
        }
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(new Color(0xE8, 0xE4, 0xD8));
        graphics.fillRect(0, 0, width, height);
        if (markers != null) {
            int radius = Math.max(2, Math.min(width, height) / 12);
            graphics.setColor(marker);
            graphics.fillOval(width / 2 - radius, height / 2 - radius, radius * 2, radius * 2);
        }
        graphics.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }
}
