/*
 * Connects RecyclerView's ItemTouchHelper to a BaseItemDraggableAdapter by forwarding drag and
 * swipe start, move, draw and end events to the adapter. Items with one of four fixed view types
 * cannot be dragged or swiped. While firstItemFixed is set, the item at position 0 cannot be
 * dragged or swiped either. Start callbacks mark the item view with a dragging or swiping tag, and
 * clearView sends the matching end callback only when that tag is true, then resets it. Drags may
 * go in all four directions but never start on long press, and swipes go toward END unless
 * setSwipeMoveFlags changes that.
 */
package com.minevo.doudou.ui.user;

import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.minevo.doudou.R;

public class ItemDragCallback extends ItemTouchHelper.Callback {
    /**
     * These are fractions of the item size: a drag counts as a move after 10%, and a swipe
     * completes past 70%.
     */
    private float moveThreshold = 0.1F;
    private float swipeThreshold = 0.7F;
    private BaseItemDraggableAdapter adapter;
    private int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
    private int swipeFlags = ItemTouchHelper.END;
    private boolean firstItemFixed;

    public ItemDragCallback(BaseItemDraggableAdapter adapter) {
        this.adapter = adapter;
    }

    private boolean isViewCreateByAdapter(RecyclerView.ViewHolder viewHolder) {
        int type = viewHolder.getItemViewType();
        // && binds tighter than ||, so position 0 is excluded only while firstItemFixed is true.
        return type == 273 || type == 546 || type == 819 || type == 1365 || viewHolder.getAdapterPosition() == 0 && this.firstItemFixed;
    }

    public void setFirstItemFixed(boolean firstItemFixed) {
        this.firstItemFixed = firstItemFixed;
    }

    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        if (!this.isViewCreateByAdapter(viewHolder)) {
            // The tag is read as a Boolean; an item that never started dragging has no tag and is
            // skipped.
            if (viewHolder.itemView.getTag(R.id.BaseQuickAdapter_dragging_support) != null && (Boolean)viewHolder.itemView.getTag(R.id.BaseQuickAdapter_dragging_support)) {
                this.adapter.onItemDragEnd(viewHolder);
                viewHolder.itemView.setTag(R.id.BaseQuickAdapter_dragging_support, false);
            }

            if (viewHolder.itemView.getTag(R.id.BaseQuickAdapter_swiping_support) != null && (Boolean)viewHolder.itemView.getTag(R.id.BaseQuickAdapter_swiping_support)) {
                this.adapter.onItemSwipeClear(viewHolder);
                viewHolder.itemView.setTag(R.id.BaseQuickAdapter_swiping_support, false);
            }
        }

    }

    public float getMoveThreshold(RecyclerView.ViewHolder viewHolder) {
        return this.moveThreshold;
    }

    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Zero flags make ItemTouchHelper ignore the item for both drag and swipe.
        return this.isViewCreateByAdapter(viewHolder) ? ItemTouchHelper.Callback.makeMovementFlags(0, 0) : ItemTouchHelper.Callback.makeMovementFlags(this.dragFlags, this.swipeFlags);
    }

    public float getSwipeThreshold(RecyclerView.ViewHolder viewHolder) {
        return this.swipeThreshold;
    }

    public boolean isItemViewSwipeEnabled() {
        // Whether swiping is on comes from the adapter, not from swipeFlags.
        return this.adapter.isItemSwipeEnable();
    }

    public void onChildDrawOver(Canvas canvas, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        super.onChildDrawOver(canvas, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        // actionState 1 is ItemTouchHelper.ACTION_STATE_SWIPE, so this drawing happens only during
        // swipes.
        if (actionState == 1 && !this.isViewCreateByAdapter(viewHolder)) {
            View itemView = viewHolder.itemView;
            canvas.save();
            // This clips to the strip the swipe has uncovered and moves the origin to that strip's
            // left edge. Example: for an item spanning 0 to 1080, dX -200 gives a strip from 880
            // to 1080 with the origin at 880, and dX 200 gives a strip from 0 to 200.
            if (dX > 0) {
                canvas.clipRect((float)itemView.getLeft(), (float)itemView.getTop(), (float)itemView.getLeft() + dX, (float)itemView.getBottom());
                canvas.translate((float)itemView.getLeft(), (float)itemView.getTop());
            } else {
                canvas.clipRect((float)itemView.getRight() + dX, (float)itemView.getTop(), (float)itemView.getRight(), (float)itemView.getBottom());
                canvas.translate((float)itemView.getRight() + dX, (float)itemView.getTop());
            }

            this.adapter.onItemSwiping(canvas, viewHolder, dX, dY, isCurrentlyActive);
            // restore pairs with the save above, so the clip and translation do not carry into
            // later drawing.
            canvas.restore();
        }

    }

    public boolean isLongPressDragEnabled() {
        // Drags begin only when ItemTouchHelper.startDrag is called for a holder.
        return false;
    }

    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // With firstItemFixed set, nothing moves from or onto position 0; otherwise a move is
        // allowed only between items of the same view type.
        return !this.firstItemFixed || source.getLayoutPosition() != 0 && target.getLayoutPosition() != 0 ? source.getItemViewType() == target.getItemViewType() : false;
    }

    public void onMoved(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, int fromPos, RecyclerView.ViewHolder target, int toPos, int x, int y) {
        super.onMoved(recyclerView, viewHolder, fromPos, target, toPos, x, y);
        this.adapter.onItemDragMoving((RecyclerView.ViewHolder)viewHolder, (RecyclerView.ViewHolder)target);
    }

    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // actionState 2 is ACTION_STATE_DRAG; the tag set here is what clearView later checks to
        // send the end callback once.
        if (actionState == 2 && !this.isViewCreateByAdapter(viewHolder)) {
            this.adapter.onItemDragStart((RecyclerView.ViewHolder)viewHolder);
            viewHolder.itemView.setTag(R.id.BaseQuickAdapter_dragging_support, true);
        } else if (actionState == 1 && !this.isViewCreateByAdapter(viewHolder)) {
            this.adapter.onItemSwipeStart(viewHolder);
            viewHolder.itemView.setTag(R.id.BaseQuickAdapter_swiping_support, true);
        }

        super.onSelectedChanged(viewHolder, actionState);
    }

    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        if (!this.isViewCreateByAdapter(viewHolder)) {
            // The adapter decides what a completed swipe does with the item.
            this.adapter.onItemSwiped(viewHolder);
        }

    }

    public void setSwipeMoveFlags(int swipeFlags) {
        this.swipeFlags = swipeFlags;
    }
}
