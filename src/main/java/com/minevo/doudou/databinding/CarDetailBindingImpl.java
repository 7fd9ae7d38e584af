/*
 * Binds a CarInfo item to a car card layout. The public constructor runs mapBindings to collect
 * the layout's views into an 8-slot array and passes them to the superclass. setCarInfo or
 * invalidateAll then set dirty bits and call requestRebind, and a later executeBindings copies the
 * car's picture, name, price and label type into the views. mDirtyFlags is the state that setters
 * and executeBindings share, and it is only read or written under the instance lock.
 */
package com.minevo.doudou.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.minevo.doudou.R;
import com.minevo.doudou.bindadapter.ViewAdapter;
import com.minevo.xchat_android_core.decoration.car.bean.CarInfo;

public class CarDetailBindingImpl extends CarInfoItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final RelativeLayout rootLayout;
    // binding flags
    private long mDirtyFlags = -1L;

    static {// 包含类的静态block
        // 初始化 include
        sIncludes = null;
        // 初始化 SparseIntArray, 全是<控件id, bindings数组下标> 关联关系
        sViewsWithIds = new SparseIntArray();
        // Only slots 5 to 7 are mapped by id here; slots 1 to 4 are found by mapBindings through
        // the tags on views with binding expressions, and slot 0 is the root.
        sViewsWithIds.put(R.id.rl_root, 5);
        sViewsWithIds.put(R.id.tv_try_drive, 6);
        sViewsWithIds.put(R.id.view, 7);
    }

    /**
     * 8 is the slot count: the root, four tagged views and three id-only views.
     */
    public CarDetailBindingImpl(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 调用this(xxx)
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 3 is the only variable this binding accepts; any other id changes nothing and returns
        // false.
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
            // This is true from construction onward, because invalidateAll in the constructor
            // leaves bit 0x2 set, and it turns false once executeBindings clears the bits.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Bit 0x2 marks a full refresh; executeBindings tests mask 0x3, so this bit alone
            // rewrites all four views, even with a null CarInfo.
            mDirtyFlags = 2;
        }
        requestRebind();
    }

    // 第二个构造方法，多了mapBindings返回的bindings参数
    private CarDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 调用父类构造方法
        super(bindingComponent, root, 0
                ,(android.widget.ImageView) bindings[1]
                , (com.minevo.doudou.ui.widget.colorcardview.CardView) bindings[5]// id=rl_root
                , (android.widget.TextView) bindings[2]
                , (com.minevo.doudou.ui.widget.DMTextView) bindings[3]
                , (android.widget.ImageView) bindings[6] // id=tv_try_drive
                , (com.minevo.doudou.ui.widget.DMTextView) bindings[4]
                , (android.view.View) bindings[7] // id=view
        )
        ;
        this.ivCarCover.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tvCarName.setTag(null);
        this.tvCarPrice.setTag(null);
        this.tvCarDiscount.setTag(null);
        setRootTag(root);
        // Queues the first pass so the views get the car values, or the defaults if no car is set,
        // without waiting for a setter.
        invalidateAll();
    }

    public void setCarInfo(CarInfo carInfo) {
        this.carInfo = carInfo;
        synchronized(this) {
            // ORed so that a pending 0x2 survives, e.g. 2 | 1 = 3.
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
            // Copy and clear happen together under the lock, so a bit set after this point waits
            // in mDirtyFlags for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;// 锁内清零
        }
        long carInfoPrice = 0;
        String carInfoPic = null;
        int carInfoLabelType = 0;
        String carInfoName = null;
        com.minevo.xchat_android_core.decoration.car.bean.CarInfo _carInfo = this.carInfo;
        // 检查脏标记位
        if ((dirtyFlags & 0x3L) != 0) {
            // With a null CarInfo the locals keep their defaults: null picture and name, price 0
            // and label type 0.
            if (_carInfo != null) {
                carInfoLabelType = _carInfo.getLabelType();
                carInfoName = _carInfo.getName();
                carInfoPic = _carInfo.getPic();
                carInfoPrice = _carInfo.getPrice();
            }
        }

        if ((dirtyFlags & 0x3L) != 0) {
            ViewAdapter.setNomalUrl(this.ivCarCover, carInfoPic);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvCarName, carInfoName);
            // The long price becomes plain digits, e.g. 1500 gives "1500", and a null car shows
            // "0".
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvCarPrice, String.valueOf(carInfoPrice));
            ViewAdapter.setLimitType(this.tvCarDiscount, carInfoLabelType);
        }
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, because the local field count is 0 and no field is observed.
        return false;
    }
}
