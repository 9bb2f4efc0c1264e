package com.alrarex.masterapp.data.listener.touch;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.alrarex.masterapp.R;
import com.alrarex.masterapp.entity.Category;

/**
 * Drag-and-drop callback for category items. Long-press drag is off, so drags must be started
 * explicitly. The item's background is captured when a drag starts and restored afterwards.
 */
public class CategorySwipeCallback extends ItemTouchHelper.Callback {

    private DragEndListener dragEndListener;
    private SwipeMoveListener listener;
    private Drawable originalBackground = null;
    private int originalColor = -1;

    public interface SwipeMoveListener {
        void onItemMoved(int fromPos, int toPos);

        void onItemSwiped(int pos);
    }

    public interface DragEndListener {
        void onDragEnded();
    }

    public CategorySwipeCallback(SwipeMoveListener listener, Category target) {
        this.listener = listener;
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // The plain border is set first, then replaced by any captured background or colour. Both
        // fields are cleared afterwards, so the next drag captures its own item's background.
        viewHolder.itemView.setBackgroundResource(R.drawable.item_border);
        viewHolder.itemView.setAlpha(1.0f);
        if (originalBackground != null) {
            viewHolder.itemView.setBackgroundDrawable(originalBackground);
        }

        // -1 means no colour was captured. Color.TRANSPARENT is 0, so a captured transparent
        // colour passes this check.
        if (originalColor != -1) {
            viewHolder.itemView.setBackgroundColor(originalColor);
        }
        originalBackground = null;
        originalColor = -1;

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
        // Grid layouts allow dragging in all four directions; lists allow only up and down.
        int dragFlags = recyclerView.getLayoutManager() instanceof GridLayoutManager ?
                ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT :
                ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        // No swipe directions are granted, so ItemTouchHelper starts no swipe here even though
        // swiping is enabled.
        int swipeFlags = 0;
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        int fromPos = source.getAdapterPosition();
        int toPos = target.getAdapterPosition();
        // The listener must move the data itself. Returning true tells ItemTouchHelper the move
        // was applied.
        listener.onItemMoved(fromPos, toPos);
        return true;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // The drop (idle state) is handled in clearView, so super is called only for active
        // states.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            // The background is captured once per drag. A null background is recorded as
            // TRANSPARENT so the -1 marker changes and this branch is not taken again in that drag.
            if (originalBackground == null && originalColor == -1) {
                Drawable drawable = viewHolder.itemView.getBackground();
                if (drawable == null) {
                    originalColor = Color.TRANSPARENT;
                } else {
                    originalBackground = drawable;
                }
            }

            viewHolder.itemView.setBackgroundResource(R.drawable.item_dragging_active_border);
            super.onSelectedChanged(viewHolder, actionState);
        }
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        int pos = viewHolder.getAdapterPosition();
        listener.onItemSwiped(pos);
    }

    @Override
    public void onChildDraw(Canvas canvas, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            // Alpha fades with swipe distance. For example, dX of -150 on a 600 px wide item gives
            // 0.75.
            float alpha = 1.0f - Math.abs(dX) / viewHolder.itemView.getWidth();
            viewHolder.itemView.setAlpha(alpha);
            viewHolder.itemView.setTranslationX(dX);
        } else {
            super.onChildDraw(canvas, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
    }
}
