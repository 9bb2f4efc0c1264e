/*
 * Turns raw touches on a RecyclerView into item-level gestures through a GestureDetectorCompat.
 * Every event reaches the detector from onInterceptTouchEvent, which returns false, so the
 * RecyclerView keeps scrolling and dispatching as usual. Long presses and show-presses count only
 * in the top-right corner of the item under the finger, while single taps count anywhere on an
 * item. Each hit calls one of three public hooks with that item's ViewHolder. The hooks do nothing
 * here, so a subclass overrides them to act.
 */
package com.alrarex.masterapp.data.listener.touch;

import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.alrarex.masterapp.App;
import com.alrarex.masterapp.R;

public class DeleteAreaTouchListener implements RecyclerView.OnItemTouchListener {
    private GestureDetectorCompat gestureDetector;
    /**
     * This is the RecyclerView given to the constructor. The gesture callbacks look up children in
     * it, not in the one passed to the touch methods.
     */
    private RecyclerView recyclerView;

    private class DeleteAreaGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public void onLongPress(MotionEvent e) {
            View view = recyclerView.findChildViewUnder(e.getX(), e.getY());
            if (view != null) {
                // e.getX() is in RecyclerView coordinates, so the bound starts at the item's left
                // edge: a 500 px item at x 500 needs x > 900. Y must be above the item's top plus
                // the x116 dimension.
                RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(view);
                // Only react inside the top-right corner of the item
                if (e.getX() > view.getX() + view.getMeasuredWidth() * 0.8
                        && e.getY() < view.getY() + App.getContext().getResources().getDimensionPixelOffset(R.dimen.x116)) {
                    onDeleteAreaLongPress(holder);
                }
            }
        }

        @Override
        public void onShowPress(MotionEvent e) {
            View view = recyclerView.findChildViewUnder(e.getX(), e.getY());
            // Same corner test as onLongPress. GestureDetector fires onShowPress soon after the
            // finger goes down and stays still, before onLongPress, so a held press in the corner
            // reaches both hooks.
            if (view != null) {
                RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(view);
                // Only react inside the top-right corner of the item
                if (e.getX() > view.getX() + view.getMeasuredWidth() * 0.8
                        && e.getY() < view.getY() + App.getContext().getResources().getDimensionPixelOffset(R.dimen.x116)) {
                    onDeleteAreaShowPress(holder);
                }
            }
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // There is no corner test here: a tap anywhere on an item calls onDeleteAreaTap, and a
            // tap between items finds no child and does nothing.
            View view = recyclerView.findChildViewUnder(e.getX(), e.getY());

            if (view != null) {
                RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(view);
                onDeleteAreaTap(holder);
            }

            // onInterceptTouchEvent ignores the detector's result, so returning true does not
            // consume the tap.
            return true;
        }
    }

    public DeleteAreaTouchListener(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        // Built once, because the same detector must see a whole down-to-up sequence to recognise
        // a gesture.
        gestureDetector = new GestureDetectorCompat(recyclerView.getContext(), new DeleteAreaGestureListener());
    }

    /**
     * The three hooks do nothing by default. The holder is never null, since each caller checks
     * the child view first.
     */
    public void onDeleteAreaLongPress(RecyclerView.ViewHolder selectedHolder) {

    }

    public void onDeleteAreaTap(RecyclerView.ViewHolder selectedHolder) {

    }

    public void onDeleteAreaShowPress(RecyclerView.ViewHolder selectedHolder) {

    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent e) {
        gestureDetector.onTouchEvent(e);
        // Returning false leaves the RecyclerView's own scrolling and child clicks working; the
        // detector only observes.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent e) {
        gestureDetector.onTouchEvent(e);
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean b) {

    }
}
