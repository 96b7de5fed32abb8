package com.firebase.ui.database;

import com.google.firebase.database.DatabaseReference;

/**
 * Stand-in for FirebaseUI's FirebaseRecyclerOptions (not served here): the place listed and its
 * parser.
 */
public final class FirebaseRecyclerOptions<T> {

    final DatabaseReference query;
    final SnapshotParser<T> parser;

    private FirebaseRecyclerOptions(DatabaseReference query, SnapshotParser<T> parser) {
        this.query = query;
        this.parser = parser;
    }

    public static final class Builder<T> {
        private DatabaseReference query;
        private SnapshotParser<T> parser;

        public Builder<T> setQuery(DatabaseReference query, SnapshotParser<T> parser) {
            this.query = query;
            this.parser = parser;
            return this;
        }

        public FirebaseRecyclerOptions<T> build() {
            // FirebaseUI throws when no query was set; this stub builds with nulls.
            return new FirebaseRecyclerOptions<>(query, parser);
        }
    }
}
