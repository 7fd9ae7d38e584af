/*
 * Watches the activity window's visible height and reports the soft keyboard opening or closing to
 * a callback held only weakly. Each global layout measures the visible frame and compares it with
 * the last recorded height. A drop of more than 200 px means shown, and a rise of more than 200 px
 * means hidden, each reported with the difference. attach builds the helper and sets the callback
 * in one step.
 */
package com.minevo.doudou.keyboard;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

public class SoftKeyboardHelper {

    /**
     * Weak, so the helper does not keep the callback (often the activity) alive. Once that
     * callback is collected, layouts are ignored.
     */
    private WeakReference<KeyboardCallback> callbackRef;
    private View decorView;

    /**
     * Zero means no baseline yet. It changes only on the first measurement or when a shown or
     * hidden event fires.
     */
    private int lastHeight;

    public SoftKeyboardHelper(Activity activity) {
        decorView = activity.getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver
                .OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                KeyboardCallback callback = callbackRef.get();
                if(callback == null){
                    return;
                }
                Rect rect = new Rect();
                decorView.getWindowVisibleDisplayFrame(rect);
                //获取当前可见高度
                int rectHeight = rect.height();
                // The first layout only records a baseline and reports nothing.
                if (lastHeight == 0) {
                    lastHeight = rectHeight;
                    return;
                }
                //两次高度未发生改变,没必要执行
                if (lastHeight == rectHeight) {
                    return;
                }
                // Example: last height 1800 and now 1100 gives onKeyboardShown(700), and 1100 is
                // kept as the new height. A change of 200 px or less reports nothing and keeps the
                // old height, so small steps are always compared with the last reported height.
                if (lastHeight - rectHeight > 200) {//键盘弹出
                    callback.onKeyboardShown(lastHeight - rectHeight);
                    //保存当前布局可见高度
                    lastHeight = rectHeight;
                    return;
                }
                if (rectHeight - lastHeight > 200) {//键盘隐藏
                    callback.onKeyboardHidden(rectHeight - lastHeight);
                    //保存当前布局可见高度
                    lastHeight = rectHeight;
                    return;
                }
            }
        });
    }
    /**
     * 设置监听键盘高度的接口
     */
    public interface KeyboardCallback{

        /**
         * 键盘弹出的回调
         */
        void onKeyboardShown(int keyboardHeight);

        /**
         * 键盘弹下的回调
         */
        void onKeyboardHidden(int keyboardHeight);
    }

    private void setCallback(KeyboardCallback callback){
        callbackRef = new WeakReference<>(callback);
    }

    public static void attach(Activity activity, KeyboardCallback callback) {
        // The callback is set straight after construction. The instance is not returned, and its
        // layout listener stays on the decor view.
        new SoftKeyboardHelper(activity).setCallback(callback);
    }
}
