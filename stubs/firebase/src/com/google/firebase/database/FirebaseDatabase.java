/*
 * Keeps one JSON tree in memory per process, so nothing reaches a server or outlives the process,
 * unlike the real database.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.FieldNamingStrategy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Firebase Realtime Database (not served here): one in-memory tree for the process,
 * with push keys and child listeners, which are told on the main thread as the real ones are.
 */
public class FirebaseDatabase {

    private static final FieldNamingStrategy PROPERTY_NAMES = field -> field.isAnnotationPresent(PropertyName.class)
            ? field.getAnnotation(PropertyName.class).value() : field.getName();
    static final Gson GSON = new GsonBuilder().setFieldNamingStrategy(PROPERTY_NAMES).create();

    private static FirebaseDatabase instance;

    private final JsonObject root = new JsonObject();
    private final Map<ChildEventListener, DatabaseReference> listeners = new LinkedHashMap<>();

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, new ArrayList<>());
    }

    /**
     * Setting null stores a JSON null under the key and reports it added or changed, where the
     * real database deletes the child and reports it removed; previousChildName is always null
     * here.
     */
    synchronized void write(List<String> path, JsonElement value) {
        List<JsonObject> parents = new ArrayList<>();
        List<Boolean> existed = new ArrayList<>();
        JsonObject node = root;
        for (int depth = 0; depth < path.size(); depth++) {
            String key = path.get(depth);
            parents.add(node);
            existed.add(node.has(key));
            if (depth == path.size() - 1) {
                node.add(key, value);
            } else {
                if (!node.has(key) || !node.get(key).isJsonObject()) {
                    node.add(key, new JsonObject());
                }
                node = node.getAsJsonObject(key);
            }
        }
        for (int depth = 0; depth < path.size(); depth++) {
            for (Map.Entry<ChildEventListener, DatabaseReference> watch : listeners.entrySet()) {
                if (watch.getValue().path.equals(path.subList(0, depth))) {
                    String key = path.get(depth);
                    DataSnapshot child = new DataSnapshot(watch.getValue().child(key), parents.get(depth).get(key).deepCopy());
                    ChildEventListener listener = watch.getKey();
                    new Handler(Looper.getMainLooper()).post(existed.get(depth) ? () -> listener.onChildChanged(child, null)
                            : () -> listener.onChildAdded(child, null));
                }
            }
        }
    }

    /**
     * Watches the children of the place; those already there are told as added.
     */
    synchronized void addListener(DatabaseReference ref, ChildEventListener listener) {
        listeners.put(listener, ref);
        JsonElement node = root;
        for (String key : ref.path) {
            node = node != null && node.isJsonObject() ? node.getAsJsonObject().get(key) : null;
        }
        if (node != null && node.isJsonObject()) {
            for (Map.Entry<String, JsonElement> child : node.getAsJsonObject().entrySet()) {
                DataSnapshot snapshot = new DataSnapshot(ref.child(child.getKey()), child.getValue().deepCopy());
                new Handler(Looper.getMainLooper()).post(() -> listener.onChildAdded(snapshot, null));
            }
        }
    }

    synchronized void removeListener(ChildEventListener listener) {
        listeners.remove(listener);
    }
}
