/*
 * Base for fragments in the app's MVP screens: it inflates the layout named by getRootLayoutId,
 * binds it with ButterKnife, then calls onFindViews and onSetListener once the view exists, and
 * restoreState then initiate once the activity is created. Loading, empty, reload and
 * network-error screens are child fragments swapped into a container with id status_layout under
 * STATUS_TAG, and hideStatus removes them. Nested fragments route startActivityForResult through
 * their parent and push their sibling index on the parent's activityForResult stack. The parent's
 * onActivityResult pops that stack to forward the result. A CompositeDisposable lives from
 * onCreate to onDestroy.
 */
package com.minevo.doudou.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.minevo.doudou.R;
import com.minevo.doudou.application.XChatApplication;
import com.minevo.doudou.common.widget.StatusLayout;
import com.minevo.doudou.common.widget.dialog.ConfirmDialog;
import com.minevo.doudou.reciever.ConnectiveChangedReceiver;
import com.minevo.doudou.state.BaseStateFragment;
import com.minevo.doudou.state.LoadingFragment;
import com.minevo.doudou.state.NetworkErrorFragment;
import com.minevo.doudou.state.NoDataFragment;
import com.minevo.doudou.state.ReloadFragment;
import com.minevo.xchat_android_core.statistic.StatisticManager;
import com.minevo.xchat_android_library.base.MvpFragment;
import com.minevo.xchat_android_library.base.MvpPresenter;
import com.minevo.xchat_android_library.base.MvpView;
import com.minevo.xchat_android_library.utils.config.BasicConfig;
import com.minevo.xchat_android_library.utils.log.LogUtils;
import com.minevo.xchat_android_library.utils.NetworkUtils;
import com.minevo.xchat_android_library.utils.ToastUtil;
import com.minevo.xchat_android_library.utils.ActivityUtils;

import io.reactivex.disposables.CompositeDisposable;

import java.lang.ref.SoftReference;
import java.util.List;
import java.util.Stack;

/**
 * V is the view interface and P a presenter bound to that same V; key, connectivity and back-stack
 * callbacks come from the implemented interfaces.
 */
