/*
 * A BaseQuickAdapter whose item views are inflated through data binding. Each bound item is
 * written into one binding variable, whose id is given to the constructor. Optional click view ids
 * are stored as well. Layouts without data binding fall back to the base adapter's inflation.
 */
package com.minevo.doudou.bindadapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.minevo.doudou.R;

public class BaseAdapter<T> extends BaseQuickAdapter<T, BindingViewHolder> {
    private int[] clickIds;
    private int brid;

    public BaseAdapter(int layoutResId, int brid) {
        this(layoutResId, brid, null);
    }

    public BaseAdapter(int layoutResId, int brid, int[] bindingClickIds) {
        super(layoutResId);
        this.clickIds = bindingClickIds;
        this.brid = brid;
    }

    @Override
    protected View getItemView(int layoutResId, ViewGroup parent) {
        // DataBindingUtil.inflate returns null for a layout that is not a data binding layout,
        // which triggers the fallback.
        ViewDataBinding binding = DataBindingUtil.inflate(mLayoutInflater, layoutResId, parent, false);
        if (binding == null) {
            return super.getItemView(layoutResId, parent);
        }
        View view = binding.getRoot();
        // The binding is kept on the root view under this id key, so it travels with the view into
        // its holder.
        view.setTag(R.id.BaseQuickAdapter_databinding_support, binding);
        return view;
    }

    @Override
    protected void convert(BindingViewHolder helper, T item) {
        ViewDataBinding binding = helper.getBinding();
        // executePendingBindings applies the new item at once rather than on the next frame, so a
        // recycled row does not briefly show the previous item.
        binding.setVariable(brid, item);
        binding.executePendingBindings();
    }
}
