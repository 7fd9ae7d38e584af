/*
 * Bottom-sheet dialog for sending gifts or magic effects in a voice room, either to one target
 * user, to one chosen mic-seat member or to everyone on the mics. The constructor snapshots the
 * mic queue into micMembers. onCreate inflates the themed layout, binds the views and runs
 * setupViews, which fills the gift grid, wallet label, count popup and avatar strip. Three tabs
 * switch the shared grid between the normal list, bag gifts fetched from the server and a separate
 * magic list, and the send button dispatches on the checked tab to sendGift or sendMagic2. Gifts
 * leave through the caller-supplied OnSendGiftListener, while magic is sent here through
 * MagicModel, with subscriptions kept in disposables until the dialog detaches.
 */
package com.minevo.doudou.avroom.gift;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseArray;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.netease.nim.uikit.common.ui.recyclerview.decoration.SpacingDecoration;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.minevo.doudou.R;
import com.minevo.doudou.avroom.presenter.HomePartyPresenter;
import com.minevo.doudou.base.BaseActivity;
import com.minevo.doudou.common.widget.CircleImageView;
import com.minevo.doudou.common.widget.pagerlayoutmanager.PagerGridLayoutManager;
import com.minevo.doudou.common.widget.pagerlayoutmanager.PagerGridSnapHelper;
import com.minevo.doudou.decoration.view.DecorationStoreActivity;
import com.minevo.doudou.image.ImageLoader2;
import com.minevo.doudou.magic.MagicAdapter;
import com.minevo.doudou.pay.activity.ChargeActivity;
import com.minevo.doudou.ui.widget.util.DensityUtil;
import com.minevo.doudou.ui.widget.gift.PageIndicatorView;
import com.minevo.doudou.utils.error.ErrorToastConsumer;
import com.minevo.xchat_android_core.bean.RoomQueueInfo;
import com.minevo.xchat_android_core.gift.GiftModel;
import com.minevo.xchat_android_core.gift.bean.GiftInfo;
import com.minevo.xchat_android_core.magic.MagicModel;
import com.minevo.xchat_android_core.magic.bean.MagicInfo;
import com.minevo.xchat_android_core.manager.AvRoomDataManager;
import com.minevo.xchat_android_core.manager.IMNetEaseManager;
import com.minevo.xchat_android_core.manager.RoomEvent;
import com.minevo.xchat_android_core.pay.PayModel;
import com.minevo.xchat_android_core.pay.bean.WalletInfo;
import com.minevo.xchat_android_core.pay.event.RecieveGiftBagMsgEvent;
import com.minevo.xchat_android_core.pay.event.UpdateWalletInfoEvent;
import com.minevo.xchat_android_core.room.bean.RoomInfo;
import com.minevo.xchat_android_core.room.queue.bean.MicMemberInfo;
import com.minevo.xchat_android_core.user.UserModel;
import com.minevo.xchat_android_core.utils.net.RxHelper;
import com.minevo.xchat_android_library.utils.CollectionUtils;
import com.minevo.xchat_android_library.utils.ToastUtil;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 送礼物弹出框
 */
public class GiftDialog extends BottomSheetDialog implements View.OnClickListener, GiftAdapter2.GiftItemClickListener, MicAvatarAdapter.MicSelectedListener, PagerGridLayoutManager.OnPageChangeListener {
    @BindView(R.id.iv_avatar)
    CircleImageView ivAvatar;
    @BindView(R.id.tv_nick)
    TextView tvNick;
    @BindView(R.id.desc_layout)
    LinearLayout descLayout;
    @BindView(R.id.gridView)
    RecyclerView gridView;
    @BindView(R.id.gift_dialog_amount_layout)
    RelativeLayout giftDialogAmountLayout;
    @BindView(R.id.avatar_list)
    RecyclerView avatarList;
    @BindView(R.id.gift_layout_indicator)
    PageIndicatorView giftLayoutIndicator;
    @BindView(R.id.text_gold)
    TextView textGold;
    @BindView(R.id.btn_send)
    TextView btnSend;
    @BindView(R.id.gift_number_text)
    TextView giftNumberText;
    @BindView(R.id.gift_number_layout)
    RelativeLayout giftNumberLayout;
    @BindView(R.id.et_gift_message)
    EditText etGiftMessage;
    @BindView(R.id.tv_send_car)
    TextView tvSendCar;
    @BindView(R.id.rv_magic)
    RecyclerView rvMagic;

    @BindView(R.id.gift_dialog_info_text)
    TextView giftDialogInfoText;
    @BindView(R.id.tv_normal_gift_tab)
    RadioButton tvNormalGiftTab;
    @BindView(R.id.tv_noble_gift_tab)
    RadioButton tvNobleGiftTab;
    @BindView(R.id.tv_magic)
    RadioButton tvMagic;

