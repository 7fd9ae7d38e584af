/*
 * Wires one click listener to nineteen views of the settings screen. setClickListener stores the
 * listener, sets bit 0x1 and requests a rebind. executeBindings copies and clears the dirty bits
 * under the lock. When bit 0x1 or 0x2 was set, it gives the same listener to every one of those
 * views. The constructor maps thirty-five slots from the root, passes slots 1 to 34 to
 * SettingBinding in its parameter order, and keeps slot 0 as the root layout.
 */
package com.minevo.doudou.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.minevo.doudou.R;

public class SettingActivityBindingImpl extends SettingBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 20 to 34 are filled by id lookup. Slots 1 to 19 are the views that receive the
        // click listener.
        sViewsWithIds.put(R.id.title_bar, 20);
        sViewsWithIds.put(R.id.tv_third, 21);
        sViewsWithIds.put(R.id.tv_wx, 22);
        sViewsWithIds.put(R.id.binder_right, 23);
        sViewsWithIds.put(R.id.tv_phone, 24);
        sViewsWithIds.put(R.id.iv_alipay_right, 25);
        sViewsWithIds.put(R.id.tv_alipay, 26);
        sViewsWithIds.put(R.id.tv_modify, 27);
        sViewsWithIds.put(R.id.tv_pay_modify, 28);
        sViewsWithIds.put(R.id.fl_switch_notice, 29);
        sViewsWithIds.put(R.id.switch_notice, 30);
        sViewsWithIds.put(R.id.setting_right1, 31);
        sViewsWithIds.put(R.id.setting_right, 32);
        sViewsWithIds.put(R.id.versions, 33);
        sViewsWithIds.put(R.id.lab_right, 34);
    }
    @NonNull
    private final android.widget.LinearLayout rootLayout;

    public SettingActivityBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Thirty-five slots, 0 through 34, with each slot passed on at most once.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 35, sIncludes, sViewsWithIds));
    }
    private SettingActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Trace each view by argument position, not by parameter name. For example, slot 4 is the
        // seventh argument and SettingBinding stores it as wechatLayout; slot 9 is the
        // twenty-eighth argument and becomes wechatText.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[23]
            , (android.widget.TextView) bindings[19]
            , (android.widget.FrameLayout) bindings[29]
            , (android.widget.ImageView) bindings[25]
            , (android.widget.ImageView) bindings[34]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.RelativeLayout) bindings[4]
            , (android.widget.RelativeLayout) bindings[17]
            , (android.widget.RelativeLayout) bindings[3]
            , (android.widget.RelativeLayout) bindings[2]
            , (android.widget.RelativeLayout) bindings[14]
            , (android.widget.RelativeLayout) bindings[12]
            , (android.widget.RelativeLayout) bindings[10]
            , (android.widget.RelativeLayout) bindings[8]
            , (android.widget.RelativeLayout) bindings[15]
            , (android.widget.RelativeLayout) bindings[11]
            , (android.widget.RelativeLayout) bindings[18]
            , (android.widget.RelativeLayout) bindings[5]
            , (android.widget.RelativeLayout) bindings[6]
            , (android.widget.RelativeLayout) bindings[7]
            , (android.widget.RelativeLayout) bindings[16]
            , (android.widget.RelativeLayout) bindings[13]
            , (android.widget.ImageView) bindings[32]
            , (android.widget.ImageView) bindings[31]
            , (android.widget.Switch) bindings[30]
            , (com.minevo.doudou.base.TitleBar) bindings[20]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[27]
            , (android.widget.TextView) bindings[28]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[33]
            );
        // Clears the binding tags of the nineteen listener views and the root after mapBindings
        // has used them.
        this.titleText.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.thirdLayout.setTag(null);
        this.wechatLayout.setTag(null);
        this.phoneLayout.setTag(null);
        this.alipayLayout.setTag(null);
        this.modifyLayout.setTag(null);
        this.payModifyLayout.setTag(null);
        this.noticeLayout.setTag(null);
        this.noticeSwitchLayout.setTag(null);
        this.settingLayout.setTag(null);
        this.settingRightLayout.setTag(null);
        this.versionLayout.setTag(null);
        this.labLayout.setTag(null);
        this.cacheLayout.setTag(null);
        this.aboutLayout.setTag(null);
        this.feedbackLayout.setTag(null);
        this.helpLayout.setTag(null);
        this.logoutLayout.setTag(null);
        this.wechatText.setTag(null);
        // Links this binding to the root view so the binding can be found from that view later.
        setRootTag(root);
        // Sets flag 0x2 so the first pass applies the listener, even while it is still null.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
         // Only variable id 5 is handled. Other ids return false, and a value of another type
         // fails with ClassCastException.
         if (5 == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setClickListener(@Nullable android.view.View.OnClickListener clickListener) {
        this.mClickListener = clickListener;
        synchronized(this) {
            // Bit 0x1 is set under the lock shared with executeBindings, so a change made during a
            // pass is kept for the next one.
            mDirtyFlags |= 0x1L;
        }
        // Observers of property 5 are told first, then a pass is scheduled rather than run at
        // once.
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any nonzero bit means the listener has not yet been applied to the views.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning 0x2 forces a full pass, because every listener assignment is guarded by
            // mask 0x3.
            mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, java.lang.Object object, int fieldId) {
        return false;
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): clickListener
        flag 1 (0x2L): null
    flag mapping end*/
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Reading and zeroing the flags in one locked step lets a listener set after this
            // point start a fresh pass.
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener clickListener = mClickListener;
        // Example: a fresh binding has 0x2 set, so the first pass gives the listener, null or not,
        // to all nineteen views. A later setClickListener sets 0x1 and reassigns all of them
        // together.
        if ((dirtyFlags & 0x3L) != 0) {
            this.titleText.setOnClickListener(clickListener);
            this.thirdLayout.setOnClickListener(clickListener);
            this.wechatLayout.setOnClickListener(clickListener);
            this.phoneLayout.setOnClickListener(clickListener);
            this.alipayLayout.setOnClickListener(clickListener);
            this.modifyLayout.setOnClickListener(clickListener);
            this.payModifyLayout.setOnClickListener(clickListener);
            this.noticeLayout.setOnClickListener(clickListener);
            this.noticeSwitchLayout.setOnClickListener(clickListener);
            this.settingLayout.setOnClickListener(clickListener);
            this.settingRightLayout.setOnClickListener(clickListener);
            this.versionLayout.setOnClickListener(clickListener);
            this.labLayout.setOnClickListener(clickListener);
            this.cacheLayout.setOnClickListener(clickListener);
            this.aboutLayout.setOnClickListener(clickListener);
            this.feedbackLayout.setOnClickListener(clickListener);
            this.helpLayout.setOnClickListener(clickListener);
            this.logoutLayout.setOnClickListener(clickListener);
            this.wechatText.setOnClickListener(clickListener);
        }
    }
}
