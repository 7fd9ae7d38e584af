/*
 * Binds a CarInfo to a car dialog whose root is a FrameLayout. mapBindings fills 8 slots, the
 * constructor passes them to CarDialogBinding in that class's parameter order, and invalidateAll
 * queues the first pass. setCarInfo sets dirty bit 0x1 and requests a rebind. executeBindings then
 * loads the car picture and name into pictureImage and nameText, the only two views it writes.
 */
package com.minevo.doudou.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.minevo.doudou.R;
import com.minevo.doudou.bindadapter.ViewAdapter;
import com.minevo.xchat_android_core.decoration.car.bean.CarInfo;

public class CarDialogBindingImpl extends CarDialogBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final android.widget.FrameLayout rootLayout;
    // binding flags
    private long mDirtyFlags = -1L;

    static {// 包含类的静态block
        // 初始化 include
        sIncludes = null;
        // 初始化 SparseIntArray, 全是<控件id, bindings数组下标> 关联关系
        sViewsWithIds = new SparseIntArray();
        // Slots 3 to 7 are found by id; slots 1 and 2, the picture and the name, are found by
        // binding tag, and slot 0 is the root.
        sViewsWithIds.put(R.id.tv_counters, 3);
        sViewsWithIds.put(R.id.tv_car_price, 4);
        sViewsWithIds.put(R.id.ll_bottom, 5);
        sViewsWithIds.put(R.id.btn_cancel, 6);
        sViewsWithIds.put(R.id.btn_ok, 7);
    }

    /**
     * The array size 8 must exceed the highest slot used, which is 7.
     */
    public CarDialogBindingImpl(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 调用this(xxx)
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 3 is the CarInfo variable; any other id leaves the state untouched and returns false.
        if (3 == variableId) {
            setCarInfo((com.minevo.xchat_android_core.decoration.car.bean.CarInfo) variable);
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
            // Sets bit 0x2 alone, which replaces any pending 0x1; a rebind still happens because
            // executeBindings tests both bits together.
            mDirtyFlags = 2;
        }
        requestRebind();
    }

    // 第二个构造方法，多了mapBindings返回的bindings参数
    private CarDialogBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 调用父类构造方法
        super(bindingComponent, root, 0,
                (android.widget.TextView) bindings[6], // id=btn_cancel
                (android.widget.TextView) bindings[7],// id=btn_ok
                (android.widget.ImageView) bindings[1],
                (android.widget.LinearLayout) bindings[5], // id=ll_bottom
                (android.widget.TextView) bindings[2],
                (android.widget.TextView) bindings[4], // id=tv_car_price
                (android.widget.TextView) bindings[3]// id=tv_counters
        );
        // Clears the binding markers on the tagged picture view, the root and the name view once
        // mapping is done.
        this.pictureImage.setTag(null);
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.nameText.setTag(null);
        setRootTag(root);
        // Runs last, so every final view field is set before the first pass is queued.
        invalidateAll();
    }

    @Override
    public void setCarInfo(@Nullable CarInfo carInfo) {
        this.carInfo = carInfo;
        synchronized(this) {
            // Example: right after construction mDirtyFlags is 2; this makes it 3, and the next
            // pass sees 3 & 3 = 3 and rebinds.
            mDirtyFlags |= 0x1L;
        }
        // 通知属性改变
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and then zeroing under the lock gives this pass a snapshot; changes that
            // arrive later set new bits for another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;// 锁内清零
        }
        String carInfoPic = null;
        String carInfoName = null;
        com.minevo.xchat_android_core.decoration.car.bean.CarInfo _carInfo = this.carInfo;
        // 检查脏标记位
        if ((dirtyFlags & 0x3L) != 0) {
            // A null CarInfo leaves the picture and the name null, and those nulls are still
            // pushed to the views below.
            if (_carInfo != null) {
                carInfoName = _carInfo.getName();
                carInfoPic = _carInfo.getPic();
            }
        }

        if ((dirtyFlags & 0x3L) != 0) {
            // The picture goes through ViewAdapter.setNomalUrl and the name through the standard
            // TextView adapter, and both run only when a bit in 0x3 was set.
            ViewAdapter.setNomalUrl(this.pictureImage, carInfoPic);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, carInfoName);
        }

    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, because no observed field can mark this binding dirty.
        return false;
    }
}
