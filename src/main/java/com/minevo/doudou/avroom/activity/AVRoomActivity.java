/*
 * Runs one voice room screen, from the entry request to showing the room and leaving it. onCreate
 * either asks AvRoomPresenter for room info or reuses the room already held by the shared
 * AvRoomDataManager. The presenter then calls back through the AvRoomView methods:
 * requestRoomInfoSuccess leads to a password dialog or to enterRoom, and enterRoomSuccess leads to
 * loadRoom. A chat room event stream and EventBus subscribers drive the rest: the reveal
 * animation, kick-outs, toasts, red packet dialogs and background refreshes. The canEnter flag
 * blocks the back key until entry settles. Every failure, logout or offline path releases the
 * shared room data before closing or changing the screen.
 */
package com.minevo.doudou.avroom.activity;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentTransaction;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.minevo.doudou.ActivityLauncher;
import com.minevo.doudou.R;
import com.minevo.doudou.avroom.fragment.ChatRoomGameFragment;
import com.minevo.doudou.avroom.fragment.PicLoginDialog;
import com.minevo.doudou.avroom.fragment.RoomActionFragment;
import com.minevo.doudou.avroom.presenter.AvRoomPresenter;
import com.minevo.doudou.avroom.presenter.HomePartyPresenter;
import com.minevo.doudou.avroom.redpackage.RedPackageOpenDialog;
import com.minevo.doudou.avroom.view.AvRoomView;
import com.minevo.doudou.base.BaseMvpActivity;
import com.minevo.doudou.common.widget.dialog.ConfirmDialog;
import com.minevo.doudou.community.audio.AudioPlayerManager;
import com.minevo.doudou.databinding.RoomOfflineBinding;
import com.minevo.doudou.image.ImageLoader2;
import com.minevo.doudou.pay.activity.ChargeActivity;
import com.minevo.doudou.public_chat_hall.activity.PublicChatHallHomeActivity;
import com.minevo.doudou.service.OpenBoxService;
import com.minevo.doudou.ui.widget.util.DensityUtil;
import com.minevo.xchat_android_core.DemoCache;
import com.minevo.xchat_android_core.auth.AuthModel;
import com.minevo.xchat_android_core.auth.event.LogoutEvent;
import com.minevo.xchat_android_core.gift.GiftModel;
import com.minevo.xchat_android_core.im.custom.bean.RedPackageAttachment;
import com.minevo.xchat_android_core.manager.AvRoomDataManager;
import com.minevo.xchat_android_core.manager.IMNetEaseManager;
import com.minevo.xchat_android_core.manager.RoomEvent;
import com.minevo.xchat_android_core.public_chat_hall.manager.PublicChatHallDataManager;
import com.minevo.xchat_android_core.redPacket.bean.ActionDialogInfo;
import com.minevo.xchat_android_core.redpackage.RedPackageModel;
import com.minevo.xchat_android_core.redpackage.RedPackageNotifyInfo;
import com.minevo.xchat_android_core.room.bean.RoomInfo;
import com.minevo.xchat_android_core.room.dragonball.DragonBallModel;
import com.minevo.xchat_android_core.statistic.StatUtil;
import com.minevo.xchat_android_core.user.UserModel;
import com.minevo.xchat_android_core.user.bean.UserInfo;
import com.minevo.xchat_android_core.utils.StringUtils;
import com.minevo.xchat_android_library.base.factory.BindPresenter;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;
import io.reactivex.Single;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The annotation binds AvRoomPresenter, and the class implements AvRoomView so that the
 * presenter's results come back to the methods below.
 */
