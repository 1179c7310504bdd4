package com.google.firebase.database;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for a path in the hosted realtime database. One in-memory tree of sorted maps, starting
 * empty, holds every value; listeners hear of each write at, above or below their path.
 */
public class DatabaseReference
{
    private static final Map<String, Object> ROOT = new TreeMap<>();
    private static final Map<ValueEventListener, String> LISTENERS = new LinkedHashMap<>();
    private static long lastKey;

    private final String path;

    DatabaseReference(String path) {
        this.path = path;
    }

    public DatabaseReference child(String child) {
        return new DatabaseReference(path.isEmpty() ? child : path + "/" + child);
    }

    /** A child with a fresh key that sorts after every key made before it. */
    public DatabaseReference push() {
        return child(String.format(Locale.ROOT, "-%015d", ++lastKey));
    }

    /** Stores the value here, replacing what was there and creating the parents. */
    @SuppressWarnings("unchecked")
    public void setValue(Object value) {
        String[] keys = path.split("/");
        Map<String, Object> node = ROOT;
        for (int i = 0; i < keys.length - 1; i++) {
            if (!(node.get(keys[i]) instanceof Map)) node.put(keys[i], new TreeMap<String, Object>());
            node = (Map<String, Object>) node.get(keys[i]);
        }
        node.put(keys[keys.length - 1], value instanceof Map ? new TreeMap<>((Map<String, Object>) value) : value);

        for (Map.Entry<ValueEventListener, String> entry : new ArrayList<>(LISTENERS.entrySet())) {
            String watched = entry.getValue() + "/";
            if (watched.equals("/") || watched.startsWith(path + "/") || (path + "/").startsWith(watched)) {
                entry.getKey().onDataChange(snapshot(entry.getValue()));
            }
        }
    }

    /** Registers the listener and tells it this path's current value at once. */
    public void addValueEventListener(ValueEventListener listener) {
        LISTENERS.put(listener, path);
        listener.onDataChange(snapshot(path));
    }

    public void removeEventListener(ValueEventListener listener) {
        LISTENERS.remove(listener);
    }

    private static DataSnapshot snapshot(String path) {
        Object node = ROOT;
        for (String key : path.split("/")) {
            if (!key.isEmpty()) node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
        }
        return new DataSnapshot(node);
    }
}
