// Stand-in for EasyPopup (com.zyyoona7.lib): a PopupWindow wrapper under the names the app calls:
// b(layout) sets the content, a(boolean) makes it focusable and dismissed by outside touches,
// createPopup() / a() builds it, a(id) finds a content view, a(anchor, vertical, horizontal[, x,
// y]) shows it beside the anchor, b() dismisses it. Vertical placement: 0 centre, 1 above,
// 2 below, 3 top edges aligned, 4 bottom edges aligned; horizontal: 0 centre, 1 left of,
// 2 right of, 3 left edges aligned, 4 right edges aligned.
package com.zyyoona7.lib;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

public class EasyPopup {
    private final Context context;
    private PopupWindow popupWindow;
    private View contentView;
    private int layoutId;
    private boolean focusAndOutsideEnable = true;

    public EasyPopup(Context context) {
        this.context = context;
    }

    /** Content layout. */
    public EasyPopup b(int layoutId) {
        this.layoutId = layoutId;
        this.contentView = null;
        return this;
    }

    /** Whether the popup takes focus and closes on a touch outside it. */
    public EasyPopup a(boolean focusAndOutsideEnable) {
        this.focusAndOutsideEnable = focusAndOutsideEnable;
        if (popupWindow != null) {
            applyFocus();
        }
        return this;
    }

    public EasyPopup createPopup() {
        if (contentView == null) {
            if (layoutId != 0) {
                contentView = LayoutInflater.from(context).inflate(layoutId, new FrameLayout(context), false);
            } else {
                contentView = new FrameLayout(context);
            }
        }
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        applyFocus();
        return this;
    }

    /** Same as createPopup(). */
    public EasyPopup a() {
        return createPopup();
    }

    private void applyFocus() {
        popupWindow.setFocusable(focusAndOutsideEnable);
        popupWindow.setOutsideTouchable(focusAndOutsideEnable);
    }

    /** A view of the content, by id. */
    @SuppressWarnings("unchecked")
    public <T extends View> T a(int viewId) {
        if (popupWindow == null) {
            createPopup();
        }
        return (T) contentView.findViewById(viewId);
    }

    public void a(View anchor, int vertGravity, int horizGravity) {
        a(anchor, vertGravity, horizGravity, 0, 0);
    }

    public void a(View anchor, int vertGravity, int horizGravity, int x, int y) {
        if (popupWindow == null) {
            createPopup();
        }
        contentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int popupWidth = contentView.getMeasuredWidth();
        int popupHeight = contentView.getMeasuredHeight();
        int anchorWidth = anchor.getWidth();
        int anchorHeight = anchor.getHeight();
        int offsetY;
        switch (vertGravity) {
            case 1:
                offsetY = -(anchorHeight + popupHeight);
                break;
            case 2:
                offsetY = 0;
                break;
            case 3:
                offsetY = -anchorHeight;
                break;
            case 4:
                offsetY = -popupHeight;
                break;
            default:
                offsetY = -(anchorHeight + popupHeight) / 2;
                break;
        }
        int offsetX;
        switch (horizGravity) {
            case 1:
                offsetX = -popupWidth;
                break;
            case 2:
                offsetX = anchorWidth;
                break;
            case 3:
                offsetX = 0;
                break;
            case 4:
                offsetX = anchorWidth - popupWidth;
                break;
            default:
                offsetX = (anchorWidth - popupWidth) / 2;
                break;
        }
        popupWindow.showAsDropDown(anchor, offsetX + x, offsetY + y, Gravity.NO_GRAVITY);
    }

    /** Dismisses the popup if it is showing. */
    public void b() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
}
