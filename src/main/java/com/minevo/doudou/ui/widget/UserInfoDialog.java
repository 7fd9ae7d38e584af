/*
 * Shows a profile card for targetUid with follow, chat, report and profile buttons plus a row of
 * caller-supplied actions. onCreate binds cached user info, then keeps the card current from
 * EventBus events: user info updates filtered by targetUid, and follow state from IsLikedEvent and
 * PraiseEvent. An UpMic event on RxBus swaps the action row for a four-column mic grid whose taps
 * invite that user to a seat. onCreate starts two RxJava subscriptions and the EventBus
 * registration, and onDetachedFromWindow releases them.
 */
package com.minevo.doudou.ui.widget;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.GridLayoutManager;

import com.coorchice.library.SuperTextView;
import com.google.android.flexbox.FlexboxLayout;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.minevo.doudou.ActivityLauncher;
import com.minevo.doudou.R;
import com.minevo.doudou.avroom.adapter.MicQueueAdapter;
import com.minevo.doudou.databinding.UserProfileBinding2;
import com.minevo.doudou.ui.im.avtivity.NimP2PMessageActivity;
import com.minevo.doudou.ui.im.avtivity.NimRoomP2PMessageActivity;
import com.minevo.doudou.ui.webview.CommonWebViewActivity;
import com.minevo.xchat_android_core.UriProvider;
import com.minevo.xchat_android_core.auth.AuthModel;
import com.minevo.xchat_android_core.manager.IMNetEaseManager;
import com.minevo.xchat_android_core.praise.PraiseModel;
import com.minevo.xchat_android_core.praise.event.IsLikedEvent;
import com.minevo.xchat_android_core.praise.event.PraiseEvent;
import com.minevo.xchat_android_core.room.bean.UpMic;
import com.minevo.xchat_android_core.user.UserModel;
import com.minevo.xchat_android_core.user.bean.UserInfo;
import com.minevo.xchat_android_core.user.event.OtherUserInfoEvent;
import com.minevo.xchat_android_library.event.RxBus;
import com.minevo.xchat_android_library.utils.AccountUtils;
import com.minevo.xchat_android_library.utils.ToastUtil;
import com.minevo.xchat_android_library.widget.ActionItem;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 用户信息弹窗.
 */
public class UserInfoDialog extends AppCompatDialog implements View.OnClickListener {

    /**
     * Ids given to menu items by position, so item i gets ACTION_IDS[i]; items from the thirteenth
     * on keep the id from their own layout.
     */
    private static final int[] ACTION_IDS = {R.id.card_action_0, R.id.card_action_1, R.id.card_action_2,
            R.id.card_action_3, R.id.card_action_4, R.id.card_action_5, R.id.card_action_6, R.id.card_action_7,
            R.id.card_action_8, R.id.card_action_9, R.id.card_action_10, R.id.card_action_11};

    private Context context;
    private long targetUid;
    private long currentUid;
    private List<ActionItem> menuItems;
    private UserProfileBinding2 binding;
    private UserInfo userInfo;
    private boolean liked;
    /**
     * upMicDisposable and chatRoomEventDisposable are set in onCreate; all three are disposed on
     * detach when non-null.
     */
    private Disposable upMicDisposable, praiseDisposable, chatRoomEventDisposable;
    /**
     * Null until an UpMic event arrives; the room event handler refreshes it only after that.
     */
    private MicQueueAdapter micAdapter;
    /**
     * Chooses the chat screen: room private chat when true, ordinary private chat when false; only
     * the four-argument constructor can set it false.
     */
    private boolean useRoomChat = true;

    /**
     * Uses the black dialog theme and keeps useRoomChat true.
     */
    public UserInfoDialog(@NonNull Context context, long targetUid, List<ActionItem> menuItems) {
        super(context, R.style.userinfo_dialog_black);
        this.context = context;
        this.targetUid = targetUid;
        this.menuItems = menuItems;
    }

