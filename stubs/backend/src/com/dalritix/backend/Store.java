// Stand-in for the app's backend: the in-memory state (collections of JSON rows and single JSON objects,
// copied from the seed) with the generic find / filter / search / page / add / remove helpers the routes use.
package com.dalritix.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

final class Store {
    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    final JsonObject db;
    /** Pending SMS codes by phone. */
    final Map<String, String> codes = new java.util.concurrent.ConcurrentHashMap<>();
    /** One-click tokens already used. */
    final Set<String> usedTokens = new HashSet<>();
    private int seq = 1000;

    Store(JsonObject seed) {
        db = seed.deepCopy();
    }

    JsonArray arr(String name) {
        if (!db.has(name) || !db.get(name).isJsonArray()) db.add(name, new JsonArray());
        return db.getAsJsonArray(name);
    }

    JsonObject obj(String name) {
        if (!db.has(name) || !db.get(name).isJsonObject()) db.add(name, new JsonObject());
        return db.getAsJsonObject(name);
    }

    List<JsonObject> rows(String name) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : arr(name)) out.add(e.getAsJsonObject());
        return out;
    }

    /** The first row whose field (a dotted path is allowed) has the value. */
    JsonObject find(String name, String field, String value) {
        if (value == null) return null;
        for (JsonObject o : rows(name)) if (value.equals(get(o, field))) return o;
        return null;
    }

    JsonObject need(String name, String field, String value) {
        JsonObject o = find(name, field, value);
        if (o == null) throw new BackendServer.Fail(3, "记录不存在");
        return o;
    }

    /** Adds the row, giving it a new id under idField when it has none. */
    JsonObject add(String name, JsonObject row, String idField) {
        if (get(row, idField) == null) row.addProperty(idField, newId());
        arr(name).add(row);
        return row;
    }

    /** Removes the rows matching; returns how many went. */
    int remove(String name, Predicate<JsonObject> which) {
        JsonArray a = arr(name);
        int n = 0;
        for (int i = a.size() - 1; i >= 0; i--) {
            if (which.test(a.get(i).getAsJsonObject())) {
                a.remove(i);
                n++;
            }
        }
        return n;
    }

    String newId() {
        return String.valueOf(++seq);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /* ------------------------------------------------------------------ JSON helpers */

    /** A value as text (arrays of plain values comma-joined); null for null or objects. */
    static String text(JsonElement e) {
        if (e == null || e.isJsonNull() || e.isJsonObject()) return null;
        if (e.isJsonArray()) {
            List<String> parts = new ArrayList<>();
            for (JsonElement x : e.getAsJsonArray()) if (x.isJsonPrimitive()) parts.add(x.getAsString());
            return String.join(",", parts);
        }
        return e.getAsString();
    }

    /** The text at a dotted path ("signTeam.signPatientId"). */
    static String get(JsonObject o, String path) {
        JsonElement e = o;
        for (String k : path.split("\\.")) {
            if (e == null || !e.isJsonObject()) return null;
            e = e.getAsJsonObject().get(k);
        }
        return text(e);
    }

    static JsonObject of(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], json(kv[i + 1]));
        return o;
    }

    static JsonElement json(Object v) {
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof List) {
            JsonArray a = new JsonArray();
            for (Object x : (List<?>) v) a.add(json(x));
            return a;
        }
        return GSON.toJsonTree(v);
    }

    static JsonArray array(List<JsonObject> rows) {
        JsonArray a = new JsonArray();
        rows.forEach(a::add);
        return a;
    }

    /** Copies every entry of src into dst (overwriting). */
    static JsonObject merge(JsonObject dst, JsonObject src) {
        for (Map.Entry<String, JsonElement> e : src.entrySet()) dst.add(e.getKey(), e.getValue());
        return dst;
    }

    static List<String> split(String csv) {
        List<String> out = new ArrayList<>();
        if (csv == null) return out;
        for (String s : Arrays.asList(csv.replace("[", "").replace("]", "").replace("\"", "").split(","))) {
            if (!s.trim().isEmpty()) out.add(s.trim());
        }
        return out;
    }

    static boolean has(JsonObject o, String field, String value) {
        JsonElement e = o.get(field);
        if (e != null && e.isJsonArray()) return e.getAsJsonArray().contains(new JsonPrimitive(value));
        return value.equals(get(o, field));
    }

    /** Rows where some text value (top level or one level down) contains the keyword; all rows for none. */
    static List<JsonObject> search(List<JsonObject> rows, String keyword) {
        if (keyword == null || keyword.isEmpty()) return rows;
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : rows) if (contains(o, keyword, 0)) out.add(o);
        return out;
    }

    private static boolean contains(JsonElement e, String kw, int depth) {
        if (e.isJsonPrimitive()) return e.getAsJsonPrimitive().isString() && e.getAsString().contains(kw);
        if (depth > 1 || e.isJsonNull()) return false;
        if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) if (x.isJsonPrimitive() && contains(x, kw, depth + 1)) return true;
            return false;
        }
        for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) {
            if (!x.getKey().toLowerCase().matches(".*ids?") && contains(x.getValue(), kw, depth + 1)) return true;
        }
        return false;
    }
}
