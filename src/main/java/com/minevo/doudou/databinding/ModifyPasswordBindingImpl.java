/*
 * Wires one click listener to the confirm button and the agreement text of a password-change form
 * whose root is a LinearLayout. mapBindings fills 7 slots: the button and the text go to slots 1
 * and 2 by their binding tags, and the title bar and three SuperEditText fields go to slots 3 to 6
 * by id. setClickListener stores the listener and sets dirty bit 0x1, and the next executeBindings
 * sets it on both views.
 */
package com.minevo.doudou.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.minevo.doudou.R;
import com.minevo.doudou.ui.widget.SuperEditText;

public class ModifyPasswordBindingImpl extends EditFormBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final LinearLayout rootLayout;
    // binding flags
    private long mDirtyFlags = -1L;

    static {// 包含类的静态block
        // 初始化 include
        sIncludes = null;
        // 初始化 SparseIntArray, 全是<控件id, bindings数组下标> 关联关系
        sViewsWithIds = new SparseIntArray();
        // Slots 3 to 6 are mapped here; slots 1 and 2 are missing from this list because they are
        // found by tag.
        sViewsWithIds.put(R.id.title_bar, 3);
        sViewsWithIds.put(R.id.ed_current_pwd, 4);
        sViewsWithIds.put(R.id.ed_pwd, 5);
        sViewsWithIds.put(R.id.ed_sure_pwd, 6);
    }

    public ModifyPasswordBindingImpl(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 调用this(xxx)
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 5 is the click listener variable; any other id returns false.
        if (5 == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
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
            // Bit 0x2 makes the next pass reapply the listener even if setClickListener was never
            // called, in which case both views are given null.
            mDirtyFlags = 2;
        }
        requestRebind();
    }

    // 第二个构造方法，多了mapBindings返回的bindings参数
    private ModifyPasswordBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 调用父类构造方法
        super(bindingComponent, root, 0
                , (Button) bindings[1]
                , (TextView) bindings[2]
                , (SuperEditText) bindings[4]// id=ed_current_pwd
                , (SuperEditText) bindings[5]// id=ed_pwd
                , (SuperEditText) bindings[6]// id=ed_sure_pwd
                , (com.minevo.doudou.base.TitleBar) bindings[3])// id=title_bar
        ;
        // Clears the binding tags of the two views that executeBindings writes, and then the tag
        // of the root.
        this.btnConfirm.setTag(null);
        this.tvAgreement.setTag(null);
        // bindings[0] 是 root view
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setClickListener(android.view.View.OnClickListener Listener) {
        this.clickListener = Listener;
        synchronized(this) {
            // Example: after construction the flags are 2; this makes them 3, and 3 & 0x3 is
            // nonzero, so the next pass applies the listener.
            mDirtyFlags |= 0x1L;
        }
        // 通知属性改变
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // The snapshot and the reset happen under the lock, so a listener set after this point
            // raises a new bit for another pass.
            mDirtyFlags = 0;// 锁内清零
        }
        android.view.View.OnClickListener _clickListener = this.clickListener;
        // 检查脏标记位
        if ((dirtyFlags & 0x3L) != 0) {
            // The same listener instance serves both views, so it has to tell them apart, e.g. by
            // view id.
            this.btnConfirm.setOnClickListener(_clickListener);
            this.tvAgreement.setOnClickListener(_clickListener);
        }
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
