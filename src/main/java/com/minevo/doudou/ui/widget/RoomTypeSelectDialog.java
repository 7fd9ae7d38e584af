/*
 * Walks the user from picking a room type to being inside a room. A tap stores roomType and shows
 * a progress dialog; loadCurrentRoomInfo asks the server for the current user's room, and
 * handleRoomInfo either enters that room, offers to close it when its type differs, or calls
 * openRoomByType. quitCurrentRoom closes the existing room and, on success, runs openRoomByType
 * again with the stored roomType. Every handler casts context to BaseMvpActivity for its dialog
 * manager and toasts, so the dialog must be built on such an activity and used only while context
 * is still set.
 */
package com.minevo.doudou.ui.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.minevo.doudou.R;
import com.minevo.doudou.avroom.activity.AVRoomActivity;
import com.minevo.doudou.avroom.activity.OpenRoomActivity;
import com.minevo.doudou.base.BaseMvpActivity;
import com.minevo.doudou.common.widget.dialog.ConfirmDialog;
import com.minevo.xchat_android_core.auth.AuthModel;
import com.minevo.xchat_android_core.room.bean.RoomInfo;
import com.minevo.xchat_android_core.room.bean.RoomResult;
import com.minevo.xchat_android_core.room.model.AvRoomModel;
import com.minevo.xchat_android_core.user.UserModel;
import com.minevo.xchat_android_core.user.bean.UserInfo;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RoomTypeSelectDialog extends Dialog implements
        View.OnClickListener {

    /**
     * Cleared in onDetachedFromWindow, so every handler that casts it depends on the dialog still
     * being attached.
     */
    private Context context;
    /**
     * Type picked by the last tap: 1 auction, 2 light chat, 3 home party, as the onClick cases set
     * it; it is 0 until a tap, and openRoomByType treats every value other than 1 and 3 as light
     * chat.
     */
    private int roomType;
    /**
     * Holds the room-info and open-room requests so onDetachedFromWindow can cancel them together.
     */
    private CompositeDisposable disposable = new CompositeDisposable();

    public RoomTypeSelectDialog(@NonNull Context context) {
        super(context, R.style.BottomSelectDialogNotTransparent);
        this.context = context;
    }

    /**
     * The returned subscription is added to disposable, so this request is dropped when the
     * dialog detaches.
     */
    @SuppressLint("CheckResult")
    private void loadCurrentRoomInfo() {
        disposable.add(AvRoomModel.get().requestRoomInfo(String.valueOf(AuthModel.get().getCurrentUid()))
                .subscribe(new Consumer<RoomInfo>() {
                    @Override
                    public void accept(RoomInfo roomInfo) throws Exception {
                        handleRoomInfo(roomInfo);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        onGetRoomInfoFail(throwable.getMessage());
                    }
                }));
    }

    /**
     * Reached when opening a home party room returns code 1500; it shows a progress dialog while
     * the old room is quit, after which onCloseRoomInfo calls openRoomByType again with the same
     * roomType.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAlreadyOpenedRoom() {
        ((BaseMvpActivity) context).getDialogManager().showProgressDialog(context, "请稍后...");
        quitCurrentRoom();
    }

    @Override
    public void onClick(View v) {
        String loading = context.getString(R.string.waiting_text);
        // Each room-type entry sets roomType and shows a progress dialog before
        // loadCurrentRoomInfo, since handleRoomInfo and openRoomByType read the field when the
        // async reply arrives.
        switch (v.getId()) {
            case R.id.close_image:
                this.dismiss();
                break;
            case R.id.open_chat_light_layout:  // 轻聊房
                roomType = 2;
                ((BaseMvpActivity) context).getDialogManager().showProgressDialog(context, loading);
                loadCurrentRoomInfo();
                break;
            case R.id.open_home_party_layout:  // 轰趴房
                ((BaseMvpActivity) context).getDialogManager().showProgressDialog(context, loading);
                this.roomType = 3;
                loadCurrentRoomInfo();
                break;
            case R.id.open_auction_layout:  // 竞拍房
                // The auction entry needs cached login info whose getDefUser() is 2; with no
                // cached info the tap does nothing, and with any other value it only toasts a
                // refusal.
                UserInfo cacheLoginUserInfo = UserModel.get().getCacheLoginUserInfo();
                if (cacheLoginUserInfo != null) {
                    if(cacheLoginUserInfo.getDefUser() == 2 ){ //竞拍主权限
                        ((BaseMvpActivity) context).getDialogManager().showProgressDialog(context, loading);
                        this.roomType = 1;
                        loadCurrentRoomInfo();
                    }else {
                        ((BaseMvpActivity) context).toast("您暂无权限开竞拍房");
                    }
                }

                break;
            default:
                break;
        }
    }

    /**
     * Success path of quitCurrentRoom: the progress dialog closes before openRoomByType, which for
     * home party starts a new request with no progress dialog shown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseRoomInfo() {
        //房间关闭成功
        ((BaseMvpActivity) context).getDialogManager().dismissDialog();
        openRoomByType();
    }

    /**
     * Failure path of quitCurrentRoom: the progress dialog closes and the server's message is
     * shown; nothing is reopened.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseRoomInfoFail(String errorStr) {
        //房间关闭失败
        ((BaseMvpActivity) context).getDialogManager().dismissDialog();
        ((BaseMvpActivity) context).toast(errorStr);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, or Android rejects the request
        // once content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_bottom_type_select);
        //设置监听
        findViewById(R.id.open_chat_light_layout).setOnClickListener(this);
        findViewById(R.id.open_auction_layout).setOnClickListener(this);
        findViewById(R.id.open_home_party_layout).setOnClickListener(this);
        findViewById(R.id.close_image).setOnClickListener(this);
        //底部显示
        setupBottomDialog(getContext(), this);
        //订阅事件
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // context is cleared first, then the pending requests in disposable are cancelled and the
        // EventBus registration from onCreate is removed.
        context = null;
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        //取消订阅事件
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetRoomInfoFail(String errorStr) {
        ((BaseMvpActivity) context).getDialogManager().dismissDialog();
        ((BaseMvpActivity) context).toast(errorStr);
    }

    /**
     * Called with the room from a successful home party open; enters it by roomInfo.getUid() and
     * closes this dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOpenRoom(RoomInfo roomInfo) {
        //开房成功
        ((BaseMvpActivity) context).getDialogManager().dismissDialog();
        AVRoomActivity.start(context, roomInfo.getUid());
        this.dismiss();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOpenRoomFail(String errorStr) {
        //开房失败
        ((BaseMvpActivity) context).getDialogManager().dismissDialog();
        ((BaseMvpActivity) context).toast(errorStr);
    }

    /**
     * dialog相关配置
     */
    public static void setupBottomDialog(@NonNull Context context, @NonNull final Dialog dialog) {
        int width = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getWidth();
        //set empty
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp;
        // Zero decor padding lets the MATCH_PARENT width reach both screen edges; the method is
        // static so any Dialog can take the same bottom placement and slide animation.
        window.getDecorView().setPadding(0, 0, 0, 0);
        lp = window.getAttributes();
        lp.windowAnimations = R.style.bottom_dialog_anim_style;
        // A full-width sheet pinned to the bottom.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        window.setGravity(Gravity.BOTTOM);
    }

    /**
     * Closes the current room through the app's own service; the callback leads to
     * onCloseRoomInfo, which reopens by roomType, or to onCloseRoomInfoFail.
     */
    private void quitCurrentRoom() {
        AvRoomModel.get().quitRoomForOurService(new com.minevo.xchat_android_library.net.http.callback.RequestCallback<String>() {
            @Override
            public void onSuccess(String message) {
                onCloseRoomInfo();
            }

            @Override
            public void onFail(int code, String error) {
                onCloseRoomInfoFail(error);
            }
        });
    }

    private void openRoomByType() {
        // Only home party (3) is opened here on the server; auction (1) and any other value close
        // the progress dialog and this dialog and hand over to OpenRoomActivity.
        if (roomType == 3) {
            //点击了轰趴房
            UserInfo userInfo = UserModel.get().getCacheLoginUserInfo();
            disposable.add(AvRoomModel.get().openRoom(userInfo.getUid(), roomType, null, null, null, null)
                    .subscribe(new BiConsumer<RoomResult, Throwable>() {
                        @Override
                        public void accept(RoomResult roomInfoServiceResult, Throwable throwable)
                                throws Exception {
                            // The BiConsumer gets either a throwable or a result, checked in
                            // order: error, success, server code 1500 for a room that already
                            // exists, any other server error, and a null result with no error,
                            // which gets a generic message.
                            if (throwable != null) {
                                onOpenRoomFail(throwable.getMessage());
                            } else if (roomInfoServiceResult != null && roomInfoServiceResult.isSuccess()) {
                                onOpenRoom(roomInfoServiceResult.getData());
                            } else if (roomInfoServiceResult != null && !roomInfoServiceResult.isSuccess()) {
                                if (roomInfoServiceResult.getCode() == 1500) { //已经创建过了房间
                                    onAlreadyOpenedRoom();
                                } else {
                                    onOpenRoomFail(roomInfoServiceResult.getError());
                                }
                            } else {
                                onOpenRoomFail("未知错误");
                            }
                        }
                    }));

        } else if (roomType == 1) {    //开启竞拍房
            ((BaseMvpActivity) context).getDialogManager().dismissDialog();
            OpenRoomActivity.startAuctionRoom(context);
            this.dismiss();
        } else { //点击了轻聊房
            ((BaseMvpActivity) context).getDialogManager().dismissDialog();
            OpenRoomActivity.startChatRoom(context);
            this.dismiss();
        }
    }

    /**
     * Worked case: the user is in a valid light chat room (type 2) and taps home party, so
     * roomType is 3; the types differ, the progress dialog closes and a prompt names the current
     * type, where 1 and 3 get their own names and every other value the light chat name. OK quits
     * that room and onCloseRoomInfo opens home party; Cancel does nothing and this dialog stays
     * open.
     */
    public void handleRoomInfo(RoomInfo currentRoomInfo) {
        if (currentRoomInfo != null) {
            if (currentRoomInfo.isValid()) { //当前有房间
                if (currentRoomInfo.getType() != roomType) { //与要开的房间类型不同
                    ((BaseMvpActivity) context).getDialogManager().dismissDialog();
                    String roomTypeName = currentRoomInfo.getType() == 1 ? "竞拍房" : (currentRoomInfo.getType() == 3 ? "轰趴房" : "轻聊房");
                    ((BaseMvpActivity) context).getDialogManager().showOkCancelDialog(
                            "当前正在" + roomTypeName + "中，是否关闭当前房间？",
                            true, new ConfirmDialog.ConfirmDialogListener() {
                                @Override
                                public void onOk() {
                                    //点击了关闭房间
                                    ((BaseMvpActivity) context).getDialogManager().showProgressDialog(context, "请稍后...");
                                    quitCurrentRoom();
                                }

                                @Override
                                public void onCancel() {
                                }
                            });
                } else {
                    ((BaseMvpActivity) context).getDialogManager().dismissDialog();
                    AVRoomActivity.start(context, currentRoomInfo.getUid());
                    this.dismiss();
                }
            } else { //当前没房间(有时<=0)
                openRoomByType();
            }
        } else {  //当前没房间
            openRoomByType();
        }
    }

}
