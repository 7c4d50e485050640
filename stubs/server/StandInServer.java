/*
 * Stand-in for the game's own servers (analytics upload, A/B config, task upload, rank): one
 * small HTTP server on loopback. It keeps every request it was sent and answers in the wire
 * format the app parses, from what it was sent. Handlers are registered per path with on().
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.GZIPInputStream;

import org.json.JSONArray;
import org.json.JSONObject;

public class StandInServer {
    /** The port the raw configs (fwk, client) name on 127.0.0.1. */
    public static final int PORT = 18766;
    /** The analytics upload's shared secret, as the app signs with it. */
    public static final String SIGN_SECRET = "YOUR_SIGN_SECRET";

    public interface Handler {
        Answer answer(Received request) throws Exception;
    }

    public static class Answer {
        public final int code;
        public final String body;

        public Answer(int code, String body) {
            this.code = code;
            this.body = body;
        }

        /** The in-house wire format: URL-encoded JSON. */
        public static Answer wire(JSONObject json) throws IOException {
            return new Answer(200, URLEncoder.encode(json.toString(), "UTF-8"));
        }
    }

    public static class Received {
        public String method;
        public String path;
        public Map<String, String> query = new HashMap<>();
        public Map<String, String> headers = new HashMap<>();
        public byte[] body;

        /** The body as text, gunzipped when it was sent with Content-Encoding: gzip. */
        public String text() throws IOException {
            InputStream in = new ByteArrayInputStream(body);
            if ("gzip".equalsIgnoreCase(headers.get("content-encoding"))) {
                in = new GZIPInputStream(in);
            }
            return new String(readAll(in), StandardCharsets.UTF_8);
        }

        /** The body of the in-house form posts: URL-decoded JSON. */
        public JSONObject form() throws Exception {
            return new JSONObject(URLDecoder.decode(text(), "UTF-8"));
        }
    }

    private final HttpServer http;
    private final Map<String, Handler> handlers = new ConcurrentHashMap<>();
    private final Map<String, List<Received>> received = new ConcurrentHashMap<>();
    /** The A/B experiments the server hands out: server id to its config. */
    public final Map<Integer, JSONObject> abConfigs = new ConcurrentHashMap<>();

    public StandInServer(int port) throws IOException {
        http = bind(port);
        http.createContext("/", this::serve);
        on("/analy/upload", this::analytics);
        on("/ab/config", this::abTest);
        on("/task/upload", this::tasks);
        on("/rank/realtime", r -> rankAnswer(new JSONObject().put("ranks", ranks)));
        on("/login/sync", r -> rankAnswer(new JSONObject().put("user_id", r.form().optString("user_id"))));
        on("/msg/list", r -> rankAnswer(new JSONArray(messages.values())));
        on("/msg/info", this::messageInfo);
        on("/msg/reply", this::messageReply);
        on("/photo_wall/list", this::photoWall);
    }

    /** Waits a little for the port while an earlier server on it is still closing. */
    private static HttpServer bind(int port) throws IOException {
        for (int tries = 0; ; tries++) {
            try {
                return HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            } catch (java.net.BindException e) {
                if (tries == 300) {
                    throw e;
                }
                try {
                    Thread.sleep(200);
                } catch (InterruptedException ie) {
                    throw e;
                }
            }
        }
    }

    public StandInServer start() {
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    public String base() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void on(String path, Handler handler) {
        handlers.put(path, handler);
    }

    public List<Received> received(String path) {
        List<Received> list = received.get(path);
        synchronized (received) {
            return list == null ? new ArrayList<>() : new ArrayList<>(list);
        }
    }

    /** Waits up to ms for the count-th request on path; returns it, or null. */
    public Received await(String path, int count, long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        synchronized (received) {
            while (received(path).size() < count) {
                long left = end - System.currentTimeMillis();
                if (left <= 0) {
                    return null;
                }
                received.wait(left);
            }
            return received(path).get(count - 1);
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        Received r = new Received();
        r.method = exchange.getRequestMethod();
        r.path = exchange.getRequestURI().getPath();
        String q = exchange.getRequestURI().getRawQuery();
        if (q != null) {
            for (String pair : q.split("&")) {
                int i = pair.indexOf('=');
                if (i > 0) {
                    r.query.put(pair.substring(0, i), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
                }
            }
        }
        for (Map.Entry<String, List<String>> h : exchange.getRequestHeaders().entrySet()) {
            r.headers.put(h.getKey().toLowerCase(), h.getValue().get(0));
        }
        r.body = readAll(exchange.getRequestBody());
        synchronized (received) {
            received.computeIfAbsent(r.path, k -> new ArrayList<>()).add(r);
            received.notifyAll();
        }
        Answer answer;
        Handler handler = handlers.get(r.path);
        if (handler == null && "PUT".equals(r.method)) {
            handler = this::putObject;
        }
        try {
            answer = handler == null ? new Answer(404, "") : handler.answer(r);
        } catch (Exception e) {
            answer = new Answer(400, String.valueOf(e));
        }
        byte[] out = answer.body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(answer.code, out.length == 0 ? -1 : out.length);
        if (out.length > 0) {
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        }
        exchange.close();
    }

    /** Event batches: a gzip JSON array signed md5(secret + body + secret + timestamp + secret). */
    private Answer analytics(Received r) throws Exception {
        String body = r.text();
        String expect = md5(SIGN_SECRET + body + SIGN_SECRET + r.query.get("timestamp") + SIGN_SECRET);
        if (!expect.equals(r.query.get("sign"))) {
            return new Answer(403, "bad sign");
        }
        new JSONArray(body);
        return new Answer(200, "{\"status\":\"success\"}");
    }

    /** A/B: {server_ids, basic} in, each asked id that has an experiment out under "datas". */
    private Answer abTest(Received r) throws Exception {
        JSONArray ids = r.form().getJSONArray("server_ids");
        JSONObject datas = new JSONObject();
        for (int i = 0; i < ids.length(); i++) {
            JSONObject config = abConfigs.get(ids.getInt(i));
            if (config != null) {
                datas.put(String.valueOf(ids.getInt(i)), config);
            }
        }
        return Answer.wire(new JSONObject().put("status", "success").put("datas", datas));
    }

    /** Tasks: each task is echoed back with error_code 0, or 10001 when it was sent before. */
    private final Map<String, Boolean> seenTasks = new ConcurrentHashMap<>();

    private Answer tasks(Received r) throws Exception {
        JSONArray tasks = r.form().optJSONArray("tasks");
        JSONArray out = new JSONArray();
        for (int i = 0; tasks != null && i < tasks.length(); i++) {
            JSONObject t = tasks.getJSONObject(i);
            boolean dup = seenTasks.put(t.optString("task_hex"), true) != null;
            out.put(new JSONObject().put("task_id", t.opt("task_id"))
                    .put("client_timestamp", t.opt("client_timestamp"))
                    .put("task_hex", t.opt("task_hex"))
                    .put("error_code", dup ? 10001 : 0));
        }
        return Answer.wire(new JSONObject().put("status", "success").put("response_data", out));
    }

    /** The rank server's data: the leaderboard, the mails by msg_id, the photo wall's records. */
    public final JSONArray ranks = new JSONArray();
    public final Map<Long, JSONObject> messages = new ConcurrentHashMap<>();
    public final List<JSONObject> photos = new ArrayList<>();
    /** The object store: what was PUT, by path (/bucket/key). */
    public final Map<String, byte[]> objects = new ConcurrentHashMap<>();

    private static Answer rankAnswer(Object data) throws Exception {
        return Answer.wire(new JSONObject().put("status", "success").put("response_data", data));
    }

    private Answer messageInfo(Received r) throws Exception {
        JSONObject message = messages.get(r.form().optLong("msg_id"));
        return message == null ? Answer.wire(new JSONObject().put("status", "fail").put("error", "no such mail")) : rankAnswer(message);
    }

    /** A reply is kept on its mail (reply, email, paypal, user_img), and the mail is answered. */
    private Answer messageReply(Received r) throws Exception {
        JSONObject form = r.form();
        JSONObject message = messages.get(form.optLong("msg_id"));
        if (message == null) {
            return Answer.wire(new JSONObject().put("status", "fail").put("error", "no such mail"));
        }
        for (String key : new String[] {"reply", "email", "paypal", "user_img"}) {
            if (form.has(key)) {
                message.put(key, form.get(key));
            }
        }
        return rankAnswer(message);
    }

    /** One page (page_id from 1, page_size records) of the held photos. */
    private Answer photoWall(Received r) throws Exception {
        JSONObject form = r.form();
        int page = form.optInt("page_id", 1);
        int size = form.optInt("page_size", 30);
        JSONArray records = new JSONArray();
        synchronized (photos) {
            for (int i = (page - 1) * size; i >= 0 && i < photos.size() && i < page * size; i++) {
                records.put(photos.get(i));
            }
        }
        return rankAnswer(new JSONObject().put("page_id", page).put("records", records));
    }

    /** While set, the object store refuses every PUT (503). */
    public volatile boolean objectStoreDown;

    private Answer putObject(Received r) {
        if (objectStoreDown) {
            return new Answer(503, "");
        }
        objects.put(r.path, r.body);
        return new Answer(200, "");
    }

    static String md5(String text) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
