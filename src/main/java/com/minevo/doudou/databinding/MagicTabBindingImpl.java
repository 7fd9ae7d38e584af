/*
 * Maps a tabbed page layout with a RelativeLayout root into 11 slots and passes them to
 * MagicTabBinding, wrapping the ViewStub from slot 10 in a ViewStubProxy. There are no variables,
 * so setVariable accepts any id and invalidateAll sets a single bit. Each pass clears the flags.
 * When the stub has been inflated with a binding, the pass runs that inner binding too, so the
 * nested layout is refreshed along with this one.
 */
package com.minevo.doudou.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.minevo.doudou.R;

public class MagicTabBindingImpl extends MagicTabBinding  {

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
        // All ten non-root views are found by id; two of these ids come from a different package's
        // R class than the rest.
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(com.tiantian.seekdreams.R.id.iv_back, 2);
        sViewsWithIds.put(com.tiantian.seekdreams.R.id.tv_title, 3);
        sViewsWithIds.put(R.id.view_indicator, 4);
        sViewsWithIds.put(R.id.viewpager, 5);
        sViewsWithIds.put(R.id.ll_bottom, 6);
        sViewsWithIds.put(R.id.tv_price, 7);
        sViewsWithIds.put(R.id.tv_day, 8);
        sViewsWithIds.put(R.id.tv_buy, 9);
        sViewsWithIds.put(R.id.vs_car_detail, 10);
    }

    /**
     * 11 slots: the root plus ten id entries, the highest of which is 10.
     */
    public MagicTabBindingImpl(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 调用this(xxx)
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Always returns true and stores nothing.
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
            // A single bit is enough because no variable bit exists; it keeps hasPendingBindings
            // true until the next pass.
            mDirtyFlags = 1;
        }
        requestRebind();
    }

    // 第二个构造方法，多了mapBindings返回的bindings参数
    private MagicTabBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 调用父类构造方法
        super(bindingComponent, root, 0,
                (android.widget.ImageView) bindings[2], // id=iv_back
                (LinearLayout) bindings[6], // id=ll_bottom
                (androidx.appcompat.widget.Toolbar) bindings[1], // id=toolbar
                (android.widget.TextView) bindings[9], // id=tv_buy
                (android.widget.TextView) bindings[8],// id=tv_day
                (android.widget.TextView) bindings[7], // id=tv_price
                (android.widget.TextView) bindings[3],// id=tv_title
                (com.minevo.doudou.ui.widget.magicindicator.MagicIndicator) bindings[4], // id=view_indicator
                (androidx.viewpager.widget.ViewPager) bindings[5], // id=viewpager
                new androidx.databinding.ViewStubProxy((ViewStub) bindings[10])// id=vs_car_detail
        )
        ;
        // bindings[0] 是 root view
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Must be set before the stub inflates, because the proxy uses the containing binding when
        // it builds the binding for the inflated layout.
        this.viewStub.setContainingBinding(this);
        setRootTag(root);
        // Queues the first pass only after the stub proxy is linked.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;// 锁内清零
        }
        // ViewStub 已展开时执行其内部绑定
        if (this.viewStub.getBinding() != null) {
            // getBinding is null until the stub inflates, and also when the inflated layout has no
            // binding; in both cases this call is skipped.
            ViewDataBinding.executeBindingsOn(this.viewStub.getBinding());
        }

    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, because no field is observed.
        return false;
    }
}
