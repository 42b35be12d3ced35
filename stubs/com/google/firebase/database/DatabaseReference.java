/*
 * Stand-in for the Firebase Realtime Database SDK's DatabaseReference: writes go straight into
 * the in-memory tree.
 */
package com.google.firebase.database;

import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.Map;

public class DatabaseReference extends Query {
    private static long lastPushTime;

    DatabaseReference(FirebaseDatabase database, String path) {
        super(database, path, null);
    }

    public DatabaseReference child(String path) {
        return new DatabaseReference(database, this.path.isEmpty() ? path : this.path + "/" + path);
    }

    /** A new child whose key sorts after every key that push made before it. */
    public DatabaseReference push() {
        // Keys are -P plus milliseconds padded to 19 digits, bumped past the last key, unlike the
        // SDK's 20-character push IDs.
        lastPushTime = Math.max(lastPushTime + 1, System.currentTimeMillis());
        return child(String.format("-P%019d", lastPushTime));
    }

    /** Stores value here: null removes it, a bean is stored through its getters. */
    @SuppressWarnings("unchecked")
    public void setValue(Object value) {
        // Writes at once and returns nothing, unlike the SDK's setValue, which returns a Task;
        // leaves on the path become maps.
        String[] keys = path.split("/");
        Map<String, Object> node = database.root;
        for (int i = 0; i < keys.length - 1; i++) {
            Object next = node.get(keys[i]);
            if (!(next instanceof Map)) {
                node.put(keys[i], next = new LinkedHashMap<String, Object>());
            }
            node = (Map<String, Object>) next;
        }
        Object tree = toTree(value);
        if (tree == null) {
            node.remove(keys[keys.length - 1]);
        } else {
            node.put(keys[keys.length - 1], tree);
        }
    }

    private static Object toTree(Object value) {
        if (value == null || value instanceof String || value instanceof Number || value instanceof Boolean) {
            return value;
        }
        Map<String, Object> node = new LinkedHashMap<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                node.put(String.valueOf(entry.getKey()), toTree(entry.getValue()));
            }
            return node;
        }
        try {
            for (Method getter : value.getClass().getMethods()) {
                if (getter.getName().startsWith("get") && getter.getParameterCount() == 0
                        && getter.getDeclaringClass() != Object.class) {
                    Object child = toTree(getter.invoke(value));
                    if (child != null) {
                        node.put(DataSnapshot.property(getter.getName()), child);
                    }
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot store " + value.getClass(), e);
        }
        return node;
    }
}