    /**
     * Shared by the normal and bag tabs. setGifts swaps its list, and setupGiftGrid resets its
     * selected position to 0 after each swap.
     */
    private GiftAdapter2 giftAdapter;
    /**
     * Normal-tab list built once in setupViews. It is put back into the adapter whenever the
     * normal tab is clicked.
     */
    private List<GiftInfo> gifts;
    /**
     * Last bag list delivered by loadBagGifts. It is null until that request first succeeds, and
     * the bag tab shows this value while the request is in flight.
     */
    private List<GiftInfo> bagGifts;
    /**
     * Set to the first grid item by setupGiftGrid and to the clicked item by onItemClick. sendGift
     * and getGiftMessage read it without a null check, so a gift must be selected before sending.
     */
    private GiftInfo selectedGift;
    private OnSendGiftListener sendListener;
    /**
     * Computed in setupViews. When true, every gift or magic goes to targetUid and the avatar
     * strip is hidden.
     */
    private boolean singleTarget;
    /**
     * True while the bag tab is active. It keeps setupGiftGrid from resetting an "all" (-1) count
     * back to 1.
     */
    private boolean nobleMode;
    /**
     * Zero or negative means there is no single recipient, so singleTarget stays false.
     */
    private long targetUid; // 收礼人ID，如果为单体赠送，对应为收礼人id
    private Context context;
    private com.zyyoona7.lib.a_2 numberPopup;
    /**
     * Units per send. The value -1 stands for "all" and is resolved in sendGift to the selected
     * gift's own count.
     */
    private int selectedCount = 1;
    /**
     * Snapshot of the mic queue taken in the constructor and not refreshed while the dialog is
     * open. Avatar index k > 0 maps to element k - 1, and index 0 means every member in the list.
     */
    private List<MicMemberInfo> micMembers;
    /**
     * The entry whose account matches targetUid, found by buildMicMembers. setupAvatarList
     * preselects it in the strip.
     */
    private MicMemberInfo selectedMember;
    private boolean roomMode;
    private MicAvatarAdapter avatarAdapter;
    private HomePartyPresenter presenter;

    private MagicAdapter magicAdapter;
    private boolean showMagic;
    /**
     * True when targetUid is on a mic or is the leave-mode room owner. In room mode this switches
     * the dialog from single-target sending to the mic strip.
     */
    private boolean ownerOnMic;
    /**
     * Set through setMagicHidden before the dialog is created. Besides hiding the magic tab, it
     * keeps type-3 gifts out of the normal list, whereas hideMagicTab only hides the tab.
     */
    private boolean magicHidden;
    private boolean hideMagicTab;
    /**
     * Created in onCreate, then disposed and nulled on detach. The send and load methods add to
     * it, so they must only run while the dialog is attached.
     */
    private CompositeDisposable disposables;
    /* 1：默认样式，2：白色样式 */
    public int theme = 1;

    /**
     * Delegates with showMagic false and hideMagicTab true, so dialogs built this way never show
     * the magic tab.
     */
    public GiftDialog(Context context, long targetUid, boolean roomMode) {
        this(context, targetUid, true, false, true);
    }

    public GiftDialog(Context context, long targetUid, boolean roomMode, boolean showMagic
            , boolean hideMagicTab) {
        super(context, R.style.ErbanBottomSheetDialog);
        this.context = context;
        this.targetUid = targetUid;
        micMembers = new ArrayList<>();
        // buildMicMembers also sets selectedMember as a side effect, so this must run before
        // setupAvatarList reads that field.
        this.micMembers.addAll(buildMicMembers(targetUid));
        this.roomMode = roomMode;
        // Theme 1 selects the default layouts and drawables and theme 2 the white ones. onCreate
        // and every adapter read it, so it has to be fixed before onCreate.
        theme = this.roomMode ? 1 : 2;
        this.showMagic = showMagic;
        this.hideMagicTab = hideMagicTab;
        // 收礼人是否在麦上，或为离开模式下的房主
        ownerOnMic = AvRoomDataManager.get().isOnMic(String.valueOf(this.targetUid))
                || AvRoomDataManager.get().isLeaveModeRoomOwner(this.targetUid);
    }

    /**
     * 创建礼物数量选择 popup
     *
     * @param showAll 是否显示“全部”选项
     */
    private void setupNumberPopup(boolean showAll) {
         // A new popup replaces the previous one on each call. The "all" option therefore appears
         // only when this call passes showAll true: setupViews builds it without that option, and
         // the bag tab rebuilds it with it.
         numberPopup = new com.zyyoona7.lib.a_2(getContext());
         numberPopup.b(theme == 1 ? R.layout.dialog_gift_number : R.layout.dialog_gift_number_white);
         numberPopup.a(true);
         numberPopup.a();
         // Each fixed-count view is routed to onClick, which maps its id to setSelectedCount.
         numberPopup.a(R.id.number_1).setOnClickListener(this);
         numberPopup.a(R.id.number_10).setOnClickListener(this);
         numberPopup.a(R.id.number_99).setOnClickListener(this);
         numberPopup.a(R.id.number_66).setOnClickListener(this);
         numberPopup.a(R.id.number_188).setOnClickListener(this);
         numberPopup.a(R.id.number_520).setOnClickListener(this);
         numberPopup.a(R.id.number_1314).setOnClickListener(this);
         if (showAll) {
             View viewById = numberPopup.a(R.id.number_all);
             viewById.setOnClickListener(this);
             viewById.setVisibility(View.VISIBLE);
         }
    }

