/*
 * Stand-in for the app's own API server, which can't be had: a small working replacement on the
 * JDK's HTTP server. The app reaches it through its API base URL setting (system property
 * obdario.api.url, or the stored setting HttpClient reads), e.g. http://127.0.0.1:8080. Each path
 * is one call the app makes (a POSTed form); the answer is the JSON the app's tasks parse:
 * {"errno":0,"content":"..."} plus the call's fields. The data lives in a Store in memory.
 *
 * Start it: mvn -q compile exec:java -Dexec.mainClass=apiserver.ApiServer [-Dexec.args=PORT]
 */
package apiserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class ApiServer {

    /** One call: the form it was sent, the answer it gives (errno and content set by the caller). */
    public interface Handler {
        Map<String, Object> handle(Map<String, String> form) throws ApiError;
    }

    /** A refused call: its errno and the message the app shows. */
    public static class ApiError extends Exception {
        final int errno;

        public ApiError(int errno, String message) {
            super(message);
            this.errno = errno;
        }
    }

    private final Gson gson = new Gson();
    private final Map<String, Handler> handlers = new HashMap<>();
    private final Store store;
    private HttpServer server;

    public ApiServer(Store store) {
        this.store = store;
        new AccountCalls(store).register(handlers);
    }

    public Store store() {
        return store;
    }

    /** Starts listening on this machine's loopback address; port 0 picks a free one. */
    public ApiServer start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::serve);
        server.start();
        return this;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The base URL to give the app's API setting. */
    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        server.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        parseForm(exchange.getRequestURI().getRawQuery(), form);
        parseForm(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), form);
        String path = exchange.getRequestURI().getPath();
        Map<String, Object> answer = new LinkedHashMap<>();
        int status = 200;
        Handler handler = handlers.get(path);
        if (handler == null) {
            status = 404;
            answer.put("errno", 404);
            answer.put("content", "no such call: " + path);
        } else {
            try {
                Map<String, Object> fields = handler.handle(form);
                answer.put("errno", 0);
                answer.put("content", "");
                answer.putAll(fields);
            } catch (ApiError e) {
                answer.put("errno", e.errno);
                answer.put("content", e.getMessage());
            }
        }
        byte[] body = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void parseForm(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("obdario.server.port", 8080);
        ApiServer server = new ApiServer(new Store()).start(port);
        System.out.println("API server stand-in listening on " + server.url());
    }
}
