/*
 * Edits a room's topic and introduction and saves them directly through RoomSettingModel, using
 * the owner or admin update path. The caller passes the current texts as the title and desc extras
 * via start, which waits for a result under code 9999. The title bar's finish action trims and
 * validates both texts, then subscribes this activity as the BiConsumer for the update. On
 * success, accept returns introduction and room_desc extras with RESULT_OK; on failure it shows a
 * toast and stays open. onDestroy clears the held subscriptions.
 */
package com.minevo.doudou.avroom.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Toast;

import com.minevo.doudou.R;
import com.minevo.doudou.base.BaseBindingActivity;
import com.minevo.doudou.base.TitleBar;
import com.minevo.doudou.common.widget.dialog.ConfirmDialog;
import com.minevo.doudou.databinding.TitleEditBinding;
import com.minevo.xchat_android_core.auth.AuthModel;
import com.minevo.xchat_android_core.manager.AvRoomDataManager;
import com.minevo.xchat_android_core.room.bean.RoomInfo;
import com.minevo.xchat_android_core.room.model.RoomSettingModel;
import com.minevo.xchat_android_library.annotation.ScreenId;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiConsumer;

@ScreenId(R.layout.activity_room_title_edit)
public class RoomTitleEditActivity
        extends BaseBindingActivity<TitleEditBinding>
        implements BiConsumer<RoomInfo, Throwable> {

    
    /**
     * Holds the update subscription so that onDestroy can dispose it when the screen goes away.
     */
    private CompositeDisposable disposables;
    /**
     * Used only as the loading spinner during an update; dismissed in accept and in onDestroy.
     */
    private ConfirmDialog loadingDialog;

    private TextWatcher titleWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(
                CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(
                CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Only updates the counter; the 15 is displayed, not enforced by this watcher.
            mBinding.tvTitleCount.setText(s.length() + "/15");
        }
    };
    private TextWatcher descWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(
                CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(
                CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Only updates the counter; the 300 is displayed, not enforced by this watcher.
            mBinding.tvDescCount.setText(s.length() + "/300");
        }
    };

    @Override
    protected void init() {
        initTitleBar(getResources().getString(R.string.title_room_title_edit));
        mBinding.setClickListener(this);

        // Watchers are attached before setText, so both counters already show the lengths of the
        // initial texts.
        mBinding.etTitle.addTextChangedListener(titleWatcher);
        mBinding.etDesc.addTextChangedListener(descWatcher);

        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        String desc = intent.getStringExtra("desc");
        mBinding.etTitle.setText(title);
        mBinding.etDesc.setText(desc);

        disposables = new CompositeDisposable();
        loadingDialog = new ConfirmDialog(this);

        mBinding.titleBar.setActionTextColor(getResources().getColor(R.color.colorAccent));
        // This action is the only save trigger; trimming means text made only of spaces counts as
        // empty.
        mBinding.titleBar.addAction(new TitleBar.TextAction(
                getResources().getString(R.string.label_finish)) {
            @Override
            public void performAction(View view) {
                saveTitleAndDesc(
                        mBinding.etTitle.getText().toString().trim(),
                        mBinding.etDesc.getText().toString().trim());
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the spinner and disposes any update still running, so accept is not called
        // after the screen is destroyed.
        loadingDialog.dismissDialog();
        disposables.clear();
    }

    /**
     * RoomSettingActivity passes the room description as title and the introduction as des; 9999
     * must match the request code it checks in onActivityResult.
     */
    public static void start(Activity activity, String title, String des) {
        Intent intent = new Intent(activity, RoomTitleEditActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("desc", des);
        activity.startActivityForResult(intent, 9999);
    }

    private void saveTitleAndDesc(String title, String desc) {
        // check input
        if (TextUtils.isEmpty(title)) {
            Toast.makeText(this, "主题不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(desc)) {
            Toast.makeText(this, "介绍不能为空", Toast.LENGTH_SHORT).show();
            return;
        }

        // All other room fields are resent with the live room's current values, so only the two
        // edited texts change; with no current room nothing is saved.
        RoomInfo currentRoomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (currentRoomInfo == null) return;
        RoomSettingModel model = new RoomSettingModel();

        long uid = AuthModel.get().getCurrentUid();
        String ticket = AuthModel.get().getTicket();
        Disposable dispose;
        // The owner call also sends leave mode. The admin call sends the room's uid and no leave
        // mode. For a user who is neither, no request is sent and no spinner is shown.
        if (AvRoomDataManager.get().isRoomOwner()) {
            loadingDialog.showLoadingDialog(this);
            dispose = model.updateRoomInfo(currentRoomInfo.title, title, desc,
                    currentRoomInfo.roomPwd,
                    currentRoomInfo.getRoomTag(), currentRoomInfo.tagId,
                    uid, ticket, currentRoomInfo.isHasAnimationEffect(),
                    currentRoomInfo.isLeaveMode(), currentRoomInfo.getAudioQuality())
                    .subscribe(this);
            disposables.add(dispose);
        } else if (AvRoomDataManager.get().isRoomAdmin()) {
            loadingDialog.showLoadingDialog(this);
            dispose = model.updateByAdmin(currentRoomInfo.getUid(),
                    currentRoomInfo.title, title, desc,
                    currentRoomInfo.roomPwd,
                    currentRoomInfo.getRoomTag(), currentRoomInfo.tagId,
                    uid, ticket, currentRoomInfo.isHasAnimationEffect(),
                    currentRoomInfo.getAudioQuality())
                    .subscribe(this);
            disposables.add(dispose);
        }
    }

    /**
     * Called once with either the updated room or an error, and the spinner is closed in both
     * cases. On success, room_desc is the extra that RoomSettingActivity reads into its topic
     * field.
     */
    @Override
    public void accept(RoomInfo roomInfo, Throwable throwable)
            throws Exception {
        loadingDialog.dismissDialog();
        if (throwable != null) {
            Toast.makeText(this, "设置失败", Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent();
            intent.putExtra("introduction", roomInfo.getIntroduction());
            intent.putExtra("room_desc", roomInfo.getRoomDesc());
            this.setResult(RESULT_OK, intent);
            finish();
        }
    }
}