    public void setOnSendGiftListener(OnSendGiftListener listener) {
        sendListener = listener;
    }

    private void sendGift(boolean fromBag) {
        if (giftAdapter == null || sendListener == null) {
            return;
        }

        // Example: with "all" chosen and 25 of a bag gift left, finalSelectedCount becomes 25.
        // Otherwise the chosen count, such as 10, is used as is.
        int finalSelectedCount = selectedCount == -1 ? selectedGift.getCount() : selectedCount;
        String giftMessage = getGiftMessage();
        // getGiftMessage returns null for gifts without a message and "" only when the typed text
        // is all spaces, so only the all-spaces case is stopped here.
        if (Objects.equals(giftMessage, "")) {
            Toast.makeText(context, "请输入喊话内容", Toast.LENGTH_SHORT).show();
            return;
        }
        // For a bag gift the stock must cover the count for the one recipient.
        if (singleTarget) {  // 只送一个人
            if (fromBag && finalSelectedCount > selectedGift.getCount()) {
                Toast.makeText(context, "礼物数量不足", Toast.LENGTH_SHORT).show();
                return;
            }
            sendListener.onSendGiftBtnClick(selectedGift, targetUid, finalSelectedCount, giftMessage, fromBag);
            etGiftMessage.setText("");
        } else if (avatarAdapter != null && avatarAdapter.getSelectedIndex() == 0) {//麦上所有人
            // A bag send to every mic member needs the count once per member: 3 members × 10 = 30
            // against 25 in stock is refused.
            if (fromBag && micMembers.size() * finalSelectedCount > selectedGift.getCount()) {
                Toast.makeText(context, "礼物数量不足", Toast.LENGTH_SHORT).show();
                return;
            }
            sendListener.onSendGiftBtnClick(selectedGift, micMembers, finalSelectedCount, giftMessage, fromBag);
            etGiftMessage.setText("");
        } else if (avatarAdapter != null && avatarAdapter.getSelectedIndex() > 0 && micMembers.size() >= avatarAdapter.getSelectedIndex()) {// 麦上几号位置
            if (fromBag && finalSelectedCount > selectedGift.getCount()) {
                Toast.makeText(context, "礼物数量不足", Toast.LENGTH_SHORT).show();
                return;
            }
            MicMemberInfo micMemberInfo = micMembers.get(avatarAdapter.getSelectedIndex() - 1);
            sendListener.onSendGiftBtnClick(selectedGift, micMemberInfo.getUid(), finalSelectedCount, giftMessage, fromBag);
            etGiftMessage.setText("");
        } else {
            // Reached when there is no avatar adapter or nothing is selected. If the mic list is
            // empty, the dialog also closes.
            if (micMembers.size() == 0) {
                Toast.makeText(context, "暂无成员在麦上", Toast.LENGTH_SHORT).show();
                dismiss();
            } else {
                Toast.makeText(context, "请选择送礼物的人", Toast.LENGTH_SHORT).show();
            }
        }
    }


    private void showGiftPanel(boolean showNumberPopup) {
        // Rebuilding the popup here adds the "all" option only for the bag tab, which passes true.
        setupNumberPopup(showNumberPopup);

        rvMagic.setVisibility(View.GONE);
        giftNumberLayout.setVisibility(View.VISIBLE);
        giftDialogAmountLayout.setBackgroundResource(R.drawable.shape_gift_amount_bg);
        if (giftAdapter != null) {
            giftAdapter.setShowCount(showNumberPopup);
        }
    }

    /**
     * -1 is shown as "全部" and any other count as its digits. Every count pick from the popup
     * passes through here.
     */
    private void setSelectedCount(int count) {
        selectedCount = count;
        if (selectedCount == -1) {
            giftNumberText.setText("全部");
        } else {
            giftNumberText.setText("" + selectedCount);
        }
        if (null != numberPopup) {
            numberPopup.b();
        }
    }

    /**
     * Message gifts have three outcomes: an empty box gives the default phrase, whitespace only
     * gives "" (which sendGift rejects), and anything else is trimmed. Gifts without a message
     * give null.
     */
    private String getGiftMessage() {
        if (selectedGift.isSendMsg()) {
            if (etGiftMessage.getText().toString().length() == 0) {
                return "确认过眼神，你是我的人";
            }
            if (Objects.equals(etGiftMessage.getText().toString().trim(), "")) {
                return "";
            }
            return etGiftMessage.getText().toString().trim();
        }
        return null;
    }

