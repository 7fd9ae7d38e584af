/*
 * Binds a layout with a title bar, magic indicator, divider line, pager, date text and
 * today-select image. The public constructor has mapBindings fill seven slots by id. The private
 * constructor casts them in the order TitleIndicatorBinding2 expects. There are no variables, so
 * mDirtyFlags only marks a pending refresh that executeBindings clears.
 */
package com.minevo.doudou.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.minevo.doudou.R;
import com.minevo.doudou.base.TitleBar;
import com.minevo.doudou.ui.widget.magicindicator.MagicIndicator;

public class TitleIndicatorPagerBinding extends TitleIndicatorBinding2 {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Ids 1 to 6 are the child views; slot 0 is the root RelativeLayout.
     */
    private static final SparseIntArray sViewsWithIds;

    private final RelativeLayout rootLayout;
    /**
     * Replaced with 1 by invalidateAll before any bind.
     */
    private long mDirtyFlags = -1L;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title_bar, 1);
        sViewsWithIds.put(R.id.magic_indicator2, 2);
        sViewsWithIds.put(R.id.line, 3);
        sViewsWithIds.put(R.id.vPager, 4);
        sViewsWithIds.put(R.id.tv_selector_date, 5);
        sViewsWithIds.put(R.id.iv_today_select, 6);
    }

    public TitleIndicatorPagerBinding(DataBindingComponent bindingComponent, View root) {
        // Seven slots: root plus the six ids above.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Nothing to apply; the flag is cleared so hasPendingBindings returns false.
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 1 marks a full refresh.
            mDirtyFlags = 1;
        }
        requestRebind();
    }

    private TitleIndicatorPagerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each slot is cast to the type TitleIndicatorBinding2 declares at that position; a layout
        // change that moves an id to another slot breaks these casts.
        super(bindingComponent, root, 0
                , (ImageView) bindings[6]
                , (View) bindings[3]
                , (MagicIndicator) bindings[2]
                , (TitleBar) bindings[1]
                , (ImageView) bindings[5]
                , (ViewPager) bindings[4]
        );
        rootLayout = (RelativeLayout) bindings[0];
        // Clears the lookup tag left on the root.
        rootLayout.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns true for every id; no variable is stored.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
