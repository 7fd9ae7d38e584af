/*
 * Binds one nullable Boolean, selected, to four views and switches the check image, the divider
 * background and both text colors between two resource sets. setSelected and invalidateAll set
 * bits in mDirtyFlags under the object's lock and then request a rebind. executeBindings later
 * takes and clears those bits. If bit 0x1 or 0x2 was set, it reads the resources for the current
 * value and writes them to the views. The constructor resolves the views once through mapBindings
 * and passes them to the base class in its parameter order.
 */
package com.minevo.doudou.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.nim.uikit.R;

public class LevelUpDialogBindingImpl extends ItemSelectableBaseBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 5 and 6 of the bindings array are filled by id lookup; mapBindings fills slots 1
        // to 4 from the layout's binding tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.container, 5);
        sViewsWithIds.put(com.minevo.doudou.R.id.img_close, 6);
    }
    @NonNull
    private final android.widget.RelativeLayout rootView;
    @NonNull
    private final android.view.View dividerView;

    public LevelUpDialogBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // An array size of 7 covers slots 0 through 6, and slot 0 becomes the root RelativeLayout.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private LevelUpDialogBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.RelativeLayout) bindings[5]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            );
        // Clears the binding tags that mapBindings used to locate these views, which leaves the
        // tags free for other use.
        this.checkView.setTag(null);
        this.rootView = (android.widget.RelativeLayout) bindings[0];
        this.rootView.setTag(null);
        this.dividerView = (android.view.View) bindings[2];
        this.dividerView.setTag(null);
        this.subtitleText.setTag(null);
        this.titleText.setTag(null);
        // Links this binding to the root view so the binding can be found from that view later.
        setRootTag(root);
        // Sets flag 0x2 so the first binding pass writes every view even though selected has never
        // been assigned.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
         // Only variable id 9 is handled, and any other id returns false with nothing stored. A
         // value that is not a Boolean fails here with ClassCastException.
         if (9 == variableId) {
            setSelected((java.lang.Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setSelected(@Nullable java.lang.Boolean selected) {
        this.selected = selected;
        synchronized(this) {
            // Bit 0x1 is set under the same lock that executeBindings uses to read and clear the
            // flags, so a change made during a pass is kept for the next pass.
            mDirtyFlags |= 0x1L;
        }
        // Observers of property 9 are told first; requestRebind then schedules executeBindings
        // instead of running it at once.
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any nonzero bit, whether it came from a setter or from invalidateAll, means a
            // binding pass is still owed.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This assigns rather than ORs, because 0x2 alone is enough when every view write is
            // guarded by the combined mask 0x3.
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
        flag 0 (0x1L): selected
        flag 1 (0x2L): null
    flag mapping end*/
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing in one locked step means a change made after this point sets
            // fresh bits and triggers another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The field is read once, so the whole pass works from a single value.
        java.lang.Boolean selected = this.selected;
        int subtitleColor = 0;
        Drawable lightDrawable = null;
        Drawable backgroundDrawable;
        int titleColor;

        // Example: after invalidateAll dirtyFlags is 0x2, and 0x2 & 0x3 = 0x2, so this branch
        // runs. When nothing has changed the result is 0 and no resource is loaded.
        if ((dirtyFlags & 0x3L) != 0) {
                // safeUnbox turns a null Boolean into false, so an unset value shows the
                // non-selected resources.
                boolean isSelected = safeUnbox(selected);

                if ((dirtyFlags & 0x3L) != 0) {
                    if (isSelected) {
                        dirtyFlags |= 0x8L | 0x20L | 0x80L | 0x200L;
                    }
                    else {
                        dirtyFlags |= 0x4L | 0x10L | 0x40L | 0x100L;
                    }
                }

                // selected uses the level style, otherwise the charm style
                lightDrawable = getDrawableFromResource(this.checkView, isSelected
                        ? com.minevo.doudou.R.drawable.bg_level_up_light
                        : com.minevo.doudou.R.drawable.bg_charm_level_up_light);

                android.widget.TextView titleText = this.titleText;
                // When selected is true the title gets appColor; when false, the title and the
                // subtitle both get pink_ff4362.
                titleColor = isSelected ? getColorFromResource(titleText, com.minevo.doudou.R.color.appColor)
                        : getColorFromResource(titleText, com.minevo.doudou.R.color.pink_ff4362);

                subtitleColor = isSelected ? getColorFromResource(this.subtitleText, com.minevo.doudou.R.color.color_999999)
                        : getColorFromResource(this.subtitleText, com.minevo.doudou.R.color.pink_ff4362);

                backgroundDrawable = getDrawableFromResource(this.dividerView, isSelected
                        ? com.minevo.doudou.R.drawable.bg_level_up
                        : com.minevo.doudou.R.drawable.bg_charm_level_up);
        }
        else {
            // These defaults are never written to the views, because the writes below use the same
            // 0x3 mask as the branch that computes real values.
            backgroundDrawable = null;
            titleColor = 0;
        }
        // Views are updated only when the computing branch ran, so the values written are always
        // the ones just derived.
        if ((dirtyFlags & 0x3L) != 0) {
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.checkView, lightDrawable);
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.dividerView, backgroundDrawable);
            this.subtitleText.setTextColor(subtitleColor);
            this.titleText.setTextColor(titleColor);
        }
    }
}
