/*
 * Shows a list of strings in a RecyclerView and keeps at most one of them selected, marking that
 * row with setSelected. A row tap or setSelected sets the choice and redraws all rows, and
 * setItems and clearSelection reset it. The list is copied in, so later changes to the caller's
 * list do not reach the rows.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selnotro.user.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of values of which one can be picked (the picked one shows selected); subclasses hear
 * the pick through onItemClick.
 */
public abstract class SelectionAdapter extends RecyclerView.Adapter<SelectionAdapter.SelectionHolder> {

    private final List<String> items = new ArrayList<>();
    /**
     * Index into items of the picked value; RecyclerView.NO_POSITION (-1) when nothing is picked.
     */
    private int selectedPosition = RecyclerView.NO_POSITION;

    public SelectionAdapter(List<String> items) {
        this.items.addAll(items);
    }

    public abstract void onItemClick(String item, int pos);

    /**
     * The picked value; empty when none is picked.
     */
    public String getSelectedValue() {
        return selectedPosition == RecyclerView.NO_POSITION ? "" : items.get(selectedPosition);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void clearSelection() {
        selectedPosition = RecyclerView.NO_POSITION;
        notifyDataSetChanged();
    }

    /**
     * Picks the value, when it is among the items.
     */
    public void setSelected(String value) {
        // indexOf gives -1 for a value not in the list, the same as NO_POSITION, so such a call
        // clears the choice; among duplicates the first one is picked.
        selectedPosition = items.indexOf(value);
        notifyDataSetChanged();
    }

    /**
     * New values, none picked.
     */
    public void setItems(List<String> items) {
        this.items.clear();
        this.items.addAll(items);
        clearSelection();
    }

    @NonNull
    @Override
    public SelectionHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SelectionHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_selection, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull SelectionHolder holder, int position) {
        holder.value.setText(items.get(position));
        holder.value.setSelected(position == selectedPosition);
        holder.itemView.setOnClickListener(this::onRowClick);
        // The tag carries the holder so the shared click handler can find which row was tapped.
        holder.itemView.setTag(holder);
    }

    private void onRowClick(View view) {
        int position = ((SelectionHolder) view.getTag()).getAbsoluteAdapterPosition();
        selectedPosition = position;
        // Redrawing every row clears the mark on the previous pick before the subclass hears of
        // the new one.
        notifyDataSetChanged();
        onItemClick(items.get(position), position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class SelectionHolder extends RecyclerView.ViewHolder {
        final TextView value;

        SelectionHolder(View itemView) {
            super(itemView);
            value = itemView.findViewById(R.id.tvSelection);
        }
    }
}
