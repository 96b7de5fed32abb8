/*
 * Feeds the touch events that land on a row to a GestureDetector. A completed tap is reported
 * through onItemClick and a long press through onItemLongClick, each with the row view and its
 * adapter position.
 */
package listeners;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Turns taps and long presses on a RecyclerView's rows into OnItemClickListener calls with the
 * row's adapter position.
 */
public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {

    private final OnItemClickListener listener;
    private final GestureDetector gestureDetector;

    public RecyclerItemClickListener(Context context, final RecyclerView recyclerView, OnItemClickListener listener) {
        this.listener = listener;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Returning true makes the detector report the lift of the finger after a tap,
                // which onInterceptTouchEvent takes as the click.
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null) {
                    // Unlike a tap, the position is passed unchecked and can be NO_POSITION.
                    RecyclerItemClickListener.this.listener.onItemLongClick(child, recyclerView.getChildAdapterPosition(child));
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent event) {
        View child = recyclerView.findChildViewUnder(event.getX(), event.getY());
        // Events off any row never reach the detector; true is returned only for the event the
        // detector counts as a tap, which the RecyclerView then keeps from its children.
        if (child != null && gestureDetector.onTouchEvent(event)) {
            // A row not laid out again since the last redraw has no position; its tap is ignored.
            if (recyclerView.getChildAdapterPosition(child) != RecyclerView.NO_POSITION) {
                listener.onItemClick(child, recyclerView.getChildAdapterPosition(child));
            }
            return true;
        }
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent event) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
