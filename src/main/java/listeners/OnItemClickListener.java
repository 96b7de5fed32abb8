package listeners;

import android.view.View;

/**
 * Told when a list row is tapped or held.
 */
public interface OnItemClickListener {

    void onItemClick(View view, int position);

    void onItemLongClick(View view, int position);
}
