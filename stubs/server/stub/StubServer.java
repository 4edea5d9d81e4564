// Stand-in for the SDK's servers (community API, image upload, video play, log and statistics),
// which can't be had here: one JDK HTTP server on a loopback port. It keeps its data in memory,
// seeded from stubs/server/data.json, and computes each answer from the request.
package stub;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.FileReader;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StubServer {
    /** One request as a route sees it. */
    public static class Call {
        public String method;
        public String path;
        public final Map<String, String> query = new LinkedHashMap<>();
        public byte[] body;

        public String bodyText() {
            return new String(body, StandardCharsets.UTF_8);
        }

        public String param(String name) {
            return query.get(name);
        }
    }

    /** Thrown by a route to answer with an error status. */
    public static class Status extends RuntimeException {
        final int code;

        public Status(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** Raw bytes with their content type, answered as they are. */
    public static class Bytes {
        final String type;
        final byte[] data;

        public Bytes(String type, byte[] data) {
            this.type = type;
            this.data = data;
        }
    }

    public interface Route {
        Object answer(Call call) throws Exception;
    }

    public static final Gson GSON = new Gson();

    public final JsonObject data;
    public final List<Map<String, Object>> logs = Collections.synchronizedList(new ArrayList<>());
    public final List<String> statCodes = Collections.synchronizedList(new ArrayList<>());
    public final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    public volatile String lastUserAgent;
    /** Files served under /files/, by name: those of stubs/server/files and what is uploaded. */
    public final Map<String, byte[]> files = new java.util.concurrent.ConcurrentHashMap<>();
    private final HttpServer http;

    private StubServer() throws Exception {
        try (Reader reader = new FileReader("stubs/server/data.json", StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        }
        for (java.io.File file : new java.io.File("stubs/server/files").listFiles()) {
            files.put(file.getName(), java.nio.file.Files.readAllBytes(file.toPath()));
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        CoreRoutes.register(this);
        CommunityRoutes.register(this);
        ArticleRoutes.register(this);
        UploadRoutes.register(this);
        LoungeRoutes.register(this);
        ArticleDetailRoutes.register(this);
    }

    public static StubServer start() {
        try {
            StubServer server = new StubServer();
            server.http.start();
            return server;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** Answers every request whose path starts with the prefix. */
    public void route(String prefix, Route route) {
        http.createContext(prefix, exchange -> handle(exchange, route));
    }

    private void handle(HttpExchange exchange, Route route) {
        int status = 200;
        Object answer;
        try {
            Call call = new Call();
            call.method = exchange.getRequestMethod();
            call.path = exchange.getRequestURI().getPath();
            String rawQuery = exchange.getRequestURI().getRawQuery();
            if (rawQuery != null) {
                for (String pair : rawQuery.split("&")) {
                    int eq = pair.indexOf('=');
                    call.query.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                            eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
            call.body = readAll(exchange.getRequestBody());
            requests.add(call.method + " " + call.path);
            lastUserAgent = exchange.getRequestHeaders().getFirst("User-Agent");
            answer = route.answer(call);
        } catch (Status e) {
            status = e.code;
            answer = Collections.singletonMap("message", e.getMessage());
        } catch (Exception e) {
            status = 500;
            answer = Collections.singletonMap("message", String.valueOf(e));
        }
        try (OutputStream out = exchange.getResponseBody()) {
            byte[] bytes;
            if (answer instanceof Bytes) {
                exchange.getResponseHeaders().set("Content-Type", ((Bytes) answer).type);
                bytes = ((Bytes) answer).data;
            } else {
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                bytes = (answer instanceof JsonElement ? answer.toString() : GSON.toJson(answer))
                        .getBytes(StandardCharsets.UTF_8);
            }
            exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
            out.write(bytes);
        } catch (Exception ignored) {
            // the client went away
        }
    }

    static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
