/*
 * Binds the voice recording screen, which has no data variables. The root RelativeLayout and nine
 * child views are captured once and passed to CallTimerBinding, and the binding pass only clears
 * the dirty flag. Nothing in this class writes to the record controls, state text or Chronometer.
 */
package com.minevo.doudou.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.minevo.doudou.R;

public class VoiceRecordBinding extends CallTimerBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes =  null;
    @Nullable
    private static final  SparseIntArray sViewsWithIds =  new  SparseIntArray();
    static  {
        sViewsWithIds.put(R.id.img_back, 1);
        sViewsWithIds.put(R.id.ll_record, 2);
        sViewsWithIds.put(R.id.tv_state, 3);
        sViewsWithIds.put(R.id.fl_record, 4);
        sViewsWithIds.put(R.id.iv_record, 5);
        sViewsWithIds.put(R.id.iv_record_save, 6);
        sViewsWithIds.put(R.id.iv_try_listen, 7);
        sViewsWithIds.put(R.id.iv_retry_record, 8);
        sViewsWithIds.put(R.id.tv_chronometer, 9);
    }
    private long mDirtyFlags = -1L;
    @NonNull
    private final RelativeLayout rlRoot;

    public VoiceRecordBinding(@androidx.annotation.Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 10, sIncludes, sViewsWithIds));
    }
    private VoiceRecordBinding(androidx.databinding.DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // Arguments follow the superclass parameter order. The first is the FrameLayout at slot 4
        // (fl_record), and iv_retry_record at slot 8 comes before iv_try_listen at slot 7.
        super(bindingComponent, view, 0
            , (FrameLayout) bindings[4]
            , (ImageView) bindings[1]
            , (ImageView) bindings[5]
            , (ImageView) bindings[6]
            , (ImageView) bindings[8]
            , (ImageView) bindings[7]
            , (LinearLayout) bindings[2]
            , (Chronometer) bindings[9]
            , (TextView) bindings[3]
            );
        this.rlRoot =  ((RelativeLayout) bindings[0]);
        this.rlRoot.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Bit 0 is the only flag, and executeBindings clears it without binding anything.
            mDirtyFlags =  1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags !=  0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable)  {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

}
