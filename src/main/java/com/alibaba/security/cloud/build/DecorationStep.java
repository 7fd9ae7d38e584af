/*
 * Implementations change the view in place, using the factor from DensityHelper.getScale.
 */
package com.alibaba.security.cloud.build;

import android.view.View;

import java.math.BigDecimal;

/**
 * One scaling step applied to each view of a tree (see ContentViewDecorator).
 */
public interface DecorationStep {

    void apply(View view, BigDecimal scale);
}
