// Stand-in for Firebase Realtime Database's DataSnapshot: the value at a path when it was read.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {

    private final DatabaseReference ref;
    private final Object node;

    DataSnapshot(DatabaseReference ref, Object node) {
        this.ref = ref;
        this.node = node;
    }

    public DataSnapshot child(String path) {
        Object child = node;
        for (String key : FirebaseDatabase.segments(path))
            child = child instanceof Map ? ((Map<?, ?>) child).get(key) : null;
        return new DataSnapshot(ref.child(path), child);
    }

    // The children in key order.
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (node instanceof Map)
            for (Object key : ((Map<?, ?>) node).keySet()) children.add(child((String) key));
        return children;
    }

    public long getChildrenCount() {
        return node instanceof Map ? ((Map<?, ?>) node).size() : 0;
    }

    public String getKey() {
        return ref.getKey();
    }

    public DatabaseReference getRef() {
        return ref;
    }

    // Maps, lists, String, Long, Double or Boolean; null when there is nothing at this path.
    public Object getValue() {
        return FirebaseDatabase.plain(node);
    }

    public <T> T getValue(Class<T> type) {
        // Converted with Gson by field name, not the real mapper's public getters and fields.
        return FirebaseDatabase.convert(node, type);
    }
}
