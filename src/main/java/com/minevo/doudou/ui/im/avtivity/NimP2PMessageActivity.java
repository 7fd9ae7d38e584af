/*
 * Hosts a one-to-one chat screen: it builds a MessageFragment for the account and fills the
 * toolbar with the contact's name, optional online state, a blacklist badge and a button that
 * opens AddBlackListActivity. The stranger tip is recomputed from friend, special-account and
 * closed-tip checks, and the badge is recomputed from the SDK blacklist. Observers registered in
 * onCreate and removed in onDestroy refresh these on user-info, contact, blacklist and
 * online-state changes. A custom-notification observer shows a typing toast while the screen is in
 * the foreground. onNewIntent reuses the activity for another account by redoing the same setup
 * and swapping the fragment.
 */
package com.minevo.doudou.ui.im.avtivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.contact.ContactChangedObserver;
import com.netease.nim.uikit.api.model.main.OnlineStateChangeObserver;
import com.netease.nim.uikit.api.model.user.UserInfoObserver;
import com.netease.nim.uikit.api.wrapper.NimToolBarOptions;
import com.netease.nim.uikit.business.session.fragment.MessageFragment;
import com.netease.nim.uikit.business.uinfo.UserInfoHelper;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.minevo.doudou.R;
import com.minevo.xchat_android_core.im.friend.IMFriendModel;
import com.minevo.xchat_android_core.initial.InitialModel;
import com.minevo.xchat_android_library.utils.CollectionUtils;

import base.app.config.AppCredentials;

import java.util.List;
import java.util.Objects;
import java.util.Set;

public class NimP2PMessageActivity extends BaseMessageActivity {

    /**
     * 是否前台状态
     */
    private boolean foreground = false;

    /**
     * Set in onResume and cleared in onStop, so it stays true while the screen is paused but still
     * visible; showCommandMessage checks it.
     */
    private ImageView addBlackListButton;

    /*
     * 陌生人提示  start
     */
    private View tipsLayout;
    private ImageView closeTipsButton;
    /*
     * 陌生人提示  end
     */


    public final static long SYSTEM_ACCOUNT_ID = AppCredentials.SYSTEM_UID;
    /**
     * Together with SYSTEM_ACCOUNT_ID, this is compared as a string against account to hide the
     * blacklist button and the stranger tip for these built-in accounts.
     */
    public final static long ASSISTANT_ACCOUNT_ID = AppCredentials.ASSISTANT_UID;

