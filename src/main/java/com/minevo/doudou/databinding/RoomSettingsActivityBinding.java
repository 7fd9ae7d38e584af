/*
 * Wraps a settings layout of twenty slots whose views are located by id only, with no expressions
 * bound to them. The public constructor has mapBindings fill the slots from sViewsWithIds, passes
 * slots 1 to 19 to RoomSettingsBindingBase in that class's parameter order, and keeps the root
 * LinearLayout from slot 0. The dirty-flag methods keep ViewDataBinding's rebind cycle consistent,
 * but each pass only resets mDirtyFlags.
 */
package com.minevo.doudou.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.donkingliang.labels.LabelsView;
import com.minevo.doudou.R;
import com.minevo.doudou.base.TitleBar;

public class RoomSettingsActivityBinding extends RoomSettingsBindingBase  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Nineteen ids take slots 1 to 19. Slot 0 belongs to the root, which is why mapBindings is
     * asked for 20 entries.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title_bar, 1);
        sViewsWithIds.put(R.id.name_text, 2);
        sViewsWithIds.put(R.id.name_edit, 3);
        sViewsWithIds.put(R.id.pwd_text, 4);
        sViewsWithIds.put(R.id.pwd_edit, 5);
        sViewsWithIds.put(R.id.topic_text, 6);
        sViewsWithIds.put(R.id.topic_edit, 7);
        sViewsWithIds.put(R.id.label_layout, 8);
        sViewsWithIds.put(R.id.labels_text, 9);
        sViewsWithIds.put(R.id.labels_view, 10);
        sViewsWithIds.put(R.id.manager_layout, 11);
        sViewsWithIds.put(R.id.black_layout, 12);
        sViewsWithIds.put(R.id.audio_layout, 13);
        sViewsWithIds.put(R.id.switch_audio, 14);
        sViewsWithIds.put(R.id.gift_layout, 15);
        sViewsWithIds.put(R.id.switch_gift, 16);
        sViewsWithIds.put(R.id.leave_layout, 17);
        sViewsWithIds.put(R.id.switch_leave, 18);
        sViewsWithIds.put(R.id.tv_save, 19);
    }
    // views
    @NonNull
    private final LinearLayout rootLayout;

    public RoomSettingsActivityBinding(@NonNull DataBindingComponent component, @NonNull View root) {
        this(component, root, mapBindings(component, root, 20, sIncludes, sViewsWithIds));
    }
    private RoomSettingsActivityBinding(DataBindingComponent component, View root, Object[] bindings) {
        // Each cast must match the view type for that slot, and each position must match the base
        // constructor's parameter list. For example, audioLayout is slot 13, blackLayout is 12 and
        // tvSave is 19, so reordering entries here or in sViewsWithIds mislabels views or throws
        // ClassCastException.
        super(component, root, 0
            , (RelativeLayout) bindings[13]
            , (RelativeLayout) bindings[12]
            , (RelativeLayout) bindings[15]
            , (LinearLayout) bindings[8]
            , (TextView) bindings[9]
            , (LabelsView) bindings[10]
            , (RelativeLayout) bindings[17]
            , (RelativeLayout) bindings[11]
            , (EditText) bindings[3]
            , (TextView) bindings[2]
            , (EditText) bindings[5]
            , (TextView) bindings[4]
            , (Switch) bindings[14]
            , (Switch) bindings[16]
            , (Switch) bindings[18]
            , (TitleBar) bindings[1]
            , (TextView) bindings[7]
            , (TextView) bindings[6]
            , (TextView) bindings[19]
            );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Marks the binding dirty, so hasPendingBindings reports true and a first rebind pass is
        // requested.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, replacing the all-ones initial value with bit 0x1, the
                // invalidate-all marker and this layout's only flag.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variable is stored, and every id, known or not, yields true.
        boolean variableSet = true;
        return variableSet;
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

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
