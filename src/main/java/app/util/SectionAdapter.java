package app.util;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A list in sections: each section is a header row (view type -2) followed by its child rows
 * (view type -1). Subclasses give the counts and bind the two kinds of row.
 */
public abstract class SectionAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    public static final int VIEW_TYPE_HEADER = -2;
    public static final int VIEW_TYPE_ITEM = -1;

    public abstract int getSectionCount();

    public abstract int getChildCount(int section);

    public abstract void onBindSectionViewHolder(VH holder, int section);

    public abstract void onBindChildViewHolder(VH holder, int section, int position, int viewType);

    @Override
    public int getItemCount() {
        int count = 0;
        for (int section = 0; section < getSectionCount(); section++) {
            count += 1 + getChildCount(section);
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        return sectionAndChild(position)[1] < 0 ? VIEW_TYPE_HEADER : VIEW_TYPE_ITEM;
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        int[] place = sectionAndChild(position);
        if (place[1] < 0) {
            onBindSectionViewHolder(holder, place[0]);
        } else {
            onBindChildViewHolder(holder, place[0], place[1], VIEW_TYPE_ITEM);
        }
    }

    /**
     * The section of a flat position and the child's index in it (-1 for the header).
     */
    private int[] sectionAndChild(int position) {
        for (int section = 0; section < getSectionCount(); section++) {
            int size = 1 + getChildCount(section);
            if (position < size) {
                return new int[]{section, position - 1};
            }
            position -= size;
        }
        throw new IndexOutOfBoundsException("position past the last section");
    }
}
