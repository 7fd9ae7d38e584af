/*
 * Scales a view hierarchy by screen density and installs it as an Activity's content view.
 * scaleViewTree applies every density step to a view and then recurses depth-first into a
 * ViewGroup's children, so each descendant is scaled the same way. setScaledContentView unwraps
 * ContextWrapper layers until it reaches an Activity, scales the root once, then sets it.
 */
package com.alibaba.security.cloud.build;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.view.ViewGroup;

import java.math.BigDecimal;

public class ContentViewDecorator<T> {
    public Context context;
    public boolean initialized = false;

    public final View scaleViewTree(Context context, View view) {
        // The scale is fetched again on every recursive call, since each child re-enters this
        // method with the context.
        BigDecimal density = DisplayUtils.DensityHelper.getScale(context);
        for (DecorationStep step : DisplayUtils.DensityHelper.getSteps()) {
            step.apply(view, density);
        }
        // A parent's steps run before any of its children are visited.
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            // 递归缩放子视图
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                scaleViewTree(context, viewGroup.getChildAt(i));
            }
        }

        return view;
    }

    public final void setScaledContentView(Context context, View rootView) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            // 调用scaleViewTree方法，对rootView进行缩放处理
            scaleViewTree(context, rootView);
            // 将缩放后的rootView设置为contentView
            activity.setContentView(rootView);
        } else if (context instanceof ContextWrapper) {
            // 如果context是ContextWrapper，则递归调用setScaledContentView方法
            setScaledContentView(((ContextWrapper) context).getBaseContext(), rootView);
        } else {
            // Reached when the chain of base contexts ends without an Activity.
            throw new IllegalStateException("Context is not an Activity, can't set content view");
        }
    }


    public ContentViewDecorator(T delegate, Context context) {
        this.context = context;
        initialized = true;
    }


}
