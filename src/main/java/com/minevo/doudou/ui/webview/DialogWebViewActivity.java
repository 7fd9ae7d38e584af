/*
 * Opens the common web page in a window anchored to the bottom of the screen. The parent's whole
 * setup runs first, including the layout chosen by getLayoutId; the window is then resized and the
 * title bar reshaped or hidden.
 */
package com.minevo.doudou.ui.webview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.minevo.doudou.R;

/**
 * <p> 从底部弹出的WebView页面 </p>
 */
public class DialogWebViewActivity extends CommonWebViewActivity {
    private int height;


    public static void startWithHeight(Context context, String url, boolean showTitleBar, int height) {
        Intent intent = new Intent(context, DialogWebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("showTitleBar", showTitleBar);
        // A height of 0 means "use the default", so the extra is left out entirely.
        if (height != 0) {
            intent.putExtra("height", height);
        }
        context.startActivity(intent);
    }

    /**
     * Replaces the parent's static start(Context, String) for this class, and unlike it has no
     * double-click guard.
     */
    public static void start(Context context, String url) {
        start(context, url, true);
    }

    private boolean showTitleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The default is two thirds of the screen, using integer division: a 1920 px screen gives
        // 1920 / 3 * 2 = 1280.
        height = getIntent().getIntExtra("height", ScreenUtil.screenHeight / 3 * 2);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, height);
        getWindow().setGravity(Gravity.BOTTOM);
        showTitleBar = getIntent().getBooleanExtra("showTitleBar", true);
        // Safe only after super.onCreate, which assigns titleBar through initViews.
        titleBar.setHeight(ScreenUtil.dip2px(50.0F));
        titleBar.setPadding(0, 0, 0, 0);
        if (!showTitleBar) {
            titleBar.setVisibility(View.GONE);
        }
    }

    public static void start(Context context, String url, boolean showTitleBar) {
        startWithHeight(context, url, showTitleBar, 0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_dialog_web_view;
    }

}
