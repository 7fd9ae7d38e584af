/*
 * Binds one click listener to five views of a profile edit layout whose root is a LinearLayout.
 * mapBindings fills 9 slots: slot 0 is the root, slots 1 to 5 are the views that carry binding
 * tags, and slots 6 to 8 come by id. The private constructor casts them into ProfileEditBinding's
 * parameter order. setClickListener sets dirty bit 0x1 and requests a rebind, and executeBindings
 * then applies the stored listener to the avatar, the submit button, both radio buttons and the
 * hint text.
 */
package com.minevo.doudou.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.minevo.doudou.R;
import com.minevo.doudou.common.widget.CircleImageView;

public class ProfileEditBindingImpl extends ProfileEditBinding  {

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
        // The tv_nick id maps to slot 7, which the constructor passes in as the nickname EditText.
        sViewsWithIds.put(R.id.title_bar, 6);
        sViewsWithIds.put(R.id.tv_nick, 7);
        sViewsWithIds.put(R.id.edt_code, 8);
    }

    /**
     * 9 = the root + five tagged views + three id entries.
     */
    public ProfileEditBindingImpl(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 调用this(xxx)
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 5 is accepted; it is routed to setClickListener and returns true.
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
            // Bit 0x2 makes the first pass apply mClickListener to all five views, and that
            // listener is null until one is set.
            mDirtyFlags = 2;
        }
        requestRebind();
    }

    // 第二个构造方法，多了mapBindings返回的bindings参数
    private ProfileEditBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 调用父类构造方法
        super(bindingComponent, root, 0
                ,(CircleImageView) bindings[1]
                ,(EditText) bindings[8]// id=edt_code
                ,(com.coorchice.library.SuperTextView) bindings[5]
                ,(com.minevo.doudou.home.weight.CenterRadioButton) bindings[3]
                ,(com.minevo.doudou.home.weight.CenterRadioButton) bindings[4]
                ,(com.minevo.doudou.base.TitleBar) bindings[6]// id=title_bar
                ,(TextView) bindings[2]
                ,(android.widget.EditText) bindings[7]// id=tv_nick
        )
        ;
        // Tags are cleared only on the views that were found by tag, which are slots 0 to 5.
        this.avatarImage.setTag(null);
        // bindings[0] 是 root view
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.submitButton.setTag(null);
        this.maleRadio.setTag(null);
        this.femaleRadio.setTag(null);
        this.hintText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setClickListener(android.view.View.OnClickListener Listener) {
        this.mClickListener = Listener;
        synchronized(this) {
            // ORed so that a pending 0x2 survives: 2 | 1 = 3, and the next pass sees 3 & 0x3 = 3.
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
            // Reset inside the lock, so a bit from a concurrent setter is either in this snapshot
            // or left for the next pass.
            mDirtyFlags = 0;// 锁内清零
        }
        android.view.View.OnClickListener _clickListener = this.mClickListener;
        // 检查脏标记位
        if ((dirtyFlags & 0x3L) != 0) {
            // One shared listener serves all five views; the code and nickname EditTexts get none
            // here.
            this.avatarImage.setOnClickListener(_clickListener);
            this.submitButton.setOnClickListener(_clickListener);
            this.maleRadio.setOnClickListener(_clickListener);
            this.femaleRadio.setOnClickListener(_clickListener);
            this.hintText.setOnClickListener(_clickListener);
        }
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, because the local field count is 0.
        return false;
    }
}
