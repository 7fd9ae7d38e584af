/*
 * Runs the chat hall's bottom input bar: a text box with an emoji and sticker picker, a
 * hold-to-talk audio recorder, a top checkbox and a send button with a cooldown. A text send
 * passes a chain of checks before it goes out: network, empty text, mute flag, a local anti-spam
 * check, the user's chat room member record, presence in a room, then bind-phone and certification
 * dialogs. Only then does the container's proxy send it, and that clears the box and starts a
 * cooldown shown on the send button. A single Handler carries the delayed keyboard, picker and
 * hide runnables. The recording, pressing and inCancelArea flags tie the button's touch events to
 * the recorder's callbacks. The constructor builds and wires every view at once, so the root view
 * must already hold the layout.
 */
package com.minevo.doudou.public_chat_hall.module;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.UIKitOptions;
import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.business.ait.AitTextChangeListener;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nim.uikit.business.session.emoji.EmoticonPickerView;
import com.netease.nim.uikit.business.session.emoji.IEmoticonSelectedListener;
import com.netease.nim.uikit.business.session.emoji.MoonUtil;
import com.netease.nim.uikit.common.ui.dialog.EasyAlertDialogHelper;
import com.netease.nim.uikit.common.util.log.sdk.wrapper.AbsNimLog;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.NIMChatRoomSDK;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.constant.MemberType;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.media.record.AudioRecorder;
import com.netease.nimlib.sdk.media.record.IAudioRecordCallback;
import com.netease.nimlib.sdk.media.record.RecordType;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.CustomNotificationConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.minevo.doudou.R;
import com.minevo.doudou.public_chat_hall.statistic.AitStatistics;
import com.minevo.doudou.public_chat_hall.event.SelectionEvent;
import com.minevo.doudou.common.widget.dialog.ConfirmDialog;
import com.minevo.doudou.public_chat_hall.activity.PublicChatHallAitFriendsActivity;
import com.minevo.doudou.ui.login.BinderPhoneActivity;
import com.minevo.doudou.ui.webview.CommonWebViewActivity;
import com.minevo.doudou.utils.KeyboardUtils;
import com.minevo.xchat_android_core.UriProvider;
import com.minevo.xchat_android_core.UserUtils;
import com.minevo.xchat_android_core.auth.AuthModel;
import com.minevo.xchat_android_core.certification.BoradBindPhoneCertificationModel;
import com.minevo.xchat_android_core.certification.BoradCertificationModel;
import com.minevo.xchat_android_core.im.AntiSpamEvent;
import com.minevo.xchat_android_core.im.Container;
import com.minevo.xchat_android_core.initial.InitialModel;
import com.minevo.xchat_android_core.manager.AvRoomDataManager;
import com.minevo.xchat_android_core.public_chat_hall.manager.PublicChatHallDataManager;
import com.minevo.xchat_android_core.user.UserModel;
import com.minevo.xchat_android_core.user.bean.UserInfo;
import com.minevo.xchat_android_core.utils.AntiSpamUtil;
import com.minevo.xchat_android_core.utils.StringUtils;
import com.minevo.xchat_android_library.utils.CollectionUtils;
import com.minevo.xchat_android_library.utils.NetworkUtils;
import com.minevo.xchat_android_library.utils.ToastUtil;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class PublicChatInputModule implements IEmoticonSelectedListener, IAudioRecordCallback, AitTextChangeListener {

    /**
     * Created in the constructor on the constructing thread's looper. Every delayed runnable in
     * this class goes through it, and onDestroy empties its whole queue at once.
     */
    protected Handler handler;

    /**
     * Built lazily by scheduleHideInput and then reused, so every post queues the same object.
     */
    private Runnable hideInputRunnable;

    /**
     * Posted with a 200 ms delay whenever text input opens. hideKeyboard removes it, so a pending
     * show cannot reopen the keyboard after a hide.
     */
    private Runnable showKeyboardRunnable = new Runnable() {
        @Override
        public void run() {
            showSoftInput2(inputEdit);
        }
    };

    /**
     * Re-shows the picker 200 ms after showEmoticonPanel. hideEmoticonPanel removes it, so a hide
     * that lands inside that window is not undone.
     */
    private Runnable showPickerRunnable = new Runnable() {
        @Override
        public void run() {
            emoticonPicker.setVisibility(View.VISIBLE);
        }
    };

    /**
     * hideKeyboard sets this to false. The next showSoftInput2 then moves the cursor to the end of
     * the text once and sets it back to true.
     */
    private boolean needsSelection = true;

    private SessionCustomization sessionCustomization;

    /**
     * Set through setTextWatcher. The internal watcher forwards all three callbacks to it, and
     * afterTextChanged forwards only after emoticon replacement and length trimming, so it sees
     * the final text.
     */
    private TextWatcher extraTextWatcher;

    /**
     * While true, updateInputState returns at once and leaves the hint, focusability and button
     * states untouched.
     */
    private boolean hintLocked;

    /**
     * One listener is shared by the five buttons registered in setupClickListeners. It picks the
     * action by comparing view identity.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == textMessageButton) {
                switchToTextInput(true);
            } else if (v == sendButton) {
                sendTextMessage();
            } else if (v == audioMessageButton) {
                showAudioInput();
            } else if (v == emojiButton) {
                toggleEmoticonPanel();
            } else if (v == aitButton) {
                openAitFriends();
            }
        }
    };

    /**
     * Sends a custom notification with the JSON body {"id":"1"} to a one-to-one peer while the
     * user types. Nothing is sent to yourself or to Team and ChatRoom sessions.
     */
    private void sendTypingNotification() {
        if (container.account.equals(NimUIKit.getAccount())) {
            return;
        }

        SessionTypeEnum sessionType = container.sessionType;
        if (sessionType == SessionTypeEnum.Team || sessionType == SessionTypeEnum.ChatRoom) {
            return;
        }

        // Throttle: at most one notification per 5 seconds. Typing at t=0 sends one, t=3 s is
        // dropped, t=6 s sends again. The stamp is updated before sending, so a failed send still
        // starts the window.
        if (System.currentTimeMillis() - lastNotifyTime > 5000L) {
            lastNotifyTime = System.currentTimeMillis();
        } else {
            return;
        }

        CustomNotification notification = new CustomNotification();
        notification.setSessionId(container.account);
        notification.setSessionType(container.sessionType);
        CustomNotificationConfig config = new CustomNotificationConfig();
        // With push and unread count turned off, the notice reaches the peer without appearing as
        // a push or raising an unread badge.
        config.enablePush = false;
        config.enableUnreadCount = false;
        notification.setConfig(config);

        JSONObject json = new JSONObject();
        json.put("id", "1");

        notification.setContent(json.toString());
        NIMClient.getService(MsgService.class).sendCustomNotification(notification);
    }

    /**
     * Supplies the activity, account, session type and send proxy that every path here reads.
     * bindSession can replace it later.
     */
    protected Container container;

    // data
    private List<BaseAction> actions;

    /**
     * applyMutedState sets this when the views don't exist yet. setupPanel then applies the
     * disabled state once the views are found.
     */
    private volatile boolean muted;

    protected View rootView;
    protected View textMessageLayout;//文字消息的布局
    protected EditText inputEdit;
    protected View sendButton;
    protected CheckBox setTopCheckBox;

    protected Button audioButton;
    protected View textMessageButton;
    protected View audioMessageButton;
    protected View emojiButton;
    protected FrameLayout switchLayout;

    private LinearLayout timerTipContainer;
    private TextView timerTip;
    private Chronometer recordTimer;
    protected View audioPlayLayout;
    protected EmoticonPickerView emoticonPicker;

    /**
     * findViews reads this to decide whether switchLayout shows. It is therefore assigned before
     * setupPanel runs.
     */
    private boolean switchVisible = true;

    // state
    private boolean recording = false; // 正在录音
    /**
     * Holds whether the last move ended outside the button. setCancelState changes the tip only
     * when this flips, and startRecording resets it.
     */
    private boolean inCancelArea = false; // 是否在取消发送区域内
    /**
     * True while a finger is on the audio button. onRecordStart checks it because the recorder can
     * report start after the finger has already lifted, and then no recording UI is shown.
     */
    private boolean pressing = false;

    /**
     * Epoch milliseconds of the last typing notification. 0 lets the first one through.
     */
    private long lastNotifyTime = 0L;

    /**
     * Order matters here. Fields and the handler must be set before setupPanel, because it reads
     * switchVisible and actions and posts through the handler.
     */
    public PublicChatInputModule(final Container container, View rootView, List<BaseAction> actions, boolean switchVisible) {
        this.container = container;
        this.rootView = rootView;
        this.actions = actions;

        handler = new Handler();
        this.switchVisible = switchVisible;
        setupPanel();
    }

    //显示表情面板
    private void showEmoticonPanel() {
        // Hiding the keyboard first also clears focus and cancels any queued keyboard show.
        // showTextInput then reveals the edit box without hiding the picker, which
        // switchToTextInput would do.
        hideKeyboard();

        showTextInput();
        inputEdit.requestFocus();
        // The picker is shown now and again after 200 ms. hideEmoticonPanel cancels the second
        // show.
        handler.postDelayed(showPickerRunnable, 200);

        emojiButton.setPressed(true);
        emoticonPicker.setVisibility(View.VISIBLE);
        emoticonPicker.show(this);
        container.proxy.onInputPanelExpand();
    }

    /**
     * Resetting the chronometer base to now makes the next showRecordingView count from zero.
     */
    private void hideRecordingView() {
        audioPlayLayout.setVisibility(View.GONE);

        recordTimer.stop();
        recordTimer.setBase(SystemClock.elapsedRealtime());
    }

    /**
     * Swaps the edit box for the hold-to-talk button and closes both the keyboard and the picker.
     * It leaves the text button visible as the way back.
     */
    private void showAudioInput() {
        inputEdit.setVisibility(View.GONE);
        audioButton.setVisibility(View.VISIBLE);
        hideKeyboard();
        hideEmoticonPanel();

        audioMessageButton.setVisibility(View.GONE);
        textMessageButton.setVisibility(View.VISIBLE);
    }

    /**
     * Any state other than GONE, INVISIBLE included, counts as open and leads to a hide.
     */
    private void toggleEmoticonPanel() {
        if (emoticonPicker != null && emoticonPicker.getVisibility() != View.GONE) {

            hideEmoticonPanel();
        } else {
            showEmoticonPanel();
        }
    }

    /**
     * Colours the last four characters of the tip. For a 20-character string the span covers 16 to
     * 20. The string resource needs at least four characters, because setSpan rejects a negative
     * start.
     */
    private SpannableStringBuilder buildCertificationTip() {
        String tip = container.activity.getString(R.string.tips_need_to_certification);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(tip);
        int color = ContextCompat.getColor(container.activity, R.color.color_725bfe);
        int start = tip.length() - 4;
        int end = tip.length();
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(color);
        spannableStringBuilder.setSpan(foregroundColorSpan, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableStringBuilder;
    }

    //显示文本输入
    private void showTextInput() {
        // Only swaps the audio button for the edit box and hides both switch buttons. Unlike
        // switchToTextInput, it leaves the picker and keyboard alone, which showEmoticonPanel
        // relies on.
        audioButton.setVisibility(View.GONE);
        inputEdit.setVisibility(View.VISIBLE);

        textMessageButton.setVisibility(View.GONE);
        audioMessageButton.setVisibility(View.GONE);
    }

    //隐藏表情面板
    private void hideEmoticonPanel() {
        // reset emoji view
        handler.removeCallbacks(showPickerRunnable);
        // Unpresses the emoji button. The picker is null-checked here, while emojiButton is
        // assumed to be found.
        emojiButton.setPressed(false);
        if (emoticonPicker != null) {
            emoticonPicker.setVisibility(View.GONE);
        }
    }

    /**
     * findViews must run first because every later setup step dereferences the view fields.
     * scheduleHideInput(false) then hides the keyboard and picker after the double-tap timeout, so
     * the bar starts collapsed.
     */
    private void setupPanel() {
        findViews();
        setupClickListeners();
        setupInputListeners();
        setupAudioTouch();
        setupCheckListener();

        resetInput(false, false);
        scheduleHideInput(false);

        // Each action's index is its list position. dispatchActivityResult later routes results
        // back by reading index + 1 from bits 8–15 of the request code.
        for (int i = 0; i < actions.size(); i++) {
            actions.get(i).setIndex(i);
            actions.get(i).setContainer(container);
        }

        if (muted) {
            applyMutedState();
        }
    }

    protected AudioRecorder audioRecorder;

    /**
     * Created on first press rather than at setup, using the UIKit options' record type and
     * maximum length. This module is its callback.
     */
    private void ensureAudioRecorder() {
        if (audioRecorder == null) {
            final UIKitOptions options = NimUIKitImpl.getOptions();
            audioRecorder = new AudioRecorder(container.activity, options.audioRecordType, options.audioRecordMaxTime, this);
        }
    }

    //录音控制
    private void setupAudioTouch() {
        // DOWN creates the recorder if needed and starts it. UP and CANCEL stop it, passing
        // whether the release point lies outside the button. MOVE flips the cancel tip when the
        // finger crosses the edge.
        audioButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    pressing = true;
                    ensureAudioRecorder();
                    startRecording();
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
                    pressing = false;
                    endRecording(isOutsideView(v, event));
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    pressing = true;
                    setCancelState(isOutsideView(v, event));
                }
                // Returning false leaves the event unconsumed, so the button's own pressed-state
                // handling still runs.
                return false;
            }
        });
    }

    /**
     * aitButton is the last view findViews assigns. It must be non-null here, like the other four.
     */
    private void setupClickListeners() {
        textMessageButton.setOnClickListener(clickListener);
        audioMessageButton.setOnClickListener(clickListener);
        emojiButton.setOnClickListener(clickListener);
        sendButton.setOnClickListener(clickListener);
        aitButton.setOnClickListener(clickListener);
    }

    /**
     * Each check-state change posts a SelectionEvent with the new value on the default EventBus.
     * Nothing here keeps the value.
     */
    private void setupCheckListener() {
        setTopCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            EventBus.getDefault().post(new SelectionEvent(isChecked));
        });
    }

    protected View aitButton;

    private void setupInputListeners() {
        inputEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);

        // A touch-down switches to text input and queues the keyboard. Returning false keeps the
        // EditText's own cursor placement.
        inputEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    switchToTextInput(true);
                }
                return false;
            }
        });

        // Gaining or losing focus re-runs the level gate, so the hint and enabled state follow the
        // user's current level.
        inputEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                updateInputState(inputEdit);
            }
        });

        // onTextChanged records where and how much text was inserted. afterTextChanged uses that
        // range to turn emoticon codes into images before trimming.
        inputEdit.addTextChangedListener(new TextWatcher() {

            private int start;
            private int count;

            @Override
            public void afterTextChanged(Editable s) {
                MoonUtil.replaceEmoticons(container.activity, s, start, count);

                int editEnd = inputEdit.getSelectionEnd();
                // The watcher detaches itself while deleting, so each delete does not re-enter
                // afterTextChanged, and it reattaches afterwards.
                inputEdit.removeTextChangedListener(this);
                // Deletes one character before the cursor per pass until counterChars is within
                // maxInputTextLength. If the count is two over and each removal lowers it by one,
                // the cursor moves from 12 to 10. The loop also stops at cursor 0.
                while (StringUtil.counterChars(s.toString()) > NimUIKitImpl.getOptions().maxInputTextLength && editEnd > 0) {
                    s.delete(editEnd - 1, editEnd);
                    editEnd--;
                }
                inputEdit.setSelection(editEnd);
                inputEdit.addTextChangedListener(this);

                if (extraTextWatcher != null) {
                    extraTextWatcher.afterTextChanged(s);
                }

                // Runs after every edit. The 5-second throttle inside keeps this cheap.
                sendTypingNotification();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int st, int count, int after) {
                if (extraTextWatcher != null) {
                    extraTextWatcher.beforeTextChanged(s, st, count, after);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int st, int before, int c) {
                start = st;
                count = c;
                if (extraTextWatcher != null) {
                    extraTextWatcher.onTextChanged(s, st, before, c);
                }
            }
        });
    }

    private void findViews() {
        // The text and audio switch buttons start hidden. switchLayout follows the switchVisible
        // value given to the constructor.
        LinearLayout root = rootView.findViewById(R.id.messageActivityBottomLayout);
        textMessageLayout = rootView.findViewById(R.id.textMessageLayout);

        textMessageButton = rootView.findViewById(R.id.buttonTextMessage);
        audioMessageButton = rootView.findViewById(R.id.buttonAudioMessage);
        emojiButton = rootView.findViewById(R.id.emoji_button);

        sendButton = rootView.findViewById(com.tiantian.seekdreams.R.id.buttonSendMessage);
        inputEdit = rootView.findViewById(com.tiantian.seekdreams.R.id.editTextMessage);
        setTopCheckBox = rootView.findViewById(R.id.setTopCB);
        audioButton = rootView.findViewById(R.id.audioRecord);

        audioPlayLayout = rootView.findViewById(R.id.layoutPlayAudio);
        recordTimer = rootView.findViewById(R.id.timer);
        timerTip = rootView.findViewById(R.id.timer_tip);
        timerTipContainer = rootView.findViewById(R.id.timer_tip_container);
        emoticonPicker = rootView.findViewById(R.id.emoticon_picker_view);

        textMessageButton.setVisibility(View.GONE);
        audioMessageButton.setVisibility(View.GONE);

        switchLayout = rootView.findViewById(R.id.switchLayout);
        if (switchVisible) {
            switchLayout.setVisibility(View.VISIBLE);
        } else {
            switchLayout.setVisibility(View.GONE);
        }

        aitButton = rootView.findViewById(R.id.ait_button);
    }

    /**
     * AitStatistics.canAit enforces the daily cap that the toast announces. When it refuses,
     * nothing else happens. Otherwise the keyboard closes now, the picker hide is queued, and the
     * friend picker activity opens.
     */
    private void openAitFriends() {
        if (!AitStatistics.canAit()) {
            ToastUtil.show("一天只能艾特10次哦");
            return;
        }
        scheduleHideInput(false);
        KeyboardUtils.hideKeyboard(inputEdit.getContext(), inputEdit);
        PublicChatHallAitFriendsActivity.start(rootView.getContext());
    }

    /**
     * Keeps the screen on while recording. endRecording clears the flag.
     */
    private void startRecording() {
        container.activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        audioRecorder.startRecord();
        inCancelArea = false;
    }

    private void sendTextMessage() {
        if (!isNetworkAvailable()) {
            ToastUtil.show("网络异常，请重试！");
            return;
        }
        // Removes every ASCII space, not just the ends, so "a b" is sent as "ab". Text made only
        // of spaces returns here unsent. Tabs and newlines stay.
        String text = inputEdit.getText().toString().replaceAll(" ", "");
        if (StringUtils.isEmpty(text)) {
            return;
        }

        // The mute flag comes from cached user info, so this check runs without a network call.
        if (UserUtils.getUserInfo().isMute()) {
            ToastUtil.show("您已被禁言，请稍后再试~");
            return;
        }

        IMMessage message = createTextMessage(text);
        // A local anti-spam hit posts AntiSpamEvent and sends nothing. The input keeps its text.
        if (AntiSpamUtil.checkLocalAntiSpam(message)) {
            EventBus.getDefault().post(new AntiSpamEvent());
        } else {
            List<String> accounts = new ArrayList<>();
            accounts.add(String.valueOf(AuthModel.get().getCurrentUid()));
            // Fetches only the current user's member record in the public hall's room. The rest of
            // the send chain continues asynchronously in the callback.
            NIMChatRoomSDK.getChatRoomService().fetchRoomMembersByIds(String.valueOf(PublicChatHallDataManager.get().getPublicChatHallId()), accounts)
                    .setCallback(new RequestCallbackWrapper<List<ChatRoomMember>>() {
                        private long tempMuteDuration;
                        private boolean limited = false;


                        @Override
                        public void onResult(int code, List<ChatRoomMember> members, Throwable exception) {
                            // Any result without members, whatever the code, ends here with a
                            // toast saying the hall cannot be entered.
                            if (CollectionUtils.isEmpty(members)) {
                                ToastUtil.show("您因违规暂无法进入公聊大厅，有疑问请联系客服");
                                return;
                            }
                            // Picks the entry whose account matches the current uid. If none
                            // matches, the defaults (0 and false) stand and the send goes ahead.
                            for (ChatRoomMember member : members) {
                                if (member.getAccount().equals(String.valueOf(AuthModel.get().getCurrentUid()))) {
                                    tempMuteDuration = member.getTempMuteDuration();
                                    limited = member.getMemberType() == MemberType.LIMITED;
                                }
                            }
                            if (limited) {
                                ToastUtil.show("你因违规被禁言，有疑问请联系客服");
                            } else {
                                if (tempMuteDuration > 0) {
                                    // The duration is treated as seconds and shown as minutes with
                                    // two decimals. 90 becomes "1.50".
                                    ToastUtil.show("你因违规，被禁言 " + String.format(Locale.CHINA, "%.2f", tempMuteDuration / 60d) + " 分钟");
                                } else {
                                    // A send also needs a current voice room (mCurrentRoomInfo
                                    // non-null). Otherwise the user is told to join a room first.
                                    if (AvRoomDataManager.get().mCurrentRoomInfo != null) {
                                        // A false result means a bind-phone dialog took over. Its
                                        // buttons decide whether the send continues.
                                        if (checkBindPhone(message)) {
                                            sendIfCertified(message);
                                        } else {
                                            return;
                                        }
                                    } else {
                                        ToastUtil.show("在房间内才可以发广播信息哦");
                                    }
                                }
                            }
                        }
                    });
        }
    }

    private void showRecordingView() {
        audioPlayLayout.setVisibility(View.VISIBLE);

        // Resetting the base before start makes the chronometer count up from 0:00.
        recordTimer.setBase(SystemClock.elapsedRealtime());
        recordTimer.start();
    }

    /**
     * Does nothing if no recording was ever started, because the recorder is created only on the
     * first press.
     */
    public void finishRecording() {
        if (audioRecorder != null) {
            endRecording(true);
        }
    }

    public void refreshInput() {
        updateInputState(inputEdit);
    }

    public void updateSendButton() {
        // Any value above -1 means a cooldown is running. 4500 ms shows "4s", and even "0s" keeps
        // the button disabled. Only -1 or below re-enables it with the normal label.
        long millisUntilFinished = PublicChatHallDataManager.get().millisUntilFinished;
        if (millisUntilFinished > -1L) {
            sendButton.setEnabled(false);
            ((TextView) sendButton).setText((int) millisUntilFinished / 1000 + "s");
        } else {
            sendButton.setEnabled(true);
            ((TextView) sendButton).setText(R.string.send);
        }
    }

    /**
     * ****************************** EmoticonPickerView ***********************************
     */

    @Override
    public void onEmojiSelected(String key) {
        Editable mEditable = inputEdit.getText();
        // "/DEL" is turned into a backspace key event, so deletion follows the EditText's own
        // handling. Any other key replaces the current selection, and the text watcher then
        // converts it into an emoticon image.
        if (key.equals("/DEL")) {
            inputEdit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        } else {
            int start = inputEdit.getSelectionStart();
            int end = inputEdit.getSelectionEnd();
            // A negative selection start, meaning no cursor, is clamped to 0.
            start = (start < 0 ? 0 : start);
            end = (start < 0 ? 0 : end);
            mEditable.replace(start, end, key);
        }
    }

    @Override
    public void onStickerSelected(String categoryName, String stickerName) {
        Log.i("PCHInputPanel", "onStickerSelected, category =" + categoryName + ", sticker =" + stickerName);
        // Stickers are sent only once a SessionCustomization is bound. They go straight to the
        // proxy as a custom message, bypassing the text checks and the cooldown.
        if (sessionCustomization != null) {
            // send sticker
            MsgAttachment attachment = sessionCustomization.createStickerAttachment(categoryName, stickerName);
            IMMessage stickerMessage = MessageBuilder.createCustomMessage(
                    container.account,
                    container.sessionType,
                    "贴图消息",
                    attachment);
            container.proxy.sendMessage(stickerMessage);
        }
    }

    @Override
    public void onTextAdd(String content, int start, int length) {
        // If the edit box is already showing and the picker is not, only the keyboard is queued.
        // Otherwise switchToTextInput also hides the picker. In both cases the content is inserted
        // at start.
        if (inputEdit.getVisibility() == View.VISIBLE && (emoticonPicker == null || emoticonPicker.getVisibility() != View.VISIBLE)) {
            handler.postDelayed(showKeyboardRunnable, 200);
        } else {
            switchToTextInput(true);
        }
        Editable editable = inputEdit.getEditableText();
        editable.insert(start, content);
    }

    @Override
    public void onTextDelete(int start, int length) {
        // Removes the range start to start + length − 1. With start 3 and length 2, only the
        // character at index 3 goes.
        if (inputEdit.getVisibility() != View.VISIBLE) {
            switchToTextInput(true);
        } else {
            handler.postDelayed(showKeyboardRunnable, 200);
        }
        Editable editable = inputEdit.getEditableText();
        editable.replace(start, start + length - 1, "");
    }

    /**
     * ************************************* Audio control ************************************
     */
    @Override
    public void onRecordReady() {
    }

    @Override
    public void onRecordStart(File audioFile, RecordType recordType) {
        // recording is set even when the finger is already up, so onRecordFail can still report.
        // The recording UI is skipped in that case.
        recording = true;
        if (!pressing) {
            return;
        }
        audioButton.setText(R.string.record_audio_end);
        audioButton.setBackgroundResource(R.drawable.nim_message_input_edittext_box_pressed);
        updateCancelTip(false);
        // show record animation
        showRecordingView();
    }

    @Override
    public void onRecordSuccess(File audioFile, long audioLength, RecordType recordType) {
        // Sent straight through the proxy with the file and its length. Unlike text it does not
        // clear the input or start the cooldown.
        IMMessage audioMessage = MessageBuilder.createAudioMessage(
                container.account,
                container.sessionType,
                audioFile,
                audioLength);
        container.proxy.sendMessage(audioMessage);
    }

    @Override
    public void onRecordFail() {
        // A failure toast appears only while recording is true. Failures after endRecording has
        // cleared the flag pass silently.
        if (recording) {
            Toast.makeText(container.activity, R.string.recording_error, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onRecordCancel() {
    }

    @Override
    public void onRecordReachedMaxTime(final int maxTime) {
        // The recording view is hidden first. Pressing OK finishes the recording through
        // handleEndRecord(true, maxTime), and cancel does nothing.
        hideRecordingView();

        EasyAlertDialogHelper.OnDialogActionListener listener = new EasyAlertDialogHelper.OnDialogActionListener() {
            @Override
            public void doCancelAction() {
            }

            @Override
            public void doOkAction() {
                audioRecorder.handleEndRecord(true, maxTime);
            }
        };

        EasyAlertDialogHelper.createOkCancelDiolag(container.activity, "", container.activity.getString(R.string.recording_max_time), false, listener).show();
    }

    /**
     * The full switch to typing: it hides the picker, shows the edit box and text layout, then
     * either queues the keyboard after 200 ms or closes it.
     */
    private void switchToTextInput(boolean open) {
        hideEmoticonPanel();

        audioButton.setVisibility(View.GONE);
        inputEdit.setVisibility(View.VISIBLE);

        textMessageButton.setVisibility(View.GONE);
        audioMessageButton.setVisibility(View.GONE);

        textMessageLayout.setVisibility(View.VISIBLE);

        if (open) {
            handler.postDelayed(showKeyboardRunnable, 200);
        } else {
            hideKeyboard();
        }
    }

    private void updateCancelTip(boolean cancel) {
        // The cancel state shows the release-to-cancel tip on a red background. The normal state
        // clears the background with resource 0.
        if (cancel) {
            timerTip.setText(R.string.recording_cancel_tip);
            timerTipContainer.setBackgroundResource(R.drawable.nim_cancel_record_red_bg);
        } else {
            timerTip.setText(R.string.recording_cancel);
            timerTipContainer.setBackgroundResource(0);
        }

    }

    public void hideKeyboard() {
        // needsSelection is cleared so the next keyboard show moves the cursor to the end. The
        // pending show is removed before hiding so it cannot undo the hide.
        needsSelection = false;
        handler.removeCallbacks(showKeyboardRunnable);
        InputMethodManager imm = (InputMethodManager) container.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
        inputEdit.clearFocus();
    }

    public void openBindPhone() {
        Intent intent = new Intent(container.activity, BinderPhoneActivity.class);
        container.activity.startActivity(intent);
    }

    public void openRealNameAuth() {
        // Opens the same real-name page that the certification dialog's OK button opens.
        CommonWebViewActivity.start(container.activity, UriProvider.getMengshengRealNamePage());
    }

    public String getInputText() {
        return inputEdit.getText().toString();
    }

    private void sendMessage(IMMessage message) {
        // The input is cleared and the cooldown starts only when the proxy reports the send
        // succeeded. On failure the text stays for a retry.
        if (container.proxy.sendMessage(message)) {
            resetInput(true, false);
        }
    }

    /**
     * Hides both the keyboard and the picker, either at once or after the double-tap timeout.
     * Calling this twice before it fires queues two runs, and both only hide.
     */
    private void scheduleHideInput(final boolean immediately) {
        if (hideInputRunnable == null) {
            hideInputRunnable = new Runnable() {
                @Override
                public void run() {
                    hideKeyboard();
                    hideEmoticonPanel();
                }
            };
        }

        long delay = immediately ? 0 : ViewConfiguration.getDoubleTapTimeout();
        handler.postDelayed(hideInputRunnable, delay);
    }

    static boolean isOutsideView(View view, MotionEvent event) {
        return isOutOfBounds(view, event);
    }

    /**
     * Only records the flag. applyMutedState is what changes the views.
     */
    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    private void sendIfCertified(IMMessage message) {
        // Users who are certified, or whose cached info is null, send straight away. Type 2 lets
        // the dialog's Cancel send anyway, while OK opens the real-name page without sending. Type
        // 0 sends, and type 1 hands the dialog to RealNameCallback. Any other type sends nothing.
        UserInfo userInfo = UserModel.get().getCacheLoginUserInfo();
        if (userInfo != null && !userInfo.isCertified()) {
            int certificationType = BoradCertificationModel.get().getCertificationType();
            switch (certificationType) {
                case 2:
                    getDialogHelper().showConfirm(buildCertificationTip(), container.activity.getString(R.string.go_to_certification), new ConfirmDialog.ConfirmDialogListener() {
                        @Override
                        public void onOk() {
                            CommonWebViewActivity.start(container.activity, UriProvider.getMengshengRealNamePage());
                        }

                        @Override
                        public void onCancel() {
                            sendMessage(message);
                        }
                    });
                    break;
                case 0:
                    sendMessage(message);
                    break;
                case 1:
                    getDialogHelper().showConfirm(buildCertificationTip(), container.activity.getString(R.string.go_to_certification),
                            new RealNameCallback(this));
                    break;
                default:
                    break;
            }
        } else {
            sendMessage(message);
        }
    }

    public boolean hidePanelIfVisible(boolean immediately) {
        // Visibility is read before the hide is scheduled, so the result says whether the picker
        // was open. The hide is queued either way and closes the keyboard too.
        final boolean visible = emoticonPicker != null && emoticonPicker.getVisibility() == View.VISIBLE;
        scheduleHideInput(immediately);
        return visible;
    }

    public int getCursorPosition() {
        return inputEdit.getSelectionStart();
    }

    /**
     * True when the input already holds an "@name" mention of this nick.
     */
    public boolean containsAitName(String name) {
        return inputEdit.getText().toString().contains("@" + name);
    }

    /**
     * Drops the queued keyboard, picker and hide runnables and cancels a recording still running.
     */
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        if (isRecording()) {
            endRecording(true);
        }
    }

    public boolean isRecording() {
        // False when no recorder has been created yet.
        return audioRecorder != null && audioRecorder.isRecording();
    }

    // true when the touch left the view's sides or moved more than 40px above it
    private static boolean isOutOfBounds(View v, MotionEvent event) {
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        // With the view at x=100 and width 200, rawX 50 or 310 counts as outside. With its top at
        // 500, rawY 455 is outside but 470 is not. Moving below the view never counts.
        return event.getRawX() < location[0] || event.getRawX() > location[0] + v.getWidth()
                || event.getRawY() < location[1] - 40;
    }

    private void setCancelState(boolean cancel) {
        // Ignored unless a recording has started. The tip is redrawn only when the in-or-out state
        // actually changes.
        if (!recording) {
            return;
        }
        if (inCancelArea == cancel) {
            return;
        }

        inCancelArea = cancel;

        updateCancelTip(cancel);
    }

    private void endRecording(boolean completely) {
        // recording is cleared first, so a failure reported from here on raises no toast. The
        // screen-on flag is dropped before the recorder is told to complete.
        recording = false;
        container.activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        audioRecorder.completeRecord(completely);
        audioButton.setText(R.string.record_audio);
        audioButton.setBackgroundResource(R.drawable.nim_message_input_edittext_box);
        hideRecordingView();
    }

    public void setTextWatcher(TextWatcher watcher) {
        // Holds one watcher. A new call replaces the previous one, and null stops forwarding.
        this.extraTextWatcher = watcher;
    }

    public boolean isNetworkAvailable() {
        return NetworkUtils.isNetworkAvailable(container.activity);
    }

    /**
     * **************************** 消息发送 *******************************
     */

    // 发送文本消息
    protected IMMessage createTextMessage(String text) {
        // Builds a chat room text message, using the container's account as the room id.
        return ChatRoomMessageBuilder.createChatRoomTextMessage(container.account, text);
    }

    /**
     * Does nothing unless clear is true. Clearing fires the text watcher too. When stop is false,
     * the hall cooldown starts and updateInputState then shows it on the send button.
     */
    public void resetInput(boolean clear, boolean stop) {
        if (clear) {
            inputEdit.setText("");
            if (!stop) {
                PublicChatHallDataManager.get().startCountingDown();
                updateInputState(inputEdit);
            }
        }
    }

    /**
     * Without init info the required level defaults to 2. If 3 is required and the user's level is
     * 2, the hint names level 3, the box becomes unfocusable, and send and emoji are disabled.
     * With null user info nothing changes. A missing level object counts as allowed.
     */
    private void updateInputState(EditText etView) {
        if (hintLocked) {
            return;
        }
        int publicChatRoomLevelNo = 2;
        if (InitialModel.get().getCacheInitInfo() != null) {
            publicChatRoomLevelNo = InitialModel.get().getCacheInitInfo().getPublicChatRoomLevelNo();
        }
        UserInfo userInfo = UserModel.get().getCacheLoginUserInfo();
        if (userInfo != null && userInfo.getUserLevelVo() != null && userInfo.getUserLevelVo().experLevelSeq < publicChatRoomLevelNo) {
            etView.setHint("用户等级不足" + publicChatRoomLevelNo + "级, 不可以发言哦");
            etView.setFocusable(false);
            etView.setFocusableInTouchMode(false);
            sendButton.setEnabled(false);
            emojiButton.setEnabled(false);

        } else if (userInfo != null) {
            etView.setHint(R.string.hint_input_message);
            etView.setFocusable(true);
            etView.setFocusableInTouchMode(true);
            etView.requestFocus();
            sendButton.setEnabled(true);
            emojiButton.setEnabled(true);
            // The button is re-enabled just above. A running cooldown then disables it again with
            // the remaining seconds.
            if (PublicChatHallDataManager.get().millisUntilFinished != -1) {
                updateSendButton();
            }
        }
    }

    /**
     * Only RESULT_OK results are routed. Bits 8–15 of requestCode, read as a signed byte, give
     * index + 1, and the low byte goes to the action.
     */
    public void dispatchActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // handle actions
        int index = (requestCode << 16 >> 24) - 1;
        // requestCode 0x0305 gives byte 3 and index 2, so actions[2] gets code 5. A zero byte
        // gives index -1 and is ignored. A byte of 0x80 or above turns negative and is logged as
        // out of range.
        if (index != -1) {
            if (index < 0 || index >= actions.size()) {
                AbsNimLog.d("MsgSendLayout", "request code out of actions' range");
                return;
            } else {
                BaseAction action = actions.get(index);
                if (action != null) {
                    action.onActivityResult(requestCode & 0xff, resultCode, data);
                }
            }
        }
    }

    /**
     * One lazily built dialog shared by the bind-phone and certification prompts. It is not
     * cancelable, so the user must press one of its buttons.
     */
    private ConfirmDialog dialogHelper;

    public ConfirmDialog getDialogHelper() {
        if (dialogHelper == null) {
            dialogHelper = new ConfirmDialog(container.activity);
            dialogHelper.setCancelable(false);
        }
        return dialogHelper;
    }

    /**
     * Showing the keyboard also tells the proxy the input panel expanded, as showing the picker
     * does.
     */
    private void showSoftInput2(EditText inputEdit) {
        inputEdit.requestFocus();

        if (!needsSelection) {
            inputEdit.setSelection(inputEdit.getText().length());
            needsSelection = true;
        }
        InputMethodManager imm = (InputMethodManager) container.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(inputEdit, InputMethodManager.SHOW_IMPLICIT);
        container.proxy.onInputPanelExpand();
    }

    /**
     * Returns true to let the send continue and false when a dialog now owns the decision. Bound
     * users, users with null cached info, type 0 and unknown types all return true. Type 2's
     * Cancel continues to sendIfCertified, while OK opens phone binding without sending.
     */
    private boolean checkBindPhone(IMMessage message) {
        UserInfo userInfo = UserModel.get().getCacheLoginUserInfo();
        if (userInfo != null && !userInfo.isBindPhone()) {
            switch (BoradBindPhoneCertificationModel.get().getCertificationType()) {
                case 2:
                    getDialogHelper().showConfirm(
                            container.activity.getString(R.string.tips_need_to_bind_phone),
                            container.activity.getString(R.string.label_go_to_bind_phone),
                            new ConfirmDialog.ConfirmDialogListener() {
                                @Override
                                public void onOk() {
                                    Intent intent = new Intent(container.activity, BinderPhoneActivity.class);
                                    container.activity.startActivity(intent);
                                }

                                @Override
                                public void onCancel() {
                                    sendIfCertified(message);
                                }
                            }
                    );
                    return false;
                case 0:
                    return true;
                case 1:
                    getDialogHelper().showConfirm(
                            container.activity.getString(R.string.tips_need_to_bind_phone),
                            container.activity.getString(R.string.label_go_to_bind_phone),
                            new BindPhoneCallback(this)
                    );
                    return false;
                default:
                    break;
            }
        }
        return true;
    }

    /**
     * Compares plain character length against an integer resource. The text watcher trims by
     * counterChars against the UIKit option instead. With a limit of 100, 95 existing plus 10 new
     * is over.
     */
    public boolean isOverInputLimit(String newMsg) {
        return inputEdit.getText().length() + newMsg.length() > inputEdit.getContext().getResources().getInteger(R.integer.limit_input_text_length);
    }

    public void applyMutedState() {
        // If any view is still null, only the flag is stored and setupPanel applies it later.
        // Otherwise the input and buttons are disabled and a grey muted hint is shown.
        if (inputEdit == null || audioButton == null || textMessageButton == null || audioMessageButton == null || emojiButton == null) {
            setMuted(true);
        } else {
            inputEdit.setEnabled(false);
            inputEdit.setHint("禁言中，快找管理员解除禁言吧!");
            inputEdit.setHintTextColor(Color.parseColor("#999999"));
            audioButton.setEnabled(false);
            textMessageButton.setEnabled(false);
            audioMessageButton.setEnabled(false);
            emojiButton.setEnabled(false);
        }
    }

    public void setSessionCustomization(SessionCustomization sessionCustomization) {
        // Null leaves the picker's sticker setting untouched, and onStickerSelected then sends
        // nothing.
        this.sessionCustomization = sessionCustomization;
        if (sessionCustomization != null) {
            emoticonPicker.setWithSticker(sessionCustomization.withSticker);
        }
    }

    /**
     * Actions keep the container from construction, because setContainer runs only in setupPanel.
     * The views and any existing recorder are not rebuilt either.
     */
    public void bindSession(Container container, SessionCustomization sessionCustomization) {
        this.container = container;
        setSessionCustomization(sessionCustomization);
    }
}
