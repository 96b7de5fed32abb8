package app.util;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A list of sections, each a header row (view type -2) followed by its child rows (view type -1).
 * Subclasses tell the counts and bind headers and children; the flat adapter positions are mapped
 * to (section, child) here.
 */
public abstract class SectionAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    public static final int VIEW_TYPE_HEADER = -2;
    public static final int VIEW_TYPE_ITEM = -1;

    private boolean showHeadersForEmptySections;

    public abstract int getSectionCount();

    public abstract int getChildCount(int section);

    public abstract void onBindSectionViewHolder(VH holder, int section);

    /**
     * Binds the child at position within section; absolutePosition is its adapter position.
     */
    public abstract void onBindChildViewHolder(VH holder, int section, int position, int absolutePosition);

    /**
     * Whether a section without children still shows its header (by default it shows nothing).
     */
    public void shouldShowHeadersForEmptySections(boolean show) {
        showHeadersForEmptySections = show;
    }

    private boolean isSectionShown(int section) {
        return showHeadersForEmptySections || getChildCount(section) > 0;
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (int section = 0; section < getSectionCount(); section++) {
            if (isSectionShown(section)) {
                count += getChildCount(section) + 1;
            }
        }
        return count;
    }

    /**
     * The section and the child index (-1 for the header) at an adapter position.
     */
    private int[] locate(int position) {
        int start = 0;
        for (int section = 0; section < getSectionCount(); section++) {
            if (!isSectionShown(section)) {
                continue;
            }
            int size = getChildCount(section) + 1;
            if (position < start + size) {
                return new int[]{section, position - start - 1};
            }
            start += size;
        }
        throw new IndexOutOfBoundsException("No row at " + position);
    }

    @Override
    public int getItemViewType(int position) {
        return locate(position)[1] < 0 ? VIEW_TYPE_HEADER : VIEW_TYPE_ITEM;
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        int[] place = locate(position);
        if (place[1] < 0) {
            onBindSectionViewHolder(holder, place[0]);
        } else {
            onBindChildViewHolder(holder, place[0], place[1], position);
        }
    }
}