    /**
     * Created on first registration and then reused, so the unregister call passes the same
     * instance.
     */
    private UserInfoObserver userInfoObserver;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_p2p_message;
    }

    @Override
    protected void initToolBar() {
        setToolBar(R.id.toolbar, new NimToolBarOptions());
    }

    @Override
    protected MessageFragment fragment() {
        // Reuses the launching intent's extras and overwrites account with the current field, so
        // after onNewIntent the new fragment targets the new account. start always puts extras, so
        // getExtras is non-null on that path.
        Bundle arguments = getIntent().getExtras();
        arguments.putSerializable("type", SessionTypeEnum.P2P);
        arguments.putString("account", account);
        MessageFragment fragment = new MessageFragment();
        fragment.setArguments(arguments);
        fragment.setContainerId(R.id.message_fragment_container);
        return fragment;
    }

    /**
     * onNewIntent repeats each setup step here for a new account. The observers are registered
     * once and read the account field when they fire, so they follow the switch.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initAddBlackButton();
        requestBuddyInfo();
        displayOnlineState();
        registerObservers(true);
        registerOnlineStateChangeListener(true);
        // 陌生人提示
        updateAddFriendTips();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String account = intent.getStringExtra("account");
        // Only runs when an account is already set and the new one differs. Relaunching the same
        // contact through start's CLEAR_TOP and SINGLE_TOP flags changes nothing.
        if (!TextUtils.isEmpty(this.account) && !this.account.equals(account)) {
            this.account = account;
            initAddBlackButton();
            requestBuddyInfo();
            displayOnlineState();
            // 陌生人提示
            updateAddFriendTips();

            // The fragment is rebuilt because the old one still carries the previous account in
            // its arguments.
            messageFragment = (MessageFragment) switchContent(fragment());

        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters what onCreate registered, through the same flag-driven helpers.
        super.onDestroy();
        registerObservers(false);
        registerOnlineStateChangeListener(false);

    }

    @Override
    protected void onStop() {
        super.onStop();
        foreground = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        foreground = true;
    }


    // 判断是否显示对方不是好友的提示
    private boolean shouldShowTips() {
        // All four must hold: the account is not a friend, not the system or assistant account,
        // not the red-envelope push account from the cached init info, and not one whose tip the
        // user closed.
        return !IMFriendModel.get().isMyFriend(account) && !Objects.equals(account, String.valueOf(SYSTEM_ACCOUNT_ID))
                && !Objects.equals(account, String.valueOf(ASSISTANT_ACCOUNT_ID))
                && !Objects.equals(account, InitialModel.get().getCacheInitInfo().getRedEnvelopePushUserId())
                && !IMFriendModel.get().hasCloseTips(account);
    }

    /**
     * Re-reads the whole blacklist on each call. Hiding the badge first means a null or empty list
     * leaves it hidden; with a blacklist of [a, b] and account b, the badge shows.
     */
    private void updateBlackListTip() {
      TextView tvBlackTip = getToolBar().findViewById(R.id.tv_add_black_tip);
        List<String> blackList2 = BlackListManager.getInstance().getBlackList2();
        tvBlackTip.setVisibility(View.GONE);
        if(!CollectionUtils.isEmpty((blackList2))) {
            tvBlackTip.setVisibility(blackList2.contains(account) ? View.VISIBLE : View.GONE);
        }
    }

    private void displayOnlineState() {
        // When the UI kit has online state disabled, the subtitle is left as it is.
        if (!NimUIKitImpl.enableOnlineState()) {
            return;
        }
        String detailContent = NimUIKitImpl.getOnlineStateContentProvider().getDetailDisplay(account);
        setSubTitle(detailContent);
    }

    /**
     * 初始化拉黑按钮
     */
    private void initAddBlackButton() {
        addBlackListButton = findView(R.id.iv_add_black_list);
        // account must be non-null here. The two built-in accounts get no blacklist button.
        if (account.equals(String.valueOf(SYSTEM_ACCOUNT_ID)) ||
                account.equals(String.valueOf(ASSISTANT_ACCOUNT_ID))) {
            addBlackListButton.setVisibility(View.GONE);
        } else {
            addBlackListButton.setVisibility(View.VISIBLE);
            addBlackListButton.setOnClickListener(v -> AddBlackListActivity.start(NimP2PMessageActivity.this, account));
        }

    }

    /**
     * One flag drives both directions, so the user-info, custom-notification and contact observers
     * are added and removed as a set.
     */
    private void registerObservers(boolean register) {
        if (register) {
            registerUserInfoObserver();
        } else {
            unregisterUserInfoObserver();
        }
        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(customNotificationObserver, register);
        NimUIKit.getContactChangedObservable().registerObserver(contactObserver, register);
    }

    private void registerOnlineStateChangeListener(boolean register) {
        // The same guard as displayOnlineState, so the listener is neither added nor removed when
        // online state is off.
        if (!NimUIKitImpl.enableOnlineState()) {
            return;
        }
        NimUIKitImpl.getOnlineStateChangeObservable().registerOnlineStateChangeListeners(onlineStateObserver, register);
    }

    /**
     * Ignores which accounts changed: every friend or blacklist change recomputes the tip, and
     * blacklist changes also recompute the badge, for the current account.
     */
    ContactChangedObserver contactObserver = new ContactChangedObserver() {
        @Override
        public void onAddedOrUpdatedFriends(List<String> accounts) {
            updateAddFriendTips();
        }

        @Override
        public void onDeletedFriends(List<String> accounts) {
            updateAddFriendTips();
        }

        @Override
        public void onAddUserToBlackList(List<String> account) {
            updateBlackListTip();
            updateAddFriendTips();
        }

        @Override
        public void onRemoveUserFromBlackList(List<String> account) {
            updateBlackListTip();
            updateAddFriendTips();
        }
    };

    OnlineStateChangeObserver onlineStateObserver = new OnlineStateChangeObserver() {
        @Override
        public void onlineStateChange(Set<String> accounts) {
            // 更新 toolbar
            if (accounts.contains(account)) {
                displayOnlineState();
            }
        }
    };


    private void registerUserInfoObserver() {
        if (userInfoObserver == null) {
            userInfoObserver = new UserInfoObserver() {
                @Override
                public void onUserInfoChanged(List<String> accounts) {
                    // Only changes to the open contact redraw the title and badge.
                    if (accounts.contains(account)) {
                        requestBuddyInfo();
                    }
                }
            };
        }

        NimUIKit.getUserInfoObservable().registerObserver(userInfoObserver, true);
    }

    private void requestBuddyInfo() {
        // Writes the name into a custom TextView in the toolbar and blanks the activity title, so
        // only this view shows a name. It ends by refreshing the blacklist badge.
        TextView tvTitle = getToolBar().findViewById(R.id.tv_toolbar_title);
        String title = UserInfoHelper.getUserTitleName(account, SessionTypeEnum.P2P);
        SpannableStringBuilder spannableTitle = new SpannableStringBuilder(title);
        tvTitle.setText(spannableTitle);
        tvTitle.setVisibility(View.VISIBLE);
        setTitle("");
        updateBlackListTip();
    }

    private void unregisterUserInfoObserver() {
        if (userInfoObserver != null) {
            NimUIKit.getUserInfoObservable().registerObserver(userInfoObserver, false);
        }
    }

    /**
     * 命令消息接收观察者
     */
    Observer<CustomNotification> customNotificationObserver = new Observer<CustomNotification>() {
        @Override
        public void onEvent(CustomNotification message) {
            // Drops notifications from other sessions or from non-P2P session types.
            if (!account.equals(message.getSessionId()) || message.getSessionType() != SessionTypeEnum.P2P) {
                return;
            }
            showCommandMessage(message);
        }
    };

    /**
     * 显示常规命令消息通知
     */
    protected void showCommandMessage(CustomNotification message) {
        // Notifications that arrive while the screen is stopped are dropped, not queued.
        if (!foreground) {
            return;
        }

        String content = message.getContent();
        try {
            JSONObject json = JSON.parseObject(content);
            // getIntValue gives 0 when id is absent. Unparsable or null content ends in the empty
            // catch, so nothing is shown.
            int id = json.getIntValue("id");
            if (id == 1) {
                // 对方正在输入的通知
                Toast.makeText(this, "对方正在输入...", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {

        }
    }

    public static void start(Context context, String contactId) {
        Intent intent = new Intent();
        intent.putExtra("account", contactId);
        intent.putExtra("customization", NimUIKitImpl.commonP2PSessionCustomization);
        intent.setClass(context, NimP2PMessageActivity.class);
        // CLEAR_TOP plus SINGLE_TOP send a launch to an existing instance through onNewIntent
        // instead of stacking another copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    private void updateAddFriendTips() {
        // Views are looked up again on every call. The close listener records the account, so
        // shouldShowTips stays false for it afterwards.
        tipsLayout = findViewById(R.id.rl_tips);
        closeTipsButton = findViewById(R.id.iv_close_tips);
        if (shouldShowTips()) {
            tipsLayout.setVisibility(View.VISIBLE);
            closeTipsButton.setOnClickListener(v -> {
                IMFriendModel.get().addCloseTipsAccount(account);
                tipsLayout.setVisibility(View.GONE);
            });
        } else {
            tipsLayout.setVisibility(View.GONE);
        }
    }
}
