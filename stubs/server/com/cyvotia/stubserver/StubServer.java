/*
 * Every request goes through handle. It records the request line, reads the whole body, and picks
 * a branch by method and path. It closes the exchange in finally and then prints the status that
 * send returned; if a branch throws, the exchange is still closed but nothing is printed. The
 * request, ping and message lists are shared by the executor's threads, so they are synchronized
 * lists and each getter copies one under its lock. message holds that lock while it numbers and
 * writes its files, so concurrent posts get distinct message-N names. stop ends both the server
 * and its thread pool, while main keeps one server running until the process is stopped.
 */
package com.cyvotia.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stands in for the app's backend (feeds, images, live config, session ping, login, message
 * postage) on the JDK's own HTTP server. GET serves files from the data folder; the session ping,
 * the login and the message POST do their work here. Each served request is printed and recorded.
 */
public final class StubServer {

    public static final int DEFAULT_PORT = 18384;
    private static final String PING_PATH = "/analytics/log_application_download";

    private final File dataDir;
    private final File messageDir;
    private final HttpServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    private final List<String> pings = Collections.synchronizedList(new ArrayList<String>());
    private final List<Map<String, String>> messages = Collections.synchronizedList(new ArrayList<Map<String, String>>());

    private StubServer(int port, File dataDir) throws IOException {
        this.dataDir = dataDir;
        this.messageDir = Files.createTempDirectory("stubserver-messages").toFile();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(executor);
    }

