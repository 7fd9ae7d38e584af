/*
 * Bottom-sheet dialog where the user writes a broadcast for the public chat hall, either by typing
 * or by tapping a gender-based template, and sends it as a normal chat-room message or as a paid
 * top broadcast. Opening it loads the current top message and the templates, adds the user's own
 * id to the member list used for the mute lookup, and starts a keyboard-height helper that pads
 * the content above the keyboard. A normal send goes through text validation in onClick, then
 * canSendBroadcast's account checks, then a chat-room member lookup for mute status, and only then
 * the local anti-spam check and the actual send. A top send runs the same account checks, then
 * opens SeedDialog with a starting price and sends with the value its listener receives. The
 * fetchingMembers and sending flags block overlapping requests, and each successful send records
 * the time that the resend-interval check reads.
 */
package com.minevo.doudou.radiodating.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nimlib.sdk.NIMChatRoomSDK;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.constant.MemberType;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.tencent.bugly.crashreport.CrashReport;
import com.minevo.doudou.R;
import com.minevo.doudou.common.widget.dialog.ConfirmDialog;
import com.minevo.doudou.radiodating.adapter.TemplateAdapter;
import com.minevo.doudou.ui.login.BinderPhoneActivity;
import com.minevo.doudou.ui.webview.CommonWebViewActivity;
import com.minevo.doudou.utils.KeyboardHeightHelper;
import com.minevo.doudou.utils.KeyboardHeightListener;
import com.minevo.xchat_android_core.UriProvider;
import com.minevo.xchat_android_core.auth.AuthModel;
import com.minevo.xchat_android_core.certification.BoradBindPhoneCertificationModel;
import com.minevo.xchat_android_core.certification.BoradCertificationModel;
import com.minevo.xchat_android_core.dating.DatingModel;
import com.minevo.xchat_android_core.dating.bean.BroadCastMessage;
import com.minevo.xchat_android_core.im.AntiSpamEvent;
import com.minevo.xchat_android_core.initial.InitialModel;
import com.minevo.xchat_android_core.public_chat_hall.event.PublicChatHallMsgIncomingEvent;
import com.minevo.xchat_android_core.public_chat_hall.manager.PublicChatHallDataManager;
import com.minevo.xchat_android_core.public_chat_hall.model.PublicChatHallModel;
import com.minevo.xchat_android_core.statistic.StatUtil;
import com.minevo.xchat_android_core.user.UserModel;
import com.minevo.xchat_android_core.user.bean.UserInfo;
import com.minevo.xchat_android_core.utils.AntiSpamUtil;
import com.minevo.xchat_android_library.utils.ClickUtil;
import com.minevo.xchat_android_library.utils.CollectionUtils;
import com.minevo.xchat_android_library.utils.ToastUtil;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SendBroadcastDialog extends BottomSheetDialog implements
        View.OnClickListener, KeyboardHeightListener {
    /**
     * Holds only the subscription of the chat-room send. It is disposed in onDetachedFromWindow,
     * so a result that arrives after the dialog has closed is dropped.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    private EditText contentInput;
    private RecyclerView templateList;
    private TemplateAdapter templateAdapter;
    /**
     * Ids passed to the member lookup in checkMuteAndSend. onCreate puts the current user's id
     * here, so the lookup asks only for that member.
     */
    private ArrayList<String> memberIds = new ArrayList<>();
    /**
     * True while a member lookup is in flight. It blocks repeat taps until the callback clears it,
     * which happens on every path.
     */
    private boolean fetchingMembers = false;
    /**
     * Latest top message from loadTopMessage. It stays null if none was returned, and then the top
     * send starts at 100.
     */
    private BroadCastMessage topMessage;
    private Activity activity;
    /**
     * True from the start of a send until its result arrives. The normal and the top send paths
     * share it, so only one request runs at a time.
     */
    private boolean sending = false;
    private RelativeLayout contentLayout;
    private KeyboardHeightHelper keyboardHelper;
    /**
     * The activity is kept to inflate the rule popup, start screens, fetch resources and host
     * ConfirmDialog and SeedDialog.
     */
    public SendBroadcastDialog(Activity context) {
        super(context, R.style.EditBottomSheetDialog);
        activity = context;
    }

    /**
     * 检查用户是否被禁言
     * 检查用户是否被拉入黑名单
     */
    private void checkMuteAndSend(final String messageContent) {
        // A second tap while the previous lookup is still pending is ignored.
        if (fetchingMembers) {
            return;
        }
        fetchingMembers = true;
        // Fetches the current user's member record in the public chat hall room so that its mute
        // state is read before anything is sent.
        NIMChatRoomSDK.getChatRoomService()
                .fetchRoomMembersByIds(
                        String.valueOf(PublicChatHallDataManager.get().getPublicChatHallId()),
                        memberIds)
                .setCallback(new RequestCallbackWrapper<List<ChatRoomMember>>() {
                    // These are fields of the anonymous callback, so each lookup starts from
                    // unmuted and zero.
                    private boolean muted = false;
                    private long muteDuration = 0;

                    @Override
                    public void onResult(int code, List<ChatRoomMember> members, Throwable exception) {
                        // Errors and non-success codes are only reported. The method does not
                        // return here; the member list alone decides what happens next.
                        if (exception != null) {
                            CrashReport.postCatchedException(exception);
                        }
                        if (code != ResponseCode.RES_SUCCESS) {
                            CrashReport.postCatchedException(new Exception("发送广播发生错误code=" + code));
                        }
                        // No record for the user in the room is treated as being barred from the
                        // hall. The flag is cleared before returning so the next tap can try
                        // again.
                        if (CollectionUtils.isEmpty(members)) {
                            ToastUtil.showToast("您因违规暂无法进入公聊大厅，有疑问请联系客服");
                            fetchingMembers = false;
                            return;
                        }
                        // Only the entry whose account equals the current uid sets the values. A
                        // LIMITED member type marks a standing mute.
                        for (ChatRoomMember member : members) {
                            if (member.getAccount().equals(String.valueOf(AuthModel.get().getCurrentUid()))) {
                                muteDuration = member.getTempMuteDuration();
                                muted = member.getMemberType() == MemberType.LIMITED;
                            }
                        }
                        // A standing mute wins over a temporary one. The temporary duration is
                        // divided by 60 and shown with two decimals, so 90 is shown as 1.50.
                        if (this.muted) {
                            ToastUtil.showToast("你因违规被禁言，有疑问请联系客服");
                        } else if (muteDuration > 0) {
                            ToastUtil.showToast("你因违规，被禁言 " + String.format(Locale.CHINA, "%.2f", (double) muteDuration / 60) + " 分钟");
                        } else {
                            sendChatRoomBroadcast(messageContent);
                        }
                        // Cleared once the send has been started, not when it finishes; the
                        // sending flag covers the request itself.
                        fetchingMembers = false;
                    }
                });
    }

    /**
     * Account checks run before the network lookup, so a user who fails them gets a prompt without
     * a round trip.
     */
    private void trySend(String content) {
        if (!canSendBroadcast()) {
            return;
        }
        checkMuteAndSend(content);
    }

    /**
     * 聊天室广播消息
     */
    private void sendChatRoomBroadcast(String content) {
        // Ignored while another send is still waiting for its result.
        if (sending) {
            return;
        }

        ChatRoomMessage chatRoomMessage = ChatRoomMessageBuilder.createChatRoomTextMessage(
                String.valueOf(PublicChatHallDataManager.get().getPublicChatHallId()),
                content);

        // If the local anti-spam check flags the text, an AntiSpamEvent is posted and nothing is
        // sent; sending stays false.
        if (AntiSpamUtil.checkLocalAntiSpam(chatRoomMessage)) {
            EventBus.getDefault().post(new AntiSpamEvent());
        } else {
            // Set before subscribing so that taps during the request are dropped. The callback
            // clears it for both outcomes.
            sending = true;
            disposables.add(
                    PublicChatHallModel.get()
                            .sendChatRoomMessage(chatRoomMessage, false)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe((result, it) -> {
                                // On error the message is shown and the dialog stays open, so the
                                // text is kept for another try.
                                if (it != null) {
                                    String errorMsg = it.getMessage();
                                    CrashReport.postCatchedException(it);
                                    Toast.makeText(NimUIKit.getContext(), errorMsg, Toast.LENGTH_SHORT).show();
                                } else {
                                    hideKeyboardIfFocused();
                                    Toast.makeText(NimUIKit.getContext(), "发送成功", Toast.LENGTH_SHORT).show();
                                    // The recorded time feeds the interval check in canSpeak. The
                                    // sent message is then posted as a
                                    // PublicChatHallMsgIncomingEvent for subscribers.
                                    PublicChatHallDataManager.get().setMillisLastSendBroadcast(System.currentTimeMillis());
                                    EventBus.getDefault().post(new PublicChatHallMsgIncomingEvent().setChatRoomMessage(chatRoomMessage));
                                    StatUtil.onEvent("shareradio_radio", "广播到首页_发送普通广播成功");
                                    dismiss();
                                }
                                sending = false;
                            }));
        }
    }

    /**
     * Templates are requested by gender. A non-empty list replaces the adapter data and shows the
     * list; an empty one hides the list view.
     */
    private void loadTemplates(int gender) {
        DatingModel.get()
                .getBroadcastTemplates(gender)
                .doOnSuccess(templates -> {
                    if (!templates.isEmpty()) {
                        templateAdapter.setNewData(templates);
                        templateList.setVisibility(View.VISIBLE);
                    } else {
                        templateList.setVisibility(View.GONE);
                    }
                })
                .subscribe();
    }

    /**
     * Checks run in order and stop at the first failure. A missing cached user fails without any
     * message.
     */
    private boolean canSendBroadcast() {
        UserInfo userInfo = UserModel.get().getCacheLoginUserInfo();
        if (userInfo == null) {
            return false;
        }
        // checkBindPhone and checkCertification return true to block, which is the opposite sense
        // of this method.
        if (checkBindPhone(userInfo)) {
            return false;
        }
        if (checkCertification(userInfo)) {
            return false;
        }
        // Account-level mute from the cached user info, separate from the chat-room mute that is
        // checked later.
        if (userInfo.isMute()) {
            ToastUtil.showToast("您已被禁言，请稍后再试~");
            return false;
        }
        return canSpeak(userInfo);
    }

    private boolean canSpeak(UserInfo userInfo) {
        // The level threshold defaults to 2 when no init info is cached.
        int levelNo = 2;
        if (InitialModel.get().getCacheInitInfo() != null) {
            levelNo = InitialModel.get().getCacheInitInfo().getPublicChatRoomLevelNo();
        }
        // A user with no level object passes this check. Example: with a required level of 3 and a
        // user level of 2, sending is blocked and the toast names 3.
        if (userInfo.getUserLevelVo() != null
                && userInfo.getUserLevelVo().experLevelSeq < levelNo) {
            ToastUtil.showToast("用户等级不足" + levelNo + "级, 不可以发言哦");
            return false;
        }
        // Resend interval in seconds, default 5. Example: a last send 3000 ms ago with an interval
        // of 5 gives 3000 < 5000, so sending is blocked; at 6000 ms it passes.
        int minRequestInterval = 5;
        if (InitialModel.get().getCacheInitInfo() != null) {
            minRequestInterval = InitialModel.get().getCacheInitInfo().getBroadChatTime();
        }
        if (System.currentTimeMillis() - PublicChatHallDataManager.get().getMillisLastSendBroadcast()
                < minRequestInterval * 1000) {
            ToastUtil.showToast(minRequestInterval + "秒内不可以重复发言哦");
            return false;
        }
        return true;
    }

    private SpannableStringBuilder buildCertificationTip() {
        // Colors the last four characters of the certification tip. The string must be at least
        // four characters long, or setSpan gets a negative start.
        String txt = activity.getString(R.string.tips_need_to_certification);
        SpannableStringBuilder builder = new SpannableStringBuilder(txt);
        builder.setSpan(
                new ForegroundColorSpan(ContextCompat.getColor(activity, R.color.color_725bfe)),
                txt.length() - 4,
                txt.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        );
        return builder;
    }

    /**
     * Stores the current top message, which prices the next top send. A null result leaves
     * topMessage unchanged.
     */
    private void loadTopMessage() {
        DatingModel.get()
                .getTopMessage()
                .doOnSuccess(msg -> {
                    if (msg != null) {
                        topMessage = msg;
                    }
                })
                .subscribe();
    }

    /**
     * 显示规则弹框
     */
    private void showRuleDialog() {
        // Hides the keyboard first so it does not cover the full-screen popup.
        hideKeyboardIfFocused();

        final View layout =
                View.inflate(activity, R.layout.dialog_public_chat_hall_rule, null);
        // The popup is full-screen, unclipped so it can extend past the window bounds, focusable
        // so it takes touches and keys, and given a translucent background.
        final PopupWindow rulePop = new PopupWindow(layout);
        rulePop.setClippingEnabled(false);
        rulePop.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        rulePop.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        rulePop.setFocusable(true);
        rulePop.setAnimationStyle(android.R.style.Animation);
        rulePop.setBackgroundDrawable(new ColorDrawable(0xb0000000));
        ImageView close = (ImageView) layout.findViewById(R.id.close);
        // Anchored to the title view. With a match-parent size and zero offsets, it covers the
        // screen.
        rulePop.showAtLocation((View) findViewById(com.tiantian.seekdreams.R.id.tv_title), Gravity.CENTER_HORIZONTAL, 0, 0);
        close.setOnClickListener(v -> rulePop.dismiss());
        TextView tvRules = (TextView) layout.findViewById(R.id.tv_rules);
        // The rules are written as HTML; Html.fromHtml renders the bold headings and line breaks.
        tvRules.setText(Html.fromHtml("<b><font>广播交友是给广大无聊想要交友的童鞋，提供一个发布交友需求的地方。</font></b>" +
                "<br>" +
                "<b><font>1.如何发送广播？</font></b>" +
                "<br>" +
                "发送聊天信息只有在房间内，才能发送广播。" +
                "<br>" +
                "<b><font>2.发布置顶广播</font></b>" +
                "<br>" +
                "用户可消费灵石发布置顶广播，置顶广播会持续一段时间，当然用户也能消费更多灵石顶掉上一条置顶广播。" +
                "<br>" +
                "<b><font>3. 置顶价格、置顶时间和保护时间</font></b>" +
                "<br>" +
                "（1）首条置顶为100灵石，用户可以通过提高价格顶替本条广播；" +
                "<br>" +
                "（2）每花费10灵石可以获得1分钟置顶时间；" +
                "<br>" +
                "（3）每花费50灵石可以获得30秒保护时间，保护时间内不允许其他用户顶替本条广播。" +
                "<br>" +
                "<b><font>4.不允许发送什么内容？</font></b>" +
                "<br>" +
                "（1）涉及色情淫秽的字眼，包括但不限于大秀、大X、接污、Kp等；" +
                "<br>" +
                "（2）推广第三方充值，兜售灵石的；" +
                "<br>" +
                "（3）各类商业广告，一切影响广播交友正常运营的广告等；" +
                "<br>" +
                "（4）恶意灌水，无意义重复频繁刷屏的；" +
                "<br>" +
                "（5）含有辱骂性字眼的内容，或者在广播交友上进行恶意谩骂的；" +
                "<br>" +
                "（6）涉及赌博的，包括但不限于暴富，接盘，金花或者其他涉及的赌博的形象图标等；" +
                "<br>" +
                "（7）涉及竞品平台，推广第三方平台的；" +
                "<br>" +
                "（8）涉毒涉政类内容；" +
                "<br>" +
                "（9）散布不实谣言；" +
                "<br>" +
                "（10）恶意抨击平台，辱骂官方的；" +
                "<br>" +
                "（11）发布频道的。" +
                "<br>" +
                "<b><font>5.若发布不当的言论及内容，官方将视其情节严重的程度进行以下的处罚：</font></b>" +
                "<br>" +
                "（1）警告：情节轻微的违规行为，官方进行警告（警告达3次或以上，将处禁言、禁止踩房交友等处罚）；" +
                "<br>" +
                "（2）禁言：视其违规情节严重的程度，禁言1小时/半天/1天或更长的时间；" +
                "<br>" +
                "（3）禁止踩房交友：视其违规情节严重的程度，禁止1天/3天/7天或更长时间；" +
                "<br>" +
                "（4）封号：视其违规情节严重的程度，封号短时间/永久；" +
                "<br>" +
                "（5）封IP：情节特别严重者，将被封禁IP。"));
    }

    /**
     * Opens the phone-binding screen, the same target as goToBindPhone.
     */
    public void onBindPhoneTipClick() {
        activity.startActivity(new Intent(activity, BinderPhoneActivity.class));
    }

    /**
     * This and openRealNameVerification open the same web page.
     */
    public void openRealNameCertification() {
        CommonWebViewActivity.start(activity, UriProvider.getMengshengRealNamePage());
    }

    public void openRealNameVerification() {
        CommonWebViewActivity.start(activity, UriProvider.getMengshengRealNamePage());
    }

    @Override
    public void onClick(View view) {
        // Both send buttons apply the same checks: the trimmed text must be non-empty and at least
        // five characters. Example: "  hi  " trims to "hi", length 2, so it is rejected.
        switch (view.getId()) {
            case R.id.ib_close:
                hideKeyboardIfFocused();
                dismiss();
                break;
            // The top send goes through sendTopBroadcast2, which runs its own account checks.
            case R.id.tv_top_send: {
                String input = contentInput.getText().toString().trim();
                if (TextUtils.isEmpty(input)) {
                    ToastUtil.showToast("消息内容不能为空");
                    return;
                }
                if (input.length() < 5) {
                    ToastUtil.showToast("消息内容少于5个字");
                    return;
                }
                sendTopBroadcast2(input);
                break;
            }
            // The normal send goes through trySend, then the mute lookup, then the chat-room send.
            case R.id.tv_send: {
                String txt = contentInput.getText().toString().trim();
                if (TextUtils.isEmpty(txt)) {
                    ToastUtil.showToast("消息内容不能为空");
                    return;
                }
                if (txt.length() < 5) {
                    ToastUtil.showToast("消息内容少于5个字");
                    return;
                }

                trySend(txt);
                break;
            }
            case R.id.ib_help:
                showRuleDialog();
                break;
             default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_send_broadcast);
        // The sheet is forced expanded, is not hideable, and gets a 1000 dp peek height so it
        // opens at full height.
        BottomSheetBehavior behavior = null;
        FrameLayout bottomSheet = (FrameLayout) findViewById(R.id.design_bottom_sheet);
        if (bottomSheet != null) {
            behavior = BottomSheetBehavior.from(bottomSheet);
            behavior.setSkipCollapsed(false);
            behavior.setHideable(false);
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            behavior.setPeekHeight(ScreenUtil.dip2px(1000));
        }
        // The window fills the screen, giving the sheet and the keyboard padding the whole area.
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(attributes);
        setCanceledOnTouchOutside(true);
        // The member lookup in checkMuteAndSend asks for exactly this id.
        memberIds.add(String.valueOf(AuthModel.get().getCurrentUid()));
        findViewById(R.id.tv_top_send).setOnClickListener(this);
        findViewById(R.id.tv_send).setOnClickListener(this);
        findViewById(R.id.ib_close).setOnClickListener(this);
        findViewById(R.id.ib_help).setOnClickListener(this);
        contentLayout = (RelativeLayout) findViewById(R.id.rl_content);
        templateList = (RecyclerView) findViewById(R.id.rv_templates);
        // Vertical scrolling is turned off for the template list.
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        templateList.setLayoutManager(layoutManager);
        templateAdapter = new TemplateAdapter();
        // Tapping a template replaces the input text and places the cursor at its end.
        templateAdapter.setOnItemClickListener((adapter, view, position) -> {
            String template = templateAdapter.getItem(position);
            contentInput.setText(template);
            contentInput.setSelection(contentInput.getText().length());
        });
        templateList.setAdapter(templateAdapter);
        // Assigned after the template listener is set but before any template click can happen.
        contentInput = (EditText) findViewById(R.id.et_content);
        keyboardHelper = new KeyboardHeightHelper(activity);
        keyboardHelper.setListener(this);
        // Started from a post on contentLayout so that it runs after the current layout pass, once
        // the dialog's views exist.
        contentLayout.post(() -> keyboardHelper.show());
        UserInfo userInfo = UserModel.get().getCacheLoginUserInfo();
        loadTopMessage();
        // Gender 1 is used when no user is cached.
        loadTemplates(userInfo != null ? userInfo.getGender() : 1);
    }

    @Override
    public void onDetachedFromWindow() {
        // Only the chat-room send subscription is disposed here. The helper is released so it
        // stops calling onKeyboardHeightChanged.
        if (disposables != null && !disposables.isDisposed()) {
            disposables.dispose();
        }
        if (keyboardHelper != null) {
            keyboardHelper.release();
        }
        super.onDetachedFromWindow();
    }

    @SuppressLint("CheckResult")
    private void sendTopBroadcast2(String input) {
        StatUtil.onEvent("shareradio_topbutton", "广播到首页_点击置顶发布按钮");
        // The stat event above fires on every tap; taps within 1000 ms of the previous one stop
        // here.
        if (ClickUtil.isFastClick(1000)) {
            return;
        }

        if (!canSendBroadcast()) {
            return;
        }
        // The starting price is 100 when there is no top message, otherwise its amount plus 50;
        // for example, an amount of 200 gives 250.
        SeedDialog dialog = new SeedDialog(activity,
                topMessage == null ? 100 : topMessage.amount + 50);
        dialog.setListener(seed -> {
            // Shares the sending flag with normal sends, so the two paths cannot overlap.
            if (sending) {
                return;
            }
            sending = true;
            // doOnError shows the error and clears sending. Success hides the keyboard, records
            // the send time for canSpeak and closes the dialog.
            DatingModel.get().sendTopBroadcast(input, seed)
                           .doOnError((Consumer<Throwable>) t ->
                                      {
                                          Toast.makeText(NimUIKit.getContext(), t.getMessage(), Toast.LENGTH_SHORT).show();
                                          sending = false;
            }).subscribe(result -> {
                hideKeyboardIfFocused();
                Toast.makeText(NimUIKit.getContext(), "发送成功", Toast.LENGTH_SHORT).show();
                PublicChatHallDataManager.get().setMillisLastSendBroadcast(System.currentTimeMillis());
                StatUtil.onEvent("shareradio_topradio", "广播到首页_发送置顶广播成功");
                dismiss();
                sending = false;
            });
        });
        dialog.show();
    }

    /**
     * 认证检测：通过，返回false；没通过返回true
     *
     * @param userInfo 用户信息
     * @return 检测结果
     */
    private boolean checkCertification(UserInfo userInfo) {
        if (userInfo != null && userInfo.isCertified()) {
            return false;
        }
        // Type 0 passes. Type 1 shows a prompt and blocks. Type 2 shows the prompt but still lets
        // sending go on. Any other value blocks without a prompt.
        switch (BoradCertificationModel.get().getCertificationType()) {
            case 0:
                return false;
            case 1:
                ConfirmDialog dialog = new ConfirmDialog(activity);
                dialog.show(
                        buildCertificationTip(),
                        activity.getString(R.string.go_to_certification),
                        new RealNameCertificationListener(this));
                return true;
            case 2:
                new ConfirmDialog(activity)
                        .show(
                                buildCertificationTip(),
                                activity.getString(R.string.go_to_certification),
                                new RealNameVerificationListener(this));
                break;
            default:
                return true;
        }
        return false;
    }

    /**
     * 跳转到绑定手机界面
     */
    public void goToBindPhone() {
        activity.startActivity(new Intent(activity, BinderPhoneActivity.class));
    }

    /**
     * 隐藏当前获取焦点的view的键盘
     */
    public void hideKeyboardIfFocused() {
        // Only hides when some view has focus; otherwise nothing happens.
        View v = getCurrentFocus();
        if (v != null) {
            hideKeyboard(v);
        }
    }

    /**
     * 手机绑定检测：通过，返回false；没通过返回true
     *
     * @param userInfo 用户信息
     * @return 检测结果
     */
    private boolean checkBindPhone(UserInfo userInfo) {
        if (userInfo != null && userInfo.isBindPhone()) {
            return false;
        }
        // Same pattern as checkCertification: 0 passes, 1 prompts and blocks, 2 prompts and
        // continues, anything else blocks silently.
        switch (BoradBindPhoneCertificationModel.get().getCertificationType()) {
            case 0:
                return false;
            case 1:
                ConfirmDialog dialog = new ConfirmDialog(activity);
                dialog.show(activity.getString(R.string.tips_need_to_bind_phone),
                        activity.getString(R.string.label_go_to_bind_phone),
                        new BindPhoneListener(this));
                return true;
            case 2:
                new ConfirmDialog(activity)
                        .show(activity.getString(R.string.tips_need_to_bind_phone),
                                activity.getString(R.string.label_go_to_bind_phone),
                                new BindPhoneTipListener(this));
                break;
            default:
                return true;
        }
        return false;
    }

    /**
     * 关闭键盘事件
     *
     * @param view 获取焦点的view
     */
    public void hideKeyboard(View view) {
        InputMethodManager inputMethodManager =
                (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The window token of the given view tells the input method which window's keyboard to
        // close.
        inputMethodManager
                .hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Override
    public void onKeyboardHeightChanged(int height, int orientation) {
        // Bottom padding equal to the keyboard height keeps the content above the keyboard. A
        // height of 0 removes the padding.
        contentLayout.setPadding(0, 0, 0, height);
    }
}
