/*
 * Builds the load-more footer in code in the constructor and keeps it above the other children. It
 * is brought to the front after inflation and again each time it is shown. The footer has two
 * states: loading (spinner, no tap action) and error (message, a tap hides it and runs the retry
 * listener). hideLoadMore clears both.
 */
package com.minevo.doudou.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minevo.doudou.R;

/**
 * Container of a list page. Besides its own children (the list, and the status_layout area where
 * the screens put their state fragments) it holds a load-more footer at the bottom, with the id
 * loading_more, that the screens find to show "loading more" or a load-more error with a retry
 * tap ({@link #showLoadMoreLoading()}, {@link #showLoadMoreError(int, View.OnClickListener)}).
 */
public class StatusLayout extends RelativeLayout {

    /**
     * Footer row holding a small spinner and a text, aligned to the bottom of the layout over the
     * list.
     */
    private LinearLayout loadMoreView;
    private ProgressBar loadMoreProgress;
    private TextView loadMoreText;

    public StatusLayout(Context context) {
        this(context, null);
    }

    public StatusLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StatusLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Created before any inflated children exist, so it is the first child until
        // onFinishInflate.
        createLoadMoreView(context);
    }

    private void createLoadMoreView(Context context) {
        // 10dp in pixels, used for the footer padding; the text gets half of it as a left gap.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                getResources().getDisplayMetrics());
        loadMoreView = new LinearLayout(context);
        loadMoreView.setId(R.id.loading_more);
        loadMoreView.setOrientation(LinearLayout.HORIZONTAL);
        loadMoreView.setGravity(Gravity.CENTER);
        loadMoreView.setPadding(padding, padding, padding, padding);
        loadMoreProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        loadMoreText = new TextView(context);
        loadMoreText.setTextColor(Color.parseColor("#999999"));
        loadMoreText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        loadMoreText.setPadding(padding / 2, 0, 0, 0);
        loadMoreView.addView(loadMoreProgress);
        loadMoreView.addView(loadMoreText);
        // Hidden until a show method runs.
        loadMoreView.setVisibility(GONE);
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_BOTTOM);
        addView(loadMoreView, params);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children from the layout were added after the footer; it is moved back on top of them.
        loadMoreView.bringToFront();
    }

    public View getLoadMoreView() {
        return loadMoreView;
    }

    /**
     * Shows the footer's "loading more" state.
     */
    public void showLoadMoreLoading() {
        loadMoreProgress.setVisibility(VISIBLE);
        loadMoreText.setText("加载中...");
        // Clears a retry listener left over from the error state, so a tap during loading does
        // nothing.
        loadMoreView.setOnClickListener(null);
        loadMoreView.setVisibility(VISIBLE);
        // Children added after inflation would otherwise draw over the footer.
        loadMoreView.bringToFront();
    }

    public void showLoadMore() {
        showLoadMoreLoading();
    }

    /**
     * Shows a load-more error; a tap on the footer hides it and calls listener.
     *
     * @param errorDesc string resource of the message, or 0 for the default one
     */
    public void showLoadMoreError(int errorDesc, final View.OnClickListener listener) {
        // The error state has no spinner; showLoadMoreLoading makes it visible again.
        loadMoreProgress.setVisibility(GONE);
        if (errorDesc != 0) {
            loadMoreText.setText(errorDesc);
        } else {
            loadMoreText.setText("加载失败，点击重试");
        }
        // The footer hides before the listener runs, so a listener that calls showLoadMoreLoading
        // leaves the footer in the loading state. With a null listener the tap only hides it.
        loadMoreView.setOnClickListener(v -> {
            hideLoadMore();
            if (listener != null) {
                listener.onClick(v);
            }
        });
        loadMoreView.setVisibility(VISIBLE);
        loadMoreView.bringToFront();
    }

    public void showError(int errorDesc, View.OnClickListener listener) {
        showLoadMoreError(errorDesc, listener);
    }

    public void hideLoadMore() {
        loadMoreView.setVisibility(GONE);
        loadMoreView.setOnClickListener(null);
    }

    public boolean isLoadMoreShowing() {
        // True in both the loading and the error states.
        return loadMoreView.getVisibility() == VISIBLE;
    }
}