    private void updateGiftControls() {
        // 如果选中的是语音礼物，则只能送一个
        if (selectedGift.getGiftType() == 3) {
            setSelectedCount(1);
            giftNumberLayout.setEnabled(false);
        } else {
            giftNumberLayout.setEnabled(true);
        }

        // 是否发送消息礼物
        if (selectedGift.isSendMsg()) {
            etGiftMessage.setVisibility(View.VISIBLE);
        } else {
            etGiftMessage.setVisibility(View.GONE);
        }
    }

    @SuppressLint("CheckResult")
    private void setupViews() {
        // 目标id有效，且不是房间模式下在麦上的收礼人，才只送一个人
        singleTarget = targetUid > 0 && !(roomMode && ownerOnMic);

        // The list returned here is modified in place by the addAll below, which puts type-3 gifts
        // first unless magic is hidden or the white theme is in use.
        gifts = GiftModel.get().getGiftInfosByType();
        if (!magicHidden && theme != 2)
            gifts.addAll(0, GiftModel.get().getGiftInfosByType(3));

        PagerGridSnapHelper pagerSnapHelper = new PagerGridSnapHelper();
        pagerSnapHelper.attachToRecyclerView(gridView);
        tvNormalGiftTab.setSelected(true);
        tvNobleGiftTab.setSelected(false);
        giftAdapter = new GiftAdapter2(getContext(), gifts , theme);
        // With no gifts, the adapter is created but never attached and setupGiftGrid is skipped,
        // so selectedGift stays null.
        if (null != gifts && gifts.size() > 0) {
            gridView.setAdapter(giftAdapter);
            giftAdapter.setOnItemClickListener(GiftDialog.this);
            setupGiftGrid();
        }

        // 设置钱包
        WalletInfo walletInfo = PayModel.get().getCurrentWalletInfo();
        if (walletInfo != null) {
            textGold.setText(String.format("%s灵石", walletInfo.getGoldNum()));
        }

        // Built without the "all" option because the normal tab is the one that opens first.
        setupNumberPopup(false);

        if (singleTarget) {
            // 送礼人信息
            descLayout.setVisibility(View.VISIBLE);
            avatarList.setVisibility(View.GONE);
            tvSendCar.setVisibility(View.GONE);
            giftDialogInfoText.setVisibility(View.GONE);
            // The nick and avatar fill in asynchronously once the user info arrives.
            UserModel.get().requestUserInfo(targetUid).subscribe(userInfo -> {
                if (tvNick != null) {
                    tvNick.setText(userInfo.getNick());
                    ImageLoader2.loadDefault(context, userInfo.getAvatar(), ivAvatar);
                }
            });
        } else {
            descLayout.setVisibility(View.GONE);
        }
        if (hideMagicTab) {
            tvMagic.setVisibility(View.GONE);
        }
        // handleSelectedMember does nothing without a presenter, so the mic-menu link stays
        // hidden.
        if (null == presenter) {
            giftDialogInfoText.setVisibility(View.GONE);
        }
        setupAvatarList();
        tvNormalGiftTab.setChecked(true);
        // The normal tab is checked first, then showMagic moves the dialog straight to the magic
        // tab and panel.
        if (showMagic) {
            tvMagic.setChecked(true);
            showMagicPanel();
        }
        // This runs after the hideMagicTab and showMagic steps, so magicHidden always decides
        // whether the tab is visible.
        if (magicHidden) {
            tvMagic.setVisibility(View.GONE);
        }

        etGiftMessage.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

            @Override
            public void afterTextChanged(Editable editable) {
                // More than 15 characters after trimming disables send until the text is
                // shortened. The toast repeats on every edit past the limit.
                if (editable.toString().trim().length() > 15){
                    ToastUtil.showToast("喊话内容限定15个字");
                    btnSend.setEnabled(false);
                }else {
                    btnSend.setEnabled(true);
                }
            }
        });
    }

    private void setupAvatarList() {
        // The strip is built only when someone is on the mics. Otherwise avatarAdapter stays null,
        // and both send methods fall through to their empty-mic branches.
        if (micMembers != null && micMembers.size() > 0) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(
                    getContext(), LinearLayoutManager.HORIZONTAL, false);
            avatarList.setLayoutManager(layoutManager);
            avatarList.addItemDecoration(
                    new SpacingDecoration(DensityUtil.dp2px(context, 5.0f), 0, false));
            avatarAdapter = new MicAvatarAdapter(getContext() , theme);
            avatarAdapter.setMembers(micMembers);
            avatarAdapter.setOnMicSelectedListener(this);
            avatarList.setAdapter(avatarAdapter);
            if (null != selectedMember) {
                int indexOf = micMembers.indexOf(selectedMember);
                if (indexOf >= 0) {
                    // Adds 1 because strip position 0 is the everyone entry, so micMembers[i]
                    // appears at position i + 1.
                    avatarAdapter.setSelectedIndex(indexOf + 1);
                }
            }
        } else {
            tvSendCar.setVisibility(View.GONE);
            giftDialogInfoText.setVisibility(View.GONE);
        }
    }


    /**
     * Follows the same target rules as sendGift, but tests a specific seat before "all". No count
     * or message applies to magic.
     */
    private void sendMagic2() {
        if (avatarAdapter == null && targetUid <= 0) {
            return;
        }

        if (magicAdapter == null) {
            return;
        }

        MagicInfo selectedMagic = magicAdapter.getSelectedMagic();
        if (singleTarget) {  // 只送一个人
            MicMemberInfo memberInfo = new MicMemberInfo();
            memberInfo.setUid(targetUid);
            sendSingleMagic(selectedMagic, memberInfo);
        } else if (avatarAdapter != null && avatarAdapter.getSelectedIndex() > 0) {
            MicMemberInfo memberInfo = micMembers.get(avatarAdapter.getSelectedIndex() -1);
            sendSingleMagic(selectedMagic, memberInfo);
        } else if (avatarAdapter != null && avatarAdapter.getSelectedIndex() == 0) {  // 麦上所有人
            sendMultiMagic(selectedMagic, micMembers.size());
        } else {
            if (micMembers.size() == 0) {
                Toast.makeText(context, "暂无成员在麦上", Toast.LENGTH_SHORT).show();
                dismiss();
            }
        }
    }

    private void showMagicPanel() {
        // INVISIBLE, unlike GONE, keeps the count selector's space in the layout.
        giftNumberLayout.setVisibility(View.INVISIBLE);
        giftDialogAmountLayout.setBackground(null);
        loadMagicList();
    }

    private void showNumberPopup() {
        numberPopup.a(giftNumberLayout, 1,
                0, 0, theme == 1 ? -15 : 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The disposables and the EventBus registration made here are released in
        // onDetachedFromWindow.
        disposables = new CompositeDisposable();
        EventBus.getDefault().register(this);
        setCanceledOnTouchOutside(true);
        // setContentView, bind and setupViews must run in this order, because the bound fields are
        // null until ButterKnife.bind runs.
        setContentView(theme == 1 ? R.layout.dialog_bottom_gift : R.layout.dialog_bottom_gift_white);
        ButterKnife.bind(this);
        setupViews();

        getBehavior().setSkipCollapsed(false);
        getBehavior().setHideable(false);
        getBehavior().setState(3);
        getBehavior().setPeekHeight(ScreenUtil.dip2px(1000));

        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display defaultDisplay = windowManager.getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        defaultDisplay.getRealMetrics(displayMetrics);

        WindowManager.LayoutParams attributes = this.getWindow().getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
        this.getWindow().setAttributes(attributes);
        this.getWindow().setDimAmount(0.5f);    //遮罩层透明度
        // Room events are handled only while disposables holds this subscription, which ends on
        // detach.
        disposables.add(IMNetEaseManager.get().getChatRoomEventObservable().subscribe(roomEvent -> handleRoomEvent(roomEvent)));
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
        if (disposables != null) {
            disposables.dispose();
            disposables = null;
        }
    }

    /**
     * Builds the recipient list from the current mic queue. It prepends a synthetic owner entry
     * when the owner is away in leave mode, and it records selectedMember as a side effect.
     */
    private List<MicMemberInfo> buildMicMembers(long uid) {
        List<MicMemberInfo> micMemberInfos = new ArrayList<>();
        SparseArray<RoomQueueInfo> mMicQueueMemberMap = AvRoomDataManager.get().mMicQueueMemberMap;
        if (mMicQueueMemberMap == null) {
            mMicQueueMemberMap = new SparseArray<>();
        }
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        boolean isLeaveMode = AvRoomDataManager.get().isLeaveMode;
        // 房主不在麦上，离开模式，并且自己不是房主
        if (roomInfo != null
                && !AvRoomDataManager.get().isOnMic(roomInfo.getUid())
                && isLeaveMode
                && !AvRoomDataManager.get().isRoomOwner()) {
            MicMemberInfo info = new MicMemberInfo();
            info.setRoomOwnner(true);
            info.setNick(AvRoomDataManager.get().nick);
            info.setAvatar(AvRoomDataManager.get().avatar);
            // Mic position -1 is used because the owner holds no seat. handleSelectedMember passes
            // this value unchanged to showMicMenu.
            info.setMicPosition(-1);
            info.setUid(roomInfo.getUid());
            micMemberInfos.add(info);
        }

        for (int i = 0; i < mMicQueueMemberMap.size(); i++) {
            MicMemberInfo info = new MicMemberInfo();
            RoomQueueInfo roomQueueInfo = mMicQueueMemberMap.get(mMicQueueMemberMap.keyAt(i));
            ChatRoomMember chatRoomMember = roomQueueInfo.mChatRoomMember;
            // Seats are skipped if they have no member, or if the account, nick or avatar is
            // missing, or if isOwner is true for the account.
            if (chatRoomMember != null
                    && !TextUtils.isEmpty(chatRoomMember.getAccount())
                    && !TextUtils.isEmpty(chatRoomMember.getNick())
                    && !TextUtils.isEmpty(chatRoomMember.getAvatar())
                    && !AvRoomDataManager.get().isOwner(chatRoomMember.getAccount())) {
                if (String.valueOf(uid).equals(chatRoomMember.getAccount())) {
                    // selectedMember holds this same object, so indexOf in setupAvatarList can
                    // locate it.
                    selectedMember = info;
                }

                if (AvRoomDataManager.get().isRoomOwner(chatRoomMember.getAccount())) {
                    info.setRoomOwnner(true);
                }
                info.setNick(chatRoomMember.getNick());
                info.setAvatar(chatRoomMember.getAvatar());
                info.setMicPosition(mMicQueueMemberMap.keyAt(i));
                // Long.valueOf throws NumberFormatException if an account is not numeric.
                info.setUid(Long.valueOf(chatRoomMember.getAccount()));
                info.setGender(roomQueueInfo.gender);
                micMemberInfos.add(info);
            }

        }
        return micMemberInfos;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRecieveGiftBagMsg(RecieveGiftBagMsgEvent event) {
        // Applies to whichever list the adapter shows at that moment. Example: a count of 3 with
        // an event count of 1 leaves 2, while an event count of 3 leaves 0, which removes the
        // entry and selects the first gift that remains.
        List<GiftInfo> currentGifts = giftAdapter.getGifts();
        for (GiftInfo bagGift : currentGifts) {
            if (bagGift.getGiftId() == event.getGiftId()) {
                int newCount = bagGift.getCount() - event.getCount();
                bagGift.setCount(newCount);
                if (newCount == 0) {
                    currentGifts.remove(bagGift);
                    if (!currentGifts.isEmpty()) {
                        giftAdapter.setSelectedPosition(0);
                        selectedGift = currentGifts.get(0);
                    }
                }
                // Breaking right after the remove keeps the for-each from continuing over the
                // changed list, which would throw ConcurrentModificationException.
                break;
            }
        }
        giftAdapter.notifyDataSetChanged();
    }

    @OnClick({R.id.btn_recharge, R.id.gift_number_layout, R.id.btn_send,
            R.id.tv_noble_gift_tab,
            R.id.tv_magic,
            R.id.tv_normal_gift_tab,
            R.id.gift_dialog_info_text, R.id.tv_send_car
    })
    public void onViewClicked(View view) {
        onClick(view);
    }

    @Override
    public void onClick(View view) {
        // Handles both the popup's count views and the bound dialog views, because onViewClicked
        // forwards here.
        switch (view.getId()) {
            case R.id.number_1:
                setSelectedCount(1);
                break;
            case R.id.number_10:
                setSelectedCount(10);
                break;
            case R.id.number_66:
                setSelectedCount(66);
                break;
            case R.id.number_99:
                setSelectedCount(99);
                break;
            case R.id.number_188:
                setSelectedCount(188);
                break;
            case R.id.number_520:
                setSelectedCount(520);
                break;
            case R.id.number_1314:
                setSelectedCount(1314);
                break;
            case R.id.number_all:
                setSelectedCount(-1);
                break;
            case R.id.gift_number_layout:
                showNumberPopup();
                break;
            case R.id.btn_recharge:
                ChargeActivity.start(context);
                dismiss();
                break;
            case R.id.btn_send:
                // The checked tab decides the mode: the normal tab sends catalog gifts, the noble
                // tab sends bag gifts (fromBag true) and the magic tab sends magic.
                if (tvNormalGiftTab.isChecked()) {
                    sendGift(false);
                } else if (tvMagic.isChecked()) {
                    sendMagic2();
                } else if (tvNobleGiftTab.isChecked()) {
                    sendGift(true);
                }
                break;
            case R.id.tv_normal_gift_tab:
                nobleMode = false;
                showGiftPanel(false);
                // Puts back the normal list, and setupGiftGrid then reselects its first gift.
                giftAdapter.setGifts(gifts);
                setupGiftGrid();
                break;
            case R.id.tv_noble_gift_tab:
                if (giftAdapter != null) {
                    // Until loadBagGifts replaces it, this shows the previous bag list, or null
                    // before the first load.
                    giftAdapter.setGifts(bagGifts);
                }
                // Re-enabled because selecting a type-3 gift on the normal tab may have disabled
                // it.
                giftNumberLayout.setEnabled(true);
                nobleMode = true;
                showGiftPanel(true);
                loadBagGifts();
                break;
            case R.id.tv_magic:
                nobleMode = false;
                showMagicPanel();
                break;
            case R.id.gift_dialog_info_text:
                handleSelectedMember();
                break;
            case R.id.tv_send_car:
                // Index 0 (everyone) does nothing here. This line reads avatarAdapter, which
                // exists only when someone was on the mics.
                if (avatarAdapter.getSelectedIndex() > 0) {
                    // The selected avatar is mapped back to micMembers.
                    int index = avatarAdapter.getSelectedIndex() - 1;

                    if (micMembers.size() > index) {
                        DecorationStoreActivity.start(context , micMembers.get(index).getUid());
                    }
                }
                break;
        }
    }

    private void handleSelectedMember() {
        if (null != presenter) {
            MicMemberInfo pickUserInfo = null;
            try {
                // Any exception here leaves pickUserInfo null, which leads to the "user missing"
                // toast.
                if (avatarAdapter.getSelectedIndex() > 0
                        && avatarAdapter.getMembers().size() > (avatarAdapter.getSelectedIndex() - 1)) {
                    pickUserInfo = avatarAdapter.getMembers().get(avatarAdapter.getSelectedIndex() - 1);
                }
            } catch (Exception e) {
            }

            if (pickUserInfo != null) {
                presenter.showMicMenu(pickUserInfo.getMicPosition(), String.valueOf(pickUserInfo.getUid()), true);
                dismiss();
            } else {
                ToastUtil.showToast("用户不存在...");
            }
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        if (CollectionUtils.isEmpty(giftAdapter.getGifts())) {
            return;
        }
        giftAdapter.setSelectedPosition(position);
        giftAdapter.notifyDataSetChanged();
        // Read by position from the adapter's current list, so the selection follows whichever tab
        // is shown.
        selectedGift = giftAdapter.getGifts().get(position);
        updateGiftControls();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWalletInfoUpdate(UpdateWalletInfoEvent event) {
        WalletInfo walletInfo = PayModel.get().getCurrentWalletInfo();
        if (walletInfo != null) {
            textGold.setText(String.format("%s灵石", walletInfo.getGoldNum()));
        }
    }

    @Override
    public void onMicSelected(int position) {
        avatarList.smoothScrollToPosition(position);
        // The mic-menu link is offered only for a specific seat, not for everyone, and only when a
        // presenter is set.
        if (avatarAdapter.getSelectedIndex() > 0 && presenter != null) {
            giftDialogInfoText.setVisibility(View.VISIBLE);
        } else {
            giftDialogInfoText.setVisibility(View.GONE);
        }
    }

    /**
     * Called after each list change. It rebuilds the layout manager and page indicator and selects
     * the first gift again.
     */
    private void setupGiftGrid() {
        if (CollectionUtils.isEmpty(giftAdapter.getGifts())) {
            return;
        }
        PagerGridLayoutManager layoutManager = new PagerGridLayoutManager(
                2, 4, 1);
        layoutManager.setOnPageChangeListener(this);
        gridView.setLayoutManager(layoutManager);

        // Eight items per page, so 17 gifts give ceil(2.125) = 3 pages.
        giftLayoutIndicator.setPageCount((int) Math.ceil(giftAdapter.getGifts().size() / 8f),
                theme == 1 ? R.drawable.shape_indicator_present_33cccccc : R.drawable.shape_indicator_present_cccccc
                , R.drawable.shape_indicator_present_purple);
        giftAdapter.setSelectedPosition(0);
        selectedGift = giftAdapter.getGifts().get(0);
        // "All" (-1) applies only to bag gifts, so on the other tabs the count goes back to 1.
        if (!nobleMode && selectedCount == -1) {
            setSelectedCount(1);
        }
        // setupGiftGrid never re-enables the selector, so the noble tab and updateGiftControls
        // turn it back on.
        if (selectedGift.getGiftType() == 3) {
            setSelectedCount(1);
            giftNumberLayout.setEnabled(false);
        }
    }

    @Override
    public void onPageSelected(int indexInPage) {
        giftLayoutIndicator.setSelectedPage(indexInPage);
    }

    @Override
    public void onPageSizeChanged(int pageSize) {
        Log.d("giftdialog", "onPageSizeChanged() called with: pageSize = [" + pageSize + "]");
    }

    public interface OnSendGiftListener {

        void onSendGiftBtnClick(GiftInfo giftInfo, long uid, int giftNum, String message, boolean fromBag);

        void onSendGiftBtnClick(GiftInfo giftInfo, List<MicMemberInfo> uids, int giftNum, String message, boolean fromBag);
    }

    public void setPresenter(HomePartyPresenter presenter) {
        this.presenter = presenter;
    }

    private void handleRoomEvent(RoomEvent event) {
        switch (event.getEvent()) {
            // Only event code 36 is handled; every other room event is ignored.
            case 36:
                showExpiredToast();
                break;
            default:
                // pass
        }
    }

    public void showExpiredToast() {
        // The dialog's context must be a BaseActivity, or this cast throws ClassCastException.
        BaseActivity baseActivity = (BaseActivity) getContext();
        baseActivity.toast("该礼物已过期");
    }

    public void setMagicHidden(boolean magicHidden) {
        this.magicHidden = magicHidden;
    }
     /**
      * After the server accepts, the local balance drops by price × size (100 × 4 = 400), then a
      * room message is sent and echoed through onMagicSent. The (int) cast applies to the price
      * before the multiplication.
      */
     private void sendMultiMagic(MagicInfo selectedMagic, int size) {
         List<Long> uids = new ArrayList<>();
         for (MicMemberInfo member : micMembers) {
             uids.add(member.getUid());
         }
         Disposable disposable = MagicModel.get().sendAllMicMagic(selectedMagic.getMagicId(), uids)
                 .doOnError(new ErrorToastConsumer(true))
                 .subscribe(((magicReceivedInfo, throwable) -> {
                     if (magicReceivedInfo != null) {
                         PayModel.get().minusGold((int) selectedMagic.getPrice() * size);
                         MagicModel.get().sendMultiMagicMessage(magicReceivedInfo)
                                 .subscribe(this::onMagicSent);
                     }
                 }));
        disposables.add(disposable);
    }

    private void sendSingleMagic(MagicInfo selectedMagic, MicMemberInfo memberInfo) {
        // On success, one magic price is deducted locally before the room message goes out.
        Disposable disposable = MagicModel.get().sendMagic(selectedMagic.getMagicId(), memberInfo.getUid())
                .doOnError(new ErrorToastConsumer(true))
                .subscribe(((magicReceivedInfo, throwable) -> {
                    if (magicReceivedInfo != null) {
                        PayModel.get().minusGold((int) selectedMagic.getPrice());
                        MagicModel.get().sendSingleMagicMessage(magicReceivedInfo)
                                .subscribe(this::onMagicSent);
                    }
                }));
        disposables.add(disposable);
    }

    private void loadMagicList() {
        rvMagic.setVisibility(View.VISIBLE);
        // The list is fetched only once per dialog, and later visits only reset the indicator. An
        // empty result without an error leaves the panel blank.
        if (magicAdapter == null) {
            Disposable disposable = MagicModel.get()
                    .getRemoteMagicList()
                    .subscribe(((magicInfos, throwable) -> {
                        if (!CollectionUtils.isEmpty(magicInfos)) {
                            magicAdapter = new MagicAdapter(context, magicInfos , theme);
                            rvMagic.setAdapter(magicAdapter);
                            rvMagic.setLayoutManager(
                                    new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                            PagerGridLayoutManager layoutManager = new PagerGridLayoutManager(
                                    2, 4, 1);
                            layoutManager.setOnPageChangeListener(this);
                            rvMagic.setLayoutManager(layoutManager);

                            giftLayoutIndicator.setPageCount((int) Math.ceil(magicAdapter.getItemCount() / (float) 8),
                                    R.drawable.shape_indicator_present_cccccc,
                                    R.drawable.shape_indicator_present_purple);
                        } else if (throwable != null) {
                            // A failed fetch closes the whole dialog and tells the user to retry.
                            dismiss();
                            Toast.makeText(context, "获取魔法列表失败，请重试！", Toast.LENGTH_SHORT).show();
                        }
                    }));
            disposables.add(disposable);
        } else {
            giftLayoutIndicator.setPageCount((int) Math.ceil(magicAdapter.getItemCount() / (float) 8),
                    R.drawable.shape_indicator_present_cccccc,
                    R.drawable.shape_indicator_present_purple);
        }
    }

    /**
     * On success the message is shown in the room at once and reported to MagicModel. On failure
     * only the stack trace is printed.
     */
    private void onMagicSent(ChatRoomMessage message, Throwable throwable) {
        if (message != null) {
            IMNetEaseManager.get().addMessagesImmediately(message);
            MagicModel.get().onSendRoomMessageSuccess(message);
        } else {
            throwable.printStackTrace();
        }
    }

    private void loadBagGifts() {
        // On success the adapter list is replaced and stored in bagGifts, and setupGiftGrid then
        // selects the first bag gift and resets the indicator.
        Disposable disposable = GiftModel.get().requestBagGiftInfos()
                .compose(RxHelper.handleBeanData())
                .subscribe(giftInfos -> {
                    giftAdapter.setGifts(giftInfos);
                    bagGifts = giftInfos;
                    setupGiftGrid();
                });
        disposables.add(disposable);
    }
}
