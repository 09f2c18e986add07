/*
 * Stand-in for the app's backend, which can't be had here: a small HTTP server that keeps records
 * per kind, loaded at start from a JSON data file ({"kind": [records...]}) or from every such file
 * of a folder (one file per module).
 * POST <kind>/query takes a query object and filters the kind's records by the fields it sets:
 *   plain fields by equality, a field with "<field>Like": true by substring, a nested "<field>QO"
 *   object against the record's "<field>" object (or its "<field>Id"), "<field>s"/"<field>Ids"
 *   lists by membership; "orderBy<Field>" / "<field>Desc" / "<field>Asc" (1 or -1) sort; keys
 *   starting with "fetch" and fields the records don't have are ignored. It answers unique, list
 *   or pagination (pageNo, pageSize, lastPage, total, list) as "resultType" asks (1, 2, 3).
 * POST <kind>/<verb> stores the command body as a record of the kind (an "id" that exists updates
 * it), so later queries see it, and answers the record. A module may register its own handler for
 * a path. Uploaded files are kept and served under /files/.
 * Run: mvn -q exec:java -Dexec.mainClass=backend.BackendServer -Dexec.args="8080 stubs/backend/data"
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

public class BackendServer {

    public static final int RESULT_TYPE_UNIQUE = 1;
    public static final int RESULT_TYPE_LIST = 2;
    public static final int RESULT_TYPE_PAGINATION = 3;

    private final JsonObject data;
    private final Map<String, Function<JsonObject, JsonElement>> handlers = new ConcurrentHashMap<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final HttpServer server;
    private int nextId = 1;

    public BackendServer(int port, File data) throws IOException {
        this.data = new JsonObject();
        File[] files = data == null ? new File[0] : data.isDirectory() ? data.listFiles((dir, name) -> name.endsWith(".json")) : new File[]{data};
        java.util.Arrays.sort(files);
        for (File file : files) {
            JsonObject part = JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
            for (Map.Entry<String, JsonElement> kind : part.entrySet()) {
                records(kind.getKey()).addAll(kind.getValue().getAsJsonArray());
            }
        }
        ExpertHandlers.register(this);
        KnowledgeHandlers.register(this);
        LearningHandlers.register(this);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        MembershipHandlers.register(this);
        server.createContext("/", this::serve);
        server.start();
        PayHandlers.register(this);
    }

    public static void main(String[] args) throws IOException {
        BackendServer server = new BackendServer(Integer.parseInt(args[0]), args.length > 1 ? new File(args[1]) : null);
        System.out.println("backend at " + server.getBaseUrl());
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Lets a module answer a path with its own logic; the handler gets the body, returns the data. */
    public void handle(String path, Function<JsonObject, JsonElement> handler) {
        handlers.put(path, handler);
    }

    /** The records of a kind (live: changes are seen by later queries). */
    public synchronized JsonArray records(String kind) {
        if (!data.has(kind)) {
            data.add(kind, new JsonArray());
        }
        return data.getAsJsonArray(kind);
    }

    public synchronized JsonObject find(String kind, String id) {
        for (JsonElement e : records(kind)) {
            JsonObject record = e.getAsJsonObject();
            if (record.has("id") && record.get("id").getAsString().equals(id)) {
                return record;
            }
        }
        return null;
    }

    /** Stores a record (an existing id updates it) and returns it. */
    public synchronized JsonObject store(String kind, JsonObject body) {
        JsonObject record = body.has("id") && !body.get("id").isJsonNull() ? find(kind, body.get("id").getAsString()) : null;
        if (record == null) {
            record = new JsonObject();
            String id;
            do {
                id = kind.replace('/', '-') + "-" + (nextId++);
            } while (find(kind, id) != null);
            record.addProperty("id", id);
            record.addProperty("createDate", now());
            records(kind).add(record);
        }
        for (Map.Entry<String, JsonElement> e : body.entrySet()) {
            if (!e.getValue().isJsonNull()) {
                record.add(e.getKey(), e.getValue());
            }
        }
        return record;
    }

    public String putFile(String name, byte[] bytes) {
        files.put(name, bytes);
        return getBaseUrl() + "/files/" + name;
    }

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            if (path.startsWith("/files/")) {
                byte[] bytes = files.get(path.substring(7));
                if (bytes == null) {
                    send(exchange, 404, new byte[0], "text/plain");
                } else {
                    send(exchange, 200, bytes, "application/octet-stream");
                }
                return;
            }
            byte[] raw = readAll(exchange.getRequestBody());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            JsonElement result;
            if (type != null && type.startsWith("multipart/form-data")) {
                result = upload(path, raw, type);
            } else {
                String text = new String(raw, StandardCharsets.UTF_8).trim();
                JsonObject body = text.isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
                result = answer(path, body);
            }
            reply(exchange, "0", "", result);
        } catch (RuntimeException e) {
            reply(exchange, "1", String.valueOf(e.getMessage()), JsonNull.INSTANCE);
        }
    }

    /** The data for a POST of body to path. */
    public synchronized JsonElement answer(String path, JsonObject body) {
        Function<JsonObject, JsonElement> handler = handlers.get(path);
        if (handler != null) {
            return handler.apply(body);
        }
        int slash = path.lastIndexOf('/');
        if (slash <= 0) {
            throw new IllegalArgumentException("unknown path " + path);
        }
        String kind = path.substring(1, slash);
        String verb = path.substring(slash + 1);
        if (verb.equals("query")) {
            return query(kind, body);
        }
        return store(kind, body);
    }

    public synchronized JsonElement query(String kind, JsonObject qo) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : records(kind)) {
            if (matches(e.getAsJsonObject(), qo)) {
                found.add(e.getAsJsonObject());
            }
        }
        sort(found, qo);
        int resultType = qo.has("resultType") ? qo.get("resultType").getAsInt() : RESULT_TYPE_LIST;
        if (resultType == RESULT_TYPE_UNIQUE) {
            return found.isEmpty() ? JsonNull.INSTANCE : found.get(0);
        }
        if (resultType == RESULT_TYPE_PAGINATION) {
            int pageNo = qo.has("pageNo") ? qo.get("pageNo").getAsInt() : 1;
            int pageSize = qo.has("pageSize") ? qo.get("pageSize").getAsInt() : 10;
            JsonArray list = new JsonArray();
            for (int i = (pageNo - 1) * pageSize; i < Math.min(found.size(), pageNo * pageSize); i++) {
                list.add(found.get(i));
            }
            JsonObject page = new JsonObject();
            page.addProperty("pageNo", pageNo);
            page.addProperty("pageSize", pageSize);
            page.addProperty("total", found.size());
            page.addProperty("lastPage", pageNo * pageSize >= found.size());
            page.add("list", list);
            return page;
        }
        JsonArray list = new JsonArray();
        found.forEach(list::add);
        return list;
    }

    /** A record's field as a string; null when it is missing or null. */
    static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    static boolean matches(JsonObject record, JsonObject qo) {
        for (Map.Entry<String, JsonElement> e : qo.entrySet()) {
            String key = e.getKey();
            JsonElement value = e.getValue();
            if (value.isJsonNull() || isControl(key) || key.endsWith("Like")) {
                continue;
            }
            if (key.endsWith("QO") && value.isJsonObject()) {
                String field = key.substring(0, key.length() - 2);
                JsonElement nested = record.get(field);
                if (nested != null && nested.isJsonObject()) {
                    if (!matches(nested.getAsJsonObject(), value.getAsJsonObject())) {
                        return false;
                    }
                } else if (record.has(field + "Id") && value.getAsJsonObject().has("id")) {
                    if (!same(record.get(field + "Id"), value.getAsJsonObject().get("id"))) {
                        return false;
                    }
                }
                continue;
            }
            if (value.isJsonArray() && key.endsWith("s")) {
                String field = key.endsWith("Ids") ? key.substring(0, key.length() - 3) + "Id" : key.substring(0, key.length() - 1);
                if (key.equals("ids")) {
                    field = "id";
                }
                if (record.has(field) && !contains(value.getAsJsonArray(), record.get(field))) {
                    return false;
                }
                continue;
            }
            if (!record.has(key)) {
                continue;
            }
            JsonElement like = qo.get(key + "Like");
            if (like != null && like.isJsonPrimitive() && like.getAsBoolean()) {
                if (!text(record.get(key)).contains(text(value))) {
                    return false;
                }
            } else if (!same(record.get(key), value)) {
                return false;
            }
        }
        return true;
    }

    private static boolean isControl(String key) {
        return key.equals("resultType") || key.equals("pageNo") || key.equals("pageSize")
                || key.startsWith("fetch") || key.startsWith("orderBy") || key.endsWith("Desc") || key.endsWith("Asc");
    }

    private static void sort(List<JsonObject> found, JsonObject qo) {
        for (Map.Entry<String, JsonElement> e : qo.entrySet()) {
            String key = e.getKey();
            String field;
            if (key.startsWith("orderBy")) {
                field = Character.toLowerCase(key.charAt(7)) + key.substring(8);
            } else if (key.endsWith("Desc") || key.endsWith("Asc")) {
                field = key.substring(0, key.length() - (key.endsWith("Desc") ? 4 : 3));
            } else {
                continue;
            }
            if (!e.getValue().isJsonPrimitive()) {
                continue;
            }
            boolean desc = key.endsWith("Desc") || e.getValue().getAsDouble() < 0;
            Comparator<JsonObject> order = Comparator.comparing((JsonObject r) -> r.has(field) ? text(r.get(field)) : "",
                    BackendServer::compareText);
            found.sort(desc ? order.reversed() : order);
            return;
        }
    }

    private static int compareText(String a, String b) {
        try {
            return Double.compare(Double.parseDouble(a), Double.parseDouble(b));
        } catch (NumberFormatException e) {
            return a.compareTo(b);
        }
    }

    private static boolean contains(JsonArray list, JsonElement value) {
        for (JsonElement e : list) {
            if (same(e, value)) {
                return true;
            }
        }
        return false;
    }

    private static boolean same(JsonElement a, JsonElement b) {
        if (a.isJsonPrimitive() && b.isJsonPrimitive()) {
            return a.getAsString().equals(b.getAsString());
        }
        return a.equals(b);
    }

    private static String text(JsonElement e) {
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** A multipart upload: each file part is kept, served under /files/ and stored as a record. */
    private JsonElement upload(String path, byte[] raw, String type) {
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
        String body = new String(raw, StandardCharsets.ISO_8859_1);
        JsonObject fields = new JsonObject();
        JsonObject record = null;
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0) {
                continue;
            }
            String headers = part.substring(0, headerEnd);
            String content = part.substring(headerEnd + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            String name = attribute(headers, "name");
            String fileName = attribute(headers, "filename");
            if (fileName == null) {
                fields.addProperty(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                continue;
            }
            String kind = path.substring(1, path.lastIndexOf('/'));
            record = store(kind, fields);
            String url = putFile(record.get("id").getAsString() + "-" + fileName, content.getBytes(StandardCharsets.ISO_8859_1));
            record.addProperty("url", url);
            JsonObject spec = new JsonObject();
            spec.addProperty("default", url);
            record.add("specImageMap", spec);
        }
        if (record == null) {
            throw new IllegalArgumentException("no file in upload");
        }
        return record;
    }

    private static String attribute(String headers, String name) {
        int i = headers.indexOf(name + "=\"");
        if (i < 0) {
            return null;
        }
        int start = i + name.length() + 2;
        return headers.substring(start, headers.indexOf('"', start));
    }

    private void reply(HttpExchange exchange, String code, String message, JsonElement result) throws IOException {
        JsonObject out = new JsonObject();
        out.addProperty("code", code);
        out.addProperty("message", message);
        out.add("data", result == null ? JsonNull.INSTANCE : result);
        send(exchange, 200, new Gson().toJson(out).getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
    }

    private static void send(HttpExchange exchange, int status, byte[] bytes, String type) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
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
}
