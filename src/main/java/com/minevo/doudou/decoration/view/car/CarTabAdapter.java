/*
 * Supplies the car tab titles and an underline indicator to the pager navigator. The constructor
 * stores the tab list and sets default colours and sizes through the setters. The dp-based setters
 * convert to pixels using the stored context. getTitleView and getIndicator read these fields at
 * the moment the navigator asks for views, so a setter only affects views built after it is
 * called. Each title view reports its own index to OnTabClickListener when tapped.
 */
package com.minevo.doudou.decoration.view.car;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import com.minevo.doudou.R;
import com.minevo.doudou.ui.widget.util.DensityUtil;
import com.minevo.doudou.ui.widget.magicindicator.ext.navigator.base.NavigatorAdapter;
import com.minevo.doudou.ui.widget.magicindicator.ext.navigator.base.PagerIndicator;
import com.minevo.doudou.ui.widget.magicindicator.ext.navigator.base.PagerTitleView;
import com.minevo.doudou.ui.widget.magicindicator.builtin.navigator.indicator.LineIndicator;
import com.minevo.xchat_android_core.home.bean.TabInfo;

import java.util.List;

public class CarTabAdapter extends NavigatorAdapter {
    private Context context;
    private int lineColor = 0;
    /**
     * lineHeight, roundRadius and lineWidth hold pixel values produced by their setters, not the
     * dp arguments that were passed in.
     */
    private float lineHeight = 0;
    private float roundRadius = 0;
    private float lineWidth = 0;
    /**
     * textSize is stored exactly as passed, with no dp conversion, and handed on to each
     * CarTabView.
     */
    private float textSize = 0;
    private float minScale = 1.f;
    private boolean showIndicator = true;
    private List<TabInfo> tabs;
    private OnTabClickListener tabClickListener;
    /**
     * This value goes straight into the indicator's FrameLayout params, which take pixels.
     */
    private int bottomMargin;

    public CarTabAdapter(Context context, List<TabInfo> tabs, int bottomMargin) {
        this.context = context;
        this.tabs = tabs;
        this.bottomMargin = bottomMargin;

        this.setLineColor(Color.parseColor("#09d3c2"));
        this.setLineHeight(3.f);
        this.setRoundRadius(1.5f);
        this.setLineWidth(23.f);
        this.setTextSize(16.f);
        this.setSelectedColor(ContextCompat.getColor(context, R.color.color_333333));
        this.setNormalColor(ContextCompat.getColor(context, R.color.color_999999));
    }

    @Override
    public int getCount() {
        // A null list counts as zero tabs, so the navigator requests no title views.
        return tabs == null ? 0 : tabs.size();
    }

    /**
     * Both colours start at 0 and are filled in by the constructor from the color_333333 and
     * color_999999 resources.
     */
    private int selectedColor = 0;

    private int normalColor = 0;

    public void setLineWidth(float lineWidthDp) {
        // Stores the converted pixel width, not the dp value. A getter-style read would therefore
        // not give back the number that was passed in.
        lineWidth = DensityUtil.dpToPx(context, lineWidthDp);
    }

    public void setMinScale(float minScale) {
        this.minScale = minScale;
    }

    public void setRoundRadius(float radiusDp) {
        roundRadius = DensityUtil.dpToPx(context, radiusDp);
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    @Override
    public PagerTitleView getTitleView(Context context, int i) {
        // A new CarTabView is built for each index, and it copies the adapter's current colours,
        // minimum scale and text size.
        CarTabView carTabView = new CarTabView(context);
        carTabView.setNormalColor(normalColor);
        carTabView.setSelectedColor(selectedColor);
        carTabView.setMinScale(minScale);
        carTabView.setTextSize(textSize);
        carTabView.setText(tabs.get(i).getName());
        // For the tab named 车库, the badge view's id is changed from car_badge to car_badge_garage,
        // which sets that tab's badge apart by id from the badges of the other tabs. A null name
        // here would throw.
        if (tabs.get(i).getName().equals("车库")) {
            carTabView.findViewById(R.id.car_badge).setId(R.id.car_badge_garage);
        }
        // The lambda captures i, so each tap reports that tab's own index. When no listener is
        // set, the tap does nothing.
        carTabView.setOnClickListener(view -> {
            if (tabClickListener != null) {
                tabClickListener.onTabSelected(i);
            }
        });
        return carTabView;
    }

    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
    }

    @Override
    public PagerIndicator getIndicator(Context context) {
        // Returning null leaves the navigator without any indicator.
        if (!showIndicator) {
            return null;
        }

        LineIndicator lineIndicator = new LineIndicator(context);
        lineIndicator.setMode(2);
        lineIndicator.setLineHeight(lineHeight);
        lineIndicator.setRoundRadius(roundRadius);
        lineIndicator.setLineWidth(lineWidth);
        lineIndicator.setColors(lineColor);

        // The indicator fills its parent, and bottomMargin then shrinks it from below by that many
        // pixels.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.bottomMargin = bottomMargin;
        lineIndicator.setLayoutParams(layoutParams);

        return lineIndicator;
    }

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
    }

    public void setLineHeight(float lineHeightDp) {
        lineHeight = DensityUtil.dpToPx(context, lineHeightDp);
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        this.tabClickListener = listener;
    }

    public interface OnTabClickListener {
        void onTabSelected(int position);
    }

}
