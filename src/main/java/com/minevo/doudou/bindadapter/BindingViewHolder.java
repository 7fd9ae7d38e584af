/*
 * Returns the row's data binding. It prefers the one stored under the
 * BaseQuickAdapter_databinding_support tag and falls back to the binding that data binding itself
 * tracks for the view.
 */
package com.minevo.doudou.bindadapter;

import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.chad.library.adapter.base.BaseViewHolder;
import com.minevo.doudou.R;

/**
 * Row holder of a data-binding adapter: gives the binding that {@link BaseAdapter} stored on the
 * row view (or the one data binding keeps for the view).
 */
public class BindingViewHolder extends BaseViewHolder {

    public BindingViewHolder(View view) {
        super(view);
    }

    public ViewDataBinding getBinding() {
        Object tag = itemView.getTag(R.id.BaseQuickAdapter_databinding_support);
        if (tag instanceof ViewDataBinding) {
            return (ViewDataBinding) tag;
        }
        // Null when the row view was not inflated or bound through data binding.
        return DataBindingUtil.getBinding(itemView);
    }
}
