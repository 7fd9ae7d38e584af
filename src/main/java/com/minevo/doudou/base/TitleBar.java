/*
 * Builds a title bar out of three child layouts in a FrameLayout: the left part pinned to the
 * start, the title and subtitle column in the centre, and the actions row pinned to the end.
 * onMeasure makes the bar 48 dp high unless the parent gives an exact height. It then narrows the
 * centre so that it stays clear of the wider side, which lets a long title ellipsize instead of
 * overlapping the buttons. Actions are views created from Action objects; each one holds its
 * Action in its tag, and removeAction finds it there.
 */
package com.minevo.doudou.base;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minevo.doudou.R;

/**
 * Screen title bar: a back button on the left, a centred title (with an optional subtitle under
 * it) and a row of actions on the right, each a text or an icon that runs its
 * {@link Action#performAction(View)} when tapped.
 */
public class TitleBar extends FrameLayout {

    /**
     * Used only when the parent does not give an exact height; setHeight replaces it.
     */
    private static final int DEFAULT_HEIGHT_DP = 48;
    private static final int DEFAULT_TITLE_COLOR = Color.parseColor("#1A1A1A");
    private static final int DEFAULT_ACTION_COLOR = Color.parseColor("#666666");

    private LinearLayout leftLayout;
    private ImageView leftImage;
    private TextView leftText;
    private LinearLayout centerLayout;
    private TextView titleView;
    private TextView subTitleView;
    private LinearLayout rightLayout;

    private int actionTextColor = DEFAULT_ACTION_COLOR;
    /**
     * In pixels, already converted from dp.
     */
    private int barHeight;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        barHeight = dp(DEFAULT_HEIGHT_DP);
        int padding = dp(12);

        leftLayout = new LinearLayout(context);
        leftLayout.setOrientation(LinearLayout.HORIZONTAL);
        leftLayout.setGravity(Gravity.CENTER_VERTICAL);
        leftLayout.setPadding(padding, 0, padding, 0);
        leftImage = new ImageView(context);
        // The image and the text of the left part stay hidden until they are set, so an empty left
        // part takes only its padding.
        leftImage.setVisibility(GONE);
        leftText = new TextView(context);
        leftText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        leftText.setTextColor(DEFAULT_ACTION_COLOR);
        leftText.setVisibility(GONE);
        leftLayout.addView(leftImage, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        leftLayout.addView(leftText, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Full height, so the whole bar height on the left can be tapped.
        addView(leftLayout, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.START | Gravity.CENTER_VERTICAL));

        centerLayout = new LinearLayout(context);
        centerLayout.setOrientation(LinearLayout.VERTICAL);
        centerLayout.setGravity(Gravity.CENTER);
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setTextColor(DEFAULT_TITLE_COLOR);
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setGravity(Gravity.CENTER);
        subTitleView = new TextView(context);
        subTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        subTitleView.setTextColor(DEFAULT_TITLE_COLOR);
        subTitleView.setSingleLine(true);
        subTitleView.setGravity(Gravity.CENTER);
        subTitleView.setVisibility(GONE);
        centerLayout.addView(titleView);
        centerLayout.addView(subTitleView);
        // The FrameLayout gravity centres the title on the whole bar, not on the space between the
        // sides; onMeasure keeps it from overlapping them.
        addView(centerLayout, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));

