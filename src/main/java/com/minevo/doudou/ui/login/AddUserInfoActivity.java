/*
 * Collects nick, gender and birthday and sends them to complete the profile. onCreate registers
 * for EventBus and fills in the cached nick and gender. submit checks the inputs, shows a progress
 * dialog and calls requestCompleteUserInfo. The result only comes back as an event: success
 * dismisses the dialog and finishes, failure dismisses it and shows the error. The back key signs
 * out first, and onDestroy ends the EventBus registration that onCreate began.
 */
package com.minevo.doudou.ui.login;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.minevo.doudou.R;
import com.minevo.doudou.base.BaseActivity;
import com.minevo.xchat_android_core.auth.AuthModel;
import com.minevo.xchat_android_core.user.UserModel;
import com.minevo.xchat_android_core.user.bean.UserInfo;
import com.minevo.xchat_android_core.user.event.CurrentUserInfoCompleteEvent;
import com.minevo.xchat_android_core.user.event.CurrentUserInfoCompleteFailEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.Calendar;
import java.util.Locale;

/**
 * Profile completion after the first sign-in: nick, gender and birthday are sent with
 * UserModel.requestCompleteUserInfo; the screen closes when the server confirms
 * (CurrentUserInfoCompleteEvent). Going back signs out, since the app needs a complete profile.
 */
public class AddUserInfoActivity extends BaseActivity {

    /** Gender codes of the user info: 1 male, 2 female. */
    private static final int GENDER_MALE = 1;
    private static final int GENDER_FEMALE = 2;

    private EditText nickEdit;
    private RadioGroup genderGroup;
    private TextView birthView;
    /**
     * Null until a date is picked, then in the form yyyy-MM-dd; submit refuses to go on while it
     * is empty.
     */
    private String birthStr;

    public static void start(Context context) {
        Intent intent = new Intent(context, AddUserInfoActivity.class);
        // A context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK to start an activity.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_user_info);
        initTitleBar("完善资料");
        // Registered before the button can be pressed, so neither result event is missed.
        EventBus.getDefault().register(this);

        nickEdit = findViewById(R.id.et_nick);
        genderGroup = findViewById(R.id.rg_gender);
        birthView = findViewById(R.id.tv_birth);
        birthView.setOnClickListener(v -> pickBirthday());
        findViewById(R.id.btn_ok).setOnClickListener(v -> submit());

        UserInfo cached = UserModel.get().getCacheLoginUserInfo();
        if (cached != null) {
            if (!TextUtils.isEmpty(cached.getNick())) {
                nickEdit.setText(cached.getNick());
            }
            // Any gender code other than 1 or 2 leaves both buttons unchecked, and submit then
            // asks for a choice.
            if (cached.getGender() == GENDER_MALE) {
                genderGroup.check(R.id.rb_man);
            } else if (cached.getGender() == GENDER_FEMALE) {
                genderGroup.check(R.id.rb_woman);
            }
        }
    }

    private void pickBirthday() {
        Calendar calendar = Calendar.getInstance();
        // The picker opens on 1 January of the year 18 years before the current one.
        int year = calendar.get(Calendar.YEAR) - 18;
        new DatePickerDialog(this, (view, y, month, day) -> {
            // DatePicker months start at 0, so month 2 with day 5 gives "-03-05"; Locale.US keeps
            // the digits ASCII.
            birthStr = String.format(Locale.US, "%04d-%02d-%02d", y, month + 1, day);
            birthView.setText(birthStr);
        }, year, 0, 1).show();
    }

    private void submit() {
        // The nick is trimmed, so an input of only spaces counts as empty.
        String nick = nickEdit.getText().toString().trim();
        if (TextUtils.isEmpty(nick)) {
            toast("请输入昵称");
            return;
        }
        // The checks run in the order nick, gender, birthday, and the first one that fails shows
        // its toast and stops.
        int checkedId = genderGroup.getCheckedRadioButtonId();
        int gender;
        if (checkedId == R.id.rb_man) {
            gender = GENDER_MALE;
        } else if (checkedId == R.id.rb_woman) {
            gender = GENDER_FEMALE;
        } else {
            toast("请选择性别");
            return;
        }
        if (TextUtils.isEmpty(birthStr)) {
            toast("请选择生日");
            return;
        }
        // A new UserInfo that carries the uid, the three inputs and the cached avatar; no other
        // fields are set.
        UserInfo userInfo = new UserInfo();
        userInfo.setUid(AuthModel.get().getCurrentUid());
        userInfo.setNick(nick);
        userInfo.setGender(gender);
        userInfo.setBirthStr(birthStr);
        UserInfo cached = UserModel.get().getCacheLoginUserInfo();
        if (cached != null) {
            userInfo.setAvatar(cached.getAvatar());
        }
        // The dialog stays until one of the two event handlers dismisses it.
        getDialogManager().showProgressDialog(this, "请稍后...");
        UserModel.get().requestCompleteUserInfo(userInfo, null, null, null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCompleteUserInfo(CurrentUserInfoCompleteEvent event) {
        getDialogManager().dismissDialog();
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCompleteUserInfoFail(CurrentUserInfoCompleteFailEvent event) {
        getDialogManager().dismissDialog();
        toast(event.getError());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is consumed and the screen closes only after logout ends; the BiConsumer
            // finishes on success and on error alike.
            AuthModel.get().logout().subscribe((s, throwable) -> finish());
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Matches the register in onCreate; a registration left behind would keep delivering
        // events to a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
