/*
 * Runs paged loading for a list screen and publishes the result in observable fields that the
 * layout binds to. loadData sets page to the page being asked for before it calls the subclass's
 * getSingle, so that request can read page. Each ServiceResult is turned into a plain list or an
 * error. On the main thread, success replaces or extends data, and failure puts page back. The
 * spinner flag and the error field are set from the same chain, so the bound views always show the
 * last call's outcome.
 */
package com.minevo.doudou.base;

import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import com.minevo.xchat_android_core.bean.response.ServiceResult;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * View model of a paged list screen bound through data binding. The binding reads the public
 * observable fields: {@link #data} (every item loaded so far), {@link #loadData} (the last page),
 * {@link #isLode} (whether another page may follow), {@link #throwable} (the last load error),
 * {@link #loading} (refresh spinner) and {@link #pageSize}. Subclasses give the request for the
 * current {@link #page} in {@link #getSingle()}.
 *
 * @param <B> binding of the list layout
 * @param <T> item type
 */
public abstract class BaseListViewModel<B extends ViewDataBinding, T> extends BaseViewModel {

    /**
     * Also the threshold for isLode: a page this full suggests another one follows.
     */
    public static final int DEFAULT_PAGE_SIZE = 20;

    public final ObservableArrayList<T> data = new ObservableArrayList<>();
    public final ObservableArrayList<T> loadData = new ObservableArrayList<>();
    public final ObservableBoolean isLode = new ObservableBoolean(false);
    public final ObservableBoolean loading = new ObservableBoolean(false);
    public final ObservableField<Throwable> throwable = new ObservableField<>();

    public int pageSize = DEFAULT_PAGE_SIZE;
    /**
     * Page of the next request, from 1.
     */
    public int page = 1;

    protected B mBinding;

    public BaseListViewModel(B binding) {
        this.mBinding = binding;
    }

    /**
     * The request of the current page.
     */
    public abstract Single<ServiceResult<List<T>>> getSingle();

    /**
     * Loads the first page (isLoadMore false, which replaces the list) or the next one (appended).
     * The returned Single gives the page's items, or fails with the request's error (also put in
     * {@link #throwable}); on failure the page number is left where it was.
     */
    public Single<List<T>> loadData(boolean isLoadMore) {
        // Example: page 3 with isLoadMore true asks for page 4, while a refresh asks for 1
        // whatever page was.
        final int requestPage = isLoadMore ? page + 1 : 1;
        final int previousPage = page;
        // Set before getSingle because getSingle builds its request from the current page.
        page = requestPage;
        if (!isLoadMore) {
            // Only a refresh shows the spinner; both the success path and the failure path turn it
            // off.
            loading.set(true);
        }
        Single<ServiceResult<List<T>>> single;
        // An exception thrown while the request is being built is handled like a failed request:
        // page is put back and the error is published.
        try {
            single = getSingle();
        } catch (RuntimeException e) {
            page = previousPage;
            loading.set(false);
            throwable.set(e);
            return Single.error(e);
        }
        // page and loading change when loadData is called, but the result is applied only once the
        // returned Single is subscribed. observeOn makes the steps below, the error handler
        // included, run on the main thread, where the observable fields are changed.
        return single
                .observeOn(AndroidSchedulers.mainThread())
                .map(result -> {
                    // A null or unsuccessful result becomes an error carrying the server's
                    // message, or a fixed fallback text when the message is null.
                    if (result == null || !result.isSuccess()) {
                        String message = result == null ? "请求失败" : result.getMessage();
                        throw new Exception(message == null ? "请求失败" : message);
                    }
                    List<T> list = result.getData();
                    // A null item list counts as an empty page, which sets isLode to false.
                    return list == null ? new ArrayList<T>() : list;
                })
                .doOnSuccess(list -> {
                    throwable.set(null);
                    if (!isLoadMore) {
                        data.clear();
                    }
                    data.addAll(list);
                    loadData.clear();
                    loadData.addAll(list);
                    // Example: with pageSize 20, a page of 20 items sets isLode true and a page of
                    // 7 sets it false.
                    isLode.set(list.size() >= pageSize);
                    loading.set(false);
                })
                .doOnError(e -> {
                    // Putting page back means a retry asks for the same page again.
                    page = previousPage;
                    loading.set(false);
                    throwable.set(e);
                });
    }
}