        rightLayout = new LinearLayout(context);
        rightLayout.setOrientation(LinearLayout.HORIZONTAL);
        rightLayout.setGravity(Gravity.CENTER_VERTICAL);
        // Right padding is smaller than the left because each action carries 8 dp of padding on
        // both sides.
        rightLayout.setPadding(0, 0, dp(4), 0);
        addView(rightLayout, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.END | Gravity.CENTER_VERTICAL));
    }

    /**
     * Converts dp to pixels, dropping the fraction: at density 1.5, 12 dp gives 18 px and 48 dp
     * gives 72 px.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // AT_MOST and UNSPECIFIED, such as wrap_content, are replaced with the exact barHeight; an
        // exact height from the parent is kept.
        if (heightMode != MeasureSpec.EXACTLY) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(barHeight, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Keeps the title clear of the left and right parts, so a long title is ellipsized
        // instead of drawn under the buttons.
        int side = Math.max(leftLayout.getMeasuredWidth(), rightLayout.getMeasuredWidth());
        // Reserves the wider side's width on both sides, because the title is centred. Example:
        // width 1080, left 150, right 300 gives side 300 and maxTitle 480.
        int maxTitle = getMeasuredWidth() - 2 * side;
        // When the sides together take the whole width or more, maxTitle is 0 or less and the
        // title keeps its first measure.
        if (maxTitle > 0 && centerLayout.getMeasuredWidth() > maxTitle) {
            centerLayout.measure(MeasureSpec.makeMeasureSpec(maxTitle, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
        }
    }

    /**
     * Height of the bar in pixels when the layout does not fix it.
     */
    public void setHeight(int height) {
        // Has an effect only when the parent does not fix the height; see onMeasure.
        barHeight = height;
        requestLayout();
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setTitle(int resid) {
        titleView.setText(resid);
    }

    public CharSequence getTitle() {
        return titleView.getText();
    }

    public void setTitleColor(int color) {
        titleView.setTextColor(color);
    }

    public void setTitleSize(float size) {
        // The float setter of TextView takes sp.
        titleView.setTextSize(size);
    }

    public void setSubTitle(CharSequence subTitle) {
        subTitleView.setText(subTitle);
        // Null or empty text hides the subtitle, so the title is centred alone.
        subTitleView.setVisibility(TextUtils.isEmpty(subTitle) ? GONE : VISIBLE);
    }

    public void setSubTitleColor(int color) {
        subTitleView.setTextColor(color);
    }

    public void setLeftImageResource(int resId) {
        // A resource id of 0 hides the image and keeps its previous drawable.
        if (resId == 0) {
            leftImage.setVisibility(GONE);
        } else {
            leftImage.setImageResource(resId);
            leftImage.setVisibility(VISIBLE);
        }
    }

    public void setLeftText(CharSequence text) {
        leftText.setText(text);
        leftText.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    public void setLeftTextColor(int color) {
        leftText.setTextColor(color);
    }

    public void setLeftVisible(boolean visible) {
        // Hides the whole left part, image, text and tap area together.
        leftLayout.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setLeftClickListener(OnClickListener listener) {
        // Set on the layout, so taps anywhere in the left part, padding included, reach the
        // listener.
        leftLayout.setOnClickListener(listener);
    }

    /**
     * Text colour of the text actions added after this call.
     */
    public void setActionTextColor(int color) {
        actionTextColor = color;
        // Existing text actions are recoloured as well; icon actions are skipped.
        for (int i = 0; i < rightLayout.getChildCount(); i++) {
            View child = rightLayout.getChildAt(i);
            if (child instanceof TextView) {
                ((TextView) child).setTextColor(color);
            }
        }
    }

    /**
     * Adds an action at the right end; it shows the action's text, or its icon when it has no
     * text, and runs performAction on a tap.
     */
    public View addAction(Action action) {
        // Appends at the right end, after the existing actions.
        return addAction(action, rightLayout.getChildCount());
    }

    public View addAction(final Action action, int index) {
        View view;
        String text = action.getText();
        // When an action has both text and an icon, only the text is shown.
        if (!TextUtils.isEmpty(text)) {
            TextView textView = new TextView(getContext());
            textView.setText(text);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            textView.setTextColor(actionTextColor);
            textView.setGravity(Gravity.CENTER);
            view = textView;
        } else {
            ImageView imageView = new ImageView(getContext());
            // An icon of 0 leaves the image empty, so the action is a blank tap area.
            if (action.getDrawable() != 0) {
                imageView.setImageResource(action.getDrawable());
            }
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            view = imageView;
        }
        int padding = dp(8);
        view.setPadding(padding, 0, padding, 0);
        // Every action view shares this one id, so a particular action is found by its tag, not by
        // its id.
        view.setId(R.id.title_bar_action);
        // The tag keeps the Action for removeAction.
        view.setTag(action);
        // performAction receives the view that was tapped.
        view.setOnClickListener(v -> action.performAction(v));
        // An index from 0 to the child count places the action there; ViewGroup treats -1 as
        // appending.
        rightLayout.addView(view, index, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    public void removeAction(Action action) {
        // Walks backwards so removals do not skip views; every view of that Action is removed,
        // compared by reference, so an action added twice goes away entirely.
        for (int i = rightLayout.getChildCount() - 1; i >= 0; i--) {
            View child = rightLayout.getChildAt(i);
            if (child.getTag() == action) {
                rightLayout.removeViewAt(i);
            }
        }
    }

    public void removeAllActions() {
        rightLayout.removeAllViews();
    }

    public int getActionCount() {
        return rightLayout.getChildCount();
    }

    /**
     * A title bar action: text (or null) and icon (or 0) to show, and what a tap does.
     */
    public interface Action {
        /**
         * Null or empty text makes addAction show the icon.
         */
        String getText();

        /**
         * Icon resource id, or 0 for none.
         */
        int getDrawable();

        void performAction(View view);
    }

    /**
     * An icon action.
     */
    public abstract static class ImageAction implements Action {
        /**
         * Subclasses supply only performAction; getText returns null so the icon is always used.
         */
        private final int drawable;

        public ImageAction(int drawable) {
            this.drawable = drawable;
        }

        @Override
        public int getDrawable() {
            return drawable;
        }

        @Override
        public String getText() {
            return null;
        }
    }

    /**
     * A text action.
     */
    public abstract static class TextAction implements Action {
        /**
         * Subclasses supply only performAction; getDrawable returns 0, and null or empty text
         * leaves the view blank.
         */
        private final String text;

        public TextAction(String text) {
            this.text = text;
        }

        @Override
        public int getDrawable() {
            return 0;
        }

        @Override
        public String getText() {
            return text;
        }
    }
}
