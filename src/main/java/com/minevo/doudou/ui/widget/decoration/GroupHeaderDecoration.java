package com.minevo.doudou.ui.widget.decoration;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.Map;

/**
 * Item decoration of a vertical list grouped by a name (e.g. a day): the first item of each group
 * gets a header above it, drawn from the callback's header view. With sticky headers the header
 * of the group at the top stays pinned, pushed up by the next group's header.
 */
public class GroupHeaderDecoration extends RecyclerView.ItemDecoration {

    private final GroupHeaderCallback callback;
    private final int groupHeight;
    private final boolean sticky;
    private final Paint backgroundPaint = new Paint();
    private final Map<String, View> headerCache = new HashMap<>();

    private GroupHeaderDecoration(Builder builder) {
        this.callback = builder.callback;
        this.groupHeight = builder.groupHeight;
        this.sticky = builder.sticky;
        backgroundPaint.setColor(builder.backgroundColor);
    }

    private boolean isFirstInGroup(int position) {
        if (position < 0) {
            return false;
        }
        String name = callback.getGroupName(position);
        if (name == null) {
            return false;
        }
        if (position == 0) {
            return true;
        }
        return !TextUtils.equals(name, callback.getGroupName(position - 1));
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (isFirstInGroup(position)) {
            outRect.top = groupHeight;
        } else {
            outRect.top = 0;
        }
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int childCount = parent.getChildCount();
        String stickyDrawn = null;
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            String name = callback.getGroupName(position);
            if (name == null) {
                continue;
            }
            if (sticky && i == 0) {
                // The header of the top group is pinned; when the group's last item scrolls out
                // the next header pushes it up.
                int bottom = Math.max(groupHeight, child.getTop());
                int nextPosition = position + 1;
                if (nextPosition < state.getItemCount() && isFirstInGroup(nextPosition)
                        && child.getBottom() < groupHeight) {
                    bottom = child.getBottom();
                }
                drawHeader(c, parent, position, name, left, bottom - groupHeight, right, bottom);
                stickyDrawn = name;
            } else if (isFirstInGroup(position)) {
                if (TextUtils.equals(stickyDrawn, name) && child.getTop() - groupHeight <= 0) {
                    continue;
                }
                int bottom = child.getTop();
                drawHeader(c, parent, position, name, left, bottom - groupHeight, right, bottom);
            }
        }
    }

    private void drawHeader(Canvas c, RecyclerView parent, int position, String name, int left, int top,
                            int right, int bottom) {
        c.drawRect(left, top, right, bottom, backgroundPaint);
        View header = headerCache.get(name);
        if (header == null) {
            header = callback.getGroupView(position);
            if (header == null) {
                return;
            }
            header.setLayoutParams(new ViewGroup.LayoutParams(right - left, groupHeight));
            int widthSpec = View.MeasureSpec.makeMeasureSpec(right - left, View.MeasureSpec.EXACTLY);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(groupHeight, View.MeasureSpec.EXACTLY);
            header.measure(widthSpec, heightSpec);
            header.layout(0, 0, right - left, groupHeight);
            headerCache.put(name, header);
        }
        int save = c.save();
        c.translate(left, top);
        header.draw(c);
        c.restoreToCount(save);
    }

    /**
     * Drops the cached header views, e.g. after the list was reloaded.
     */
    public void clearCache() {
        headerCache.clear();
    }

    public static class Builder {
        private final GroupHeaderCallback callback;
        private int groupHeight = 120;
        private boolean sticky = true;
        private int backgroundColor = Color.WHITE;

        private Builder(GroupHeaderCallback callback) {
            this.callback = callback;
        }

        public static Builder init(GroupHeaderCallback callback) {
            return new Builder(callback);
        }

        public static Builder create(GroupHeaderCallback callback) {
            return new Builder(callback);
        }

        /**
         * Header height in pixels.
         */
        public Builder setGroupHeight(int groupHeight) {
            this.groupHeight = groupHeight;
            return this;
        }

        public Builder setHeaderHeight(int headerHeight) {
            return setGroupHeight(headerHeight);
        }

        public Builder setSticky(boolean sticky) {
            this.sticky = sticky;
            return this;
        }

        public Builder setBackgroundColor(int color) {
            this.backgroundColor = color;
            return this;
        }

        public Builder setGroupBackground(int color) {
            return setBackgroundColor(color);
        }

        public GroupHeaderDecoration build() {
            return new GroupHeaderDecoration(this);
        }
    }
}
