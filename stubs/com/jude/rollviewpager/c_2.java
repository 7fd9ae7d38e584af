// Stand-in for rollviewpager's RollPagerView (com.jude.rollviewpager), under the short name the
// app's Banner extends: a ViewPager with a page indicator (a_2) along the bottom that turns to the
// next page every play delay while it has more than one page; touching it holds the turning.
package com.jude.rollviewpager;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

public class c_2 extends RelativeLayout {
    private final ViewPager viewPager;
    private final LinearLayout hintContainer;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable turner = this::turnPage;
    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            dataSetChanged();
        }
    };
    private PagerAdapter adapter;
    private a_2 hintView;
    private int hintGravity = 1;
    private int playDelay;
    private boolean touching;

    public c_2(Context context) {
        this(context, null);
    }

    public c_2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public c_2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        viewPager = new ViewPager(context);
        viewPager.setId(View.generateViewId());
        addView(viewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        hintContainer = new LinearLayout(context);
        LayoutParams hintParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        hintParams.addRule(ALIGN_PARENT_BOTTOM);
        addView(hintContainer, hintParams);
        int padding = d.a(context, 4);
        hintContainer.setPadding(padding, padding, padding, padding);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (hintView != null) {
                    hintView.setCurrent(position);
                }
            }
        });
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public void setAdapter(PagerAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataObserver);
        }
        this.adapter = adapter;
        viewPager.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
        }
        dataSetChanged();
    }

    /** The indicator must be a View; it replaces the previous one. */
    public void setHintView(a_2 hintView) {
        hintContainer.removeAllViews();
        this.hintView = hintView;
        if (hintView instanceof View) {
            hintContainer.addView((View) hintView, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        initHint();
    }

    public void setHintPadding(int left, int top, int right, int bottom) {
        hintContainer.setPadding(left, top, right, bottom);
    }

    /** Milliseconds between page turns; 0 or less turns no pages. */
    public void setPlayDelay(int delay) {
        playDelay = delay;
        startPlay();
    }

    /** Duration in milliseconds of a page turn's scroll. */
    public void setAnimationDurtion(final int duration) {
        try {
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            field.set(viewPager, new Scroller(getContext(), (Interpolator) t -> {
                float x = t - 1.0f;
                return x * x * x * x * x + 1.0f;
            }) {
                @Override
                public void startScroll(int startX, int startY, int dx, int dy, int ignored) {
                    super.startScroll(startX, startY, dx, dy, duration);
                }

                @Override
                public void startScroll(int startX, int startY, int dx, int dy) {
                    super.startScroll(startX, startY, dx, dy, duration);
                }
            });
        } catch (ReflectiveOperationException | RuntimeException e) {
            // The pager keeps its own scroll duration.
        }
    }

    /** Stops turning pages. */
    public void a() {
        handler.removeCallbacks(turner);
    }

    private void dataSetChanged() {
        initHint();
        startPlay();
    }

    private void initHint() {
        if (hintView == null) {
            return;
        }
        int count = adapter == null ? 0 : adapter.getCount();
        hintView.a(count, hintGravity);
        hintView.setCurrent(viewPager.getCurrentItem());
    }

    private void startPlay() {
        handler.removeCallbacks(turner);
        if (playDelay > 0 && adapter != null && adapter.getCount() > 1 && !touching) {
            handler.postDelayed(turner, playDelay);
        }
    }

    private void turnPage() {
        if (adapter == null || adapter.getCount() <= 1 || playDelay <= 0) {
            return;
        }
        int next = (viewPager.getCurrentItem() + 1) % adapter.getCount();
        viewPager.setCurrentItem(next, next != 0);
        handler.postDelayed(turner, playDelay);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touching = true;
                handler.removeCallbacks(turner);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                startPlay();
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(turner);
        super.onDetachedFromWindow();
    }
}
