/*
 * Screen for opening a voice room: the user enters a title and description, optionally sets a
 * cover image, then asks for the room to be opened. The room type comes from the "type" extra set
 * by the static start helpers and is read once in init. A cover comes from the camera or the
 * gallery through the TakePhoto base class, is uploaded, and its URL is kept in coverUrl; a
 * RoomInfo event can also fill the form and cover. The open request is sent only after
 * RECORD_AUDIO is granted, and its outcome ends in entering the room, offering to enter an already
 * open room, or a failure toast.
 */
package com.minevo.doudou.avroom.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jph.takephoto.app.TakePhotoActivity;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.TResult;
import com.netease.nim.uikit.common.activity.UI;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.minevo.doudou.R;
import com.minevo.doudou.common.widget.dialog.ConfirmDialog;
import com.minevo.doudou.image.ImageLoader2;
import com.minevo.doudou.ui.widget.PopupButton;
import com.minevo.xchat_android_core.auth.AuthModel;
import com.minevo.xchat_android_core.file.FileModel;
import com.minevo.xchat_android_core.room.bean.RoomInfo;
import com.minevo.xchat_android_core.room.model.AvRoomModel;
import com.minevo.xchat_android_library.utils.file.CacheFileFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Extending TakePhotoActivity is what routes capture and gallery results back into takeSuccess,
 * takeFail and takeCancel; the close, cover and open-room views all share the single onClick
 * below.
 */
public class OpenRoomActivity extends TakePhotoActivity implements View.OnClickListener {

    private ImageView closeImage;
    private ImageView coverImage;
    private EditText titleInput;
    private EditText descriptionInput;
    private Button openRoomButton;
    /**
     * Set from the "type" extra: 1 and 2 come from the start helpers, 3 only changes the heading,
     * and a missing extra gives 0, which leaves the heading untouched. The value goes unchanged
     * into openRoom.
     */
    private int roomType;
    /**
     * Stays null until an upload succeeds or a RoomInfo event carries a non-empty back picture,
     * and is passed as-is to openRoom, so a room can be requested without a cover.
     */
    private String coverUrl;
    private TextView titleView;

    /**
     * 打开竞拍房的开房页面
     */
    public static void startAuctionRoom(Context context) {
        Intent intent = new Intent(context, OpenRoomActivity.class);
        // init reads this key back with getIntExtra, so both helpers must use the same "type"
        // name.
        intent.putExtra("type", 1);
        context.startActivity(intent);
    }

    /**
     * 打开轻聊房的开房页面
     */
    public static void startChatRoom(Context context) {
        Intent intent = new Intent(context, OpenRoomActivity.class);
        intent.putExtra("type", 2);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_room);
        // Paired with the unregister in onDestroy, so the @Subscribe handlers get events only
        // while this activity is alive.
        EventBus.getDefault().register(this);
        initViews();
        initListeners();
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initViews() {
        closeImage = (ImageView) findViewById(R.id.iv_close);
        coverImage = (ImageView) findViewById(R.id.iv_cover);
        titleInput = (EditText) findViewById(R.id.et_title);
        descriptionInput = (EditText) findViewById(R.id.et_noti);
        openRoomButton = (Button) findViewById(R.id.btn_open_room);
        titleView = (TextView) findViewById(R.id.title);
    }

    private void initListeners() {
        openRoomButton.setOnClickListener(this);
        closeImage.setOnClickListener(this);
        coverImage.setOnClickListener(this);
    }

