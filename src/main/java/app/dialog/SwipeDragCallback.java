/*
 * Connects an ItemTouchHelper to a RecyclerView and passes finished drag and swipe gestures to an
 * ItemActionListener as adapter positions. Grids get four-way drag and no swipe. Other layouts get
 * vertical drag plus sideways swipe. Holders that implement ItemTouchHolder are told when a
 * gesture picks them up and when it lets them go, and a swiped row fades out as it slides.
 */
package app.dialog;

import android.graphics.Canvas;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public class SwipeDragCallback extends ItemTouchHelper.Callback
{
    private final ItemActionListener listener;

    public SwipeDragCallback(ItemActionListener listener)
    {
        this.listener = listener;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder)
    {
        // Any layout manager other than GridLayoutManager, including none, is handled as a list.
        final boolean isGrid = recyclerView.getLayoutManager() instanceof GridLayoutManager;
        final int dragFlags = isGrid ?
                ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT :
                ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        // grids only drag, lists can also be swiped sideways
        final int swipeFlags = isGrid ? 0 : ItemTouchHelper.START | ItemTouchHelper.END;
        return ItemTouchHelper.Callback.makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder source, @NonNull RecyclerView.ViewHolder target)
    {
        listener.onItemMoved(source.getAbsoluteAdapterPosition(), target.getAbsoluteAdapterPosition());
        // Returning false means ItemTouchHelper does not call onMoved, so the position change
        // reaches only the listener.
        return false;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction)
    {
        listener.onItemSwiped(viewHolder.getAbsoluteAdapterPosition());
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState)
    {
        // Only the start of a drag or swipe is reported here; the end of a gesture arrives through
        // clearView.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE)
        {
            if (viewHolder instanceof ItemTouchHolder)
            {
                ItemTouchHolder itemViewHolder = (ItemTouchHolder) viewHolder;
                itemViewHolder.onItemSelected();
            }
        }
        super.onSelectedChanged(viewHolder, actionState);

    }

    @Override
    public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive)
    {
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE)
        {
            // Opacity drops as the row moves sideways: on a 400-pixel-wide row, dX of -100 gives
            // alpha 0.75, and a full-width slide gives 0.
            final float alpha = 1.0f - Math.abs(dX) / (float) viewHolder.itemView.getWidth();
            viewHolder.itemView.setAlpha(alpha);
            viewHolder.itemView.setTranslationX(dX);
        }
        else
        {
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
    }

    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder)
    {
        super.clearView(recyclerView, viewHolder);
        // The base clearView does not undo the alpha set in onChildDraw, so it is restored here
        // before the row is reused.
        viewHolder.itemView.setAlpha(1.0f);

        if (viewHolder instanceof ItemTouchHolder)
        {
            ItemTouchHolder itemViewHolder = (ItemTouchHolder) viewHolder;
            itemViewHolder.onItemClear();
        }
    }

    public interface ItemActionListener
    {
        void onItemSwiped(int position);
        void onItemMoved(int prevPosition, int newPosition);
    }

    public interface ItemTouchHolder
    {
        void onItemSelected();
        void onItemClear();
    }
}