    /**
     * The four-argument constructor switches to the white theme.
     */
    public UserInfoDialog(@NonNull Context context, long targetUid, List<ActionItem> menuItems,
                          boolean useRoomChat) {
        super(context, R.style.userinfo_dialog_white);
        this.context = context;
        this.targetUid = targetUid;
        this.menuItems = menuItems;
        this.useRoomChat = useRoomChat;
    }


    /**
     * Does nothing while userInfo is null, so the card stays as laid out until the cache or an
     * event supplies data.
     */
    private void refreshUserInfo() {
        if (userInfo != null) {
            binding.setUserInfo(userInfo);
            showGenderAndAge(userInfo.getGender(), userInfo.getAge());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_image:
                this.dismiss();
                break;
            case R.id.attention_btn:
                // Sends the opposite of liked; liked and the label change later in onPraise, not
                // here, so a second quick tap sends the same value again.
                if (userInfo != null) {
                    PraiseModel.get().praise(userInfo.getUid(), !liked).subscribe();
                }
                break;
            case R.id.chat_btn:
                if(useRoomChat) {
                    NimRoomP2PMessageActivity.start(context, ""+targetUid);
                } else {
                    NimP2PMessageActivity.start(context, ""+targetUid);
                }
                this.dismiss();
                break;
            // Opens the report page with targetUid as the reportUid query value; the card stays
            // open.
            case R.id.tv_report: //举报
                CommonWebViewActivity.start(context,
                        UriProvider.JAVA_WEB_URL + "/seekdreams/modules/report/index.html?reportUid=" + targetUid);
                break;
            case R.id.avatar:
            case R.id.user_info_page_btn:
                //进入个人详情页面
                ActivityLauncher.startUserInfoActivity(context, targetUid);
                dismiss();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_user_info);
        binding = DataBindingUtil.bind(findViewById(R.id.fl_content));
        binding.setClickListener(this);
        setCanceledOnTouchOutside(true);
        // Reads the cached profile for targetUid; later user info events replace it.
        userInfo = UserModel.get().getCacheUserInfoByUid(targetUid, true);
        currentUid = AuthModel.get().getCurrentUid();
        // On the user's own card the name text and gender text views are hidden and no
        // follow-state query is made.
        if (targetUid == currentUid) {
            binding.nameText.setVisibility(View.GONE);
            binding.genderText.setVisibility(View.GONE);
        } else {
            // The result is not read here; onIsLiked sets liked and the label from an IsLikedEvent
            // on the default EventBus.
            PraiseModel.get().isPraised(currentUid, targetUid).subscribe();
        }

        refreshUserInfo();

        // Posted so it runs after layout, when flItemLayout has a width: a 1080 px wide container
        // gives each item 1080 / 4 = 270 px, so four fit across, whereas before layout getWidth()
        // returns 0.
        binding.flItemLayout.post(() -> {
            if (menuItems != null) {
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) binding.flItemLayout.getLayoutParams();
                marginLayoutParams.setMargins(ScreenUtil.dip2px(15), ScreenUtil.dip2px(10), ScreenUtil.dip2px(15), 0);
                binding.flItemLayout.setLayoutParams(marginLayoutParams);

                for (int i = 0; i < menuItems.size(); i++) {
                    final ActionItem actionItem = menuItems.get(i);
                    View childView = LayoutInflater.from(getContext()).inflate(actionItem.layoutRes,
                            binding.flexboxLayout, false);
                    FlexboxLayout.LayoutParams lp = (FlexboxLayout.LayoutParams) childView.getLayoutParams();
                    lp.width = binding.flItemLayout.getWidth()/4;
                    childView.setLayoutParams(lp);

                    TextView textView = childView.findViewById(R.id.text);
                    textView.setText(actionItem.text);
                    ImageView imageView = childView.findViewById(R.id.image);
                    imageView.setImageResource(actionItem.imageRes);
                    // Each action can be found by its place on the card.
                    if (i < ACTION_IDS.length) {
                        childView.setId(ACTION_IDS[i]);
                    }
                    // The item's own listener runs first; the card closes afterwards unless
                    // keepOpen is set.
                    childView.setOnClickListener(view -> {
                        actionItem.clickListener.onClick();
                        if (!actionItem.keepOpen) {
                            this.dismiss();
                        }
                    });

                    binding.flexboxLayout.addView(childView);
                }
            }
        });

