package com.google.firebase.database;

/**
 * Stand-in for Firebase Realtime Database's ChildEventListener: told when a child of the watched
 * place is added or changed.
 */
public interface ChildEventListener {
    void onChildAdded(DataSnapshot snapshot, String previousChildName);

    void onChildChanged(DataSnapshot snapshot, String previousChildName);
}
