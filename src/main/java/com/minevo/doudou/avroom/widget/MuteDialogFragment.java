/*
 * Shows a centered, full-width dialog where the user enters a reason and a duration in hours to
 * mute one user in a public chat hall room. newInstance packs the room and target uids into
 * arguments, and onAttach reads them back. onViewCreated then binds the views, fills the default
 * texts and attaches the listeners, in that order. Two text watchers keep state in step: one
 * updates the reason length counter, and the other normalizes the duration text and mirrors it
 * into durationHours. On submit, validateForm checks the reason and durationHours, the hours are
 * converted to seconds and sent through PublicChatHallModel.addMute, and dismiss is called right
 * after subscribing.
 */
package com.minevo.doudou.avroom.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.minevo.doudou.R;
import com.minevo.xchat_android_core.auth.AuthModel;
import com.minevo.xchat_android_core.bean.response.ServiceResult;
import com.minevo.xchat_android_core.public_chat_hall.model.PublicChatHallModel;
import com.minevo.xchat_android_core.user.UserModel;
import com.minevo.xchat_android_core.user.bean.UserInfo;
import com.minevo.xchat_android_library.utils.ToastUtil;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.Locale;

/**
 * 公屏禁言对话框：填写禁言原因和时长后，对指定用户禁言。
 */
public class MuteDialogFragment extends DialogFragment implements View.OnClickListener {

    // 填写禁言原因
    private EditText reasonEdit;
    // 原因文字长度提示
    private TextView lengthHintView;
    // 禁言时长
    private EditText durationEdit;
    // 确认
    private TextView submitView;
    //标题
    private TextView titleView;
    //关闭
    private ImageView closeView;

    // 禁言时长超出范围时的提示文字
    private String durationHint;
    // 禁言时长，单位：小时
    private double durationHours;
    // 房间Uid
    private long roomUid;
    // 被禁言用户的Uid
    private long targetUid;

    /**
     * With no arguments both uids stay 0, and Bundle.getLong also returns 0 for a missing key, so
     * the mute request would then target uid 0.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getArguments() != null) {
            roomUid = getArguments().getLong("roomUid");
            targetUid = getArguments().getLong("targetUid");
        }
    }

    /**
     * The layout params must be written back with setAttributes to take effect; height follows the
     * content while width fills the screen.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.CENTER;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
        }
        return dialog;
    }

    /**
     * requestWindowFeature has to run before the dialog's content view is set, which is why it is
     * called here and not later; the transparent background lets the inflated layout draw its own
     * shape.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_public_chat_hall_mute, container, false);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        return view;
    }

    /**
     * setDefaultValues and bindListeners both use the fields that bindViews assigns, so this order
     * must be kept.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        setDefaultValues();
        bindListeners();
    }

    private void bindViews(View view) {
        titleView = view.findViewById(com.tiantian.seekdreams.R.id.tv_title);
        closeView = view.findViewById(R.id.iv_close);
        reasonEdit = view.findViewById(R.id.edit_reason);
        lengthHintView = view.findViewById(R.id.tv_reason_text_length_hint);
        durationEdit = view.findViewById(R.id.edit_duration);
        submitView = view.findViewById(R.id.tv_submit);
    }

    /**
     * Builds the out-of-range message from 30 * 24 = 720 hours, titles the dialog with the
     * target's cached nickname and starts the reason counter at 0/20.
     */
    private void setDefaultValues() {
        //单次禁言不得超过30天（720小时）
        durationHint = String.format(Locale.getDefault(), "时长必须在 0 到 %d 小时之间", 30 * 24);
        UserInfo userInfo = UserModel.get().getCacheUserInfoByUid(targetUid, true);
        // When no cached user exists for targetUid, the title keeps the text from the layout; an
        // empty nickname yields just the prefix.
        if (userInfo != null) {
            titleView.setText(String.format("禁言  %s", TextUtils.isEmpty(userInfo.getNick()) ? "" : userInfo.getNick()));
        }
        lengthHintView.setText(String.format(Locale.getDefault(), "%d/%d", 0, 20));
    }

