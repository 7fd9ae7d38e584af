/*
 * Holds the views of a gift dialog layout whose root is a ScrollView, without binding any data to
 * them. mapBindings fills 25 slots, slot 0 being the root and slots 1 to 24 found by id. The
 * private constructor casts each slot to the type that the GiftPanelBinding superclass expects, in
 * that superclass's parameter order rather than in slot order. setVariable accepts only id 5, and
 * executeBindings just clears the dirty flags, so a rebind changes no view.
 */
package com.minevo.doudou.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.minevo.doudou.R;

public class GiftDialogBindingImpl extends GiftPanelBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    private long mDirtyFlags = -1L;

    static {// 包含类的静态block
        // 初始化 include
        sIncludes = null;
        // 初始化 SparseIntArray, 全是<控件id, bindings数组下标> 关联关系
        sViewsWithIds = new SparseIntArray();
        // Every non-root view is listed by id here, so none of them depends on a binding tag; the
        // slots run from 1 to 24 with no gaps, matching the 25-slot array.
        sViewsWithIds.put(R.id.ll_tabs, 1);
        sViewsWithIds.put(R.id.tv_normal_gift_tab, 2);
        sViewsWithIds.put(R.id.tv_magic, 3);
        sViewsWithIds.put(R.id.tv_noble_gift_tab, 4);
        sViewsWithIds.put(R.id.rl_dialog_gift_layout, 5);
        sViewsWithIds.put(R.id.gift_dialog_header, 6);
        sViewsWithIds.put(R.id.avatar_list, 7);
        sViewsWithIds.put(R.id.desc_layout, 8);
        sViewsWithIds.put(R.id.iv_avatar, 9);
        sViewsWithIds.put(R.id.tv_nick, 10);
        sViewsWithIds.put(R.id.gift_dialog_info_text, 11);
        sViewsWithIds.put(R.id.tv_send_car, 12);
        sViewsWithIds.put(R.id.rl_gift, 13);
        sViewsWithIds.put(R.id.gridView, 14);
        sViewsWithIds.put(R.id.rv_magic, 15);
        sViewsWithIds.put(R.id.gift_layout_indicator, 16);
        sViewsWithIds.put(R.id.et_gift_message, 17);
        sViewsWithIds.put(R.id.gift_dialog_footer, 18);
        sViewsWithIds.put(R.id.text_gold, 19);
        sViewsWithIds.put(R.id.btn_recharge, 20);
        sViewsWithIds.put(R.id.gift_dialog_amount_layout, 21);
        sViewsWithIds.put(R.id.gift_number_layout, 22);
        sViewsWithIds.put(R.id.gift_number_text, 23);
        sViewsWithIds.put(R.id.btn_send, 24);
    }

    /**
     * 25 is one root slot plus the 24 id entries; every slot index the constructor reads must be
     * below this count.
     */
    public GiftDialogBindingImpl(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 调用this(xxx)
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds));
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 5 is routed to setClickListener and returns true; every other id returns false.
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
            // True from construction until the first executeBindings, because invalidateAll leaves
            // bit 0x2 set.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Sets the full-refresh bit; here its only effect is that hasPendingBindings reports
            // true until the next pass clears it.
            mDirtyFlags = 2;
        }
        requestRebind();
    }

    // 第二个构造方法，多了mapBindings返回的bindings参数
    private GiftDialogBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 调用父类构造方法
        super(bindingComponent, root, 0,
                (androidx.recyclerview.widget.RecyclerView) bindings[7]// id=avatar_list
                , (android.widget.TextView) bindings[20]// id=btn_recharge
                , (android.widget.TextView) bindings[24]// btn_send
                , (android.widget.LinearLayout) bindings[8]// desc_layout
                , (android.widget.EditText) bindings[17]// et_gift_message
                , (android.widget.RelativeLayout) bindings[21]// gift_dialog_amount_layout
                , (android.widget.LinearLayout) bindings[18]// gift_dialog_footer
                , (android.widget.LinearLayout) bindings[6]// gift_dialog_header
                , (android.widget.TextView) bindings[11]// gift_dialog_info_text
                , (com.minevo.doudou.ui.widget.gift.PageIndicatorView) bindings[16]// gift_layout_indicator
                , (android.widget.RelativeLayout) bindings[22]// gift_number_layout
                , (android.widget.TextView) bindings[23]// gift_number_text
                , (androidx.recyclerview.widget.RecyclerView) bindings[14]// gridView
                , (com.minevo.doudou.common.widget.CircleImageView) bindings[9]// iv_avatar
                , (android.widget.RadioGroup) bindings[1]// ll_tabs
                , (android.widget.LinearLayout) bindings[5]// rl_dialog_gift_layout
                , (android.widget.RelativeLayout) bindings[13]// rl_gift
                , (androidx.recyclerview.widget.RecyclerView) bindings[15]// rv_magic
                , (android.widget.ScrollView) bindings[0]// root view
                , (android.widget.TextView) bindings[19]// text_gold
                , (android.widget.RadioButton) bindings[3]// tv_magic
                , (android.widget.TextView) bindings[10]// tv_nick
                , (android.widget.RadioButton) bindings[4]// tv_noble_gift_tab
                , (android.widget.RadioButton) bindings[2]// tv_normal_gift_tab
                , (android.widget.TextView) bindings[12]// tv_send_car
        );

        // Only the root ScrollView's tag is cleared, because every other view was found by id.
        this.scrollView.setTag(null);
        setRootTag(root);
        // Queues a first pass, which here only resets mDirtyFlags to 0.
        invalidateAll();
    }

    public void setClickListener(android.view.View.OnClickListener Listener) {

    }

    @Override
    protected void executeBindings() {
        // No view is updated here; the pass only zeroes the flags, so hasPendingBindings turns
        // false.
        synchronized(this) {
            mDirtyFlags = 0;// 锁内清零
        }
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, because a local field count of 0 leaves no observed field.
        return false;
    }


}
