/*
 * Screen where a room owner or admin edits a room's name, topic, password, tag, leave mode, gift
 * effects and audio quality. Starting values come from the RoomInfo extra written by start.
 * RoomSettingPresenter loads the tag list and room info and reports back through the
 * RoomSettingView callbacks. On save, the form is diffed against that extra and sent through the
 * owner or admin presenter call. onSettingsSaved then sends follow-up gift and audio updates and
 * closes the screen. The topic field opens RoomTitleEditActivity, whose result comes back under
 * request code 9999.
 */
package com.minevo.doudou.avroom.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.donkingliang.labels.LabelsView;
import com.minevo.doudou.R;
import com.minevo.doudou.avroom.presenter.RoomSettingPresenter;
import com.minevo.doudou.avroom.view.RoomSettingView;
import com.minevo.doudou.base.BaseMvpActivity;
import com.minevo.doudou.databinding.RoomSettingsBindingBase;
import com.minevo.xchat_android_core.auth.AuthModel;
import com.minevo.xchat_android_core.auth.event.KickOutEvent;
import com.minevo.xchat_android_core.manager.AvRoomDataManager;
import com.minevo.xchat_android_core.room.bean.RoomInfo;
import com.minevo.xchat_android_core.room.bean.RoomSettingTabInfo;
import com.minevo.xchat_android_library.base.factory.BindPresenter;
import com.minevo.xchat_android_library.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@BindPresenter(RoomSettingPresenter.class)
public class RoomSettingActivity extends BaseMvpActivity<RoomSettingView, RoomSettingPresenter>
        implements LabelsView.OnLabelClickListener, View.OnClickListener, RoomSettingView {

    /**
     * Snapshot from the launching intent; saveSettings diffs the edited name, topic, password and
     * tag against it, and onCreate and saveSettings both dereference it.
     */
    private RoomInfo roomInfo;

    private EditText nameEdit;
    private TextView topicEdit;
    private EditText pwdEdit;
    private LabelsView labelsView;
    private List<String> tagNames;
    private RelativeLayout managerLayout;
    private LinearLayout labelLayout;
    private RelativeLayout blackLayout;

    RoomSettingsBindingBase binding;
    /**
     * Tag name currently chosen; initViews turns null into an empty string so saveSettings can
     * call equals on it.
     */
    private String roomTag;
    /**
     * Live room from AvRoomDataManager, re-read on save; the three switches are compared against
     * it rather than against the intent snapshot.
     */
    private RoomInfo currentRoomInfo;
    /**
     * Null until a label is clicked; while null, saving keeps the room's existing tagId.
     */
    private RoomSettingTabInfo selectedTab;
    private List<RoomSettingTabInfo> tabInfos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_room_setting);
        initTitleBar(getString(R.string.room_setting));
        // Extra written by start; the uid lookup a few lines below needs it to be present.
        roomInfo = getIntent().getParcelableExtra("roomInfo");
        currentRoomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        initViews();
        getMvpPresenter().loadTagList();
        getMvpPresenter().loadRoomInfo(roomInfo.getUid());

        // The manager list entry is shown only when the current user's uid is the room owner.
        if (AvRoomDataManager.get().isRoomOwner(String.valueOf(AuthModel.get().getCurrentUid()))) {
            managerLayout.setVisibility(View.VISIBLE);
        } else {
            managerLayout.setVisibility(View.GONE);
        }

        labelsView.setOnLabelClickListener(this);

        // Lets onKickedOutEvent receive events; onDestroy unregisters to balance this.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * A kick-out event closes this screen, delivered on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onKickedOutEvent(KickOutEvent backToLoginEvent) {
        finish();
    }

    private void initViews() {
        nameEdit = findViewById(R.id.name_edit);
        topicEdit = findViewById(R.id.topic_edit);
        pwdEdit = findViewById(R.id.pwd_edit);
        labelsView = findViewById(R.id.labels_view);
        managerLayout = findViewById(R.id.manager_layout);
        blackLayout = findViewById(R.id.black_layout);
        labelLayout = findViewById(R.id.label_layout);
        managerLayout.setOnClickListener(this);
        blackLayout.setOnClickListener(this);
        topicEdit.setOnClickListener(this);

        findViewById(R.id.tv_save).setOnClickListener(this);

        if (roomInfo != null) {
            nameEdit.setText(roomInfo.getTitle());
            pwdEdit.setText(roomInfo.getRoomPwd());
            roomTag = roomInfo.getRoomTag();
            // Audio quality 2 means the high-quality switch is on; saves send 2 when it is checked
            // and 1 when it is not.
            binding.switchAudio.setChecked(roomInfo.getAudioQuality() == 2);
            binding.switchLeave.setChecked(roomInfo.isLeaveMode());
            if (!TextUtils.isEmpty(roomInfo.getRoomDesc())) {
                topicEdit.setText(roomInfo.getRoomDesc());
            }
        }

        // Normalises a missing tag so roomTag.equals in saveSettings cannot dereference null.
        if (roomTag == null) {
            roomTag = "";
        }

        // Leave mode is only shown to the owner, matching the owner update call, which is the only
        // one that sends it.
        if (AvRoomDataManager.get().isRoomOwner()) {
            binding.leaveLayout.setVisibility(View.VISIBLE);
        }

        // Only switching audio on asks for confirmation; RoomSettingAudioListener then keeps it on
        // or turns it off again. Switching off needs no prompt.
        binding.switchAudio.setOnCheckedChangeListener((r, c) -> {
            if (c) {
                getDialogManager().showOkCancelDialog("提示",
                        new SpannableString("开启高品质音效效果将导致声音较大延迟，请慎重选择"),
                        "确定", "取消", new RoomSettingAudioListener(this));
            }
        });
        // Only switching gift effects off asks for confirmation; RoomSettingAnimationListener then
        // keeps it off or turns it back on.
        binding.switchGift.setOnCheckedChangeListener((r, c) -> {
            if (!c) {
                getDialogManager().showOkCancelDialog("提示",
                        new SpannableString("关闭后将看不到礼物特效，运作更加流畅，是否确认关闭礼物特效"),
                        "确定", "取消", new RoomSettingAnimationListener(this));
            }
        });
    }

    public void hideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Does nothing when the input method service is missing or not active.
        if(imm == null || !imm.isActive()) return;
        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
    }

    @Override
    public void onShowMessage(String message) {
        toast(message);
    }

    @Override
    public void onRequestFailed(String message) {
        // Closes the progress dialog opened by saveSettings before showing the error.
        getDialogManager().dismissDialog();
        toast(message);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 9999 is the request code used by RoomTitleEditActivity.start; only the room_desc extra
        // is read back into the topic field.
        if (requestCode == 9999
                && resultCode == RESULT_OK && data != null) {
            String roomDesc = data.getStringExtra("room_desc");
            topicEdit.setText(roomDesc);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.manager_layout) { //房间管理员列表
            RoomManagerListActivity.start(this);
        } else if (v.getId() == R.id.black_layout) { //黑名单列表
            RoomBlackListActivity.start(this);
        } else if (v.getId() == R.id.tv_save) { // 保存
            saveSettings();
        } else if (v.getId() == R.id.topic_edit) {
            // go to set room title
            if (currentRoomInfo == null) {
                currentRoomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
            }
            if (currentRoomInfo != null) {
                RoomTitleEditActivity.start(this,
                        currentRoomInfo.getRoomDesc(),
                        currentRoomInfo.getIntroduction());
            }
        }
    }

    /**
     * Each text field and the tag are sent as null when unchanged and as the new value otherwise.
     * For example, if only the password is edited, then title, desc and newTag stay null and pwd
     * carries the new text.
     */
    private void saveSettings() {
        String title = null;
        if (!nameEdit.getText().toString().equals(roomInfo.getTitle())) {
            title = nameEdit.getText().toString();
        }

        String desc = null;
        if (!topicEdit.getText().toString().equals(roomInfo.getRoomDesc())) {
            desc = topicEdit.getText().toString();
        }

        String pwd = null;
        if (!pwdEdit.getText().toString().equals(roomInfo.getRoomPwd())) {
            pwd = pwdEdit.getText().toString();
        }
        String newTag = null;
        if (!roomTag.equals(roomInfo.getRoomTag())) {
            newTag = roomTag;
        }
        // Switch states are compared with the live room, so it is re-read here; with no current
        // room the save stops silently.
        currentRoomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (currentRoomInfo == null) return;
        // When no field or switch differs, a toast is shown, the screen stays open and no request
        // is made.
        if (title == null && desc == null && pwd == null && newTag == null
                && binding.switchLeave.isChecked() == currentRoomInfo.isLeaveMode()
                && binding.switchGift.isChecked() == currentRoomInfo.isHasAnimationEffect()
                && binding.switchAudio.isChecked() == (currentRoomInfo.getAudioQuality() == 2)) {
            toast("暂无更改");
            return;
        } else {
            hideKeyboard(nameEdit);
            getDialogManager().showProgressDialog(this, "请稍后...");
            // Starts from the room's current tagId and uses the clicked tab's id instead if one
            // was chosen.
            int tabId = currentRoomInfo.tagId;
            if (selectedTab != null) {
                tabId = selectedTab.getId();
            }
            // Owners also send the leave mode. Admins send the room's uid and no leave mode. Both
            // send audio quality as 2 or 1.
            if (AvRoomDataManager.get().isRoomOwner()) {
                getMvpPresenter().updateRoomInfo(title, desc,
                        currentRoomInfo.getIntroduction(), pwd, newTag, tabId,
                        binding.switchGift.isChecked(),
                        binding.switchLeave.isChecked(),
                        binding.switchAudio.isChecked() ? 2 : 1);
            } else if (AvRoomDataManager.get().isRoomAdmin()) {
                getMvpPresenter().updateRoomInfoByAdmin(currentRoomInfo.getUid(),
                        title, desc, currentRoomInfo.getIntroduction(),
                        pwd, newTag, tabId, binding.switchGift.isChecked(),
                        binding.switchAudio.isChecked() ? 2 : 1);
            }
        }
    }

    /**
     * Hides the label section for an empty or missing list. Otherwise it shows one label per tab
     * name and preselects the room's tag if the tag is among them. tagNames keeps the same order
     * as tabInfos, so label positions index tabInfos.
     */
    @Override
    public void onTabsLoaded(List<RoomSettingTabInfo> infos) {
        tabInfos = infos;
        if (CollectionUtils.isEmpty(infos)) {
            labelLayout.setVisibility(View.GONE);
            return;
        } else {
            labelLayout.setVisibility(View.VISIBLE);
        }

        tagNames = new ArrayList<>();
        for (RoomSettingTabInfo item : tabInfos) {
            tagNames.add(item.getName());
        }
        // tagNames was created as an ArrayList just above, so this cast holds.
        labelsView.setLabels((ArrayList<String>) tagNames);

        if (roomInfo != null && !TextUtils.isEmpty(roomInfo.getRoomTag())
                && tagNames.contains(roomInfo.getRoomTag())) {
            int selectIndex = tagNames.indexOf(roomInfo.getRoomTag());
            labelsView.setSelects(selectIndex);
        }
    }

    /**
     * Only the gift-effect switch is set from the loaded room; the other controls keep the values
     * taken from the intent extra.
     */
    @Override
    public void onRoomInfoLoaded(RoomInfo roomInfo) {
        binding.switchGift.setChecked(roomInfo.isHasAnimationEffect());
    }

    @Override
    public void onLabelClick(TextView label, Object data, int position) {
        // The position indexes tabInfos, because the labels were built from it in the same order.
        if (!CollectionUtils.isEmpty(tabInfos)) {
            selectedTab = tabInfos.get(position);
        }
        // The label data is the tag name string set in onTabsLoaded.
        roomTag = (String) data;
        labelsView.setSelects(position);
    }

    /**
     * Packs the room into the "roomInfo" extra that onCreate reads.
     */
    public static void start(Context context, RoomInfo roomInfo) {
        Intent intent = new Intent(context, RoomSettingActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("roomInfo", roomInfo);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Compares the switches with currentRoomInfo as read before the save. The gift effect is
     * updated again only when it was toggled and the returned room has effects off. Audio quality
     * is updated whenever it was toggled. Then the progress dialog is dismissed and the screen
     * closes.
     */
    @Override
    public void onSettingsSaved(RoomInfo roomInfo) {
        if (binding.switchGift.isChecked() != currentRoomInfo.isHasAnimationEffect()
                && !roomInfo.isHasAnimationEffect()) {
            getMvpPresenter().updateGiftEffect2(roomInfo);
        }
        if (binding.switchAudio.isChecked() !=
                (currentRoomInfo.getAudioQuality() == 2)) {
            getMvpPresenter().updateAudioQuality(roomInfo);
        }
        getDialogManager().dismissDialog();
        finish();
    }
}
