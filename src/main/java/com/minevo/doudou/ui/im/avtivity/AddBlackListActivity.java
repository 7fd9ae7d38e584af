/*
 * Screen for putting one chat contact on the block list or taking them off it. onCreate reads the
 * contact id from the intent, defaulting to "0", and wires the back, profile and action views.
 * onResume refreshes the labels from BlackListManager and fills the avatar and nickname from the
 * user cache. Tapping the action checks current membership and shows the matching confirmation.
 * Confirming goes to the presenter, whose result returns through setLoadMoreEnabled for an add and
 * setRefreshing for a removal; each updates the labels and shows a toast.
 */
package com.minevo.doudou.ui.im.avtivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minevo.doudou.ActivityLauncher;
import com.minevo.doudou.R;
import com.minevo.doudou.base.BaseMvpActivity;
import com.minevo.doudou.common.widget.dialog.ConfirmDialog;
import com.minevo.doudou.image.ImageLoader2;
import com.minevo.doudou.utils.NickFormatter;
import com.minevo.xchat_android_library.base.factory.BindPresenter;
import com.minevo.xchat_android_library.utils.ToastUtil;
import com.minevo.xchat_android_core.user.UserModel;
import com.minevo.xchat_android_core.user.bean.UserInfo;
import base.app.config.AppCredentials;

import java.util.List;

@BindPresenter(AddBlackListPresenter.class)
public class AddBlackListActivity extends BaseMvpActivity<com.minevo.doudou.ui.im.avtivity.BlackListActionView, com.minevo.doudou.ui.im.avtivity.AddBlackListPresenter> implements com.minevo.doudou.ui.im.avtivity.BlackListActionView, View.OnClickListener {

    private RelativeLayout contentLayout;
    private TextView titleView;
    private ImageView backButton;
    private ImageView avatarView;
    private TextView nameView;
    private TextView addBlackListButton;

    /**
     * Contact id as a string. It is never empty after onCreate and is parsed as a long for the
     * cache lookup and the profile screen.
     */
    private String account;

    private void loadUserInfo() {
        // Only cached data is used; with no cache entry the avatar and name stay as laid out.
        UserInfo info = UserModel.get().getCacheUserInfoByUid(Long.valueOf(account));
        if (info == null) return;

        ImageLoader2.loadImage(this, info.getAvatar(), avatarView, true);
        nameView.setText(NickFormatter.formatNick(info.getNick()));
    }

    private void showAddBlackListDialog() {
        getDialogManager().showOkCancelDialog("加入黑名单,你将不再收到对方的信息", true, new ConfirmDialog.ConfirmCallback() {
            @Override
            public void onOk() {
                // Confirming on the secretary account shows a toast and never reaches the
                // presenter.
                if(String.valueOf(AppCredentials.SECRETARY_UID).equals(account)){
                    ToastUtil.show("不能拉黑小秘书哦!");
                    return;
                }
                getMvpPresenter().addToBlackList(account);
            }
        });
    }

    private void showRemoveBlackListDialog() {
        getDialogManager().showOkCancelDialog("移除黑名单,你将正常收到对方的信息", true, new ConfirmDialog.ConfirmCallback() {
            @Override
            public void onOk() {
                getMvpPresenter().removeFromBlackList(account);
            }
        });
    }

    public static void start(Context context, String account) {
        Intent intent = new Intent();
        intent.putExtra("account", account);
        intent.setClass(context, AddBlackListActivity.class);
        // If an instance already exists in the task, the activities above it are cleared and that
        // instance is reused instead of stacking another.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }


    @Override
    public void setRefreshing(boolean refreshing) {
        // Receives the removal result. On success the contact is no longer listed, so the labels
        // switch to the add state; on failure they keep showing removal.
        updateButtonText(!refreshing);
        toast(refreshing ? "已经成功将对方移除黑名单" : "移除黑名单失败");
    }

    @Override
    public void setLoadMoreEnabled(boolean refreshing) {
        // Receives the add result; true marks the contact as listed.
        updateButtonText(refreshing);
        toast(refreshing ? "已经成功将对方加入黑名单" : "加入黑名单失败");
    }

    /**
     * Both labels name the action currently available: removal when the contact is listed, adding
     * otherwise.
     */
    void updateButtonText(boolean inBlackList) {
        addBlackListButton.setText(inBlackList ? "移除黑名单" : "加入黑名单");
        titleView.setText(!inBlackList ? "加入黑名单" : "移除黑名单");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_content) {
            if (!TextUtils.isEmpty(account))
                ActivityLauncher.startUserInfoActivity(this, Long.valueOf(account));
        } else if (v.getId() == R.id.tv_add_black_list) { // add black list
            // Membership is read at click time rather than from the label, so the dialog matches
            // the manager's current list.
            List<String> blackList = BlackListManager.getInstance().getBlackList2();
            if (!blackList.contains(account)) {
                showAddBlackListDialog();
            } else
                showRemoveBlackListDialog();

        }else if (v.getId() == com.tiantian.seekdreams.R.id.iv_back) { // back button
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nim_add_black_list);
        account = getIntent().getStringExtra("account");
        // An absent or empty extra becomes "0", so the later Long.valueOf calls have a number to
        // parse.
        if (TextUtils.isEmpty(account))
            account = "0";

        contentLayout = findViewById(R.id.rl_content);
        nameView = findViewById(R.id.tv_name);
        titleView = findViewById(com.tiantian.seekdreams.R.id.tv_title);
        addBlackListButton = findViewById(R.id.tv_add_black_list);

        backButton = findViewById(com.tiantian.seekdreams.R.id.iv_back);
        avatarView = findViewById(R.id.iv_avatar);
        backButton.setOnClickListener(this);
        contentLayout.setOnClickListener(this);
        addBlackListButton.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        List<String> blackList = BlackListManager.getInstance().getBlackList2();

        // When the manager returns no list, the labels keep their previous text.
        if (blackList != null) {
            updateButtonText(blackList.contains(account));
        }

        loadUserInfo();
    }
}
