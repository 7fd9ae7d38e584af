// Stand-in for the NetEase NIM UIKit: runs the drag-to-clear of unread badges. A badge (DropFake)
// reports its touches here; the DropCover draws the drag; the completed listener hears which
// badge (by the id set before the drag) was let go, and whether it exploded.
package com.netease.nim.uikit.common.ui.drop;

import android.content.Context;
import android.view.View;

public class DropManager {

    public interface IDropCompletedListener {
        void onCompleted(Object id, boolean explosive);
    }

    private static final DropManager INSTANCE = new DropManager();

    private DropCover dropCover;
    private IDropCompletedListener listener;
    private Object currentId;
    private View fakeView;

    public static DropManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, DropCover dropCover, IDropCompletedListener listener) {
        this.dropCover = dropCover;
        this.listener = listener;
    }

    public void destroy() {
        dropCover = null;
        listener = null;
        currentId = null;
        fakeView = null;
    }

    public void setCurrentId(Object currentId) {
        this.currentId = currentId;
    }

    /**
     * The badge was touched: it hides and the cover draws it under the finger.
     */
    public void down(View fakeView, CharSequence text) {
        if (dropCover == null || fakeView == null) {
            return;
        }
        this.fakeView = fakeView;
        fakeView.setVisibility(View.INVISIBLE);
        dropCover.down(fakeView, text);
    }

    public void move(float curX, float curY) {
        if (dropCover != null) {
            dropCover.move(curX, curY);
        }
    }

    /**
     * The badge was let go: an exploded badge stays hidden, any other comes back.
     */
    public void up() {
        if (dropCover == null || fakeView == null) {
            return;
        }
        boolean explosive = dropCover.up();
        fakeView.setVisibility(explosive ? View.GONE : View.VISIBLE);
        fakeView = null;
        Object id = currentId;
        currentId = null;
        if (listener != null) {
            listener.onCompleted(id, explosive);
        }
    }
}
