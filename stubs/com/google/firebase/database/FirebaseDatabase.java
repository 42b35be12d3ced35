/*
 * Stand-in for the Firebase Realtime Database SDK and its server, which can't be had here: one
 * tree in memory (maps of children, with Strings, numbers and booleans as leaves). The first
 * getInstance() loads the JSON file named by the system property firebase.database.file, when
 * that is set; a JSON array's items become children keyed 0, 1, 2, ...
 */
package com.google.firebase.database;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class FirebaseDatabase {
    private static FirebaseDatabase instance;
    Map<String, Object> root = new LinkedHashMap<>();

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
            String file = System.getProperty("firebase.database.file");
            if (file != null) {
                try {
                    String json = new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8);
                    instance.root = fromJson(new JSONObject(json));
                } catch (Exception e) {
                    throw new IllegalStateException("Cannot load " + file, e);
                }
            }
        }
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    public DatabaseReference getReference(String path) {
        return getReference().child(path);
    }

    /** The value at path: a map of children, a leaf, or null. */
    Object get(String path) {
        Object node = root;
        for (String key : path.split("/")) {
            if (!key.isEmpty()) {
                node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
            }
        }
        return node;
    }

    @SuppressWarnings("unchecked")
    private static <T> T fromJson(Object json) {
        Map<String, Object> node = new LinkedHashMap<>();
        if (json instanceof JSONArray) {
            JSONArray array = (JSONArray) json;
            for (int i = 0; i < array.length(); i++) {
                if (!array.isNull(i)) {
                    node.put(String.valueOf(i), fromJson(array.opt(i)));
                }
            }
        } else if (json instanceof JSONObject) {
            JSONObject object = (JSONObject) json;
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                if (!object.isNull(key)) {
                    node.put(key, fromJson(object.opt(key)));
                }
            }
        } else {
            return (T) json;
        }
        return (T) node;
    }
}
