/*
 * Shows a bottom sheet for picking a mic-seat countdown of 1, 3 or 5 minutes, or for opening a
 * custom-time dialog. Confirming a preset logs a stat event and asks AvRoomModel to start the
 * countdown in seconds. The dialog closes on success and shows the error message as a toast on
 * failure.
 */
package com.minevo.doudou.avroom.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.minevo.doudou.R;
import com.minevo.xchat_android_core.room.model.AvRoomModel;
import com.minevo.xchat_android_core.statistic.StatUtil;
import com.minevo.xchat_android_library.utils.ToastUtil;

import io.reactivex.disposables.Disposable;

public class RoomClockDialog extends BottomSheetDialog {
    @BindView(R.id.radio_group)
    RadioGroup radioGroup;

    /**
     * Pending countdown request; it is disposed when the dialog's window detaches, so a late reply
     * no longer reaches dismiss.
     */
    private Disposable countdownDisposable;

    public RoomClockDialog(Context context) {
        super(context, R.style.ErbanBottomSheetDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_room_clock);
        // Binds the radio group and click handlers on the dialog itself; this must follow
        // setContentView so the views exist.
        ButterKnife.bind(this, this);

        setCanceledOnTouchOutside(true);
        getBehavior().setSkipCollapsed(false);
        // -1 is the behavior's automatic peek height value.
        getBehavior().setPeekHeight(-1);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT; //设置宽度
        lp.height = WindowManager.LayoutParams.MATCH_PARENT; //设置高度
        // A transparent background and zero dim keep the room visible behind the full-size sheet.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getWindow().setAttributes(lp);
        getWindow().setDimAmount(0);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (countdownDisposable != null) {
            countdownDisposable.dispose();
        }
    }

    @OnClick({R.id.tv_cancel, R.id.tv_ok})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_ok:
                // Presets are passed in seconds, for example rb_time_3 gives 180; with no button
                // checked nothing happens.
                switch (radioGroup.getCheckedRadioButtonId()) {
                    case R.id.rb_time_1:
                        startCountdownTimer(1 * 60);
                        break;
                    case R.id.rb_time_3:
                        startCountdownTimer(3 * 60);
                        break;
                    case R.id.rb_time_5:
                        startCountdownTimer(5 * 60);
                        break;
                    case R.id.rb_time_x:
                        // The custom option hands off to CustomTimeDialog and closes this dialog
                        // without starting a countdown.
                        new CustomTimeDialog(getContext()).show();
                        dismiss();
                        break;
                    default:
                        break;
                }
                break;
        }
    }

    private void startCountdownTimer(int duration) {
        StatUtil.onEvent("room_countdown_click", "语音房_麦位倒计时点击确认按钮");
        // Each confirm overwrites this field, so only the latest request is disposed on detach.
        countdownDisposable = AvRoomModel.get().startCountdown(duration)
                .subscribe(response -> {
                    dismiss();
                }, throwable -> ToastUtil.showToast(throwable.getMessage()));
    }
}
