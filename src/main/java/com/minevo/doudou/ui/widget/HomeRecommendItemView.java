/*
 * A RelativeLayout that inflates home_hot_recommend_item_layout into itself when it is built. The
 * one- and two-argument constructors chain to the three-argument one with style 0, and the
 * four-argument constructor also calls initViews, so every construction path inflates the layout.
 */
package com.minevo.doudou.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minevo.doudou.R;

public class HomeRecommendItemView extends RelativeLayout {

    public HomeRecommendItemView(Context context) {
        this(context, null);
    }

    public HomeRecommendItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeRecommendItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * RelativeLayout's four-argument constructor exists only from API 21, so this path needs that
     * level.
     */
    public HomeRecommendItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(context);
    }

    private void initViews(Context context) {
        // Passing this as the root attaches the inflated children directly to this view.
        RelativeLayout.inflate(context, R.layout.home_hot_recommend_item_layout, this);
        ImageView cover = findViewById(R.id.cover);
        View mNormalBgView = findViewById(R.id.normal_bg);
        View mLockBgView = findViewById(R.id.lock_bg);
        ImageView mSmallCover = findViewById(R.id.iv_small_cover);
        TextView tvTitle = findViewById(com.tiantian.seekdreams.R.id.tv_title);
        TextView mIvOnlineNum = findViewById(R.id.online_number);
    }
}
