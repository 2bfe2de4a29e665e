// Stand-in for Firebase Realtime Database's FirebaseDatabase: one in-memory tree of maps and
// values, shared by every reference, with the value listeners registered on its paths.
package com.google.firebase.database;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.SortedMap;
import java.util.TreeMap;

public class FirebaseDatabase {

    // Keys that are integers come first in numeric order, then the rest as strings.
    static final Comparator<String> KEY_ORDER = (a, b) -> {
        Long x = index(a), y = index(b);
        if (x != null && y != null) return x.compareTo(y);
        if (x != null || y != null) return x != null ? -1 : 1;
        return a.compareTo(b);
    };
    private static final Gson GSON = new Gson();
    private static FirebaseDatabase instance = new FirebaseDatabase();

    // A node is a TreeMap (never empty) or a String, Long, Double or Boolean. Maps are never changed
    // once in the tree: a write copies the maps along its path, so snapshots stay as they were.
    private Object root;
    private final List<Object[]> listeners = new ArrayList<>(); // {path, listener, last value}

    public static FirebaseDatabase getInstance() {
        return instance;
    }

    // Test support (no such call in the real library): an empty tree without listeners.
    public static void reset() {
        instance = new FirebaseDatabase();
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    public DatabaseReference getReference(String path) {
        return getReference().child(path);
    }

    Object get(String path) {
        Object node = root;
        for (String key : segments(path))
            node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
        return node;
    }

    void set(String path, Object value) {
        // Serialized by Gson from all fields, unlike the real mapper, which reads public getters
        // and fields.
        root = with(root, segments(path), 0, toNode(GSON.toJsonTree(value)));
        // Listeners are called inside setValue; the real library calls them later, on the main
        // thread.
        for (Object[] l : new ArrayList<>(listeners)) fire(l);
    }

    void listen(String path, ValueEventListener listener) {
        Object[] l = {path, listener, new Object()};
        listeners.add(l);
        fire(l);
    }

    void unlisten(ValueEventListener listener) {
        listeners.removeIf(l -> l[1] == listener);
    }

    // Delivers the value at the listener's path if it differs from what it got last.
    private void fire(Object[] l) {
        Object value = get((String) l[0]);
        if (Objects.equals(value, l[2])) return;
        l[2] = value;
        ((ValueEventListener) l[1]).onDataChange(new DataSnapshot(new DatabaseReference(this, (String) l[0]), value));
    }

    static List<String> segments(String path) {
        List<String> keys = new ArrayList<>();
        // Any characters are taken as a key; the real library refuses keys with '.', '#', '$', '['
        // or ']'.
        for (String key : path.split("/")) if (!key.isEmpty()) keys.add(key);
        return keys;
    }

    @SuppressWarnings("unchecked")
    private static Object with(Object node, List<String> path, int i, Object value) {
        if (i == path.size()) return value;
        TreeMap<String, Object> map = node instanceof Map
                ? new TreeMap<>((SortedMap<String, Object>) node) : new TreeMap<>(KEY_ORDER);
        Object child = with(map.get(path.get(i)), path, i + 1, value);
        if (child == null) map.remove(path.get(i)); else map.put(path.get(i), child);
        return map.isEmpty() ? null : map;
    }

    // Objects become their fields by name, lists become maps keyed 0, 1, ...; nulls and empty
    // maps are not stored.
    private static Object toNode(JsonElement e) {
        if (e == null || e.isJsonNull()) return null;
        if (e.isJsonPrimitive()) {
            JsonPrimitive p = e.getAsJsonPrimitive();
            if (p.isBoolean()) return p.getAsBoolean();
            if (p.isString()) return p.getAsString();
            double d = p.getAsDouble();
            return d == (long) d ? (Object) p.getAsLong() : (Object) d;
        }
        TreeMap<String, Object> map = new TreeMap<>(KEY_ORDER);
        if (e.isJsonArray()) {
            for (int i = 0; i < e.getAsJsonArray().size(); i++) putNode(map, String.valueOf(i), e.getAsJsonArray().get(i));
        } else {
            for (Map.Entry<String, JsonElement> c : e.getAsJsonObject().entrySet()) putNode(map, c.getKey(), c.getValue());
        }
        return map.isEmpty() ? null : map;
    }

    private static void putNode(Map<String, Object> map, String key, JsonElement e) {
        Object node = toNode(e);
        if (node != null) map.put(key, node);
    }

    // Plain Java value of a node: maps whose keys are all indexes come back as lists.
    static Object plain(Object node) {
        if (!(node instanceof TreeMap)) return node;
        TreeMap<?, ?> map = (TreeMap<?, ?>) node;
        Long last = index((String) map.lastKey());
        if (last != null && last < 2L * map.size()) {
            List<Object> list = new ArrayList<>(Collections.nCopies(last.intValue() + 1, null));
            for (Map.Entry<?, ?> c : map.entrySet()) list.set(Integer.parseInt((String) c.getKey()), plain(c.getValue()));
            return list;
        }
        Map<String, Object> out = new LinkedHashMap<>();
        for (Map.Entry<?, ?> c : map.entrySet()) out.put((String) c.getKey(), plain(c.getValue()));
        return out;
    }

    static <T> T convert(Object node, Class<T> type) {
        Object value = plain(node);
        return value == null || type.isInstance(value) ? type.cast(value) : GSON.fromJson(GSON.toJsonTree(value), type);
    }

    private static Long index(String key) {
        return key.matches("0|[1-9][0-9]{0,9}") ? Long.valueOf(key) : null;
    }
}
