/*
 * ItemTouchHelper callback that reorders group rows by vertical drag and reports each step to a
 * GroupSwipeMoveListener as adapter positions. Long-press drag is off, so a drag begins only when
 * code calls the helper's startDrag. When a drag starts, onSelectedChanged records the row's
 * background once and shows the active border. When it ends, clearView sets the normal border and
 * notifies an optional GroupDragEndListener. During a swipe, the row fades as it moves sideways.
 */
package com.alrarex.masterapp.data.listener.touch;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.alrarex.masterapp.R;

public class GroupSwipeCallback extends ItemTouchHelper.Callback {
    /**
     * clearView calls this at the end of each drag when it is not null.
     */
    private GroupDragEndListener dragEndListener;
    private GroupSwipeMoveListener listener;
    /**
     * Background captured at the first non-idle selection; null means none has been captured.
     */
    private Drawable originalBackground = null;
    /**
     * -1 means no colour has been captured. A row with no background is recorded as
     * Color.TRANSPARENT, so the marker changes.
     */
    private int originalColor = -1;

    public interface GroupSwipeMoveListener {
        void onItemMoved(int fromPos, int toPos);

        void onItemSwiped(int pos);

    }

    public interface GroupDragEndListener {
        void onDragEnded();
    }

    public GroupSwipeCallback(GroupSwipeMoveListener listener) {
        this.listener = listener;
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // Each finished drag leaves the row with the normal group border.
        viewHolder.itemView.setBackgroundResource(R.drawable.group_dragging_normal_border);

        if (null != dragEndListener) {
            dragEndListener.onDragEnded();
        }
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return true;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Both branches allow only up and down, so grids and lists drag the same way. A swipeFlags
        // value of 0 grants no swipe direction.
        int dragFlags = recyclerView.getLayoutManager() instanceof GridLayoutManager ?
                ItemTouchHelper.UP | ItemTouchHelper.DOWN :
                ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        int swipeFlags = 0;
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        int fromPos = source.getAdapterPosition();
        int toPos = target.getAdapterPosition();
        // The listener must reorder the backing data and notify the adapter. Returning true tells
        // ItemTouchHelper the move took place, so it keeps tracking the row at toPos.
        listener.onItemMoved(fromPos, toPos);
        return true;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // The idle state is ignored here; the end of a drag is handled in clearView, which
        // ItemTouchHelper calls after the selection clears.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            if (originalBackground == null && originalColor == -1) {
                Drawable drawable = viewHolder.itemView.getBackground();
                if (drawable == null) {
                    originalColor = Color.TRANSPARENT;
                } else {
                    originalBackground = drawable;
                }
            }

            viewHolder.itemView.setBackgroundResource(R.drawable.group_dragging_active_border);
            super.onSelectedChanged(viewHolder, actionState);
        }
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        int pos = viewHolder.getAdapterPosition();
        // If the row's data changed, getAdapterPosition can return RecyclerView.NO_POSITION, and
        // the listener receives that value unchanged.
        listener.onItemSwiped(pos);
    }

    @Override
    public void onChildDraw(Canvas canvas, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            // Alpha falls linearly with horizontal distance: on a 400 px row, dX -100 gives 0.75
            // and dX 400 gives 0. Translation is set directly instead of through super.
            float alpha = 1.0f - Math.abs(dX) / viewHolder.itemView.getWidth();
            viewHolder.itemView.setAlpha(alpha);
            viewHolder.itemView.setTranslationX(dX);
        } else {
            // Drags use the default drawing, which moves the row by dX and dY.
            super.onChildDraw(canvas, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
    }

}
