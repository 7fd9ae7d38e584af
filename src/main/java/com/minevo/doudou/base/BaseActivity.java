/*
 * Shared base for the app's screens. It owns an Rx CompositeDisposable for the activity's
 * lifetime, swaps loading, empty, reload and network-error fragments into an R.id.status_layout
 * container, and sets up toolbars whose back arrow calls onLeftClickListener. While resumed it
 * listens for NIM broadcast messages: BroadcastObserver unwraps the JSON "body", and
 * onReceivedNimBroadcastMessage routes it by the protocol's first and second codes to a
 * top-broadcast event, red packet dialogs, or a queue of all-server gift dialogs shown one after
 * another. Back, key, menu-home and activity-result events go to the visible BaseFragment first,
 * and a swipe from the left edge finishes the screen.
 */
package com.minevo.doudou.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.netease.nim.uikit.common.activity.UI;
import com.netease.nim.uikit.common.util.log.sdk.wrapper.AbsNimLog;
import com.netease.nimlib.sdk.NIMSDK;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.model.BroadcastMessage;
import com.orhanobut.logger.Logger;
import com.minevo.doudou.R;
import com.minevo.doudou.application.XChatApplication;
import com.minevo.doudou.avroom.activity.AVRoomActivity;
import com.minevo.doudou.avroom.redpackage.RedPackageGoRoomDialog;
import com.minevo.doudou.avroom.redpackage.RedPackageOpenDialog;
import com.minevo.doudou.common.widget.StatusLayout;
import com.minevo.doudou.common.widget.dialog.ConfirmDialog;
import com.minevo.doudou.public_chat_hall.event.TopBroadEvent;
import com.minevo.doudou.reciever.ConnectiveChangedReceiver;
import com.minevo.doudou.state.BaseStateFragment;
import com.minevo.doudou.state.LoadingFragment;
import com.minevo.doudou.state.NoDataFragment;
import com.minevo.doudou.state.NetworkErrorFragment;
import com.minevo.doudou.state.ReloadFragment;
import com.minevo.doudou.ui.login.AddUserInfoActivity;
import com.minevo.doudou.ui.login.LoginActivity;
import com.minevo.doudou.ui.widget.CommonToolbar;
import com.minevo.doudou.ui.widget.giftdialog.BaseAllServiceGiftDialog;
import com.minevo.doudou.ui.widget.giftdialog.LevelOneGiftDialog;
import com.minevo.doudou.ui.widget.giftdialog.LevelThreeGiftDialog;
import com.minevo.doudou.ui.widget.giftdialog.LevelTwoGiftDialog;
import com.minevo.xchat_android_core.UserUtils;
import com.minevo.xchat_android_core.bean.BaseProtocol;
import com.minevo.xchat_android_core.manager.AvRoomDataManager;
import com.minevo.xchat_android_core.noble.AllServiceGiftProtocol;
import com.minevo.xchat_android_core.public_chat_hall.bean.TopBroadInfo;
import com.minevo.xchat_android_core.redpackage.RedPackageNotifyInfo;
import com.minevo.xchat_android_core.room.bean.RoomInfo;
import com.minevo.xchat_android_core.statistic.StatisticManager;
import com.minevo.xchat_android_library.utils.AccountUtils;
import com.minevo.xchat_android_library.utils.ActivityUtils;
import com.minevo.xchat_android_library.utils.LoginDialogUtils;
import com.minevo.xchat_android_library.utils.NetworkUtils;
import com.minevo.xchat_android_library.utils.ToastUtil;
import com.minevo.xchat_android_library.utils.encrypt.Base64DesUtils;
import com.minevo.xchat_android_library.utils.config.BasicConfig;
import com.minevo.xchat_android_library.utils.log.LogUtils;

import org.greenrobot.eventbus.EventBus;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import thirdparty.systembar.tint.SystemBarTintManager;