public abstract class BaseMvpFragment<V extends MvpView, P extends MvpPresenter<V>> extends MvpFragment<V, P>
        implements KeyEvent.Callback, IDataStatus, ConnectiveChangedReceiver.ConnectivityListener,
        FragmentManager.OnBackStackChangedListener, IAcitivityBase {

    /**
     * Created in onCreate, then disposed and set to null in onDestroy, so subscriptions added here
     * end with the fragment; it is null after destruction.
     */
    protected CompositeDisposable mCompositeDisposable;

    /**
     * Root view from onCreateView; onDestroyView does not clear it.
     */
    protected View mView;
    private SoftReference<View> mViewReference;

    protected boolean requested = false;
    /**
     * Sibling indices of child fragments in this fragment's child manager that started an activity
     * through this fragment; children push in getFragmentInParent and onActivityResult drains it.
     */
    public Stack<Integer> activityForResult = new Stack<>();

    /**
     * Tag given to every status child fragment, so hideStatus can find one by tag.
     */
    protected static final String STATUS_TAG = "STATUS_TAG";
    /**
     * Taken in onCreate, when the fragment is already attached to its host.
     */
    public Context mContext;
    /**
     * Set by ButterKnife in onCreateView and released in onDestroyView.
     */
    private Unbinder unbinder;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCompositeDisposable = new CompositeDisposable();
        mContext = getContext();
        // Runs after the disposable and context are set, so argument parsing can use them;
        // getArguments is null when none were supplied.
        onInitArguments(getArguments());
    }

    /**
     * Hook for subclasses to read arguments; the bundle may be null.
     */
    protected void onInitArguments(Bundle bundle) {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself; attaching here as well would give the view two parents.
        mView = inflater.inflate(getRootLayoutId(), container, false);
        // Binding needs the inflated root, and bound fields stay valid until onDestroyView unbinds
        // them.
        unbinder = ButterKnife.bind(this, mView);
        return mView;
    }

    /**
     * The status show methods check this first and do nothing when ActivityUtils.isValid rejects
     * the host activity.
     */
    protected boolean checkActivityValid() {
        return ActivityUtils.isValid(getActivity());
    }

    /**
     * 获取布局ID
     *
     * @return id
     */
    public abstract int getRootLayoutId();

    /**
     * Defers to the empty interface default; subclasses override it, and onViewCreated calls it
     * after onFindViews.
     */
    @Override
    public void onSetListener() {
        IAcitivityBase.super.onSetListener();
    }

    /**
     * Empty default from IAcitivityBase; override to look up views. It is called first in
     * onViewCreated.
     */
    @Override
    public void onFindViews() {
        IAcitivityBase.super.onFindViews();
    }

    /**
     * Drains the whole stack before the superclass call and forwards this single result to the
     * child at each popped index; if two children started requests, both receive it. Example: a
     * child at index 2 pushed 2, so the pop hands the result to getFragments().get(2).
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        while (!this.activityForResult.isEmpty()) {
            Integer index = this.activityForResult.pop();
            // The child manager is tried first, since the pushed indices come from it; the outer
            // manager is only used when it is null.
            FragmentManager ftm = getChildFragmentManager();
            if (ftm == null) {
                ftm = getFragmentManager();
            }

            if (ftm == null) {
                LogUtils.error(this, "嵌套fragment出现问题");
                // A popped index with no manager is dropped, and the loop goes on, so the stack
                // still empties.
                continue;
            }
            List<Fragment> fragments = ftm.getFragments();
            if (fragments == null) {
                continue;
            }
            // Indices past the end, for instance after children were removed, are skipped rather
            // than throwing.
            if (fragments.size() > index) {
                fragments.get(index).onActivityResult(requestCode, resultCode, data);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Returns the parent fragment, or null when this fragment is not nested. When the parent is a
     * BaseMvpFragment, it also pushes this fragment's index among the parent's children onto the
     * parent's activityForResult stack, so the later result can be routed back here.
     */
    @Nullable
    protected Fragment getFragmentInParent() {
        Fragment parentFragment = getParentFragment();
        FragmentManager fragmentManager = null;
        if (parentFragment != null) {
            fragmentManager = parentFragment.getChildFragmentManager();
        } else {
            fragmentManager = getFragmentManager();
        }
        List<Fragment> fragments = fragmentManager.getFragments();
        if (null != fragments) {
            int index = fragments.indexOf(this);
            if (parentFragment != null && parentFragment instanceof BaseMvpFragment) {
                ((BaseMvpFragment) parentFragment).activityForResult.push(index);
            }
        }
        return parentFragment;
    }


    /**
     * Nested fragments start the activity through the parent, so the result arrives there first.
     * If the parent is itself a nested BaseMvpFragment, its own override runs too and pushes its
     * index on the grandparent. The chain climbs to the top fragment, and results come back down
     * one level per onActivityResult.
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        Fragment fragment = getFragmentInParent();
        if (null == fragment) {
            super.startActivityForResult(intent, requestCode);
        } else {
            fragment.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * The overloads fill in 0 for resources and getView() as the container, down to the
     * four-argument version.
     */
    @Override
    public void showLoading() {
        showLoading(0, 0);
    }

    @Override
    public void showLoading(View container) {
        showLoading(container, 0, 0);
    }

    @Override
    public void showLoading(int more_resId, int progress_resId) {
        showLoading(getView(), more_resId, progress_resId);
    }

    @Override
    public void showLoading(View container, int more_resId, int progress_resId) {
        showLoading(container, more_resId, progress_resId, 0);
    }

    @SuppressLint("ResourceType")
    protected void showLoading(View container, int more_resId, int progress_resId, int layout_id) {
        if (!checkActivityValid()) {
            return;
        }
        if (container == null) {
            return;
        }
        View status_layout = container.findViewById(R.id.status_layout);
        if (status_layout != null && status_layout.getId() > 0) {
            LoadingFragment loadingFragment = LoadingFragment.newInstance();
            FragmentTransaction ftm = getChildFragmentManager().beginTransaction();
            ftm.replace(status_layout.getId(), loadingFragment,
                    STATUS_TAG);
            // commitAllowingStateLoss lets the swap run even after the host saved its state, where
            // commit would throw; the status screen may then be missing after a restore.
            ftm.commitAllowingStateLoss();
        }
    }

    @Override
    public void showNoData() {
        showNoData(0, "");
    }

    @Override
    public void showNoData(CharSequence title) {
        showNoData(0, title);
    }

    @Override
    public void showNoData(int icon_resId, CharSequence title) {
        showNoData(getView(), 0, title);
    }

    @SuppressLint("ResourceType")
    @Override
    public void showNoData(View container, int icon_resId, CharSequence title) {
        if (!checkActivityValid()) {
            return;
        }
        if (container == null) {
            LogUtils.error(this, "devuser, showNoData view is NULL");
            return;
        }
        View status_layout = container.findViewById(R.id.status_layout);
        if (status_layout == null || status_layout.getId() <= 0) {
            LogUtils.error(this, "devuser, had not set layout id ");
            return;
        }
        NoDataFragment networkErrorFragment = NoDataFragment.newInstance(icon_resId, title);
        networkErrorFragment.setRetryListener(getLoadListener());
        FragmentTransaction ftm = getChildFragmentManager().beginTransaction();
        ftm.replace(status_layout.getId(), networkErrorFragment,
                STATUS_TAG);
        ftm.commitAllowingStateLoss();
    }

    @Override
    public void showPageError(int error_code) {
        showPageError(getView(), error_code);
    }

    /**
     * Error state for paging: the view with id loading_more must sit directly inside a
     * StatusLayout, since its parent is cast to one. The listener is getLoadMoreListener, which is
     * null unless overridden.
     */
    @Override
    public void showPageError(View container, int error_code) {
        if (!checkActivityValid()) {
            return;
        }
        if (container == null) {
            LogUtils.error(this, "devuser, showReload view is NULL");
            return;
        }
        View title = container.findViewById(R.id.loading_more);
        if (title == null) {
            LogUtils.error(this, "devuser, showReload more is NULL");
            return;
        }
        StatusLayout sl_parent = (StatusLayout) title.getParent();
        sl_parent.showError(error_code, getLoadMoreListener());
    }

    /**
     * Switches the StatusLayout around loading_more under the root view to its load-more state;
     * the same layout rule as showPageError applies.
     */
    @Override
    public void showPageLoading() {
        if (!checkActivityValid()) {
            return;
        }
        if (getView() == null) {
            LogUtils.error(this, "devuser, showReload view is NULL");
            return;
        }
        View more = getView().findViewById(R.id.loading_more);
        if (more == null) {
            LogUtils.error(this, "devuser, showReload more is NULL");
            return;
        }
        StatusLayout sl_parent = (StatusLayout) more.getParent();
        sl_parent.showLoadMore();
    }

    @Override
    public void showReload() {
        showReload(0, 0);
    }

    @Override
    public void showReload(int title, int image) {
        showReload(getView(), title, image);
    }

    /**
     * Same lookup as showNoData, but shows a ReloadFragment built from the title and image
     * resource ids, retrying through onReloadData.
     */
    @Override
    @SuppressLint("ResourceType")
    public void showReload(View container, int title, int image) {
        if (!checkActivityValid()) {
            return;
        }
        if (container == null) {
            LogUtils.error(this, "devuser, showReload view is NULL");
            return;
        }
        View status_layout = container.findViewById(R.id.status_layout);
        if (status_layout == null || status_layout.getId() <= 0) {
            LogUtils.error(this, "devuser, had not set layout id ");
            return;
        }

        ReloadFragment reloadFragment = ReloadFragment.newInstance(title, image);
        reloadFragment.setRetryListener(getLoadListener());
        FragmentTransaction ftm = getChildFragmentManager().beginTransaction();
        ftm.replace(status_layout.getId(), reloadFragment,
                STATUS_TAG);
        ftm.commitAllowingStateLoss();

    }

    /**
     * Works on the root view only, and rejects status_layout only when its id equals View.NO_ID
     * (-1).
     */
    @Override
    public void showNetworkErr() {
        if (!checkActivityValid()) {
            return;
        }
        if (getView() == null) {
            LogUtils.error(this, "devuser, showNetworkErr view is NULL");
            return;
        }
        View status_layout = getView().findViewById(R.id.status_layout);
        if (status_layout == null || status_layout.getId() == -1) {
            LogUtils.error(this, "devuser, had not set layout id ");
            return;
        }
        NetworkErrorFragment networkErrorFragment = new NetworkErrorFragment();
        networkErrorFragment.setRetryListener(getLoadListener());
        FragmentTransaction ftm = getChildFragmentManager().beginTransaction();
        ftm.replace(status_layout.getId(), networkErrorFragment,
                STATUS_TAG);
        ftm.commitAllowingStateLoss();
    }

    /**
     * Empty hook; the no-login state is left to subclasses.
     */
    @Override
    public void showNoLogin() {
    }

    /**
     * Removes the child found under STATUS_TAG; with none present it only logs a warning.
     */
    @Override
    public void hideStatus() {
        Fragment fragment = getChildFragmentManager().findFragmentByTag(STATUS_TAG);
        if (fragment != null) {
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            ft.remove(fragment);
            ft.commitAllowingStateLoss();
        } else {
            LogUtils.warn(this, "devuser, status fragment is NULL");
        }
    }
    //-------------------监听网络连接状态-----------------------------------------------

    @Override
    public void connectiveWifi() {
        // The network callbacks only log, and only when isTopActive reports this fragment as the
        // one on screen.
        if (isTopActive()) {
            LogUtils.info(this, "connectiveWifi");
        }
    }

    @Override
    public void wifiChange2MobileData() {

    }

    @Override
    public void connectiveMobileData() {
        if (isTopActive()) {
            LogUtils.info(this, "connectiveMobileData");
        }
    }

    @Override
    public void mobileDataChange2Wifi() {
        if (isTopActive()) {
            LogUtils.info(this, "mobileDataChange2Wifi");
        }
    }

    @Override
    public void change2NoConnection() {
        if (isTopActive()) {
            LogUtils.info(this, "change2NoConnection");
        }
    }

    /**
     * Returns a new listener on each call; it is the retry action for the no-data, reload and
     * network-error screens.
     */
    @Override
    public View.OnClickListener getLoadListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onReloadData();
            }
        };
    }

    /**
     * Null unless overridden, so showPageError wires no click action by default.
     */
    @Override
    public View.OnClickListener getLoadMoreListener() {
        return null;
    }

    @Override
    public View.OnClickListener getNoMobileLiveDataListener() {
        return null;
    }

    /**
     * Retry hook reached through getLoadListener; empty by default.
     */
    public void onReloadData() {

    }

    public boolean isNetworkAvailable() {
        return NetworkUtils.isNetworkAvailable(getActivity());
    }

    /**
     * Guard for actions that need the network: shows the not-capable toast and returns false when
     * offline.
     */
    public boolean checkNetToast() {
        if (!isNetworkAvailable()) {
            toast(R.string.str_network_not_capable);
            return false;
        }
        return true;
    }

    /**
     * True only when this fragment is resumed, visible and user-visible, and no ordinary child is
     * covering it.
     */
    public boolean isTopActive() {
        boolean stat = isResumed() && isVisible() && getUserVisibleHint();
        if (!stat) {
            return false;
        }
        FragmentManager fragmentManager = getChildFragmentManager();
        if (null == fragmentManager) {
            return true;
        }
        int count = fragmentManager.getFragments() == null ? 0 : fragmentManager.getFragments().size();
        if (count > 0) {
            // Scans children in manager order and returns at the first decisive one: a null entry
            // or a BaseStateFragment means true, and any other visible child means false. Example:
            // [hidden ChildA, visible ChildB] gives false, and with no children the result is
            // true.
            for (int i = 0; i < count; i++) {
                Fragment fragment = fragmentManager.getFragments().get(i);
                if (null == fragment) {
                    return true;
                }
                if (fragment instanceof BaseStateFragment) {
                    return true;
                }
                if (fragment.isVisible()) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registers with the manager holding this fragment; onStop removes it, so back-stack
        // changes reach onBackStackChanged only while the fragment is started.
        getFragmentManager().addOnBackStackChangedListener(this);

    }

    @Override
    public void onStop() {
        super.onStop();
        getFragmentManager().removeOnBackStackChangedListener(this);
    }

    @Override
    public void onBackStackChanged() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports screen visibility to StatisticManager with the host activity; onPause sends the
        // matching pause.
        StatisticManager.Instance().onResume(getActivity());

    }

    @Override
    public void onPause() {
        super.onPause();
        StatisticManager.Instance().onPause(getActivity());

    }

    /**
     * Hook run when the menu key reaches onKeyDown.
     */
    protected void showOptionsMenu() {

    }

    /**
     * The host activity: the app's screens all extend BaseActivity (MVP screens or not).
     */
    public BaseActivity getBaseActivity() {
        // The cast throws ClassCastException for another host type, and getActivity is null once
        // the fragment is detached.
        return (BaseActivity) getActivity();
    }

    /**
     * This and getDialogManager delegate to the host activity, so they need the fragment attached
     * to a BaseActivity.
     */
    public void showLoginDialog() {
        getBaseActivity().showLoginDialog();
    }

    public ConfirmDialog getDialogManager() {
        return getBaseActivity().getDialogManager();
    }

    /**
     * Volume keys adjust the voice-call stream rather than the default one and are consumed. The
     * menu key calls showOptionsMenu but falls through to false, so it is not consumed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            showOptionsMenu();
        }

        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            AudioManager audio = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
            audio.adjustStreamVolume(AudioManager.STREAM_VOICE_CALL, AudioManager.ADJUST_LOWER, // 降低音量，调大AudioManager.ADJUST_RAISE
                    AudioManager.FLAG_PLAY_SOUND | AudioManager.FLAG_SHOW_UI);
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            AudioManager audio = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
            audio.adjustStreamVolume(AudioManager.STREAM_VOICE_CALL, AudioManager.ADJUST_RAISE,
                    AudioManager.FLAG_PLAY_SOUND | AudioManager.FLAG_SHOW_UI);
            return true;

        }

        return false;
    }

    /**
     * The remaining key callbacks never consume an event.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onKeyMultiple(int keyCode, int count, KeyEvent event) {
        return false;
    }


    /**
     * Hook run from onActivityCreated before initiate; the bundle is null on a fresh start.
     */
    protected void restoreState(Bundle savedInstanceState) {

    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are found before listeners are set, so listener code can use the found views.
        onFindViews();
        onSetListener();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // State is restored before initiate, which every concrete subclass must implement from
        // IAcitivityBase.
        restoreState(savedInstanceState);
        initiate();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    public void toast(int strId) {
        toast(strId, android.widget.Toast.LENGTH_SHORT);
    }

    public void toast(int strId, int duration) {
        // Uses the application context from BasicConfig, so toasts do not depend on the fragment
        // still having an activity.
        ToastUtil.show(BasicConfig.INSTANCE.getAppContext(), strId);
    }

    public void toast(String msg) {
        toast(msg, android.widget.Toast.LENGTH_SHORT);
    }

    public void toast(String msg, int duration) {
        ToastUtil.showText(BasicConfig.INSTANCE.getAppContext(), msg, duration);
    }

    @Override
    public void onDestroyView() {
        // unbind clears the bound view fields; the fragment may live on without a view, for
        // example on the back stack.
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * Not a framework Fragment callback, so it runs only when some code calls it.
     */
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

    }

    @Override
    public void onDestroy() {
        // Disposal comes before super, so pending Rx work stops before the fragment is torn down.
        if (mCompositeDisposable != null) {
            mCompositeDisposable.dispose();
            mCompositeDisposable = null;
        }

        super.onDestroy();

        // In debug builds only, the destroyed fragment is passed to the application's leak
        // watcher.
        if (BasicConfig.INSTANCE.isDebuggable()) {
            XChatApplication.getLeakWatcher(getActivity()).watch(this);
        }
    }
}
