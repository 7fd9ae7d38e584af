/*
 * Screen where the user picks an hour at which to spend a recommend card, sees how many slots are
 * left for that hour, and submits. start launches it for a result with the card in the intent.
 * onCreate reads the card back, and init fills the labels, picks the next whole hour, queries the
 * remaining stock and configures the picker. selectedTime is the shared state: the picker callback
 * replaces it and calls refreshHint, while the commit button sends it with the card's validity
 * window to applyRecommend, setting RESULT_OK and finishing on success.
 */
package com.minevo.doudou.recommend;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jzxiang.pickerview.data.Type;
import com.minevo.doudou.R;
import com.minevo.doudou.base.BaseActivity;
import com.minevo.xchat_android_core.UserUtils;
import com.minevo.xchat_android_core.recommend.RecommendCard;
import com.minevo.xchat_android_core.recommend.RecommendModel;
import com.minevo.xchat_android_core.utils.CurrentTimeUtils;
import com.minevo.xchat_android_library.utils.DateUtils;
import com.minevo.xchat_android_library.utils.ToastUtil;

import java.text.SimpleDateFormat;

public class UseRecommendCardActivity extends BaseActivity implements com.jzxiang.pickerview.e.a_2 {

    @BindView(R.id.tv_id)
    TextView tvId;
    @BindView(R.id.tv_recommend_day)
    TextView tvRecommendDay;
    @BindView(R.id.tv_recommend_time)
    TextView tvRecommendTime;
    @BindView(R.id.tv_recommend_count)
    TextView tvRecommendCount;
    @BindView(R.id.tv_hint)
    TextView tvHint;
    /**
     * Epoch milliseconds floored to a whole hour; read by refreshHint, the picker setup and the
     * commit request.
     */
    private long selectedTime;
    private RecommendCard recommendCard;
    private com.jzxiang.pickerview.a_2.a_3 datePicker;

    /**
     * The caller must handle request code 8888 in onActivityResult; RESULT_OK is set only after a
     * successful apply.
     */
    public static void start(Activity activity, RecommendCard recommendCard) {
        Intent intent = new Intent(activity, UseRecommendCardActivity.class);
        intent.putExtra("recommend_card", recommendCard);
        activity.startActivityForResult(intent, 8888);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_use_recommend_card);
        ButterKnife.bind(this);
        // init dereferences recommendCard, so the intent has to carry a RecommendCard under this
        // key.
        recommendCard = (RecommendCard) getIntent().getSerializableExtra("recommend_card");
        init();
    }

    @SuppressLint("CheckResult")
    private void refreshHint() {
        // Each call issues a new stock query for the current selectedTime and writes the returned
        // count into tvHint when it arrives.
        RecommendModel.get().getStockRecommend(selectedTime).compose(bindToLifecycle())
                .subscribe(left -> {
                    tvHint.setText("温馨提示：此时间段还剩余" + left + "个推荐位");
                });
    }

    @SuppressLint({"SetTextI18n", "SimpleDateFormat"})
    private void init() {
        initTitleBar("使用推荐位");

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日");
        tvRecommendCount.setText(simpleDateFormat.format(recommendCard.getValidStartTime())
                + "-" + simpleDateFormat.format(recommendCard.getValidEndTime())
                + "剩余" + recommendCard.getCount() + "次推荐机会");
        tvId.setText("我的房间ID:" + UserUtils.getUserInfo().getErbanNo());

        //取下一个整点
        selectedTime = CurrentTimeUtils.getCurrentTime();
        // Example: at 10:25:30 the remainder modulo 3600000 is 25:30, which floors to 10:00, and
        // adding one hour gives 11:00. A time of exactly 10:00:00.000 also moves on to 11:00.
        selectedTime = selectedTime - (selectedTime % (60 * 60 * 1000)) + 60 * 60 * 1000;
        refreshHint();

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        tvRecommendDay.setText(format.format(selectedTime));

        com.jzxiang.pickerview.a_2.a_3 datePicker = new com.jzxiang.pickerview.a_2.a_3();
        datePicker.a(Type.ALL);
        datePicker.a("日期选择");
        // In the bound set below, one day plus (23 minus getHour(selectedTime)) hours is added; if
        // getHour gives 14, that is 24 + 9 = 33 hours.
        datePicker.c(selectedTime);
        //最晚可选到次日23点
        datePicker.b(selectedTime + 24 * 60 * 60 * 1000L + (23 - DateUtils.getHour(selectedTime)) * 60 * 60 * 1000L);

        datePicker.a(false);
        datePicker.a(selectedTime);
        datePicker.a(getResources().getColor(R.color.appColor));
        datePicker.b(getResources().getColor(R.color.appColor));
        datePicker.c(getResources().getColor(R.color.black));
        datePicker.a(this);
        // The local picker shadows this field; storing it here lets onViewClicked reuse the
        // configured instance, so init must run before any click.
        this.datePicker = datePicker;
    }

    @OnClick({R.id.tv_recommend_day, R.id.stv_commit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_recommend_day:
                // selectedTime is handed to the picker on every open, since the callback may have
                // changed it after init.
                datePicker.a(selectedTime);
                DialogFragment dialog = datePicker.a();
                // showNow commits synchronously, so getDialog() is already non-null on the next
                // line and the minute column can be hidden; selectedTime is floored to the hour
                // anyway.
                dialog.showNow(getSupportFragmentManager(), "dayDialog");
                dialog.getDialog().findViewById(R.id.minute).setVisibility(View.GONE);
                break;
            case R.id.stv_commit:
                // The card's validity window is sent with the chosen hour. Errors are shown as a
                // toast through doOnError, and only a success sets RESULT_OK and closes the
                // screen.
                RecommendModel.get().applyRecommend(recommendCard.getValidStartTime(),
                        recommendCard.getValidEndTime(), selectedTime).compose(bindToLifecycle())
                        .doOnError(throwable -> {
                            ToastUtil.show(throwable.getMessage());
                        }).subscribe(left -> {
                    ToastUtil.show("使用推荐卡成功!");
                    setResult(RESULT_OK);
                    finish();
                });
                break;
            default:
                break;
        }
    }

    @SuppressLint("SimpleDateFormat")
    @Override
    public void a(com.jzxiang.pickerview.a_2 timePickerView, long millseconds) {
        // Flooring keeps selectedTime on a whole hour, so a value at 15:40 becomes 15:00 before
        // the stock query.
        selectedTime = millseconds - (millseconds % (60 * 60 * 1000));
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        tvRecommendDay.setText(format.format(millseconds));
        refreshHint();
    }
}
