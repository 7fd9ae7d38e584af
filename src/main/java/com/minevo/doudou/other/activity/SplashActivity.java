/*
 * Launch screen with two paths. While the stored agreement flag reads true it shows the privacy
 * prompt; otherwise it shows a splash image that fades in and then opens MainActivity. Both paths
 * start the main tab and initial data requests, and a version check runs for two channels. Tapping
 * the splash image when it carries a link opens MainActivity with that link and sets linkClicked,
 * which stops the fade end action and the accept button from opening MainActivity again.
 */
package com.minevo.doudou.other.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.microquation.linkedme.android.LinkedME;
import com.netease.nim.uikit.common.util.log.sdk.wrapper.AbsNimLog;
import com.minevo.doudou.MainActivity;
import com.minevo.doudou.R;
import com.minevo.doudou.base.BaseActivity;
import com.minevo.xchat_android_core.PreferencesUtils;
import com.minevo.xchat_android_core.glide.GlideApp;
import com.minevo.xchat_android_core.home.HomeModel;
import com.minevo.xchat_android_core.initial.InitialModel;
import com.minevo.xchat_android_core.initial.SplashComponent;
import com.minevo.xchat_android_core.statistic.StatUtil;
import com.minevo.xchat_android_core.version.VersionModel;
import com.minevo.xchat_android_library.utils.config.BasicConfig;
import com.minevo.xchat_android_library.utils.AppInfoUtils;

public class SplashActivity extends BaseActivity implements View.OnClickListener {

    //是否已点击开屏广告
    private boolean linkClicked = false;
    private ImageView ivActivity;
    /**
     * Splash config read from local storage in loadSplashImage. It stays null on the privacy path,
     * and onClick then ignores taps.
     */
    private SplashComponent splashComponent;

    /**
     * 开屏淡入效果
     */
    private void startFadeAnimation() {
        // Starts at 40% opacity and reaches full opacity over 500 ms.
        ivActivity.setAlpha(0.4f);
        ivActivity.animate().alpha(1).setDuration(500).setStartDelay(0).start();
        // This second chain animates no property. It only runs the end action after a 500 ms delay
        // and a 1000 ms duration, so MainActivity opens then unless a link tap already opened it.
        ivActivity.animate().setDuration(1000).withEndAction(() -> {
            if (linkClicked) {
                return;
            }
            MainActivity.start(SplashActivity.this);
            finish();
        }).setStartDelay(500).start();
    }

    @SuppressLint("CheckResult")
    private void checkVersion() {
        // Runs only when the configured channel equals one of the two channel names; no other
        // channel requests the version.
        if (("oppo").equals(BasicConfig.INSTANCE.getChannel()) || ("vivo").equals(
                BasicConfig.INSTANCE.getChannel())) {
            VersionModel.get().getVersion(AppInfoUtils.getVersionName(this)).subscribe(versionInfo -> {
                AbsNimLog.e(versionInfo.toString());
                // Status 2 sets the check flag in BasicConfig; any other status leaves the flag as
                // it was.
                if (versionInfo.getStatus() == 2) {
                    BasicConfig.INSTANCE.setCheck(true);
                }
            });
        }
    }

    //隐私声明提示
    private void showPrivacyAgreement() {
        FrameLayout layout =
                (FrameLayout) ((ViewGroup) getWindow().getDecorView()).findViewById(android.R.id.content);
        View view =
                LayoutInflater.from(this).inflate(R.layout.layout_privacy_agreement, layout, false);
        // The prompt is added on top of the activity's content, so removing it later uncovers the
        // splash layout beneath.
        layout.addView(view);
        TextView tvAgreementText = view.findViewById(R.id.tv_agreement_text);
        // Without LinkMovementMethod the TextView would not pass taps to the clickable spans set
        // below.
        tvAgreementText.setMovementMethod(LinkMovementMethod.getInstance());
        String text = tvAgreementText.getText().toString();
        SpannableString spannableString = new SpannableString(text);
        // Each span covers 9 characters: the two book-title marks plus the 7 characters between
        // them. A title that the layout text does not hold gets no span.
        int privacyAt = text.lastIndexOf("《寻梦岛隐私声明》");
        if (privacyAt >= 0) {
            spannableString.setSpan(new PrivacyStatementSpan("#09d3c2"),
                    privacyAt, privacyAt + 9, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        int agreementAt = text.lastIndexOf("《寻梦岛用户协议》");
        if (agreementAt >= 0) {
            spannableString.setSpan(new UserAgreementSpan("#09d3c2"),
                    agreementAt, agreementAt + 9, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tvAgreementText.setText(spannableString);

        // Closing the prompt finishes the activity without storing anything, so the prompt shows
        // again on the next launch.
        view.findViewById(R.id.iv_cancel).setOnClickListener(v -> finish());
        view.findViewById(R.id.tv_agreement).setOnClickListener(v -> {
            // Storing false makes readAgreement skip this prompt on later launches. This path
            // opens MainActivity at once, without showing the splash image.
            PreferencesUtils.setAgreement(false);
            layout.removeView(view);
            if (linkClicked) {
                return;
            }
            MainActivity.start(SplashActivity.this);
            finish();
        });
    }

    /**
     * 渲染开屏图
     */
    private void loadSplashImage() {
        splashComponent = InitialModel.get().getLocalSplashVo();
        // With no stored config or an empty picture URL, the image view keeps what the layout
        // gives it, and the fade still runs.
        if (splashComponent != null && !TextUtils.isEmpty(splashComponent.getPict())) {
            GlideApp.with(this).load(splashComponent.getPict()).into(ivActivity);
        }
        startFadeAnimation();
    }

    @SuppressLint("CheckResult")
    private void init() {
        // The result is not observed; the call only starts the initial data load.
        InitialModel.get().init(true).subscribe();
    }

    protected void loadStartupData() {
        if (PreferencesUtils.readAgreement()) {
            showPrivacyAgreement();
        } else {
            loadSplashImage();
        }
        // These two loads run on both paths, and neither result is observed here.
        HomeModel.get().getMainTabData().subscribe();
        init();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_activity) {
            if (splashComponent == null) {
                return;
            }
            String url = splashComponent.getLink();
            int type = splashComponent.getType();
            // A tap acts only when the stored config has a non-empty link and a non-zero type. For
            // example, type 0 with a link does nothing, and the fade end action proceeds as usual.
            if (!TextUtils.isEmpty(url) && type != 0) {
                // Set before MainActivity.start so that the fade end action sees it and does not
                // open MainActivity a second time; this activity is not finished here.
                linkClicked = true;
                Intent intent = new Intent();
                intent.putExtra("url", url);
                intent.putExtra("type", type);
                MainActivity.start(this, intent);
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        setSwipeBackEnable(false);
        // When the splash is not the root of its task, it finishes at once and loads nothing.
        if (!isTaskRoot()) {
            finish();
            return;
        }
        ivActivity = findViewById(R.id.iv_activity);
        ivActivity.setOnClickListener(this);

        // On recreation the launch intent is replaced with an empty one, so extras from the first
        // launch are not read again.
        if (savedInstanceState != null) {
            setIntent(new Intent());
        }
        loadStartupData();
        checkVersion();
        StatUtil.onEvent("app_launch", "应用启动");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent current for any later reads.
        setIntent(intent);
    }


    @Override
    protected void onResume() {
        super.onResume();
        LinkedME.p().b(true);
    }
}
