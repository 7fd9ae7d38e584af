/*
 * A bills-list row that inflates a layout with a left icon, a text label, a right arrow and an
 * underline into itself. Each XML attribute falls back to a default read from resources into a
 * field. The three constructors chain into one, which runs initView: inflate, read attributes,
 * find children, apply margins and text style, then set icon, text and line visibility.
 * setIconAndText and setViewLine can be called again later to change the row.
 */
package com.minevo.doudou.bills.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minevo.doudou.R;

public class BillItemView extends RelativeLayout {

    private ImageView ivLeftIcon;
    private TextView tvItemText;
    private ImageView ivArrowRight;
    private View viewLine;

    /**
     * getIdentifier resolves the drawable by name at runtime and returns 0 when no drawable of
     * that name exists.
     */
    private int giftIconRes = getResources().getIdentifier("icon_bills_gift", "drawable", getContext().getPackageName());

    /**
     * Field initializers run right after super(...) in the three-argument constructor and before
     * initView, so these defaults are ready when the attributes are read.
     */
    private float marginStart = getResources().getDimension(R.dimen.bill_item_view_margin_start);
    private float marginEnd = getResources().getDimension(R.dimen.bill_item_view_margin_end);
    private float textSize = getResources().getDimension(R.dimen.bill_item_view_text_size);
    private int textColor = getContext().getResources().getColor(R.color.color_333333);
    private float textMarginStart = getResources().getDimension(R.dimen.bill_item_view_text_margin_start);
    private float underLineHeight = getResources().getDimension(R.dimen.bill_item_view_under_line_height);

    public BillItemView(Context context) {
        this(context, null);
    }

    public BillItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BillItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }

    private void initView(Context context, AttributeSet attrs, int defStyle) {
        inflate(context, R.layout.layout_bill_item_view, this);

        // Indices into R.styleable.BillItemView
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.BillItemView, defStyle, 0);
        // Each numeric index is a position in the R.styleable.BillItemView array, so reordering
        // that styleable changes which attribute each line reads.
        int iconRes = array.getResourceId(4, giftIconRes);
        String text = array.getString(1);
        boolean hideLine = array.getBoolean(0, false);
        // These locals shadow the fields; this.x supplies the resource default used when the
        // attribute is absent.
        float marginStart = array.getDimension(6, this.marginStart);
        float marginEnd = array.getDimension(5, this.marginEnd);
        float textSize = array.getDimension(3, this.textSize);
        int textColor = array.getColor(2, this.textColor);
        float textMarginStart = array.getDimension(7, this.textMarginStart);
        float underLineHeight = array.getDimension(8, this.underLineHeight);
        // The TypedArray must not be read after recycle, so every value is copied out first.
        array.recycle();

        // The children only exist after the inflate call above has attached the layout to this
        // view.
        ivLeftIcon = findViewById(R.id.iv_left_icon);
        tvItemText = findViewById(R.id.tv_item_text);
        ivArrowRight = findViewById(R.id.iv_arrow_right);
        viewLine = findViewById(R.id.view_line);

        // applyStyle casts each child's layout params to RelativeLayout.LayoutParams, so every
        // child's parent must hand out that type or a ClassCastException is thrown.
        applyStyle(marginStart, marginEnd, textSize, textColor, textMarginStart, underLineHeight);

        setBackgroundResource(R.drawable.bg_common_touch_while);

        setIconAndText(iconRes, text);
        setViewLine(hideLine);
    }

    private void applyStyle(float marginStart, float marginEnd, float textSize,
                            int textColor, float textMarginStart, float underLineHeight) {

        LayoutParams ivLeftIconLayoutParams = (LayoutParams) ivLeftIcon.getLayoutParams();
        // The (int) cast truncates, so a 15.75px dimension becomes a 15px margin.
        ivLeftIconLayoutParams.setMarginStart((int) marginStart);
        ivLeftIcon.setLayoutParams(ivLeftIconLayoutParams);

        LayoutParams tvItemTextLayoutParams = (LayoutParams) tvItemText.getLayoutParams();
        tvItemTextLayoutParams.setMarginStart((int) textMarginStart);
        tvItemText.setLayoutParams(tvItemTextLayoutParams);
        // getDimension already returned pixels, so PX units keep the size from being scaled a
        // second time.
        tvItemText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        tvItemText.setTypeface(Typeface.DEFAULT);
        tvItemText.setTextColor(textColor);

        LayoutParams ivArrowRightLayoutParams = (LayoutParams) ivArrowRight.getLayoutParams();
        ivArrowRightLayoutParams.setMarginEnd((int) marginEnd);
        ivArrowRight.setLayoutParams(ivArrowRightLayoutParams);

        // This sets only a floor, so a larger height given by the layout still wins.
        viewLine.setMinimumHeight((int) underLineHeight);

    }

    public void setIconAndText(int iconRes, String text) {
        ivLeftIcon.setImageResource(iconRes);
        tvItemText.setText(text);
    }

    public void setViewLine(boolean hide) {
        // GONE also frees the line's space in the layout, unlike INVISIBLE.
        viewLine.setVisibility(hide ? View.GONE : View.VISIBLE);
    }
}
