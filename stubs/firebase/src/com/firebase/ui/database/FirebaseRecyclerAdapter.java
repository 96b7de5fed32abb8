package com.firebase.ui.database;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for FirebaseUI's FirebaseRecyclerAdapter (not served here): lists the children of the
 * options' place, in key order, while listening.
 */
public abstract class FirebaseRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH>
        implements ChildEventListener {

    private final FirebaseRecyclerOptions<T> options;
    private final List<DataSnapshot> snapshots = new ArrayList<>();

    public FirebaseRecyclerAdapter(@NonNull FirebaseRecyclerOptions<T> options) {
        this.options = options;
    }

    public void startListening() {
        options.query.addChildEventListener(this);
    }

    public void stopListening() {
        options.query.removeEventListener(this);
        int count = snapshots.size();
        snapshots.clear();
        notifyItemRangeRemoved(0, count);
    }

    @Override
    public void onChildAdded(DataSnapshot snapshot, String previousChildName) {
        // This stub appends each child at the end, ignoring previousChildName, and never follows
        // removals or moves; FirebaseUI places a child after its previous sibling and also handles
        // removals and moves.
        snapshots.add(snapshot);
        notifyItemInserted(snapshots.size() - 1);
    }

    @Override
    public void onChildChanged(DataSnapshot snapshot, String previousChildName) {
        for (int i = 0; i < snapshots.size(); i++) {
            if (snapshots.get(i).getKey().equals(snapshot.getKey())) {
                snapshots.set(i, snapshot);
                notifyItemChanged(i);
            }
        }
    }

    public T getItem(int position) {
        return options.parser.parseSnapshot(snapshots.get(position));
    }

    public DatabaseReference getRef(int position) {
        return snapshots.get(position).getRef();
    }

    @Override
    public int getItemCount() {
        return snapshots.size();
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        onBindViewHolder(holder, position, getItem(position));
    }

    protected abstract void onBindViewHolder(@NonNull VH holder, int position, @NonNull T model);
}