public abstract class BaseActivity extends UI implements IDataStatus,
        ConnectiveChangedReceiver.ConnectivityListener, View.OnClickListener {

    private static final Object TAG = BaseActivity.class.getSimpleName();
    /**
     * Every state fragment uses this tag, so each show call replaces the previous state page and
     * hideStatus can find and remove it.
     */
    private static final String STATUS_TAG = "STATUS_TAG";
    /**
     * Created on first registration and kept, so unregistering in onPause hands the SDK the same
     * instance that onResume registered.
     */
    private BroadcastObserver observer;

    /**
     * The latest dialog taken from giftList; its dismiss listener drives the queue, and
     * onBackPressed and onDestroy check it.
     */
    private BaseAllServiceGiftDialog giftDialog;

    /**
     * Created in onCreate and disposed in onDestroy, so subclasses can add subscriptions only
     * after calling super.onCreate.
     */
    protected io.reactivex.disposables.CompositeDisposable mCompositeDisposable;

    protected CommonToolbar mToolBar;
    protected TitleBar mTitleBar;

    //后台发的运营礼物动画数据列表（为空时不显示）
    private ArrayList<AllServiceGiftProtocol.DataBean> giftList;

    // 谨慎使用此变量，强容易造成内存泄漏；
    protected Context context;

    // 标志该activity有无处于前台
    private boolean isResume;

    // 弹窗
    private ConfirmDialog mDialogManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = this;

        this.mCompositeDisposable = new io.reactivex.disposables.CompositeDisposable();
        // A subclass that returns a positive drawable resource id gets it as the window
        // background; the default 0 keeps the theme's background.
        if(setBgColor()>0){
            getWindow().setBackgroundDrawableResource(setBgColor());
        }
    }

    @Override
    protected void onDestroy() {
        if (mCompositeDisposable != null) {
            mCompositeDisposable.dispose();
            mCompositeDisposable = null;
        }
        // The dismiss listener is cleared before dismissing; otherwise dismiss would run the queue
        // listener again on a destroyed activity.
        if (giftDialog != null && giftDialog.isShowing()) {
            giftDialog.setOnDismissListener(null);
            giftDialog.dismiss();
            giftDialog = null;
        }
        super.onDestroy();
        AbsNimLog.i(getClass().getName(), "onDestroy");
        // Leak watching runs only in debuggable builds, and only after super.onDestroy, when the
        // activity is expected to become collectable.
        if (BasicConfig.INSTANCE.isDebuggable()) {// 检测内存泄漏
            XChatApplication.getLeakWatcher(this).watch(this);
        }
    }

    protected boolean shouldConfigStatusBar(){
        return true;
    }

    /** Whether the status bar shows dark icons and text; screens on a dark background turn it off. */
    public boolean blackStatusBar() {
        return true;
    }

    /**
     * Colours the status bar with R.color.primary. From Lollipop it draws the bar background
     * directly; on KitKat, which lacks setStatusBarColor, it makes the bar translucent and passes
     * the colour to a SystemBarTintManager.
     */
    private void configStatusBar() {
        int version = Build.VERSION.SDK_INT;
        if (version >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //取消状态栏透明色FLAG
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.primary));
            // Light-status-bar icons exist only from Marshmallow, so on Lollipop the bar keeps its
            // default icons whatever blackStatusBar returns.
            if (blackStatusBar() && version >= Build.VERSION_CODES.M) {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }

        } else if (version >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.b(true);
            tintManager.a(true);
            tintManager.c(R.color.primary);
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);

    }

    /**
     * Encrypts the text through Base64DesUtils.encrypt. Any exception is printed and the initial
     * empty string is returned, so a failure looks the same as an empty result.
     */
    public String DESAndBase64(String password){
        String pDdssBase64WithoutQuotes = "";
        try {
            pDdssBase64WithoutQuotes = Base64DesUtils.encrypt(password);
        }catch (Exception e){
            e.printStackTrace();
        }
        return pDdssBase64WithoutQuotes;
    }

    /**
     * 获取状态栏的高度
     *
     * @return 返回状态栏高度的像素值。
     */
    protected int getStatusBarHeight() {
        // Reads the status bar height resource id by reflection from the platform's internal dimen
        // class and resolves it to pixels; any failure, such as the field being absent, gives 0.
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(obj).toString());
            return getResources().getDimensionPixelSize(x);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return 0;
    }

    /**
     * Called with true on resume and false on pause, so only the foreground activity handles
     * broadcasts.
     */
    private void registerNimBroadcastMessage(boolean register) {
        if (observer == null) {
            observer = new BroadcastObserver(this);
        }
        NIMSDK.getMsgServiceObserve().observeBroadcastMessage(observer, register);
    }

    /**
     * Holds the activity weakly so the SDK's observer list does not keep a destroyed activity
     * reachable; events for a collected or finishing activity are dropped.
     */
    private static class BroadcastObserver implements Observer<BroadcastMessage> {
        private WeakReference<BaseActivity> mReference;

        BroadcastObserver(BaseActivity activity) {
            mReference = new WeakReference<>(activity);
        }

        @Override
        public void onEvent(BroadcastMessage message) {
            if(message==null){
                return;
            }

            String body = message.getContent();
            Logger.i("全局广播:"+body);
            if(TextUtils.isEmpty(body)){
                return;
            }

            BaseActivity baseActivity = mReference.get();
            if (baseActivity == null) {
                return;
            }

            // The content must parse as a JSON object that has a non-empty string "body"; a parse
            // error, a missing key or an empty value ends the event silently.
            if (baseActivity.isValid()) {
                JSONObject jsonObject = null;
                try{
                    jsonObject = JSON.parseObject(body);
                }catch (Exception e){

                }

                if(jsonObject==null){
                    return;
                }

                //只取"body"字段
                if(!jsonObject.containsKey("body")){
                    return;
                }

                String broadcastMessage = jsonObject.getString("body");
                if(TextUtils.isEmpty(broadcastMessage)){
                    return;
                }

                baseActivity.onReceivedNimBroadcastMessage(broadcastMessage);
            }
        }
    }

    /**
     * 处理收到的全局广播消息
     */
    protected void onReceivedNimBroadcastMessage(String message) {
        // Malformed JSON is swallowed and the message ignored. Routing uses getFirst, then
        // getSecond; for example, first 46 with second 463 reaches the red packet branch.
        BaseProtocol protocol = null;
        try{
            protocol = JSON.parseObject(message, BaseProtocol.class);
        }catch (Exception e){

        }

        if(protocol==null){
            return;
        }

        switch (protocol.getFirst()) {
            case 28:
                // Only the resumed activity posts the top-broadcast event.
                if(!isResume){
                    return;
                }
                TopBroadInfo.DataBean dataBean = JSON.parseObject(String.valueOf(protocol.getData()), TopBroadInfo.DataBean.class);

                switch (protocol.getSecond()) {
                    case 283://飘屏
                        EventBus.getDefault().post(new TopBroadEvent(dataBean));
                        break;
                }

                break;

            case 46:

                // Red packet notices are skipped on the login and profile-setup screens, and
                // whenever no user info is loaded.
                if(this instanceof AddUserInfoActivity
                        ||this instanceof LoginActivity){
                    return;
                }

                if(UserUtils.getUserInfo()==null){
                    return;
                }

                switch (protocol.getSecond()) {
                    case 463:
                    case 464:
                        RedPackageNotifyInfo packageNotifyInfo = new Gson().fromJson(String.valueOf(protocol.getData()), RedPackageNotifyInfo.class);
                        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
                        // Example: with current room uid 100 and notice roomUid 100 inside
                        // AVRoomActivity, the packet opens in place. With roomUid 200, or on any
                        // other screen, the dialog offering to go to that room is shown instead.
                        if(roomInfo!=null&&roomInfo.getUid()==packageNotifyInfo.getRoomUid()&&this instanceof AVRoomActivity){
                            //显示领取红包
                            RedPackageOpenDialog.Factory.newInstance(packageNotifyInfo).show(this);
                        }else{
                            //显示去房间领取红包
                            RedPackageGoRoomDialog.Factory.newInstance(packageNotifyInfo).show(this);
                        }
                        break;
                }
                break;
            case 3://礼物全服通告

                if(!isResume){
                    return;
                }

                // Created lazily on the first gift notice and kept for the activity's lifetime; it
                // holds gifts not yet shown.
                if(giftList==null) {
                    giftList = new ArrayList<>();
                }

                if(this instanceof AddUserInfoActivity){
                    return;
                }

                // Notices that parse to null or lack a gift URL are not queued.
                AllServiceGiftProtocol.DataBean dataBeanUnique = JSON.parseObject(String.valueOf(protocol.getData()), AllServiceGiftProtocol.DataBean.class);
                if(dataBeanUnique ==null||dataBeanUnique.getGiftUrl()==null){
                    return;
                }

                // Queued before the second code is checked, so a notice with another second code
                // still waits in the list until a dismiss listener drains it.
                giftList.add(dataBeanUnique);

                switch (protocol.getSecond()) {
                    case 32:
                        // With no dialog on screen, the head of the queue is shown now. While a
                        // dialog is showing, the new notice waits and the dismiss listener set in
                        // showGiftDialog shows it next.
                        if(!(giftDialog != null && giftDialog.isShowing())) {
                            showGiftDialog();
                        }else{
                            AllServiceGiftProtocol.DataBean giftDataBean = giftList.get(0);
                            if(giftDataBean!=null){
                                return;
                            }
                            if(isValid()) {
                                giftDialog.dismiss();
                            }
                        }
                        break;
                }
                break;
            default:

                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // isResume gates the top-broadcast and gift branches; registration is repeated on every
        // resume and undone on every pause.
        isResume = true;
        registerNimBroadcastMessage(true);
        StatisticManager.Instance().onResume(this);
    }
    @Override
    protected void onPause() {
        super.onPause();
        isResume = false;
        registerNimBroadcastMessage(false);
        StatisticManager.Instance().onPause(this);
    }

    /**
     * Override to return a drawable resource id for the window background; onCreate ignores 0 and
     * below.
     */
    protected int setBgColor(){
        return 0;
    }

    /**
     * Resolves the string resource and delegates to the text overload.
     */
    public void initToolBar(int resid) {
        initToolBar(getString(resid));
    }

    /**
     * Does nothing if the layout has no R.id.toolbar; otherwise sets the centred title and a back
     * arrow routed to onLeftClickListener.
     */
    public void initToolBar(CharSequence title) {
        mToolBar = (CommonToolbar) findViewById(R.id.toolbar);
        if (mToolBar != null) {
            mToolBar.setCenterTitle(title);
            mToolBar.setNavigationIcon(R.drawable.arrow_left);
            mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onLeftClickListener();
                }
            });
        }
    }

    public void initTitleBar() {
        initTitleBar("");
    }

    /**
     * Same pattern for layouts that use R.id.title_bar, and it also applies the title colour; a
     * missing view leaves mTitleBar null.
     */
    public void initTitleBar(String title) {
        mTitleBar = (TitleBar) findViewById(R.id.title_bar);
        if (mTitleBar != null) {
            mTitleBar.setTitle(title);
            mTitleBar.setTitleColor(getResources().getColor(R.color.color_title));
            mTitleBar.setLeftImageResource(R.drawable.arrow_left);
            mTitleBar.setLeftClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onLeftClickListener();
                }
            });
        }
    }

    /**
     * Default back-arrow action for both bars; override to run other code before or instead of
     * closing the screen.
     */
    protected void onLeftClickListener() {
        finish();
    }

    @Override
    public void onClick(View view) {
    }

    protected boolean checkActivityValid() {
        return ActivityUtils.isActivityValid(this);
    }

    /**
     * 显示页加载错误页面,默认不会进行加载页面的替换
     */
    @Override
    public void showPageError(View parent, int errorDesc) {
    }

    /**
     * 显示重新加载页面
     *
     * @param parent    内容区域的父视图
     * @param icon      状态显示图标
     * @param errorDesc 重新加载时提示信息
     */
    @Override
    public void showReload(View parent, int icon, int errorDesc) {
    }

    /**
     * @param parent    内容区域的父视图
     * @param icon      状态显示图标
     * @param emptyDesc 空页面时内容描述信息
     */
    @Override
    public void showNoData(View parent, int icon, CharSequence emptyDesc) {

    }

    /**
     * @param parent 内容区域的父视图
     * @param icon   状态显示图标
     * @param desc   尝试拉取服务器加载时提示信息
     */
    @Override
    public void showLoading(View parent, int icon, int desc) {
    }

    /**
     * 显示没有登录的状态
     */
    @Override
    public void showNoLogin() {

    }

    /**
     * 重新加载点击事件的监听,默认不处理
     */
    public void onReloadDate() {

    }

    /**
     * 加载错误信息点击事件的监听,默认调用onReloadDate
     */
    @Override
    public View.OnClickListener getLoadListener() {
        // Returns a new listener on each call; retries from the state fragments reach onReloadDate
        // through it.
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onReloadDate();
            }
        };
    }

    /**
     * 列表加载更多数据错误的监听
     *
     * @return 依据项目实际情况返回 OnClickListener
     */
    @Override
    public View.OnClickListener getLoadMoreListener() {
        return null;
    }

    /**
     * 没流量状态下页面的更新监听
     *
     * @return 依据项目实际情况返回 OnClickListener
     */
    @Override
    public View.OnClickListener getNoMobileLiveDataListener() {
        return null;
    }

    /**
     * 加载更多时页面错误显示
     *
     * @param errorDesc 错误描述信息
     */
    @Override
    public void showPageError(int errorDesc) {
        // Expects R.id.loading_more to sit directly inside a StatusLayout, because its parent is
        // cast without a check; if that view is missing, only a log line is written.
        if (!checkActivityValid()) return;
        View loadMore = findViewById(R.id.loading_more);
        if (loadMore == null) {
            LogUtils.info(this, "devuser, showReload more is NULL");
            return;
        }
        StatusLayout statusLayout = (StatusLayout) loadMore.getParent();
        statusLayout.showLoadMoreError(errorDesc, getLoadMoreListener());
    }

    /**
     * 加载更多时调用
     */
    @Override
    public void showPageLoading() {
        // Same lookup as showPageError(int), but it switches the StatusLayout to its load-more
        // spinner.
        if (!checkActivityValid()) return;
        View loadMore = findViewById(R.id.loading_more);
        if (loadMore == null) {
            LogUtils.info(this, "devuser, showReload more is NULL");
            return;
        }
        StatusLayout statusLayout = (StatusLayout) loadMore.getParent();
        statusLayout.showLoadMoreLoading();
    }

    /**
     * 移动数据切换为wifi
     */
    @Override
    public void mobileDataChange2Wifi() {

    }

    @Override
    public void wifiChange2MobileData() {

    }

    @Override
    public void change2NoConnection() {
        isTopActive();
    }

    @Override
    public void connectiveWifi() { // 连接了wifi
        isTopActive();
    }

    @Override
    public void connectiveMobileData() { // 连接了手机流量
        isTopActive();
    }

    /**
     * Shows a toast through the application context when no network is available, and returns the
     * availability so callers can stop in one line.
     */
    public boolean checkNetToast() {
        boolean netAvailable = isNetworkAvailable();
        if (!netAvailable) {
            ToastUtil.show(BasicConfig.INSTANCE.getAppContext(), R.string.str_network_not_capable);
        }
        return netAvailable;
    }

    public boolean isNetworkAvailable() {
        return NetworkUtils.isNetworkAvailable(this);
    }

    /**
     * 是否在头部
     */
    public boolean isTopActivity() {
        return ActivityUtils.isTopActivity(this);
    }

    /**
     * True only when this activity is on top and the fragment manager holds no added fragment; one
     * added fragment makes it false even on top.
     */
    public boolean isTopActive() {
        if (isTopActivity()) {
            List<Fragment> fragments = getSupportFragmentManager().getFragments();
            if (fragments != null && fragments.size() != 0) {
                int count = fragments.size();
                for (int i = 0; i < count; i++) {
                    Fragment fragment = fragments.get(i);
                    if (fragment != null && fragment.isAdded()) {
                        return false;
                    }
                }
            }
            return true;
        }
        return false;
    }

    @Override
    @SuppressLint("ResourceType")
    public void showNetworkErr() {
        // Every show* state method follows this pattern: stop if the activity is no longer valid,
        // require an R.id.status_layout container with a positive id, replace its content under
        // STATUS_TAG, and commit allowing state loss so a call after onSaveInstanceState does not
        // throw.
        if (!checkActivityValid()) return;

        View statusLayout = findViewById(R.id.status_layout);
        if (statusLayout != null && statusLayout.getId() > 0) {
            BaseStateFragment stateFragment = new NetworkErrorFragment();
            // Retry taps on the error page go through getLoadListener to onReloadDate.
            stateFragment.setRetryListener(getLoadListener());
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(statusLayout.getId(), stateFragment, STATUS_TAG);
            fragmentTransaction.commitAllowingStateLoss();

        } else {
            LogUtils.info(this, "devuser, had not set layout id ");
        }
    }

    @Override
    @SuppressLint("ResourceType")
    public void showLoading(int icon, int desc) {
        if (!checkActivityValid()) return;

        View statusLayout = findViewById(R.id.status_layout);
        if (statusLayout != null && statusLayout.getId() > 0) {
            // The loading page gets no retry listener, unlike the error, empty and reload pages.
            LoadingFragment loadingFragment = new LoadingFragment();
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(statusLayout.getId(), loadingFragment, STATUS_TAG);
            fragmentTransaction.commitAllowingStateLoss();
        } else {
            LogUtils.info(this, "devuser, had not set layout id ");
        }
    }

    @Override
    public void showLoading() {
        showLoading(0, 0);
    }

    @Override
    public void showLoading(View view) {
        showLoading(view, 0, 0);
    }


    @Override
    public void showNoData() {
        showNoData(0, "");
    }

    @Override
    public void showNoData(CharSequence empty) {
        showNoData(0, empty);
    }

    @Override
    @SuppressLint("ResourceType")
    public void showNoData(int icon, CharSequence emptyDesc) {
        if (!checkActivityValid()) return;

        View statusLayout = findViewById(R.id.status_layout);
        if (statusLayout != null && statusLayout.getId() > 0) {
            BaseStateFragment stateFragment = NoDataFragment.newInstance(icon, emptyDesc);
            stateFragment.setRetryListener(getLoadListener());
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(statusLayout.getId(), stateFragment, STATUS_TAG);
            fragmentTransaction.commitAllowingStateLoss();
        } else {
            LogUtils.info(this, "devuser, had not set layout id ");
        }
    }

    @Override
    @SuppressLint("ResourceType")
    public void showReload(int icon, int errdesc) {
        if (!checkActivityValid()) return;

        View statusLayout = findViewById(R.id.status_layout);
        if (statusLayout != null && statusLayout.getId() > 0) {
            BaseStateFragment stateFragment = ReloadFragment.newInstance(icon, errdesc);
            stateFragment.setRetryListener(getLoadListener());
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(statusLayout.getId(), stateFragment, STATUS_TAG);
            fragmentTransaction.commitAllowingStateLoss();
        } else {
            LogUtils.info(this, "devuser, had not set layout id ");
        }
    }

    @Override
    public void showReload() {
        showReload(0, 0);
    }

    @Override
    public void hideStatus() {
        // Removes whichever state fragment was last placed under STATUS_TAG; does nothing if there
        // is none.
        Fragment f = getSupportFragmentManager().findFragmentByTag(STATUS_TAG);
        if (f != null) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.remove(f);
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    /**
     * 显示键盘
     */
    public void showIME(View v) {
        // A null view falls back to the focused view; if nothing has focus, the call does nothing.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        v = v == null ? getCurrentFocus() : v;
        if (v != null) {
            imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
        }

    }

    /**
     * 隐藏键盘
     */
    public void hideIME(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Needs a non-null view because it reads the view's window token; use the no-argument
        // overload to act on the focused view.
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    public void hideIME() {
        View view = getCurrentFocus();
        if (view != null)
            hideIME(view);
    }

    /**
     * Guards the gift queue and broadcast handling against a finishing or destroyed activity.
     */
    protected boolean isValid() {
        return !isFinishing() && !isDestroyed();
    }

    public void popFragment(String tag) {
        // Flag 1 is FragmentManager.POP_BACK_STACK_INCLUSIVE, so the entry named tag is popped
        // together with everything above it.
        getSupportFragmentManager().popBackStack(tag, 1);
    }

    public void showLoginDialog() {
        LoginDialogUtils.show(this);
    }


    /**
     * Returns the first visible fragment in the manager's list order, which is not necessarily the
     * most recently added one; returns null if none is visible.
     */
    public Fragment getTopFragment() {
        List<Fragment> fragmentList = getSupportFragmentManager().getFragments();

        if(fragmentList != null) {
            for(Fragment fragment : fragmentList) {
                if(fragment != null && fragment.isVisible()){
                    return fragment;
                }
            }
        }
        return null;
    }

    /**
     * Scans from the end of the list for the most recently added BaseFragment.
     */
    private Fragment getLastFragment() {
        List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
        if (fragmentList != null && fragmentList.size() > 0) {
            for (int i = fragmentList.size() - 1; i >= 0; i--) {
                Fragment fragment = fragmentList.get(i);
                if (fragment != null && fragment instanceof BaseFragment) {
                    return fragment;
                }
            }
        }
        return null;
    }

    public String getTopFragmentName() {
        String fragName = null;
        FragmentManager fm = this.getSupportFragmentManager();
        // Name of the newest back stack entry; null when the back stack is empty or the entry was
        // added without a name.
        int index = fm.getBackStackEntryCount();
        if (index > 0 ) {
            FragmentManager.BackStackEntry entry = fm.getBackStackEntryAt(fm.getBackStackEntryCount() - 1);
            fragName = entry.getName();
        }
        return fragName;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The visible BaseFragment receives the result before super's own dispatch runs.
        Fragment fragment = getTopFragment();
        if (fragment != null && fragment instanceof BaseFragment) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onBackPressed() {
        hideIME();
        // A showing gift dialog is closed instead of leaving the screen. Its dismiss listener then
        // shows the next queued gift, so each back press steps through the queue.
        if(giftDialog != null && giftDialog.isShowing()){
            try {
                giftDialog.dismiss();
            } catch(Exception e) {
                LogUtils.error(this, e);
            }
        } else {
            // Exceptions from the framework's back handling are logged instead of crashing the
            // app.
            try {
                super.onBackPressed();
            } catch(Exception e) {
                LogUtils.error(this, e);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The visible BaseFragment gets the key first; if its onKeyDown returns true, the key is
        // consumed.
        Fragment fragment = getTopFragment();
        if (fragment != null && fragment instanceof BaseFragment) {
            if (((BaseFragment) fragment).onKeyDown(keyCode, event)) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 强制显示Menu的图标
     */
    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        // Reflection makes the internal MenuBuilder show icons for overflow items; any failure is
        // ignored and the default stays.
        if (menu != null && featureId == Window.FEATURE_ACTION_BAR) {
            if (menu.getClass().getSimpleName().equals("MenuBuilder")) {
                try {
                    Method m = menu.getClass().getDeclaredMethod(
                            "setOptionalIconsVisible", Boolean.TYPE);
                    m.setAccessible(true);
                    m.invoke(menu, true);
                } catch (Exception e) {
                }
            }
        }
        return super.onMenuOpened(featureId, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button goes first to the visible BaseFragment. If that fragment does not
        // consume it, it acts like Back, which includes dismissing a gift dialog.
        if (item.getItemId() == android.R.id.home) {
            Fragment fragment = getTopFragment();
            if (fragment != null && fragment instanceof BaseFragment) {
                if (((BaseFragment) fragment).onOptionsItemSelected(item)) {
                    return true;
                }

            }
            onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }

    }

    /**
     * Toasts use the application context so they do not hold a reference to this activity.
     */
    public void toast(final int msgID, final int duration) {
        ToastUtil.show(BasicConfig.INSTANCE.getAppContext(), msgID, duration);
    }

    public void toast(final String msg, final int duration) {
        ToastUtil.showText(BasicConfig.INSTANCE.getAppContext(), msg, duration);
    }

    public void toast(final int msgID) {
        toast(msgID, Toast.LENGTH_SHORT);
    }

    public void toast(final String msg) {
        toast(msg, Toast.LENGTH_SHORT);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    protected void updateBottomBar(boolean show) {

    }

    /** Whether a swipe from the left edge to the right closes the screen; on unless a screen turns it off. */
    private boolean swipeBackEnable = true;
    /**
     * X of an ACTION_DOWN inside the left edge, or -1 when the current gesture did not start
     * there.
     */
    private float swipeBackStartX = -1;

    public void setSwipeBackEnable(boolean enable) {
        swipeBackEnable = enable;
    }

    @Override
    public boolean dispatchTouchEvent(android.view.MotionEvent ev) {
        if (swipeBackEnable) {
            // The edge is 20dp; at density 3 that is 60px.
            float edge = 20 * getResources().getDisplayMetrics().density;
            // Example: a 1080px-wide window needs more than 360px of travel. A down at x 30 and an
            // up at x 400 (370px) finishes the screen and consumes the up event, while an up at
            // 300 passes through normally.
            if (ev.getActionMasked() == android.view.MotionEvent.ACTION_DOWN) {
                swipeBackStartX = ev.getX() <= edge ? ev.getX() : -1;
            } else if (ev.getActionMasked() == android.view.MotionEvent.ACTION_UP && swipeBackStartX >= 0
                    && ev.getX() - swipeBackStartX > getWindow().getDecorView().getWidth() / 3f) {
                swipeBackStartX = -1;
                finish();
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Created once with cancelling turned off, then reused for every later call.
     */
    public ConfirmDialog getDialogManager() {
        if (mDialogManager == null) {
            mDialogManager = new ConfirmDialog(this);
            mDialogManager.setCancelEnabled(false);
        }
        return mDialogManager;
    }

    /**
     * Takes the head of giftList, removes it and shows it. The dismiss listener repeats this until
     * the list is empty, or clears the list if the activity is no longer valid. Example: with A, B
     * and C queued, A shows, then B after A closes, then C; once C closes, the empty list ends the
     * chain.
     */
    private void showGiftDialog() {
        if(giftList.size()==0){
            return;
        }
        AbsNimLog.e(giftList.get(0).getGiftName());
        giftDialog = generateAllServiceGiftDialog(this, giftList.get(0));
        giftDialog.setOnDismissListener(dialog -> {
            if(isValid()) {
                showGiftDialog();
            }else{
                giftList.clear();
            }
        });
        giftList.remove(0);
        giftDialog.show();
    }

    private BaseAllServiceGiftDialog generateAllServiceGiftDialog(Context context, AllServiceGiftProtocol.DataBean dataBean) {
        // Levels 1 to 3 each pick their own dialog; any other value, such as 0 or 5, falls back to
        // the level one dialog.
        int level = AccountUtils.parseInt(dataBean.getLevelNum());
        switch (level){
            case 1:
                return new LevelOneGiftDialog(context, dataBean);
            case 2:
                return new LevelTwoGiftDialog(context, dataBean);
            case 3:
                return new LevelThreeGiftDialog(context, dataBean);
            default:
                return  new LevelOneGiftDialog(context, dataBean);
        }
    }


}
