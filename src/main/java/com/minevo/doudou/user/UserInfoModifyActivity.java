/*
 * onCreate fills the fields from the locally cached UserInfo for the "userId" extra. Tapping the
 * avatar picks a gallery picture through TakePhoto; takeSuccess uploads it and keeps the returned
 * URL in avatarUrl. Tapping the birthday opens a date picker. save builds a fresh UserInfo from
 * the fields, shows a progress dialog while it is sent, and finishes on success. Both network
 * calls are composed with bindToLifecycle, so their subscriptions end with the activity's
 * lifecycle.
 */
package com.minevo.doudou.user;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.jph.takephoto.app.TakePhotoActivity;
import com.jph.takephoto.model.TResult;
import com.minevo.doudou.R;
import com.minevo.doudou.image.ImageLoader2;
import com.minevo.xchat_android_core.file.FileModel;
import com.minevo.xchat_android_core.user.UserModel;
import com.minevo.xchat_android_core.user.bean.UserInfo;

import java.util.Calendar;
import java.util.Locale;

/**
 * The profile editor that one's own page opens by name (ActivityLauncher.startUserInfoModifyActivity,
 * extra "userId"): avatar, nick, gender, birthday and signature, saved with
 * UserModel.requestUpdateUserInfo, which hands the saved profile to the page.
 */
public class UserInfoModifyActivity extends TakePhotoActivity {

    private ImageView avatarView;
    private EditText nickEdit;
    private RadioGroup genderGroup;
    private TextView birthView;
    private EditText signatureEdit;
    private UserInfo userInfo;
    /**
     * The URL sent as the avatar on save. It holds the cached user's avatar at start and is
     * replaced only after an upload succeeds, so a failed upload keeps the old avatar.
     */
    private String avatarUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info_modify);
        initTitleBar("编辑资料");
        avatarView = findViewById(R.id.iv_avatar);
        nickEdit = findViewById(R.id.et_nick);
        genderGroup = findViewById(R.id.rg_gender);
        birthView = findViewById(R.id.tv_birth);
        signatureEdit = findViewById(R.id.et_signature);
        avatarView.setOnClickListener(v -> getTakePhoto().onPickFromGallery());
        birthView.setOnClickListener(v -> pickBirthday());
        findViewById(R.id.btn_save).setOnClickListener(v -> save());

        // Reads only the local cache. With no cached entry, or no extra (uid 0), the fields stay
        // blank and save still sends whatever the form holds.
        userInfo = UserModel.get().getCacheUserInfoByUid(getIntent().getLongExtra("userId", 0));
        if (userInfo != null) {
            avatarUrl = userInfo.getAvatar();
            ImageLoader2.loadDefault(this, avatarUrl, avatarView);
            nickEdit.setText(userInfo.getNick());
            // Gender 1 checks the man button; any other value, including 0, checks woman.
            genderGroup.check(userInfo.getGender() == 1 ? R.id.rb_man : R.id.rb_woman);
            birthView.setText(userInfo.getBirthStr());
            signatureEdit.setText(userInfo.getSignture());
        }
    }

    private void pickBirthday() {
        Calendar calendar = Calendar.getInstance();
        // The picker always opens at January 1 of the year eighteen years back, ignoring the
        // birthday shown. It returns a zero-based month, hence month + 1. Locale.US keeps the
        // digits ASCII, so year 1999, month 4, day 7 becomes "1999-05-07".
        new DatePickerDialog(this, (view, y, month, day) ->
                birthView.setText(String.format(Locale.US, "%04d-%02d-%02d", y, month + 1, day)),
                calendar.get(Calendar.YEAR) - 18, 0, 1).show();
    }

    @SuppressLint("CheckResult")
    private void save() {
        UserInfo edit = new UserInfo();
        // The uid is taken from the extra again rather than from the cached user, so it is set
        // even when the cache had no entry.
        edit.setUid(getIntent().getLongExtra("userId", 0));
        edit.setAvatar(avatarUrl);
        edit.setNick(nickEdit.getText().toString().trim());
        // An unchecked group reports -1, which is saved as 2, the same as woman.
        edit.setGender(genderGroup.getCheckedRadioButtonId() == R.id.rb_man ? 1 : 2);
        // The birthday is sent as the text shown: either the picker's yyyy-MM-dd form, whatever
        // getBirthStr returned, or empty.
        edit.setBirthStr(birthView.getText().toString());
        edit.setSignture(signatureEdit.getText().toString().trim());
        getDialogManager().showProgressDialog(this, "请稍后...");
        UserModel.get().requestUpdateUserInfo(edit)
                .compose(bindToLifecycle())
                .subscribe((saved, throwable) -> {
                    getDialogManager().dismissDialog();
                    if (throwable != null) {
                        toast(throwable.getMessage());
                    } else {
                        toast("保存成功");
                        finish();
                    }
                });
    }

    @SuppressLint("CheckResult")
    @Override
    public void takeSuccess(TResult result) {
        // Uploads the compressed copy that TakePhoto produced. The new picture appears in the view
        // only after the upload returns its URL.
        FileModel.get().uploadFile(result.getImage().getCompressPath())
                .compose(bindToLifecycle())
                .subscribe((url, throwable) -> {
                    if (throwable != null) {
                        toast("上传失败");
                    } else {
                        avatarUrl = url;
                        ImageLoader2.loadDefault(this, url, avatarView);
                    }
                });
    }

    @Override
    public void takeFail(TResult result, String msg) {
        toast(msg);
    }
}
