/*
 * Holds a scrolling image layout that has no bound variables. mapBindings fills two slots, the
 * ScrollView root at 0 and the iv_content image at 1, and both go to the ImageScrollBinding
 * superclass. The dirty flag only records whether a pass is still pending, since executeBindings
 * writes no views.
 */
package com.minevo.doudou.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.minevo.doudou.R;

public class ImageContentBindingImpl extends ImageScrollBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    // binding flags
    private long mDirtyFlags = -1L;

    static {// 包含类的静态block
        // 初始化 include
        sIncludes = null;
        // 初始化 SparseIntArray, 全是<控件id, bindings数组下标> 关联关系
        sViewsWithIds = new SparseIntArray();
        // Slot 1 is the only non-root view, and it is found by its id.
        sViewsWithIds.put(R.id.iv_content, 1);
    }

    public ImageContentBindingImpl(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 调用this(xxx)
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for any id and stores nothing.
        boolean variableSet = true;
        return variableSet;
    }
    @Override
    public boolean hasPendingBindings() {// 是否有未执行的绑定
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // One bit is enough here because there is no variable bit; the value 1 keeps
            // hasPendingBindings true until the next pass.
            mDirtyFlags = 1;
        }
        requestRebind();
    }

    // 第二个构造方法，多了mapBindings返回的bindings参数
    private ImageContentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 调用父类构造方法
        super(bindingComponent, root, 0
                , (android.widget.ImageView) bindings[1]// id=iv_content
                , (android.widget.ScrollView) bindings[0])// root view=ScrollView
        ;
        // Clears the root ScrollView's tag; the image was found by id.
        this.scrollContent.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Only zeroes the flag; no view is written.
            mDirtyFlags = 0;// 锁内清零
        }

    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
