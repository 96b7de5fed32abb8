package com.firebase.ui.database;

import com.google.firebase.database.DataSnapshot;

/**
 * Stand-in for FirebaseUI's SnapshotParser (not served here): turns a snapshot into a model.
 */
public interface SnapshotParser<T> {
    T parseSnapshot(DataSnapshot snapshot);
}
