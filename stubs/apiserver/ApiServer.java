/*
 * Stand-in for the app's own API server, which can't be had: a small working replacement on the
 * JDK's HTTP server. The app reaches it through its API base URL setting (system property
 * obdario.api.url, or the stored setting HttpClient reads), e.g. http://127.0.0.1:8080. Each path
 * is one call the app makes (a POSTed form); the answer is the JSON the app's tasks parse:
 * {"errno":0,"content":"..."} plus the call's fields. The data lives in a Store in memory. Files
 * posted as multipart forms are kept there too and served back under /media/<id>.
 *
 * Start it: mvn -q compile exec:java -Dexec.mainClass=apiserver.ApiServer [-Dexec.args="PORT [DATA.json]"]
 * DATA.json (e.g. stubs/apiserver/data.json) fills the settings, gift catalogue, products and air
 * drop packages (see Store.load).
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

    /** Path under which uploads are served by id. */
    static final String MEDIA = "/media/";
    /** Form keys the server itself sets: the id of the uploaded file, and this server's base URL. */
    static final String UPLOAD = "_upload";
    static final String BASE_URL = "_base";

    private final Gson gson = new Gson();
    private final Map<String, Handler> handlers = new HashMap<>();
    private final Store store;
    private HttpServer server;

    public ApiServer(Store store) {
        this.store = store;
        new AccountCalls(store).register(handlers);
        for (Calls calls : new Calls[]{new ProfileCalls(store), new SocialCalls(store), new RoomCalls(store),
                new GiftCalls(store), new DynamicCalls(store), new FamilyCalls(store),
                new ConfigCalls(store), new MediaCalls(store), new NearbyCalls(store),
                new ExpressCalls(store), new LiveCalls(store), new GameCalls(store), new ChatCalls(store),
                new ChatExtraCalls(store), new CommonCalls(store), new MoreCalls(store), new MeCalls(store),
                new RegisterCalls(store), new LiveExtraCalls(store), new ServiceCalls(store),
                new ExtraCalls(store), new ProfileEditCalls(store), new UserExtraCalls(store),
                new SignUpCalls(store), new ChatViewCalls(store), new PathsCalls(store),
                new ObjectStoreCalls(store), new LiveRoomCalls(store), new MessagingCalls(store)}) {
            calls.register(handlers);
        }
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
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + port();
    }

    public void stop() {
        server.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith(MEDIA)) {
            serveMedia(exchange, path.substring(MEDIA.length()));
            return;
        }
        parseForm(exchange.getRequestURI().getRawQuery(), form);
        if (path.equals("/media") && "GET".equals(exchange.getRequestMethod())) {
            // the app's media URL for an upload id: /media?mid=<id> (ApiRequestFactory.getUrlForMid)
            serveMedia(exchange, form.getOrDefault("mid", ""));
            return;
        }
        byte[] raw = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data") && type.contains("boundary=")) {
            parseMultipart(raw, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), form);
        } else {
            parseForm(new String(raw, StandardCharsets.UTF_8), form);
            form.remove(UPLOAD);
        }
        String host = exchange.getRequestHeaders().getFirst("Host");
        form.put(BASE_URL, host == null ? url() : "http://" + host);
        Map<String, Object> answer = new LinkedHashMap<>();
        int status = 200;
        Handler handler = handlers.get(path);
        if (handler == null) {
            status = 404;
            answer.put("errno", Calls.NOT_FOUND);
            answer.put("content", "no such call: " + path);
        } else {
            try {
                Map<String, Object> fields;
                synchronized (store) {
                    fields = handler.handle(form);
                }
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

    /** Answers a stored upload by its id, or 404. */
    private void serveMedia(HttpExchange exchange, String id) throws IOException {
        byte[] bytes = store.media.get(id);
        String name = store.mediaNames.getOrDefault(id, "");
        String type = java.net.URLConnection.guessContentTypeFromName(name);
        exchange.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
        exchange.sendResponseHeaders(bytes == null ? 404 : 200, bytes == null ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (bytes != null) {
                out.write(bytes);
            }
        }
    }

    /** Reads a multipart form: text parts into the form, a file part into the store (its id under UPLOAD). */
    private void parseMultipart(byte[] raw, String boundary, Map<String, String> into) {
        String body = new String(raw, StandardCharsets.ISO_8859_1);
        for (String part : body.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String headers = part.substring(0, split);
            String content = part.substring(split + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            java.util.regex.Matcher file = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            if (!name.find()) {
                continue;
            }
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (file.find()) {
                into.put(UPLOAD, store.addMedia(file.group(1), bytes));
            } else if (!UPLOAD.equals(name.group(1))) {
                into.put(name.group(1), new String(bytes, StandardCharsets.UTF_8));
            }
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
        Store store = new Store();
        String data = args.length > 1 ? args[1] : System.getProperty("obdario.server.data");
        if (data != null) {
            store.load(new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(data)), StandardCharsets.UTF_8));
        }
        ApiServer server = new ApiServer(store).start(port);
        System.out.println("API server stand-in listening on " + server.url());
    }
}
