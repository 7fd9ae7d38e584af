/*
 * Binds one Boolean to the visibility of a grid layout: when it is true, the two frames and the
 * view in binding slot 7 are shown and the six icon views are gone; when it is false or null, the
 * reverse holds. setVisible, or setVariable with id 19, stores the value, sets dirty bit 0x1 and
 * requests a rebind. The data-binding runtime later calls executeBindings. That method takes and
 * clears the dirty bits under the instance lock, then sets every visibility from the one unboxed
 * value.
 */
package com.minevo.doudou.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.minevo.doudou.R;

public class FriendCircleBindingImpl extends GridIconsBinding {

        /**
         * No included layouts are used, so mapBindings receives null for them.
         */
        private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
        /**
         * Maps view ids to slots 10–16 of the 17-slot bindings array; mapBindings fills slots 0–9
         * from the layout's binding tags.
         */
        private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
        static {
            sViewsWithIds.put(R.id.tv_notice_title, 10);
            sViewsWithIds.put(R.id.iv_circle_cover_1, 11);
            sViewsWithIds.put(R.id.iv4, 12);
            sViewsWithIds.put(R.id.iv_circle_cover_2, 13);
            sViewsWithIds.put(R.id.iv5, 14);
            sViewsWithIds.put(R.id.iv_circle_cover_3, 15);
            sViewsWithIds.put(R.id.iv6, 16);
        }
        /**
         * Bit 0x1 means the visibility value changed and bit 0x2 means invalidateAll ran. Starting
         * at -1 sets every bit, so hasPendingBindings reports true until the first
         * executeBindings.
         */
        private long mDirtyFlags = -1L;
        private final android.widget.FrameLayout mboundView2;

        private final android.widget.RelativeLayout mboundView3;

        public FriendCircleBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
            // 17 is the length of the bindings array, one slot for each bound or id-carrying view.
            this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
        }
    private FriendCircleBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
            super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[8]
            , (android.widget.FrameLayout) bindings[9]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.ImageView) bindings[16]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.TextView) bindings[10]
            );
        // Clears the binding markers from the collected views, after super has assigned the
        // inherited fields.
        this.leftFrame.setTag(null);
        this.rightFrame.setTag(null);
        this.icon1.setTag(null);
        this.icon2.setTag(null);
        this.icon3.setTag(null);
        this.icon4.setTag(null);
        this.icon5.setTag(null);
        this.icon6.setTag(null);
        this.mboundView3 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView3.setTag(null);
        this.mboundView2 = (android.widget.FrameLayout) bindings[7];
        this.mboundView2.setTag(null);
        // setRootTag ties this binding to its root view. invalidateAll schedules the first bind,
        // so the views get an initial visibility even if setVisible is never called.
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
            // Variable id 19 sets visibility; it is stored in the inherited field mChecked.
            if (19 == variableId) {
                setVisible((java.lang.Boolean) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

        /**
         * Views do not change here. They change only in the next executeBindings that
         * requestRebind schedules, and notifyPropertyChanged(19) informs listeners on this
         * binding.
         */
        public void setVisible(java.lang.Boolean visible) {
            this.mChecked = visible;
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            notifyPropertyChanged(19);
            super.requestRebind();
        }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit, including the initial -1, means a bind is still owed.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // Assigning 0x2 instead of OR-ing it drops bit 0x1, but 0x2 alone passes the 0x3
                // test in executeBindings, so no update is missed.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count passed to super is 0, so no observed field can ever request a
        // rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and zeroing the bits in one locked step means a setter that runs during binding
        // sets a fresh bit and triggers another pass, rather than being wiped out.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean visible = this.mChecked;
        int viewVISIBLEViewGONE = 0;
        boolean dealHandler = false;
        int viewGONEViewVISIBLE = 0;

        if ((dirtyFlags  & 0x3L) != 0) {
                // safeUnbox turns a null Boolean into false, so an unset value hides the frames
                // and shows the icons.
                dealHandler = ViewDataBinding.safeUnbox(visible);

            if((dirtyFlags & 0x3L) != 0) {
                if(dealHandler) {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x4L;
                        dirtyFlags |= 0x10L;
                }
            }

            // read visible ? View.VISIBLE : View.GONE
            viewVISIBLEViewGONE = ((dealHandler) ? (android.view.View.VISIBLE) : (android.view.View.GONE));

            // For example, a null or false mChecked gives GONE for both frames and slot 7 and
            // VISIBLE for all six icons.
            viewGONEViewVISIBLE = ((dealHandler) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        // The 0x3 mask fires on either a new value or invalidateAll; when neither bit is set, the
        // views keep their last visibility.
        if ((dirtyFlags & 0x3L) != 0) {

            // frames show when visible, the icons show otherwise
            this.leftFrame.setVisibility(viewVISIBLEViewGONE);
            this.rightFrame.setVisibility(viewVISIBLEViewGONE);
            this.icon1.setVisibility(viewGONEViewVISIBLE);
            this.icon2.setVisibility(viewGONEViewVISIBLE);
            this.icon3.setVisibility(viewGONEViewVISIBLE);
            this.icon4.setVisibility(viewGONEViewVISIBLE);
            this.icon5.setVisibility(viewGONEViewVISIBLE);
            this.icon6.setVisibility(viewGONEViewVISIBLE);
            this.mboundView2.setVisibility(viewVISIBLEViewGONE);
        }
    }
}
