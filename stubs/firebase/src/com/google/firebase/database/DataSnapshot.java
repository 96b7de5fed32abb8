package com.google.firebase.database;

import com.google.gson.JsonElement;

/**
 * Stand-in for Firebase Realtime Database's DataSnapshot: a copy of one place's value.
 */
public class DataSnapshot {

    private final DatabaseReference ref;
    private final JsonElement value;

    DataSnapshot(DatabaseReference ref, JsonElement value) {
        this.ref = ref;
        this.value = value;
    }

    public String getKey() {
        return ref.getKey();
    }

    public DatabaseReference getRef() {
        return ref;
    }

    /**
     * The value as an object of the class, its fields read by their stored keys.
     */
    public <T> T getValue(Class<T> valueType) {
        return value == null ? null : FirebaseDatabase.GSON.fromJson(value, valueType);
    }
}