    private void init() {
        roomType = getIntent().getIntExtra("type", 0);
        if (roomType == 1) {
            titleView.setText("竞拍房");
        } else if (roomType == 2) {
            titleView.setText("轻聊房");
        } else if (roomType == 3) {
            titleView.setText("轰趴房");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                finish();
                break;
            case R.id.iv_cover:
                // Two-entry bottom popup: the camera entry first checks permissions, while the
                // gallery entry picks at once because it writes no file of its own.
                List<PopupButton> bottomSheetButtons = new ArrayList<>();
                PopupButton btGetPic = new PopupButton("拍照上传", new PopupButton.OnButtonClickListener() {
                    @Override
                    public void onClick() {
                        checkPermissionAndStartCamera();
                    }
                });
                PopupButton btSetPic = new PopupButton("本地相册", new PopupButton.OnButtonClickListener() {
                    @Override
                    public void onClick() {
                        CompressConfig config = new CompressConfig.Builder().create();
                        // Gallery picks pass true here and camera captures pass false, both with a
                        // default CompressConfig; takeSuccess later reads the compressed path
                        // either way.
                        getTakePhoto().onEnableCompress(config, true);
                        getTakePhoto().onPickFromGallery();
                    }
                });
                bottomSheetButtons.add(btGetPic);
                bottomSheetButtons.add(btSetPic);
                getDialogManager().showCommonPopupDialog(bottomSheetButtons, "取消", false);
                break;
            case R.id.btn_open_room:
                // Only the permission check happens on click; the actual open request runs in
                // audioPermListener once recording is allowed.
                checkPermission(audioPermListener, R.string.ask_again, Manifest.permission.RECORD_AUDIO);
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetRoomInfo(RoomInfo roomInfo) {
        getDialogManager().dismissDialog();
        titleInput.setText(roomInfo.getTitle());
        descriptionInput.setText(roomInfo.getRoomDesc());
        // A null or empty back picture keeps the current coverUrl and preview, so the form's cover
        // is only replaced by a real URL.
        if (!StringUtil.isEmpty(roomInfo.getBackPic())) {
            coverUrl = roomInfo.getBackPic();
            ImageLoader2.loadSimple(this, coverUrl, coverImage);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetRoomInfoFail(String error) {
        getDialogManager().dismissDialog();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOpenRoom(RoomInfo roomInfo) {
        getDialogManager().dismissDialog();
        // Enters the room by the uid in the returned RoomInfo, then finishes so back navigation
        // skips this form.
        AVRoomActivity.start(this, roomInfo.getUid());
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOpenRoomFail(String error) {
        toast(error);
        getDialogManager().dismissDialog();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAlreadyOpenedRoom() {
        // Reached when the server answers code 1500. OK enters the current user's own room by
        // their uid and closes this screen; cancel does nothing, leaving the form as filled in.
        getDialogManager().showOkCancelDialog("您的房间已开启，是否立即进入？", true, new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onOk() {
                long uid = AuthModel.get().getCurrentUid();
                AVRoomActivity.start(OpenRoomActivity.this, uid); //进入直播间
                finish();
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**************************************** Camera ****************************************************************/
    UI.CheckPermListener cameraPermListener = new UI.CheckPermListener() {
        @Override
        public void superPermission() {
            // Runs only after every permission in checkPermissionAndStartCamera is granted.
            takePhoto();
        }
    };

    private void checkPermissionAndStartCamera() {
        // Storage permissions are asked with the camera one because takePhoto writes the capture
        // to a cache file.
        checkPermission(cameraPermListener,
                R.string.ask_camera,
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * 调用相机拍照
     */
    private void takePhoto() {
        // The millisecond timestamp gives each capture its own file, e.g. 12345 yields
        // "picture_12345.jpg", so an earlier photo is not overwritten.
        File file = CacheFileFactory.getCacheFile(this,
                "picture_" + System.currentTimeMillis() + ".jpg");
        // The parent directory is created first, since the capture is written straight to this
        // path.
        if (!file.getParentFile().exists())
            file.getParentFile().mkdirs();
        Uri imageUri = Uri.fromFile(file);

        CompressConfig config = new CompressConfig.Builder().create();
        getTakePhoto().onEnableCompress(config, false);
        getTakePhoto().onPickFromCapture(imageUri);
    }

    @Override
    public void takeSuccess(TResult result) {
        // This progress dialog stays up until onUpload or onUploadFail dismisses it.
        getDialogManager().showProgressDialog(this, "正在上传请稍后...");
        // Uploads the compressed image; bindToLifecycle ties the request to this activity's
        // lifecycle, and the upload result is a URL string handed to onUpload.
        FileModel.get()
                .uploadFile(result.getImage().getCompressPath())
                .compose(bindToLifecycle())
                .doOnError(throwable -> {
                    onUploadFail();
                })
                .subscribe(this::onUpload);
    }

    @Override
    public void takeFail(TResult result, String msg) {
        toast(msg);
    }

    @Override
    public void takeCancel() {
    }

    /**
     * Keeping the URL here is what makes the next open request carry this cover; the preview is
     * loaded with placeholder 0.
     */
    public void onUpload(String url) {
        coverUrl = url;
        Log.d("OpenRoomActivity", "onUpload: 这是开房间的上传");
        ImageLoader2.loadWithPlaceholder(this, coverUrl, coverImage,0);
        getDialogManager().dismissDialog();
    }

    public void onUploadFail() {
        toast("上传失败");
        getDialogManager().dismissDialog();
    }

    /**************************************** Audio ****************************************************************/
    UI.CheckPermListener audioPermListener = new UI.CheckPermListener() {
        @Override
        public void superPermission() {
            // Dismissed again by onOpenRoom or onOpenRoomFail, which this callback calls directly
            // instead of going through EventBus.
            getDialogManager().showProgressDialog(OpenRoomActivity.this, "进入房间...");
            // Sends the current uid, the type from the intent, the text typed so far, and
            // coverUrl, which may be null; the last argument is always null here.
            AvRoomModel.get().openRoom(AuthModel.get().getCurrentUid(),
                    roomType,
                    titleInput.getText().toString(),
                    descriptionInput.getText().toString(),
                    coverUrl,
                    null)
                    .compose(bindToLifecycle())
                    .subscribe((result, throwable) -> {
                        // The outcome reaches this screen's handlers: opened, already open (1500), failed.
                        if (throwable != null) {
                            onOpenRoomFail(throwable.getMessage());
                        } else if (result.isSuccess()) {
                            onOpenRoom(result.getData());
                        } else if (result.getCode() == 1500) {
                            // A non-success result with code 1500 is treated as the room already
                            // being open, not as a failure, so no error toast is shown.
                            onAlreadyOpenedRoom();
                        } else {
                            onOpenRoomFail(result.getError());
                        }
                    });
        }
    };

}
