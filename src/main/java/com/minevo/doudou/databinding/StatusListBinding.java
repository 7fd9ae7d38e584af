/*
 * Binds a BaseListViewModel to a StatusLayout that holds a SwipeRefreshLayout and a RecyclerView.
 * It observes five observable fields of the model, each owning one dirty bit: loading 1, throwable
 * 2, isLode 4, data 8, loadData 16. Setting the model sets bit 32 and invalidateAll sets 64.
 * executeBindings re-reads and re-registers only the fields whose bits are set, then passes list
 * state to RvAdapter.bindRvData and the loading flag to the refresh spinner.
 */
package com.minevo.doudou.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.minevo.doudou.base.BaseListViewModel;
import com.minevo.doudou.bindadapter.RvAdapter;
import com.minevo.doudou.common.widget.StatusLayout;

public class StatusListBinding extends RefreshListBinding3 {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * No views are matched by id; all three slots come from binding tags, with the root at 0, the
     * refresh layout at 1 and the recycler at 2.
     */
    private static final SparseIntArray sViewsWithIds = null;
    private long dirtyFlags;
    private final StatusLayout statusLayout;

    public StatusListBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private StatusListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Reserves five local observable slots, matching registration ids 0 to 4 used in
        // executeBindings.
        super(bindingComponent, root, 5, (RecyclerView) bindings[2], (SwipeRefreshLayout) bindings[1]);

        this.dirtyFlags = -1;
        this.statusLayout = (StatusLayout) bindings[0];
        this.statusLayout.setTag(null);
        this.recyclerView.setTag(null);
        this.refreshLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local id is the slot given to updateRegistration, so each case casts to the type
        // registered there; returning true asks the framework to rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeLoading((ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeThrowable((ObservableField) object, fieldId);
            case 2 :
                return onChangeIsLode((ObservableBoolean) object, fieldId);
            case 3 :
                return onChangeData((ObservableArrayList) object, fieldId);
            case 4 :
                return onChangeList((ObservableArrayList) object, fieldId);
            default :
                return false;
        }
    }

    private boolean onChangeLoading(ObservableBoolean Loading, int fieldId) {
        // Only field id 0, a change of the whole observable, marks the binding dirty; other ids
        // are ignored and return false.
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        return true;
    }

    private boolean onChangeThrowable(ObservableField<Throwable> Throwable, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        return true;
    }

    private boolean onChangeIsLode(ObservableBoolean IsLode, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 4;
        }
        return true;
    }

    /**
     * data and loadData each have their own bit, so a change to either one alone triggers the list
     * rebinding.
     */
    private boolean onChangeData(ObservableArrayList Data, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 8;
        }
        return true;
    }

    private boolean onChangeList(ObservableArrayList list, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 16;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        boolean viewModelLoadingGet;
        boolean lodeData;
        int pageSize;
        ObservableArrayList data;
        ObservableArrayList list;
        Throwable throwable;
        ObservableField viewModelThrowable;
        ObservableBoolean isLode;
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        BaseListViewModel viewModel = this.mViewModel;
        // 127 is all seven bits. With none set nothing is read, and every local falls back to
        // null, false or 0.
        if ((dirtyFlags & 127) != 0) {
            // 97 = 64 + 32 + 1, meaning invalidateAll, a new model or a loading change. For
            // example, dirtyFlags 1 passes 1 & 97, but 1 & 126 is 0, so only the spinner is
            // updated.
            if ((dirtyFlags & 97) != 0) {
                ObservableBoolean viewModelLoading = viewModel != null ? viewModel.loading : null;
                // Moves the slot 0 listener onto the current model's loading field, or drops it
                // when the model is null.
                updateRegistration(0, viewModelLoading);
                boolean viewModelLoadingGet2 = viewModelLoading != null ? viewModelLoading.get() : false;
                viewModelLoadingGet = viewModelLoadingGet2;
            } else {
                viewModelLoadingGet = false;
            }
            // 126 is every bit except loading, so a new model, invalidateAll or a change in any
            // one list-related field rebinds the list.
            if ((dirtyFlags & 126) != 0) {
                if (viewModel != null) {
                    viewModelThrowable = viewModel.throwable;
                    isLode = viewModel.isLode;
                    data = viewModel.data;
                    pageSize = viewModel.pageSize;
                    list = viewModel.loadData;
                } else {
                    viewModelThrowable = null;
                    isLode = null;
                    data = null;
                    list = null;
                    // With no model, bindRvData receives null lists, false, no throwable and a
                    // page size of 0.
                    pageSize = 0;
                }
                // All four are registered together, so every list-related observable follows the
                // current model even when only one of them changed.
                updateRegistration(1, viewModelThrowable);
                updateRegistration(2, isLode);
                updateRegistration(3, data);
                updateRegistration(4, list);
                throwable = viewModelThrowable != null ? (Throwable) viewModelThrowable.get() : null;
                lodeData = isLode != null ? isLode.get() : false;
            } else {
                lodeData = false;
                data = null;
                list = null;
                throwable = null;
                pageSize = 0;
            }
        } else {
            data = null;
            list = null;
            lodeData = false;
            throwable = null;
            pageSize = 0;
            viewModelLoadingGet = false;
        }
        if ((dirtyFlags & 126) != 0) {
            // Receives both lists, the isLode flag, any stored throwable and the model's page
            // size.
            RvAdapter.bindRvData(this.recyclerView, data, list, lodeData, throwable, pageSize);
        }
        if ((dirtyFlags & 97) != 0) {
            // Runs only when a loading-related bit is set, so list-only changes do not touch the
            // spinner.
            this.refreshLayout.setRefreshing(viewModelLoadingGet);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 64;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean varSet = true;
        // Only variable id 18 sets the model; any other id returns false.
        if (18 == variableId) {
            setViewModel((BaseListViewModel) variable);
        } else {
            varSet = false;
        }
        return varSet;
    }

    @Override
    public void setViewModel(BaseListViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized (this) {
            this.dirtyFlags |= 32;
        }
        // Bit 32 lies in both masks, so a new model refreshes the spinner and the list in one
        // pass.
        notifyPropertyChanged(18);
        super.requestRebind();
    }
}
