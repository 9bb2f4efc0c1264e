/*
 * Turns touches on a RecyclerView into tap, show-press and long-press events for the item under
 * the finger. A GestureDetectorCompat sees every event through onInterceptTouchEvent, which
 * returns false, so the RecyclerView still scrolls and handles clicks itself. Each detected
 * gesture looks up the child at the touch point and passes its ViewHolder to one of three public
 * hooks; touches between items are dropped. The hooks do nothing here, so a subclass overrides
 * them.
 */
package com.alrarex.masterapp.data.listener.touch;

import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class LongPressTouchListener implements RecyclerView.OnItemTouchListener {
    private GestureDetectorCompat gestureDetector;
    private RecyclerView recyclerView;

    private class LongPressGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public void onLongPress(MotionEvent e) {
            View view = recyclerView.findChildViewUnder(e.getX(), e.getY());
            if (view != null) {
                RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(view);
                onLongPressItem(holder);
            }
        }

        @Override
        public void onShowPress(MotionEvent e) {
            View view = recyclerView.findChildViewUnder(e.getX(), e.getY());
            // For a finger held still, onShowPress comes before onLongPress, so a long press
            // reaches onShowPressItem first and then onLongPressItem.
            if (view != null) {
                RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(view);
                onShowPressItem(holder);
            }

        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            View view = recyclerView.findChildViewUnder(e.getX(), e.getY());

            if (view != null) {
                RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(view);
                onTapItem(holder);
            }

            // onInterceptTouchEvent ignores this result, so the tap is not consumed.
            return true;
        }
    }

    public LongPressTouchListener(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        gestureDetector = new GestureDetectorCompat(recyclerView.getContext(), new LongPressGestureListener());
    }

    /**
     * Override point. The holder is never null, because each caller checks the child view first.
     */
    public void onLongPressItem(RecyclerView.ViewHolder selectedHolder) {

    }

    public void onTapItem(RecyclerView.ViewHolder selectedHolder) {

    }

    public void onShowPressItem(RecyclerView.ViewHolder selectedHolder) {

    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent e) {
        gestureDetector.onTouchEvent(e);
        // Observes only: returning false leaves touch handling with the RecyclerView.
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
