/*
 * Places adapter items into pages of rows by columns equal cells and keeps one pixel scroll offset
 * along the paging axis. Only cells that meet the visible window are laid out. onLayoutChildren
 * sizes the cells from the padded RecyclerView size, clamps the offset and calls fill. The scroll
 * methods clamp the offset to the range 0 to getMaxOffset() and refill. The package-private page
 * helpers serve the snap helper. Listener calls fire only when a value changes, and page selection
 * is reported only while the stored scroll state is idle.
 */
package com.minevo.doudou.common.widget.pagerlayoutmanager;

import android.graphics.PointF;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Layout manager that lays its items out in pages of rows x columns cells, one page the size of
 * the RecyclerView, the pages following one another horizontally (or vertically). Paired with
 * {@link PagerGridSnapHelper} the list scrolls a page at a time. A listener hears the number of
 * pages and the page that becomes current.
 */
public class PagerGridLayoutManager extends RecyclerView.LayoutManager
        implements RecyclerView.SmoothScroller.ScrollVectorProvider {

    /**
     * Any value other than HORIZONTAL is laid out along the vertical axis, but canScrollVertically
     * is true only for exactly VERTICAL, so another value leaves the list unable to scroll.
     */
    public static final int VERTICAL = 0;
    public static final int HORIZONTAL = 1;

    public interface OnPageChangeListener {
        /**
         * The number of pages changed.
         */
        void onPageSizeChanged(int pageSize);

        /**
         * The page with this index (from 0) became current.
         */
        void onPageSelected(int pageIndex);
    }

    private final int rows;
    private final int columns;
    /**
     * Cells per page, for example 2 rows by 4 columns gives 8 items on each page.
     */
    private final int onePageSize;
    private final int orientation;

    /**
     * Pixel distance scrolled from the start of the content. Only the offset on the paging axis
     * ever moves, and the scroll methods keep it between 0 and getMaxOffset().
     */
    private int offsetX;
    private int offsetY;
    /**
     * Set in onLayoutChildren by integer division, so leftover pixels at the right or bottom edge
     * stay empty.
     */
    private int itemWidth;
    private int itemHeight;

    /**
     * Starting at -1 makes the first notifyPageCount and notifyPageSelected always report, since
     * real values are 0 or more.
     */
    private int lastPageCount = -1;
    private int lastPageIndex = -1;
    /**
     * Copy of the last state passed to onScrollStateChanged; notifyPageSelected stays silent
     * unless it is idle.
     */
    private int scrollState = RecyclerView.SCROLL_STATE_IDLE;
    /**
     * Held only while attached; smoothScrollToPage does nothing without it.
     */
    private RecyclerView recyclerView;
    private OnPageChangeListener pageListener;

    /**
     * @param rows        rows of a page
     * @param columns     columns of a page
     * @param orientation {@link #HORIZONTAL} or {@link #VERTICAL}
     */
    public PagerGridLayoutManager(int rows, int columns, int orientation) {
        // Clamping to at least 1 keeps the page and cell arithmetic from dividing by zero.
        this.rows = Math.max(1, rows);
        this.columns = Math.max(1, columns);
        this.onePageSize = this.rows * this.columns;
        this.orientation = orientation;
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        this.pageListener = listener;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT,
                RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        recyclerView = view;
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        recyclerView = null;
    }

    private int getUsableWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    private int getUsableHeight() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    public int getTotalPageCount() {
        int count = getItemCount();
        if (count <= 0) {
            return 0;
        }
        // Ceiling division, for example 10 items at 8 per page gives (10 + 7) / 8 = 2 pages.
        return (count + onePageSize - 1) / onePageSize;
    }

    private int getPageSizeInPixels() {
        return orientation == HORIZONTAL ? getUsableWidth() : getUsableHeight();
    }

    private int getCurrentOffset() {
        return orientation == HORIZONTAL ? offsetX : offsetY;
    }

    private int getMaxOffset() {
        int pages = getTotalPageCount();
        if (pages <= 1) {
            return 0;
        }
        // The start of the last page, for example 3 pages on a 1000 px usable width allow an
        // offset of up to 2000.
        return (pages - 1) * getPageSizeInPixels();
    }

    /**
     * Index of the page whose start is nearest the current scroll position.
     */
    public int getPageIndexByOffset() {
        int pageSize = getPageSizeInPixels();
        if (pageSize <= 0) {
            return 0;
        }
        int offset = getCurrentOffset();
        // Rounds to the nearest page, for example width 1000 and offset 1600 gives 1 with
        // remainder 600 > 500, so the result is 2. Exactly half rounds down.
        int index = offset / pageSize;
        if (offset % pageSize > pageSize / 2) {
            index++;
        }
        return index;
    }

    /**
     * Left-top corner of the cell of position, in the scrolled content (without scroll).
     */
    private int[] getItemOrigin(int position) {
        // With 2 rows and 3 columns, position 8 is page 1, index 2, row 0, column 2. Horizontally
        // this gives x = usable width + 2 * itemWidth and y = 0.
        int page = position / onePageSize;
        int index = position % onePageSize;
        int row = index / columns;
        int column = index % columns;
        int x;
        int y;
        if (orientation == HORIZONTAL) {
            x = page * getUsableWidth() + column * itemWidth;
            y = row * itemHeight;
        } else {
            x = column * itemWidth;
            y = page * getUsableHeight() + row * itemHeight;
        }
        return new int[]{x, y};
    }

    /**
     * Scroll distance from the current position to the start of the page of position.
     */
    int[] getSnapOffset(int position) {
        // Signed distance on the paging axis only; the other component stays 0, and it is negative
        // when the page lies before the current offset.
        int page = position / onePageSize;
        int[] result = new int[2];
        if (orientation == HORIZONTAL) {
            result[0] = page * getUsableWidth() - offsetX;
        } else {
            result[1] = page * getUsableHeight() - offsetY;
        }
        return result;
    }

    /**
     * First position of the page that is nearest now (used to pick the view to snap to).
     */
    @Nullable
    View findSnapView() {
        // The result is null with no children. The first attached child is the fallback when the
        // nearest page's first position is not laid out.
        if (getChildCount() <= 0) {
            return null;
        }
        int target = getPageIndexByOffset() * onePageSize;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != null && getPosition(child) == target) {
                return child;
            }
        }
        return getChildAt(0);
    }

    int findPageFirstPosition(int pageIndex) {
        int pages = getTotalPageCount();
        if (pages == 0) {
            return RecyclerView.NO_POSITION;
        }
        // Out-of-range indexes snap to the first or last page, so nextPage on the last page
        // targets the same page again.
        pageIndex = Math.max(0, Math.min(pages - 1, pageIndex));
        return pageIndex * onePageSize;
    }

    int getCurrentPageIndexFloor() {
        int pageSize = getPageSizeInPixels();
        // Unlike getPageIndexByOffset, this truncates, giving the page whose start is at or before
        // the offset.
        return pageSize <= 0 ? 0 : getCurrentOffset() / pageSize;
    }

    boolean isHorizontal() {
        return orientation == HORIZONTAL;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Pre-layout is skipped, so no predictive animation positions are produced.
        if (state.isPreLayout()) {
            return;
        }
        if (getItemCount() == 0) {
            // With no items, the offset resets and a page count of 0 is reported, but no page
            // selection is reported.
            removeAndRecycleAllViews(recycler);
            offsetX = 0;
            offsetY = 0;
            notifyPageCount();
            return;
        }
        // For example, a 1000 px usable width with 3 columns gives cells 333 px wide.
        itemWidth = getUsableWidth() / columns;
        itemHeight = getUsableHeight() / rows;
        // Keeps the scroll inside the content after items were removed.
        int max = getMaxOffset();
        if (orientation == HORIZONTAL) {
            offsetX = Math.min(offsetX, max);
        } else {
            offsetY = Math.min(offsetY, max);
        }
        fill(recycler);
        notifyPageCount();
        // The count is reported before the selection, so listeners know the page range first.
        notifyPageSelected();
    }

    private void fill(RecyclerView.Recycler recycler) {
        // Everything goes to scrap first. getViewForPosition then reuses views still needed, and
        // those left in scrap are recycled below.
        detachAndScrapAttachedViews(recycler);
        // Before the view has a size there are no cells to place.
        if (itemWidth <= 0 || itemHeight <= 0) {
            return;
        }
        int left = offsetX;
        int top = offsetY;
        int right = left + getUsableWidth();
        int bottom = top + getUsableHeight();
        int pageSize = getPageSizeInPixels();
        // A window one page long meets at most the floor page and the next one. For example, an
        // offset of 1600 on a 1000 px width with 8 per page gives positions 8 to 23.
        int firstPage = pageSize <= 0 ? 0 : getCurrentOffset() / pageSize;
        int start = Math.max(0, firstPage * onePageSize);
        int end = Math.min(getItemCount(), (firstPage + 2) * onePageSize);
        for (int position = start; position < end; position++) {
            int[] origin = getItemOrigin(position);
            int l = origin[0];
            int t = origin[1];
            // A cell that only touches an edge of the window counts as outside and is skipped.
            if (l + itemWidth <= left || l >= right || t + itemHeight <= top || t >= bottom) {
                continue;
            }
            View child = recycler.getViewForPosition(position);
            addView(child);
            int widthSpec = View.MeasureSpec.makeMeasureSpec(itemWidth, View.MeasureSpec.EXACTLY);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(itemHeight, View.MeasureSpec.EXACTLY);
            child.measure(widthSpec, heightSpec);
            // Turns content coordinates into child coordinates by removing the scroll and adding
            // the padding.
            int childLeft = getPaddingLeft() + l - offsetX;
            int childTop = getPaddingTop() + t - offsetY;
            layoutDecorated(child, childLeft, childTop, childLeft + itemWidth, childTop + itemHeight);
        }
        // Views that were on screen before and are not any more go back to the pool.
        for (RecyclerView.ViewHolder holder : new java.util.ArrayList<>(recycler.getScrapList())) {
            recycler.recycleView(holder.itemView);
        }
    }

    @Override
    public boolean canScrollHorizontally() {
        return orientation == HORIZONTAL;
    }

    @Override
    public boolean canScrollVertically() {
        return orientation == VERTICAL;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // The clamp makes the consumed distance smaller than dx at either end, which tells
        // RecyclerView the edge was reached. No movement returns 0 without a refill.
        int newOffset = Math.max(0, Math.min(getMaxOffset(), offsetX + dx));
        int consumed = newOffset - offsetX;
        if (consumed == 0) {
            return 0;
        }
        offsetX = newOffset;
        fill(recycler);
        return consumed;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int newOffset = Math.max(0, Math.min(getMaxOffset(), offsetY + dy));
        int consumed = newOffset - offsetY;
        if (consumed == 0) {
            return 0;
        }
        offsetY = newOffset;
        fill(recycler);
        return consumed;
    }

    @Override
    public void onScrollStateChanged(int state) {
        // Stored first because notifyPageSelected reads it.
        scrollState = state;
        super.onScrollStateChanged(state);
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            notifyPageSelected();
        }
    }

    @Override
    public void scrollToPosition(int position) {
        // The page is clamped to the existing range, then the offset jumps to that page's start.
        int page = findPageFirstPosition(position / onePageSize) / onePageSize;
        if (page < 0) {
            return;
        }
        if (orientation == HORIZONTAL) {
            offsetX = page * getUsableWidth();
        } else {
            offsetY = page * getUsableHeight();
        }
        // The refill happens in the following onLayoutChildren, not here.
        requestLayout();
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // The state argument is never read, which lets smoothScrollToPage pass null.
        int[] offset = getSnapOffset(position);
        recyclerView.smoothScrollBy(offset[0], offset[1]);
    }

    /**
     * Scrolls to the page with this index.
     */
    public void scrollToPage(int pageIndex) {
        int first = findPageFirstPosition(pageIndex);
        if (first != RecyclerView.NO_POSITION) {
            scrollToPosition(first);
        }
    }

    public void smoothScrollToPage(int pageIndex) {
        int first = findPageFirstPosition(pageIndex);
        if (first != RecyclerView.NO_POSITION && recyclerView != null) {
            smoothScrollToPosition(recyclerView, null, first);
        }
    }

    public void nextPage() {
        // Starts from the rounded current page; findPageFirstPosition clamps the result at the
        // ends.
        smoothScrollToPage(getPageIndexByOffset() + 1);
    }

    public void prePage() {
        smoothScrollToPage(getPageIndexByOffset() - 1);
    }

    @Nullable
    @Override
    public PointF computeScrollVectorForPosition(int targetPosition) {
        int[] offset = getSnapOffset(targetPosition);
        // Direction only, for example a snap offset of -800 horizontally gives (-1, 0).
        return new PointF(Integer.signum(offset[0]), Integer.signum(offset[1]));
    }

    private void notifyPageCount() {
        int count = getTotalPageCount();
        if (count != lastPageCount) {
            lastPageCount = count;
            if (pageListener != null) {
                pageListener.onPageSizeChanged(count);
            }
        }
    }

    private void notifyPageSelected() {
        // Mid-scroll offsets are ignored, so a page is announced only once scrolling settles.
        if (scrollState != RecyclerView.SCROLL_STATE_IDLE) {
            return;
        }
        int index = getPageIndexByOffset();
        if (index != lastPageIndex) {
            lastPageIndex = index;
            if (pageListener != null) {
                pageListener.onPageSelected(index);
            }
        }
    }
}