        // Only the listed event codes refresh the mic grid, and only once an UpMic event has
        // created its adapter.
        chatRoomEventDisposable = IMNetEaseManager.get().getChatRoomEventObservable()
                .subscribe(roomEvent -> {
                    int event = roomEvent.getEvent();
                    if (event == 4
                            || event == 5
                            || event == 6
                            || event == 9
                            || event == 24
                            || event == 25) {
                        if (micAdapter != null) {
                            micAdapter.notifyDataSetChanged();
                        }
                    }
                });

        // Each UpMic event builds a new adapter and grid, replacing any earlier one. Tapping grid
        // position p invites mic.acount to seat p - 1, so position 1 asks for seat 0, and then
        // closes the card.
        upMicDisposable = RxBus.getInstance().toObservable(UpMic.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mic -> {
                    binding.flexboxLayout.setVisibility(View.GONE);
                    binding.recyclerView.setVisibility(View.VISIBLE);
                    micAdapter = new MicQueueAdapter();
                    binding.recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
                    binding.recyclerView.setAdapter(micAdapter);
                    micAdapter.setListener(position -> {
                        IMNetEaseManager.get().inviteMicroPhoneBySdk(AccountUtils.stringToLong(mic.acount),
                                position - 1).subscribe();
                        this.dismiss();
                    });
                });
        // Registered after binding is set up, so binding exists before any event reaches the
        // subscribers.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetachedFromWindow() {
        // Releases every subscription started in onCreate so events stop reaching a detached card.
        super.onDetachedFromWindow();
        if (chatRoomEventDisposable != null) {
            chatRoomEventDisposable.dispose();
        }
        if (upMicDisposable != null) {
            upMicDisposable.dispose();
        }
        if (praiseDisposable != null) {
            praiseDisposable.dispose();
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Mirrors the queried follow state into liked and the label text.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIsLiked(IsLikedEvent event) {
        liked = event.isLiked;
        if (liked) {
            binding.nameText.setText("已关注");
        } else {
            binding.nameText.setText("关注");
        }
    }

    /**
     * An error shows a toast and leaves liked and the label unchanged; otherwise both follow the
     * result, and the unfollowed label here differs from the one onIsLiked sets.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPraise(PraiseEvent event) {
        if (!TextUtils.isEmpty(event.getError())) {
            ToastUtil.show(event.getError());
            return;
        }
        liked = event.isPraise();
        if (liked) {
            binding.nameText.setText("已关注");
            ToastUtil.show("关注成功，相互关注可成为好友哦！");
        } else {
            binding.nameText.setText("+关注");
            ToastUtil.show("取消关注成功");
        }
    }

    /**
     * Any UserInfo posted on the default EventBus arrives here; only one matching targetUid
     * replaces the shown data.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRequestUserInfo(UserInfo userInfo) {
        if (userInfo.getUid() == targetUid) {
            this.userInfo = userInfo;
            refreshUserInfo();
        }
    }

    /**
     * Same as onRequestUserInfo but for an OtherUserInfoEvent, whose data may be null and is then
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void otherUserInfoEvent(OtherUserInfoEvent otherUserInfoEvent) {
        if (otherUserInfoEvent.getData() != null && otherUserInfoEvent.getData().getUid() == targetUid) {
            userInfo = otherUserInfoEvent.getData();
            refreshUserInfo();
        }
    }

    /**
     * Gender 1 and 2 each set their own icon; any other gender leaves the view's icon as it was.
     * Age is always written as text, so 0 shows as "0".
     */
    public void showGenderAndAge(int gender, int age) {
        SuperTextView genderView = binding.superText;
        if (gender == 1) {
            genderView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_man_white, 0, 0, 0);
            genderView.a(0xFF289CFF);
        }
        if (gender == 2) {
            genderView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_women_white, 0, 0, 0);
            genderView.a(0xFFEF82B6);
        }
        genderView.setText("" + age);
    }

}