    /**
     * Wires both click targets to onClick and attaches the two watchers that keep the counter and
     * durationHours current.
     */
    private void bindListeners() {
        closeView.setOnClickListener(this);
        submitView.setOnClickListener(this);
        reasonEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter only reports the length, for example 7 characters shows 7/20; this
                // watcher does not cut the text at 20.
                int length = s.length();
                lengthHintView.setText(String.format(Locale.getDefault(), "%d/%d", length, 20));
            }
        });
        durationEdit.addTextChangedListener(new TextWatcher() {
            // Both parts persist between calls and are overwritten on each pass; when the text
            // holds several dots, the last dot found decides the split.
            private String decimalPart;
            private String integerPart;
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            // 这个if 用来控制不能输入小数点开头的数字
            if (start == 0) {
                // Typing "." into an empty field turns it into "0." with the cursor at the end;
                // setText re-enters this watcher, so the checks below run again on the new text.
                if (s.toString().startsWith(".")) {
                    durationEdit.setText("0.");
                    durationEdit.setSelection(durationEdit.getText().toString().length());
                }
            }
            // A leading 0 may only be followed by a dot: "05" shows a toast and resets the field
            // to "0", while "0.5" passes.
            if (s.toString().startsWith("0")&&s.length()>1) {
                    if (s.charAt(1)!='.'){
                        ToastUtil.show("0后面只能是小数点");
                    durationEdit.setText("0");
                    durationEdit.setSelection(durationEdit.getText().toString().length());
                }
            }
                        //点后数字只能输入两位
                        String msg = s.toString();
                        // decimalPart keeps the dot, so cutting it to two characters leaves one
                        // digit after the dot: "1.23" is split into "1" and ".23" and rewritten as
                        // "1.2".
                        if (msg.contains(".")) {
                            for (int i = 0; i < s.length(); i++) {
                                if (s.charAt(i) == '.') {
                                    integerPart = s.toString().substring(0,i);
                                    decimalPart = s.toString().substring(i);
                                }
                            }
                            if (!TextUtils.isEmpty(decimalPart) && decimalPart.length() > 2) {
                                durationEdit.setText(String.format("%s%s", integerPart, decimalPart.substring(0, 2)));
                                durationEdit.setSelection(durationEdit.getText().toString().length());
                            }
                        }
                }

                  @Override
                  public void afterTextChanged(Editable s) {
                      // Whole values above 720 are replaced by "720": typing "800" rewrites the
                      // field and durationHours ends as 720.0, while "2.5" is kept and gives 2.5.
                      if (s!=null&&!TextUtils.isEmpty(s.toString())){
                          // Partial inputs that do not parse as a whole number are skipped;
                          // durationHours is set to 0 for them.
                          if (s.toString().equals("0.")||s.toString().equals("0")||s.toString().equals(".")){
                              durationHours = 0;
                              return;
                          }
                          double aDouble = Double.parseDouble(durationEdit.getText().toString());
                          if (aDouble > 30 * 24) {
                              durationEdit.setText(String.valueOf(30 * 24));
                              durationEdit.setSelection(durationEdit.getText().length());
                          }
                      }
                      // Clearing the field sets durationHours back to 0, which validateForm then
                      // rejects.
                      if (TextUtils.isEmpty(durationEdit.getText().toString())){
                          durationHours = 0;
                      } else {
                          durationHours = Double.parseDouble(durationEdit.getText().toString());
                      }

                  }
        });
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id: the close icon only dismisses, and the submit
        // button validates and sends.
        int i = v.getId();
        if (i == R.id.iv_close) {
            dismiss();
        } else if (i == R.id.tv_submit) {
            String reason = reasonEdit.getText().toString();
            if (validateForm(reason)) {
                //设置的是小时
                long durationSeconds = (long) (durationHours*60*60);
                // The current uid from AuthModel is passed between the room uid and the target
                // uid, and the reason is read from the field again.
                PublicChatHallModel.get().addMute(roomUid, AuthModel.get().getCurrentUid(), targetUid, durationSeconds, reasonEdit.getText().toString())
                        .subscribe(new SingleObserver<ServiceResult<Boolean>>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onSuccess(ServiceResult<Boolean> booleanServiceResult) {
                                // The Boolean inside the result is not checked, so any successful
                                // emission shows this toast.
                                ToastUtil.show("禁言成功");
                            }

                            @Override
                            public void onError(Throwable e) {
                                ToastUtil.show(e.getMessage());
                            }
                        });
                // This runs right after subscribing, whatever the outcome, so the result toast can
                // appear after the dialog is gone.
                dismiss();
            }
        }
    }

    /**
     * 表单验证
     * @param reason {@link #reasonEdit}
     * @return true表单通过验证
     */
    private boolean validateForm(String reason) {
        // Checks stop at the first failure, each with its own toast: the reason is checked first,
        // then zero hours, then the range.
        if (TextUtils.isEmpty(reason)) {
            ToastUtil.show("原因不能为空");
            return false;
        }
        // durationHours is 0 for an empty field and for the partial inputs "0", "0." and ".", so
        // all of them count as an empty duration here.
        if (durationHours == 0) {
            ToastUtil.show("时长不能为空");
            return false;
        }
        // The bounds are inclusive, so exactly 720 hours passes, and so does any value above 0.
        if (durationHours > 30 * 24 || durationHours < 0) {
            ToastUtil.show(durationHint);
            return false;
        }
        return true;
    }

    /**
     * The keys written here must match the ones onAttach reads.
     */
    public static MuteDialogFragment newInstance(long roomUid, long targetUid) {
        Bundle args = new Bundle();
        args.putLong("roomUid", roomUid);
        args.putLong("targetUid", targetUid);
        MuteDialogFragment fragment = new MuteDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }


    public interface OnConfirmListener {
        void onConfirm();
    }
}
