/*
 * Data-bound pull-to-refresh list driven by a BaseListViewModel. Observable changes reach
 * onFieldChange, which sets one bit per source, and setViewModel and invalidateAll set wider bits.
 * executeBindings takes and clears the bits, re-registers the observables it reads, and updates
 * only the views whose inputs changed. The lists, load flag, error and page size go to the
 * RecyclerView through RvAdapter.bindRvData, and the loading flag goes to the SwipeRefreshLayout.
 * Bits: 0x1 loading, 0x2 throwable, 0x4 data, 0x8 loadData, 0x10 isLode, 0x40 view model, 0x80
 * full refresh.
 */
package com.minevo.doudou.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class ListRefreshBinding extends RefreshListBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * No ids are mapped, so the three slots hold only the tagged list, the root layout and the
     * refresh layout.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // dirty flag
    private long mDirtyFlags = -1L;

    public ListRefreshBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    /**
     * The local field count of 5 matches the five observable slots used by updateRegistration and
     * onFieldChange. Slot 2 is the list, slot 0 the root layout, slot 1 the refresh layout.
     */
    private ListRefreshBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 5
            , (RecyclerView) bindings[2]
            , (LinearLayout) bindings[0]
            , (SwipeRefreshLayout) bindings[1]
        );
        this.list.setTag(null);
        this.listLayout.setTag(null);
        this.refreshLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Id 5 goes to setClickListener and id 17 to setViewModel; other ids return false.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (5 == variableId) {
            setClickListener((View.OnClickListener) variable);
        } else if (17 == variableId) {
            setViewModel((com.minevo.doudou.base.BaseListViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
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
            // 128 is bit 0x80, which is in every mask executeBindings tests, so both views refresh
            // on the next pass.
            mDirtyFlags = 128L;
        }
        requestRebind();
    }

    @Override
    public void setClickListener(@Nullable android.view.View.OnClickListener ClickListener) {
    }

    @Override
    public void setViewModel(@Nullable com.minevo.doudou.base.BaseListViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration: 0 loading, 1 throwable, 2 data, 3
        // loadData, 4 isLode. Returning true asks the framework for a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeLoading((ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeThrowable((ObservableField<Throwable>) object, fieldId);
            case 2 :
                return onChangeData((ObservableArrayList) object, fieldId);
            case 3 :
                return onChangeLoadData((ObservableArrayList) object, fieldId);
            case 4 :
                return onChangeIsLode((ObservableBoolean) object, fieldId);
        }
        return false;
    }
    /**
     * Like the four handlers below it, this sets its flag only for fieldId 0; any other field id
     * returns false, so no rebind follows.
     */
    private boolean onChangeLoading(ObservableBoolean Loading, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeThrowable(ObservableField<Throwable> Throwable, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeData(ObservableArrayList Data, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLoadData(ObservableArrayList LoadData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeIsLode(ObservableBoolean IsLode, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean LoadingViewModelLoadingGet = false;
        ObservableArrayList LoadDataViewModelLoadData = null;
        ObservableArrayList DataViewModelData = null;
        int PageSizeViewModelPageSize = 0;
        boolean IsLodeViewModelIsLodeGet = false;
        java.lang.Throwable ThrowableViewModelThrowableGet = null;
        com.minevo.doudou.base.BaseListViewModel viewModel = this.viewModel;

        // 0xdf covers every bit except 0x20, so pageSize is re-read on nearly any change, even
        // when only loading changed and the list update is skipped.
        if ((dirtyFlags & 0xdfL) != 0) {



                if (viewModel != null) {
                    // read viewModel.pageSize
                    PageSizeViewModelPageSize = viewModel.pageSize;
                }
        }
        // Runs for loading, the view model or a full refresh. updateRegistration attaches slot 0
        // to the current loading field; a null view model detaches it and leaves the value false.
        if ((dirtyFlags & 0xc1L) != 0) {


                    // read viewModel != null ? viewModel.loading : null
                    ObservableBoolean LoadingViewModelLoading = null;
                    if (viewModel != null) {
                        // read viewModel.loading
                        LoadingViewModelLoading = viewModel.loading;
                    }
                    updateRegistration(0, LoadingViewModelLoading);


                    if (LoadingViewModelLoading != null) {
                        // read viewModel.loading.get()
                        LoadingViewModelLoadingGet = LoadingViewModelLoading.get();
                    }
        }
        // Runs for any list input, the view model or a full refresh, but not for a loading-only
        // change. All four observables are re-registered and read together; a null view model
        // leaves null lists, false and a null throwable.
        if ((dirtyFlags & 0xdeL) != 0) {


                    // read viewModel != null ? viewModel.throwable : null
                    ObservableField<java.lang.Throwable> ThrowableViewModelThrowable = null;
                    if (viewModel != null) {
                        // read viewModel.throwable
                        ThrowableViewModelThrowable = viewModel.throwable;
                    }
                    updateRegistration(1, ThrowableViewModelThrowable);
                    // read viewModel != null ? viewModel.data : null
                    ObservableArrayList DataViewModelData1 = null;
                    if (viewModel != null) {
                        // read viewModel.data
                        DataViewModelData1 = viewModel.data;
                    }
                    updateRegistration(2, DataViewModelData1);
                    // read viewModel != null ? viewModel.loadData : null
                    ObservableArrayList LoadDataViewModelLoadData1 = null;
                    if (viewModel != null) {
                        // read viewModel.loadData
                        LoadDataViewModelLoadData1 = viewModel.loadData;
                    }
                    updateRegistration(3, LoadDataViewModelLoadData1);
                    // read viewModel != null ? viewModel.isLode : null
                    ObservableBoolean IsLodeViewModelIsLode = null;
                    if (viewModel != null) {
                        // read viewModel.isLode
                        IsLodeViewModelIsLode = viewModel.isLode;
                    }
                    updateRegistration(4, IsLodeViewModelIsLode);


                    if (ThrowableViewModelThrowable != null) {
                        // read viewModel.throwable.get()
                        ThrowableViewModelThrowableGet = ThrowableViewModelThrowable.get();
                    }
                    DataViewModelData = DataViewModelData1;
                    LoadDataViewModelLoadData = LoadDataViewModelLoadData1;

                    if (IsLodeViewModelIsLode != null) {
                        // read viewModel.isLode.get()
                        IsLodeViewModelIsLodeGet = IsLodeViewModelIsLode.get();
                    }
        }
        // batch finished
        if ((dirtyFlags & 0xdeL) != 0) {

                // For example, when an item is added to data, onChangeData sets 0x4. On the next
                // pass 0xde matches and bindRvData receives the current values, while 0xc1 does
                // not match, so setRefreshing is skipped.
                com.minevo.doudou.bindadapter.RvAdapter.bindRvData(this.list, DataViewModelData, LoadDataViewModelLoadData, IsLodeViewModelIsLodeGet, ThrowableViewModelThrowableGet, PageSizeViewModelPageSize);
        }
        if ((dirtyFlags & 0xc1L) != 0) {

                // Skipped when only list inputs changed, leaving the refreshing state as it was.
                this.refreshLayout.setRefreshing(LoadingViewModelLoadingGet);
        }
    }
}
