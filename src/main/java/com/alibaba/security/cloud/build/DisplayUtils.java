/*
 * Scales the SDK's layouts to the screen. getScale derives a factor from the screen width and the
 * 360-unit design width, and getSteps returns the padding and text-size steps that apply it to
 * each view.
 */
package com.alibaba.security.cloud.build;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

public class DisplayUtils {

    /**
     * The SDK's screens are laid out for a 360-unit wide screen; the scale is screen pixels per
     * such unit, applied to paddings and text sizes.
     */
    public static class DensityHelper {
        public static final int DESIGN_WIDTH = 360;

        public static BigDecimal getScale(Context context) {
            // Example: a 1080-pixel-wide screen gives 1080 / 360 = 3.0000; 720 gives 2.0000.
            BigDecimal width = new BigDecimal(UiUtils.getScreenWidth(context));
            // Four decimal places with half-up rounding, e.g. 1000 / 360 = 2.7778.
            return width.divide(new BigDecimal(DESIGN_WIDTH), 4, RoundingMode.HALF_UP);
        }

        public static List<DecorationStep> getSteps() {
            List<DecorationStep> steps = new ArrayList<>();
            steps.add(new DecorationStep() {
                @Override
                public void apply(View view, BigDecimal scale) {
                    // Each padding is multiplied and rounded to whole pixels, e.g. 10 at scale
                    // 2.7778 gives 27.778, so 28. Applying the step twice to one view scales it
                    // twice.
                    view.setPadding(scaled(view.getPaddingLeft(), scale), scaled(view.getPaddingTop(), scale),
                            scaled(view.getPaddingRight(), scale), scaled(view.getPaddingBottom(), scale));
                }
            });
            steps.add(new DecorationStep() {
                @Override
                public void apply(View view, BigDecimal scale) {
                    if (view instanceof TextView) {
                        TextView textView = (TextView) view;
                        // getTextSize already returns pixels, so the product is set with
                        // COMPLEX_UNIT_PX; setting it in sp would apply the density a second time.
                        float size = new BigDecimal(textView.getTextSize()).multiply(scale).floatValue();
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
                    }
                }
            });
            return steps;
        }

        private static int scaled(int value, BigDecimal scale) {
            // HALF_UP at scale 0 rounds 12.5 to 13 and 12.4 to 12, so intValue has no fraction
            // left to drop.
            return new BigDecimal(value).multiply(scale).setScale(0, RoundingMode.HALF_UP).intValue();
        }
    }
}
