// Stand-in for the real upload and push server (upload.php and the push backend that forwards to FCM).
// It stores uploads in memory, serves them back by URL and records push requests; nothing leaves this machine.
// Start: java stubs/backend/BackendStandIn.java [port]; the app finds it through -Dbackend.url=<printed base URL>.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class BackendStandIn {
    private static HttpServer server;
    private static String baseUrl;
    private static final Map<String, Object[]> files = new ConcurrentHashMap<>(); // id -> {fileName, bytes}
    private static final List<Map<String, Object>> pushes = new CopyOnWriteArrayList<>();

    /** Starts on the loopback address (port 0 = any free port) and returns the base URL for backend.url. */
    public static synchronized String start(int port) throws IOException {
        if (server != null) return baseUrl;
        InetAddress host = InetAddress.getLoopbackAddress();
        server = HttpServer.create(new InetSocketAddress(host, port), 0);
        server.createContext("/messenger/upload.php", ex -> handle(ex, true));
        server.createContext("/messenger/push.php", ex -> handle(ex, false));
        server.createContext("/messenger/files/", BackendStandIn::serve);
        server.start();
        baseUrl = "http://" + host.getHostAddress() + ":" + server.getAddress().getPort() + "/messenger";
        return baseUrl;
    }

    public static synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
        files.clear();
        pushes.clear();
    }

    /** The push requests received so far, oldest first, as the JSON fields posted (token, senderName, ...). */
    public static List<Map<String, Object>> pushes() { return new ArrayList<>(pushes); }

    public static void main(String[] args) throws IOException {
        System.out.println("-Dbackend.url=" + start(args.length > 0 ? Integer.parseInt(args[0]) : 8080));
    }

    private static void handle(HttpExchange ex, boolean upload) throws IOException {
        Map<String, Object> json;
        try {
            if (!"POST".equals(ex.getRequestMethod())) throw new IllegalArgumentException("POST erwartet");
            json = parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            if (upload) {
                if (!(json.get("userId") instanceof String) || !(json.get("image") instanceof String) || !(json.get("fileName") instanceof String))
                    throw new IllegalArgumentException("userId, image und fileName erwartet");
                byte[] bytes = Base64.getMimeDecoder().decode((String) json.get("image"));
                String id = UUID.randomUUID().toString(), name = (String) json.get("fileName");
                files.put(id, new Object[]{name, bytes});
                String url = baseUrl + "/files/" + id + "/" + URLEncoder.encode(name, StandardCharsets.UTF_8).replace("+", "%20");
                reply(ex, 200, "{\"success\":true,\"imageUrl\":\"" + url + "\"}", "application/json");
            } else {
                if (!(json.get("token") instanceof String) || ((String) json.get("token")).isEmpty())
                    throw new IllegalArgumentException("token erwartet");
                pushes.add(Collections.unmodifiableMap(json));
                reply(ex, 200, "{\"success\":true}", "application/json");
            }
        } catch (RuntimeException e) {
            String msg = String.valueOf(e.getMessage()).replace("\\", "\\\\").replace("\"", "\\\"");
            reply(ex, 400, "{\"success\":false,\"error\":\"" + msg + "\"}", "application/json");
        }
    }

    private static void serve(HttpExchange ex) throws IOException {
        String[] parts = ex.getRequestURI().getPath().split("/"); // "", messenger, files, id, name
        Object[] file = parts.length > 3 ? files.get(parts[3]) : null;
        if (file == null) { reply(ex, 404, "{\"success\":false,\"error\":\"not found\"}", "application/json"); return; }
        String type = URLConnection.guessContentTypeFromName((String) file[0]);
        send(ex, 200, (byte[]) file[1], type != null ? type : "application/octet-stream");
    }

    private static void reply(HttpExchange ex, int code, String body, String type) throws IOException {
        send(ex, code, body.getBytes(StandardCharsets.UTF_8), type);
    }

    private static void send(HttpExchange ex, int code, byte[] body, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(body); }
    }

    /** Reads one flat JSON object: string, boolean and null values. */
    static Map<String, Object> parse(String s) {
        int[] i = {skip(s, 0)};
        Map<String, Object> out = new LinkedHashMap<>();
        expect(s, i, '{');
        while (s.charAt(i[0]) != '}') {
            if (!out.isEmpty()) expect(s, i, ',');
            String key = string(s, i);
            expect(s, i, ':');
            char c = s.charAt(i[0]);
            Object value;
            if (c == '"') value = string(s, i);
            else {
                int end = i[0];
                while (end < s.length() && ",} \t\r\n".indexOf(s.charAt(end)) < 0) end++;
                String word = s.substring(i[0], end);
                if (!word.matches("true|false|null")) throw new IllegalArgumentException("Wert erwartet bei " + i[0]);
                value = word.equals("null") ? null : Boolean.valueOf(word);
                i[0] = skip(s, end);
            }
            out.put(key, value);
        }
        if (skip(s, i[0] + 1) != s.length()) throw new IllegalArgumentException("JSON endet nicht nach dem Objekt");
        return out;
    }

    private static String string(String s, int[] i) {
        if (s.charAt(i[0]) != '"') throw new IllegalArgumentException("String erwartet bei " + i[0]);
        StringBuilder b = new StringBuilder();
        int p = i[0] + 1;
        for (char c; (c = s.charAt(p)) != '"'; p++) {
            if (c != '\\') { b.append(c); continue; }
            char e = s.charAt(++p);
            if (e == 'u') { b.append((char) Integer.parseInt(s.substring(p + 1, p + 5), 16)); p += 4; }
            else b.append(switch (e) { case 'n' -> '\n'; case 'r' -> '\r'; case 't' -> '\t'; case 'b' -> '\b'; case 'f' -> '\f'; default -> e; });
        }
        i[0] = skip(s, p + 1);
        return b.toString();
    }

    private static void expect(String s, int[] i, char c) {
        if (i[0] >= s.length() || s.charAt(i[0]) != c) throw new IllegalArgumentException("'" + c + "' erwartet bei " + i[0]);
        i[0] = skip(s, i[0] + 1);
    }

    private static int skip(String s, int p) {
        while (p < s.length() && Character.isWhitespace(s.charAt(p))) p++;
        return p;
    }
}
