/*
 * Wraps a BaseQuickAdapter, its RecyclerView and an optional refresh layout, empty view and
 * IDataStatus, so paged list results can be applied in one call. A Builder collects these parts,
 * and the constructor attaches the layout manager and binds the adapter to the RecyclerView.
 * updateData and updateDataWithHeader send a refresh to setData or setDataWithHeader, which
 * replace the list, and a next page to appendData, which adds items and then ends or completes
 * load-more by comparing against the page size. onLoadFinished reports an empty refresh or a
 * failed next-page load.
 */
package com.minevo.doudou.image;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.minevo.doudou.base.IDataStatus;
import com.minevo.doudou.state.StateViews;
import com.minevo.xchat_android_core.utils.net.NetworkUtil;
import com.minevo.xchat_android_library.utils.CollectionUtils;

import java.util.List;

public class ListLoadHelper<T> {

  private BaseQuickAdapter<T, ? extends BaseViewHolder> adapter;
  private RecyclerView recyclerView;
  private IDataStatus dataStatus;
  private SwipeRefreshLayout refreshLayout;
  private View emptyView;
  /**
   * Rows in a full page; a returned page shorter than this is treated as the last one.
   */
  private int pageSize;


  private ListLoadHelper(BaseQuickAdapter<T, ? extends BaseViewHolder> adapter,
                         RecyclerView.LayoutManager layoutManager, RecyclerView recyclerView,
                         SwipeRefreshLayout refreshLayout, IDataStatus dataStatus, View emptyView, int pageSize) {
    this.adapter = adapter;
    this.recyclerView = recyclerView;
    this.pageSize = pageSize;
    this.dataStatus = dataStatus;
    this.refreshLayout = refreshLayout;
    this.emptyView = emptyView;
    // The RecyclerView, layout manager and adapter are all used here, so the builder must be given
    // all three before build().
    recyclerView.setLayoutManager(layoutManager);
    adapter.bindToRecyclerView(recyclerView);
  }

  /**
   * Fluent builder; refresh layout, data status and empty view may stay null, since every use of
   * them is guarded.
   */
  public static class Builder<T> {
    private BaseQuickAdapter<T, ? extends BaseViewHolder> adapter;
    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView recyclerView;
    private IDataStatus dataStatus;
    private SwipeRefreshLayout refreshLayout;
    private View emptyView;
    /**
     * The default Integer.MAX_VALUE makes every finite page count as short, so without setPageSize
     * each append ends load-more.
     */
    private int pageSize = Integer.MAX_VALUE;

    public Builder<T> setAdapter(BaseQuickAdapter<T, ? extends BaseViewHolder> adapter) {
      this.adapter = adapter;
      return this;
    }

    public Builder<T> setPageSize(int pageSize) {
      this.pageSize = pageSize;
      return this;
    }

    public Builder<T> setLayoutManager(RecyclerView.LayoutManager layoutManager) {
      this.layoutManager = layoutManager;
      return this;
    }

    public Builder<T> setRecyclerView(RecyclerView recyclerView) {
      this.recyclerView = recyclerView;
      return this;
    }

    public Builder<T> setRefreshLayout(SwipeRefreshLayout refreshLayout) {
      this.refreshLayout = refreshLayout;
      return this;
    }

    public Builder<T> setDataStatus(IDataStatus dataStatus) {
      this.dataStatus = dataStatus;
      return this;
    }

    public Builder<T> setEmptyView(View emptyView) {
      this.emptyView = emptyView;
      return this;
    }

    public ListLoadHelper<T> build() {
      return new ListLoadHelper<T>(adapter, layoutManager, recyclerView,
        refreshLayout, dataStatus, emptyView, pageSize);
    }
  }


  //追加数据
  public void appendData(List<T> data) {
    if (data != null) {
      adapter.addData(data);
    }

    // With pageSize 20, a page of 20 items calls loadMoreComplete so another page can load, while
    // 7 items or null calls loadMoreEnd; null adds nothing.
    if (data == null || data.size() < pageSize) {
      adapter.loadMoreEnd();
    } else {
      adapter.loadMoreComplete();
    }
  }

  //更新数据
  public void setData(List<T> data) {
    adapter.setNewData(data);

    // The empty view is installed only when the new list is empty and one was configured; a
    // non-empty list leaves the adapter's current empty view as it is.
    if (emptyView != null && CollectionUtils.isEmpty(data)) {
      adapter.setEmptyView(emptyView);
    }

    // Turns off load-more when the items do not fill the RecyclerView, so a short first page does
    // not trigger a next-page request.
    adapter.disableLoadMoreIfNotFullPage();

    if (refreshLayout != null) refreshLayout.setRefreshing(false);

    // The status overlay is hidden for a non-empty list and switched to its no-data state for an
    // empty or null one.
    if (dataStatus != null) {
      if (!CollectionUtils.isEmpty(data)) {
        dataStatus.hideStatus();
      } else {
        dataStatus.showNoData();
      }
    }
  }

  /**
   * 设置数据，支持传入 headerView
   */
  public void setDataWithHeader(List<T> data, View headerView) {
    adapter.setNewData(data);

    if (emptyView != null && CollectionUtils.isEmpty(data)) {
      adapter.setEmptyView(emptyView);
    }

    // Existing headers are removed first, so repeated refreshes do not stack another copy of the
    // header.
    adapter.removeAllHeaderView();
    if (headerView != null) adapter.addHeaderView(headerView);
    adapter.disableLoadMoreIfNotFullPage();

    if (refreshLayout != null) refreshLayout.setRefreshing(false);

    if (dataStatus != null) {
      if (!CollectionUtils.isEmpty(data)) {
        dataStatus.hideStatus();
      } else {
        dataStatus.showNoData();
      }
    }
  }

  /**
   * 加载结束后的操作
   */
  public void onLoadFinished(boolean hasData) {
    // true handles a refresh that produced nothing: the empty view and the status show a network
    // hint when offline and the no-data state otherwise; false only marks the next-page load as
    // failed through loadMoreFail.
    if (hasData) {
      // When offline, a text hint view built from the RecyclerView's context replaces the
      // configured empty view.
      if (!NetworkUtil.isNetAvailable(recyclerView.getContext())) {
        adapter.setEmptyView(StateViews.createHintViewNoIcon(recyclerView.getContext(),
          "网络异常,请检查网络再试"));
      } else if (emptyView != null) {
        adapter.setEmptyView(emptyView);
      }

      if (refreshLayout != null) refreshLayout.setRefreshing(false);

      if (dataStatus != null) {
        if (NetworkUtil.isNetAvailable(recyclerView.getContext())) {
          dataStatus.showNoData();
        } else {
          dataStatus.showNetworkErr();
        }
      }
    } else {
      adapter.loadMoreFail();
    }
  }

  public void updateData(List<T> data, boolean isRefresh) {
    // A refresh replaces the list and resets the empty view, refresh spinner and status; otherwise
    // the data is added as the next page.
    if (isRefresh) {
      setData(data);
    } else {
      appendData(data);
    }
  }

  public void updateDataWithHeader(List<T> data, View headerView, boolean isRefresh) {
    // Only the refresh path touches the header; appended pages leave it in place.
    if (isRefresh) {
      setDataWithHeader(data, headerView);
    } else {
      appendData(data);
    }
  }

}