@BindPresenter(AvRoomPresenter.class)
public class AVRoomActivity extends BaseMvpActivity<AvRoomView, AvRoomPresenter>
    implements View.OnClickListener, AvRoomView {

  private RelativeLayout headerView;
  private ImageView avatarBgView;
  private TextView nickView;
  private ImageView avatarView;
  /**
   * Read from the ROOM_UID extra, which defaults to 0. onNewIntent replaces it, and onExitRoom and
   * exitRoom compare room uids against it.
   */
  private long roomUid;
  private io.reactivex.disposables.Disposable disposable;
  /**
   * Created once in onCreate and used only by updateBackground to parse animated backgrounds from
   * a URL.
   */
  private SVGAParser svgaParser;
  /**
   * Only loadRoom creates this, and only for room type 3. While it is null, loadRoom commits no
   * fragment and action dialogs and tab selections are dropped.
   */
  private RoomActionFragment contentFragment;
  /**
   * Kept so that dismissDialogs, the dialog's cancel callback and onDestroy can close the same
   * instance.
   */
  private PicLoginDialog passwordDialog;

  private RoomOfflineBinding binding;
  /**
   * Gates onBackPressed. It becomes true after the 4 second delay, when the reveal animation ends,
   * or at once when an already loaded room is reused.
   */
  private boolean canEnter;
  private int fromType = 0;
  private String workAuthor = "";
  /**
   * Starts true so the first onResume does not handle red packets a second time. It is false
   * between onPause and onResume, and showRedPackageDialog shows nothing while it is false.
   */
  private boolean resumed = true;
  /**
   * Created lazily on the first red packet dialog. Each dialog removes itself from the list when
   * it is dismissed.
   */
  private List<RedPackageOpenDialog> redPackageDialogs;
  /**
   * Holds the last picture or effect URL applied, so the same background is not loaded twice.
   * Pictures and effects share this one field.
   */
  private String currentBackgroundUrl;

  @Override
  @SuppressLint("CheckResult")
  protected void onCreate(Bundle savedInstanceState) {
    // The chat room event subscription is set up before any entry request is issued, so events
    // raised by the entry flow reach this activity.
    super.onCreate(savedInstanceState);
    StatUtil.onEvent("room_into", "语音房_进入房间次数");
    EventBus.getDefault().register(this);
    binding = DataBindingUtil.setContentView(this, R.layout.activity_chat_room);
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    roomUid = getIntent().getLongExtra("ROOM_UID", 0L);
    fromType = getIntent().getIntExtra("fromType", 0);
    workAuthor = getIntent().getStringExtra("workAuthor");
    setSwipeBackEnable(false);
    AudioPlayerManager.stop();
    // The tip is shown only on Lollipop and later, matching playRevealAnimation, which hides it in
    // that branch.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      binding.tvTip.setVisibility(View.VISIBLE);
    }
    svgaParser = new SVGAParser(this);
    GiftModel.get().getGiftInfosByType();
    getChatRoomEventObservable();

    // 4秒后无论是否进入成功都允许返回
    binding.tvTip.postDelayed(() -> canEnter = true, 4000);
    AvRoomDataManager mInstance = AvRoomDataManager.get();
    // For a new or different room, the content stays hidden until entry succeeds. Otherwise the
    // manager already holds this room, so it is drawn at once with init true and back is allowed
    // immediately.
    if (mInstance.isFirstEnterRoomOrChangeOtherRoom(roomUid)) {
      binding.mainContainer.setVisibility(View.GONE);
      requestEnterRoom();
    } else {
      canEnter = true;
      loadRoom(true);
    }
  }

  @Override
  public boolean blackStatusBar() {
    return false;
  }

  /**
   * The uid is sent as a string. The answer arrives through requestRoomInfoSuccess or
   * requestRoomInfoFail.
   */
  private void requestEnterRoom() {
    getMvpPresenter().loadRoomInfo(roomUid + "");
  }

  /**
   * initRoomHeader shows the offline header and also releases the shared room data.
   */
  @Override
  public void showRoomOffline() {
    dismissDialogs();
    initRoomHeader();
  }

  /**
   * Called after the presenter's enterRoom succeeds. The room is built with init false, and then
   * the member list is requested.
   */
  @Override
  public void enterRoomSuccess() {
    loadRoom(false);
    getMvpPresenter().requestNormalChatMembers();
  }

  private void dismissDialogs() {
    getDialogManager().dismissDialog();
    if (passwordDialog != null) {
      passwordDialog.dismiss();
    }
  }

  @Override
  public void requestRoomInfoSuccess(RoomInfo roomInfo) {
    // checkRoomValid already toasts and calls finish for a null or invalid room, but finish does
    // not stop this method, so the explicit return is still needed.
    checkRoomValid(roomInfo);
    if (roomInfo == null || !roomInfo.isValid()) {
      return;
    }

    // A password is asked for only when three things hold: this is a new room, the room has a
    // password, and the current user is not the room's uid. Any other case enters directly.
    if (AvRoomDataManager.get().isFirstEnterRoomOrChangeOtherRoom(roomInfo.getUid())
        && !TextUtils.isEmpty(roomInfo.getRoomPwd())
        && roomInfo.getUid() != AuthModel.get().getCurrentUid()) {
      // Guards against showing a fragment dialog on an activity that checkRoomValid or another
      // path is already finishing.
      if (isFinishing()) {
        return;
      }
      showPasswordDialog(roomInfo);
    } else {
      getMvpPresenter().enterRoom(roomInfo, fromType, workAuthor);
    }
  }

  /**
   * Uses fromType 0 and an empty workAuthor.
   */
  public static void start(Context context, long roomUid) {
    start(context, roomUid, 0, "");
  }

  @Override
  public void requestRoomInfoFail(int code, String error) {
    dismissDialogs();
    // The shared room data is released before finishing. enterRoomFail, by contrast, leaves it in
    // place and dismisses only the dialog manager's dialog.
    AvRoomDataManager.get().release();
    toast(error);
    finish();
  }

  @Override
  public void enterRoomFail(String error) {
    getDialogManager().dismissDialog();
    toast(error);
    finish();
  }

  @Override
  public void showBlackListTip() {
    dismissDialogs();
    AvRoomDataManager.get().release();
    toast(getString(R.string.add_black_list));
    finish();
  }

  /**
   * The box service is stopped on every exit, but the screen closes only when the exited room is
   * this activity's room.
   */
  @Override
  public void onExitRoom(RoomInfo roomInfo) {
    if (OpenBoxService.running) {
      OpenBoxService.stop(this);
    }
    if (roomInfo != null && roomInfo.getUid() == roomUid) {
      finish();
    }
  }

  public static void start(Context context, long roomUid, int fromType, String workAuthor) {
    start(context, roomUid, fromType, workAuthor, null);
  }

  public static void start(Context context, long roomUid, int fromType, String workAuthor,
      RedPackageNotifyInfo redPackageNotifyInfo) {
    // The uid is compared as a decimal string. When it is the public chat hall's uid, that screen
    // opens instead and no intent for this activity is built.
    if (("" + roomUid).equals(PublicChatHallDataManager.get().getPublicChatHallUid())) {
      PublicChatHallHomeActivity.start(context);
      return;
    }

    // These extra keys must match the ones read in onCreate, onNewIntent and handleRedPackage.
    Intent intent = new Intent(context, AVRoomActivity.class);
    intent.putExtra("ROOM_UID", roomUid);
    intent.putExtra("fromType", fromType);
    intent.putExtra("workAuthor", workAuthor);
    if (redPackageNotifyInfo != null) {
      intent.putExtra("notifyInfo", redPackageNotifyInfo);
    }
    // NEW_TASK lets a non-activity context, such as a service or the application, start this
    // screen.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    context.startActivity(intent);
  }

  /**
   * Draws the room from the manager's current room info. init is true when an already entered room
   * is reused and false after a fresh entry.
   */
  private void loadRoom(boolean init) {
    RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
    checkRoomValid(roomInfo);
    if (roomInfo != null && roomInfo.isValid()) {
      updateBackground(roomInfo);

      int type = roomInfo.getType();
      FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
      if (type == 3) {
        // An existing ChatRoomGameFragment is reused instead of being recreated. For other types
        // contentFragment keeps its value, which may be null, so nothing is committed.
        if (!(contentFragment instanceof ChatRoomGameFragment)) {
          contentFragment = ChatRoomGameFragment.newInstance(roomUid, init);
        }
      }
      if (contentFragment != null) {
        fragmentTransaction.replace(R.id.main_container, contentFragment);
        // Allowing state loss lets the commit run even when the callback arrives after
        // onSaveInstanceState.
        fragmentTransaction.commitAllowingStateLoss();
      }

      if (AvRoomDataManager.get().mCurrentRoomInfo != null) {
        binding.tvTip.setVisibility(View.GONE);
      }
      handleRedPackage(roomInfo);
      getMvpPresenter().loadActionDialogs(2);
    }
  }

  /**
   * Inflates the offline stub on the first call only; later calls reuse the cached views. The room
   * data is released even when no room info exists.
   */
  private void initRoomHeader() {
    RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
    if (roomInfo != null) {
      if (headerView == null) {
        headerView = (RelativeLayout) binding.offlineStub.getViewStub().inflate();
        avatarView = headerView.findViewById(R.id.avatar);
        avatarBgView = headerView.findViewById(R.id.avatar_bg);
        nickView = headerView.findViewById(R.id.nick);
      }
      headerView.setVisibility(View.VISIBLE);
      headerView.findViewById(R.id.home_page_btn).setOnClickListener(this);
      headerView.findViewById(R.id.back_btn).setOnClickListener(this);
      // The cached owner info may be missing. showUserInfo then uses the default avatar, and a
      // later UserInfo event fills in the header.
      UserInfo userInfo = UserModel.get().getCacheUserInfoByUid(roomInfo.getUid());
      showUserInfo(userInfo);
    }
    AvRoomDataManager.get().release();
  }

  /**
   * Three cases: no background hides the view; a blank effect shows a center-cropped picture;
   * anything else parses an animation from the effect URL. Example: moving from picture A to
   * effect B and back to picture A reloads A, because the field then holds B.
   */
  private void updateBackground(RoomInfo roomInfo) {
    if (roomInfo == null || roomInfo.getBackground() == null) {
      binding.svgaBackground.setVisibility(View.GONE);
    } else {
      if (StringUtils.isBlank(roomInfo.getBackground().getEffect())) {
        binding.svgaBackground.setVisibility(View.VISIBLE);
        binding.svgaBackground.setScaleType(ImageView.ScaleType.CENTER_CROP);
        if (!roomInfo.getBackground().getPic().equals(currentBackgroundUrl)) {
          currentBackgroundUrl = roomInfo.getBackground().getPic();
          ImageLoader2.loadLarge(this, currentBackgroundUrl, binding.svgaBackground);
        }
      } else {
        binding.svgaBackground.clearAnimation();
        binding.svgaBackground.setVisibility(View.VISIBLE);
        if (!roomInfo.getBackground().getEffect().equals(currentBackgroundUrl)) {
          currentBackgroundUrl = roomInfo.getBackground().getEffect();
          // A malformed URL is only logged. The field already holds that URL, so the same URL is
          // not tried again by later calls.
          try {
            svgaParser.parse(new URL(currentBackgroundUrl), new SVGAParser.ParseCompletion() {
              @Override
              public void onComplete(SVGAVideoEntity videoItem) {
                binding.svgaBackground.setVisibility(View.VISIBLE);
                SVGADrawable drawable = new SVGADrawable(videoItem);
                binding.svgaBackground.setImageDrawable(drawable);
                binding.svgaBackground.c();
              }

              @Override
              public void onError() {
                binding.svgaBackground.setVisibility(View.GONE);
              }
            });
          } catch (MalformedURLException e) {
            e.printStackTrace();
          }
        }
      }
    }
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.home_page_btn:
        // 跳转到房主的页面
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo != null) {
          // The activity closes after opening the owner's page. Nothing happens if the room info
          // is already null.
          ActivityLauncher.startUserInfoActivity(this, roomInfo.getUid());
          finish();
        }
        break;
      case R.id.back_btn:
        finish();
        break;
      default:
        break;
    }
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // fromType and workAuthor are always replaced. getIntent is not updated here, so
    // handleRedPackage still reads the notifyInfo of the intent that created the activity.
    long roomUid = intent.getLongExtra("ROOM_UID", 0);
    fromType = intent.getIntExtra("fromType", 0);
    workAuthor = intent.getStringExtra("workAuthor");
    // A zero or different uid drops the old content fragment. Entry is then requested only if the
    // manager reports a new room, and pending red packets are cleared at the same time.
    if (roomUid == 0 || roomUid != this.roomUid) {
      this.roomUid = roomUid;
      if (contentFragment != null) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager()
            .beginTransaction();
        fragmentTransaction.remove(contentFragment);
        fragmentTransaction.commitAllowingStateLoss();
        contentFragment = null;
      }
      AvRoomDataManager mInstance = AvRoomDataManager.get();
      if (mInstance.isFirstEnterRoomOrChangeOtherRoom(this.roomUid)) {
        clearRedPackageDialogs();
        binding.mainContainer.setVisibility(View.GONE);
        requestEnterRoom();
      }
    } else {
      // When the same room is started again, entry is requested again and red packets are checked
      // again.
      requestEnterRoom();
      handleRedPackage(AvRoomDataManager.get().mCurrentRoomInfo);
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Red packets are re-checked only when returning from a pause, not on the first resume.
    if (!resumed) {
      handleRedPackage(AvRoomDataManager.get().mCurrentRoomInfo);
    }
    resumed = true;
  }

  @Override
  protected void onPause() {
    super.onPause();
    resumed = false;
  }

  /**
   * Only empties the tracking list; dialogs that are already showing stay open. A
   * ChatRoomGameFragment is also told to refresh its child fragment.
   */
  private void clearRedPackageDialogs() {
    if (redPackageDialogs != null) {
      redPackageDialogs.clear();
    }
    if (contentFragment instanceof ChatRoomGameFragment) {
      ((ChatRoomGameFragment) contentFragment).refreshChildFragment();
    }
  }

  @SuppressLint("CheckResult")
  private void handleRedPackage(RoomInfo roomInfo) {
    if (roomInfo == null) {
      return;
    }
    RedPackageNotifyInfo redPackageNotifyInfo =
        (RedPackageNotifyInfo) getIntent().getSerializableExtra("notifyInfo");
    // The cache holds the ids of red packets the user has already opened, and the check below
    // reads it by id.
    Map map = DemoCache.readRedPackage();
    // The room's current red packet is fetched. The filter drops it when it has the same id as the
    // packet from the intent, so one packet is not shown twice.
    RedPackageModel.INSTANCE.getRedPackage(roomInfo.getUid())
        .compose(bindToLifecycle())
        .doFinally(() -> {
          if (redPackageNotifyInfo != null && (map == null || !map.containsKey(
              redPackageNotifyInfo.getRedEnvelopeId()))) {
            showRedPackageDialog(redPackageNotifyInfo);
          }
        })
        .filter((Predicate<RedPackageNotifyInfo>) info -> redPackageNotifyInfo == null
            || !info.getRedEnvelopeId().equals(redPackageNotifyInfo.getRedEnvelopeId()))
        .subscribe(this::showRedPackageDialog);
  }

  /**
   * Does nothing until initRoomHeader has inflated the header views.
   */
  private void showUserInfo(UserInfo userInfo) {
    if (avatarBgView != null && avatarView != null && nickView != null) {
      if (userInfo != null) {
        ImageLoader2.loadFadeIn(this, userInfo.getAvatar(), avatarBgView);
        ImageLoader2.loadDefault(this, userInfo.getAvatar(), avatarView);
        nickView.setText(userInfo.getNick());
      } else {
        avatarView.setImageResource(R.drawable.default_avatar);
      }
    }
  }

  private void showPasswordDialog(RoomInfo roomInfo) {
    // The room password and the current resumed flag are passed to the dialog. Confirm enters the
    // room; cancel closes both the dialog and the activity.
    passwordDialog = PicLoginDialog.newInstance(this.getString(R.string.input_pwd),
        this.getString(R.string.ok), this.getString(R.string.cancel), roomInfo.getRoomPwd(),
        resumed);
    passwordDialog.show(getSupportFragmentManager(), "pwdDialog");
    passwordDialog.setListener(new PicLoginDialog.PicLoginListener() {
      @Override
      public void onConfirm() {
        getMvpPresenter().enterRoom(roomInfo, fromType, workAuthor);
      }

      @Override
      public void onCancel() {
        passwordDialog.dismiss();
        finish();
      }
    });
  }

  @Override
  protected void onDestroy() {
    // The EventBus subscriber is removed before super.onDestroy. The password dialog is dismissed
    // afterwards, and only if it is still attached.
    EventBus.getDefault().unregister(this);
    if (disposable != null) {
      disposable.dispose();
      disposable = null;
    }

    super.onDestroy();

    if (passwordDialog != null && passwordDialog.isAdded()) {
      passwordDialog.dismiss();
      passwordDialog = null;
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onLogoutEvent(LogoutEvent event) {
    AvRoomDataManager.get().release();
    finish();
  }

  /**
   * Callers must still return on their own after this, because finish only schedules the close.
   */
  private void checkRoomValid(RoomInfo roomInfo) {
    if (roomInfo == null || !roomInfo.isValid()) {
      toast("房间已关闭或网络异常");
      AvRoomDataManager.get().release();
      finish();
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onRequestUserInfo(UserInfo userInfo) {
    // Any UserInfo posted on the bus updates the header and re-applies the room background.
    RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
    if (roomInfo != null) {
      updateBackground(roomInfo);
    }
    showUserInfo(userInfo);
  }

  public void openCharge() {
    ChargeActivity.start(this);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onRecieveNeedRecharge() {
    getDialogManager().showOkCancelDialog("余额不足，是否充值", true, new OpenChargeConfirmListener(this));
  }

  /**
   * Exits without the owner confirmation that exitRoom shows.
   */
  public void leaveRoom() {
    getMvpPresenter().exitRoom();
    finish();
  }

  /**
   * 弹出余额不足提示框
   */
  public void showInsufficientBalance() {
    getDialogManager().showOkCancelDialog("余额不足，是否充值", true,
        new ConfirmDialog.ConfirmCallback() {
          @Override
          public void onOk() {
            ChargeActivity.start(AVRoomActivity.this);
          }
        });
  }

  public void exitRoom() {
    long currentUid = AuthModel.get().getCurrentUid();
    RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
    // The room's own user gets a confirmation before leaving, unless the room type is 3. Everyone
    // else exits at once.
    if (roomUid == currentUid
        && roomInfo != null
        && roomInfo.getType() != 3) {
      getDialogManager().showOkCancelDialog("当前正在开播，是否要关闭直播？", true,
          new LeaveRoomConfirmListener(this));
    } else {
      getMvpPresenter().exitRoom();
      finish();
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onGiftPastDue() {
    toast("该礼物已过期");
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onUpdateMyRoomRoleFail() {
    toast("操作太频繁，请30秒后再试");
  }

  @Override
  public void onBackPressed() {
    // Back is ignored until canEnter is set.
    if (!canEnter) {
      return;
    }
    // While a dragon is started, leaving must go through GoHomePartyConfirmListener first.
    if (AvRoomDataManager.get().haveStartDragon) {
      getDialogManager().showOkCancelDialog("你打开了一瓶能量，此操作会导致你打开的能量自动被储存，"
          + "确定继续此操作？", false, new GoHomePartyConfirmListener(this));
      return;
    }
    super.onBackPressed();
  }

  /**
   * Nothing is sent until the returned Single is subscribed. It dereferences the current room info
   * at call time, so a room must be loaded. Errors are toasted, and success clears haveStartDragon
   * so that a later back press can proceed.
   */
  public Single<String> clearDragonBar2() {
    return DragonBallModel.get()
        .clearDragonBar(AvRoomDataManager.get().mCurrentRoomInfo.getUid() + "")
        .compose(bindToLifecycle())
        .doOnError((Consumer<Throwable>) throwable -> toast(throwable.getMessage()))
        .doOnSuccess(response -> {
          AvRoomDataManager.get().haveStartDragon = false;
        });
  }

  /**
   * 回家乐园
   */
  public void goHomeParty() {
    // Only success sends the start message and closes the screen; a failure shows just the toast
    // from clearDragonBar2.
    clearDragonBar2()
        .subscribe((response) -> {
          HomePartyPresenter.sendDragonsStartMessage();
          finish();
        });
  }

  /**
   * Reveals the content from the screen center with a circle growing from radius 0 to half the
   * screen height over 800 ms. Example: on a 1920 px tall screen, cy is 960, so the circle is
   * centered at (width/2, 960) and ends at radius 960. Back is enabled when the animation ends.
   */
  private void playRevealAnimation() {
    binding.mainContainer.setVisibility(View.VISIBLE);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      binding.tvTip.setVisibility(View.GONE);
      int cy = getResources().getDisplayMetrics().heightPixels / 2;
      Animator revealAnimator =
          ViewAnimationUtils.createCircularReveal(binding.mainContainer,
              DensityUtil.getScreenWidth(this) / 2, cy, 0,
              cy);
      revealAnimator.setDuration(800);
      revealAnimator.addListener(new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
          canEnter = true;
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
      });
      revealAnimator.setInterpolator(new AccelerateInterpolator());
      revealAnimator.start();
    } else {
      canEnter = true;
      binding.tvTip.setVisibility(View.GONE);
    }

    // Closes any loading or password dialog once the room is shown.
    dismissDialogs();
  }

  /**
   * 监听聊天室通知消息
   */
  private void getChatRoomEventObservable() {
    // The subscription is bound to the activity lifecycle. A null event or event code 0 is
    // ignored.
    IMNetEaseManager.get()
        .getChatRoomEventObservable()
        .compose(bindToLifecycle())
        .subscribe((Consumer<RoomEvent>) roomEvent -> {
          if (roomEvent == null || roomEvent.getEvent() == 0) {
            return;
          }
          switch (roomEvent.getEvent()) {
            case 16:
              // 余额不足
              showInsufficientBalance();
              break;
            case 2:
              // When a dragon is started and isOwner accepts the event's account, the dragon bar
              // is cleared first. The kick-out is handled afterwards whether that request succeeds
              // or fails.
              if (AvRoomDataManager.get().haveStartDragon
                  && AvRoomDataManager.get().isOwner(roomEvent.getAccount())) {
                clearDragonBar2()
                    .subscribe((response) -> {
                      handleKickOut(roomEvent.getReason());
                    }, throwable -> handleKickOut(roomEvent.getReason()));
                return;
              }
              handleKickOut(roomEvent.getReason());
              break;
            case 1:
              // 进入房间成功
              playRevealAnimation();
              break;
            case 11:
            case 12:
              // The toast is shown only when isOwner accepts the event's account.
              if (AvRoomDataManager.get().isOwner(roomEvent.getAccount())) {
                if (roomEvent.getEvent() == 11) {
                  toast(R.string.set_room_manager);
                } else if (roomEvent.getEvent() == 12) {
                  toast(R.string.remove_room_manager);
                }
              }
              break;
            case 36:
              toastGiftExpired();
              break;
            case 63:
              // A wrong attachment type or a null message is caught and logged, so one bad message
              // does not end the subscription.
              try {
                RedPackageAttachment attachment =
                    (RedPackageAttachment) roomEvent.getChatRoomMessage().getAttachment();
                RedPackageNotifyInfo redPackageNotifyInfo =
                    attachment.getRedPackageNotifyInfo();
                showRedPackageDialog(redPackageNotifyInfo);
              } catch (Exception e) {
                e.printStackTrace();
              }
              break;
            case 26:
              toast("当前网络不稳定，请检查网络");
              break;
            case 27:
              toast("当前网络异常，与服务器断开连接，请检查网络");
              break;
            // Re-applies the background from the current room info. An unchanged URL is skipped by
            // updateBackground.
            case 10:
              if (AvRoomDataManager.get().mCurrentRoomInfo != null) {
                updateBackground(AvRoomDataManager.get().mCurrentRoomInfo);
              }
              break;
            default:
              break;
          }
        });
  }

  /**
   * 红包操作
   */
  private void showRedPackageDialog(RedPackageNotifyInfo redPackageNotifyInfo) {
    // Packets that arrive while the screen is paused are dropped. handleRedPackage fetches them
    // again on resume.
    if (!resumed) {
      return;
    }
    if (redPackageDialogs == null) {
      redPackageDialogs = new ArrayList<>();
    }
    RedPackageOpenDialog redPackageOpenDialog =
        RedPackageOpenDialog.Factory.newInstance(redPackageNotifyInfo);
    redPackageOpenDialog.show(this);
    // The dismiss listener can be attached only if show has already created the dialog; otherwise
    // the entry stays in the list.
    if (redPackageOpenDialog.getDialog() != null) {
      redPackageOpenDialog.getDialog().setOnDismissListener(
          dialog -> redPackageDialogs.remove(redPackageOpenDialog));
    }
    redPackageDialogs.add(redPackageOpenDialog);
    // Example: the tenth add makes the size 10, so index 9, the dialog just added, is dismissed.
    if (redPackageDialogs.size() >= 10) {
      redPackageDialogs.get(9).dismissAllowingStateLoss();
    }
  }

  private void toastGiftExpired() {
    toast("该礼物已过期");
  }

  @Override
  public void showActionDialog(List<ActionDialogInfo> value) {
    // Action items are forwarded only while the content fragment is visible.
    if (contentFragment != null && contentFragment.isVisible()) {
      contentFragment.showActionItems(value);
    }
  }

  @Override
  public void selectTab(int index) {
    if (contentFragment != null) {
      contentFragment.onTabPositionSelected(index);
    }
  }

  /**
   * Any open dialog is closed first. A blacklist or manager kick toasts and closes the screen. An
   * invalid room switches to the offline header and keeps the screen open. Any other reason closes
   * it silently.
   */
  private void handleKickOut(ChatRoomKickOutEvent chatRoomKickOutEvent) {
    if (chatRoomKickOutEvent == null) {
      return;
    }
    ChatRoomKickOutEvent.ChatRoomKickOutReason reason = chatRoomKickOutEvent.getReason();
    getDialogManager().dismissDialog();
    if (reason == ChatRoomKickOutEvent.ChatRoomKickOutReason.BE_BLACKLISTED) {
      toast(getString(R.string.add_black_list));
      finish();
    } else if (reason == ChatRoomKickOutEvent.ChatRoomKickOutReason.CHAT_ROOM_INVALID) {
      initRoomHeader();
    } else if (reason == ChatRoomKickOutEvent.ChatRoomKickOutReason.KICK_OUT_BY_MANAGER) {
      toast(getString(R.string.kick_member_by_manager));
      finish();
    } else {
      finish();
    }
  }

  @Override
  public void onMessage(String message) {
  }
}
