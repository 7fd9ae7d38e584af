/*
 * Single-line, centred, padded text title that recolours its text as the navigator reports
 * selection and swipe progress, blending normalColor and selectedColor channel by channel. It also
 * reports where its text sits so an indicator can fit the text. The horizontal edges come from the
 * measured text width centred in the view, and the vertical edges come from the font's full
 * height.
 */
package com.minevo.doudou.ui.widget.magicindicator.ext.navigator.titles;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import com.minevo.doudou.ui.widget.magicindicator.buildins.UIUtil;
import com.minevo.doudou.ui.widget.magicindicator.buildins.commonnavigator.abs.IMeasurablePagerTitleView;
import com.minevo.doudou.ui.widget.magicindicator.ext.navigator.base.PagerTitleView;

/**
 * Text title whose colour moves from the normal to the selected colour as its page is entered,
 * and back as it is left.
 */
public class ColorTransitionPagerTitleView extends AppCompatTextView implements PagerTitleView, IMeasurablePagerTitleView {

    protected int selectedColor = Color.BLACK;
    /**
     * setNormalColor repaints the text immediately, but setSelectedColor only shows on the next
     * selection or swipe callback.
     */
    protected int normalColor = Color.GRAY;

    public ColorTransitionPagerTitleView(Context context) {
        super(context, null);
        setGravity(Gravity.CENTER);
        int padding = UIUtil.dip2px(context, 10);
        setPadding(padding, 0, padding, 0);
        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.END);
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
    }

    public int getNormalColor() {
        return normalColor;
    }

    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
        setTextColor(normalColor);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        setTextColor(selectedColor);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setTextColor(normalColor);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        // Blends from selected to normal, the reverse of onEnter, so a title that is half left
        // shows the midpoint colour.
        setTextColor(evaluate(leavePercent, selectedColor, normalColor));
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        setTextColor(evaluate(enterPercent, normalColor, selectedColor));
    }

    protected static int evaluate(float fraction, int startValue, int endValue) {
        // Clamped to 0..1 first. Color.GRAY to Color.BLACK at 0.5 gives 68 for each of R, G and B
        // (0x88 halved), with alpha staying 255.
        fraction = Math.max(0f, Math.min(1f, fraction));
        int startA = (startValue >> 24) & 0xff;
        int startR = (startValue >> 16) & 0xff;
        int startG = (startValue >> 8) & 0xff;
        int startB = startValue & 0xff;
        int endA = (endValue >> 24) & 0xff;
        int endR = (endValue >> 16) & 0xff;
        int endG = (endValue >> 8) & 0xff;
        int endB = endValue & 0xff;
        return Color.argb((int) (startA + fraction * (endA - startA)), (int) (startR + fraction * (endR - startR)),
                (int) (startG + fraction * (endG - startG)), (int) (startB + fraction * (endB - startB)));
    }

    /**
     * Measures the current text with this view's own paint; null text counts as empty and gives a
     * zero-width rect.
     */
    private Rect textBounds() {
        Rect bound = new Rect();
        Paint paint = getPaint();
        CharSequence text = getText();
        String content = text == null ? "" : text.toString();
        paint.getTextBounds(content, 0, content.length(), bound);
        return bound;
    }

    @Override
    public int getContentLeft() {
        // The view's horizontal centre, in its parent's coordinates, minus half the text width. A
        // view at left 100 and width 80 with text 40 wide gives 120 here and 160 from
        // getContentRight.
        return getLeft() + getWidth() / 2 - textBounds().width() / 2;
    }

    @Override
    public int getContentTop() {
        // Uses the font's top-to-bottom height centred in the view's own height, so the result is
        // the same for any text in this font.
        Paint.FontMetrics metrics = getPaint().getFontMetrics();
        float contentHeight = metrics.bottom - metrics.top;
        return (int) (getHeight() / 2 - contentHeight / 2);
    }

    @Override
    public int getContentRight() {
        return getLeft() + getWidth() / 2 + textBounds().width() / 2;
    }

    @Override
    public int getContentBottom() {
        Paint.FontMetrics metrics = getPaint().getFontMetrics();
        float contentHeight = metrics.bottom - metrics.top;
        return (int) (getHeight() / 2 + contentHeight / 2);
    }
}