    /** Starts a server on the port (0 = any free port) serving files from dataDir. */
    public static StubServer start(int port, File dataDir) throws IOException {
        StubServer stub = new StubServer(port, dataDir);
        stub.server.start();
        return stub;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** Each request served, as "METHOD path?query", in order. */
    public List<String> getRequests() {
        synchronized (requests) {
            return new ArrayList<String>(requests);
        }
    }

    /** The query string of each session ping. */
    public List<String> getPings() {
        synchronized (pings) {
            return new ArrayList<String>(pings);
        }
    }

    /** The stored messages: their form fields, and under "photo"/"photo_size" the stored picture. */
    public List<Map<String, String>> getMessages() {
        synchronized (messages) {
            return new ArrayList<Map<String, String>>(messages);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        String request = method + " " + exchange.getRequestURI().getRawPath() + (query == null ? "" : "?" + query);
        requests.add(request);
        int status;
        try {
            byte[] body = readAll(exchange.getRequestBody());
            if ("GET".equals(method) && PING_PATH.equals(path)) {
                pings.add(query == null ? "" : query);
                status = send(exchange, 200, "text/plain", new byte[0]);
            } else if ("GET".equals(method)) {
                status = serveFile(exchange, path);
            } else if ("POST".equals(method) && "/login".equals(path)) {
                status = login(exchange, body);
            } else if ("POST".equals(method) && "/message".equals(path)) {
                status = message(exchange, body);
            } else {
                status = send(exchange, "POST".equals(method) ? 404 : 405, "text/plain", new byte[0]);
            }
        } finally {
            exchange.close();
        }
        System.out.println(request + " -> " + status);
    }

    private int serveFile(HttpExchange exchange, String path) throws IOException {
        File file = new File(dataDir, path);
        if (!file.isFile()) {
            return send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
        }
        String name = file.getName();
        String type = "application/octet-stream";
        if (name.endsWith(".xml")) {
            type = "application/rss+xml";
        } else if (name.endsWith(".png")) {
            type = "image/png";
        } else if (name.endsWith(".json") || name.indexOf('.') < 0) {
            type = "application/json";
        }
        return send(exchange, 200, type, Files.readAllBytes(file.toPath()));
    }

    private int login(HttpExchange exchange, byte[] body) throws IOException {
        Map<String, String> form = new HashMap<String, String>();
        for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        Properties users = new Properties();
        InputStream in = new FileInputStream(new File(dataDir, "users.properties"));
        try {
            users.load(in);
        } finally {
            in.close();
        }
        String username = form.get("username");
        String password = form.get("password");
        boolean authenticated = username != null && password != null && password.equals(users.getProperty(username));
        String json = "{\"authenticated\": " + authenticated + "}";
        return send(exchange, 200, "application/json", json.getBytes(StandardCharsets.UTF_8));
    }

    private int message(HttpExchange exchange, byte[] body) throws IOException {
        Map<String, String> fields = new LinkedHashMap<String, String>();
        byte[] photo = null;
        String photoName = null;
        try {
            String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            int b = contentType == null ? -1 : contentType.indexOf("boundary=");
            if (b < 0) {
                throw new IllegalArgumentException("no boundary");
            }
            String boundary = contentType.substring(b + 9).split(";")[0].trim().replace("\"", "");
            byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            byte[] nextDelimiter = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(body, delimiter, 0);
            if (pos < 0) {
                throw new IllegalArgumentException("no first boundary");
            }
            pos += delimiter.length;
            while (!startsWith(body, pos, "--")) {
                if (!startsWith(body, pos, "\r\n")) {
                    throw new IllegalArgumentException("bad boundary line");
                }
                int end = indexOf(body, nextDelimiter, pos);
                int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), pos);
                if (end < 0 || headersEnd < 0 || headersEnd > end) {
                    throw new IllegalArgumentException("unterminated part");
                }
                String headers = new String(body, pos + 2, headersEnd - pos - 2, StandardCharsets.UTF_8);
                String name = headerParam(headers, "name");
                String fileName = headerParam(headers, "filename");
                byte[] content = new byte[end - headersEnd - 4];
                System.arraycopy(body, headersEnd + 4, content, 0, content.length);
                if (name == null) {
                    throw new IllegalArgumentException("part without a name");
                }
                if (fileName != null) {
                    photo = content;
                    photoName = fileName;
                } else {
                    fields.put(name, new String(content, StandardCharsets.UTF_8));
                }
                pos = end + nextDelimiter.length;
            }
        } catch (RuntimeException e) {
            return send(exchange, 400, "text/plain", ("Malformed multipart body: " + e.getMessage()).getBytes(StandardCharsets.UTF_8));
        }
        if (fields.get("message") == null) {
            return send(exchange, 400, "text/plain", "Missing message".getBytes(StandardCharsets.UTF_8));
        }
        synchronized (messages) {
            String base = "message-" + (messages.size() + 1);
            if (photo != null) {
                int dot = photoName.lastIndexOf('.');
                File photoFile = new File(messageDir, base + "-photo" + (dot < 0 ? "" : photoName.substring(dot)));
                Files.write(photoFile.toPath(), photo);
                fields.put("photo", photoFile.getPath());
                fields.put("photo_size", Integer.toString(photo.length));
            }
            StringBuilder text = new StringBuilder();
            for (Map.Entry<String, String> field : fields.entrySet()) {
                text.append(field.getKey()).append(": ").append(field.getValue()).append('\n');
            }
            Files.write(new File(messageDir, base + ".txt").toPath(), text.toString().getBytes(StandardCharsets.UTF_8));
            messages.add(Collections.unmodifiableMap(fields));
        }
        return send(exchange, 200, "text/plain", "Message stored".getBytes(StandardCharsets.UTF_8));
    }

    /** The value of a quoted parameter (name="...") in a part's Content-Disposition header. */
    private static String headerParam(String headers, String param) {
        for (String line : headers.split("\r\n")) {
            if (line.toLowerCase().startsWith("content-disposition:")) {
                for (String item : line.split(";")) {
                    item = item.trim();
                    if (item.startsWith(param + "=")) {
                        return item.substring(param.length() + 1).replace("\"", "");
                    }
                }
            }
        }
        return null;
    }

    private static boolean startsWith(byte[] data, int pos, String prefix) {
        return indexOf(data, prefix.getBytes(StandardCharsets.ISO_8859_1), pos) == pos;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static int send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
        return status;
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        StubServer stub = start(port, new File("stubs/server/data"));
        System.out.println("Stub server listening on http://127.0.0.1:" + stub.getPort());
        Thread.currentThread().join();
    }
}
