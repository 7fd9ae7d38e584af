/*
 * Presents a bottom sheet of share targets and actions and forwards each tap to a ShareListener,
 * dismissing the sheet after every tap. The caller sets the listener and shareType before the
 * first show, because onCreate reads shareType once to choose which rows are visible and onClick
 * checks it again; reportable and deletable gate both the visibility and the callback of their
 * rows. Four rows look up a ShareSDK Platform by name and pass it to onPlatformShare. The listener
 * is cleared on detach.
 */
package com.minevo.doudou.ui.widget;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.minevo.doudou.R;

public class ShareDialog extends BottomSheetDialog implements View.OnClickListener {

    /**
     * Callbacks for the sheet's rows; each is called from onClick just before dismiss().
     */
    public interface ShareListener {
        void onPlatformShare(Platform platform);

        void onInAppShare();

        void onDelete();

        void onReport();

        void onBroadcast();
    }

    private ShareListener shareListener;
    private Context context;
    private TextView weixinText;
    private TextView weixinMomentsText;
    private TextView qqText;
    private TextView deleteText;
    private TextView qqZoneText;
    private TextView inAppShareText;
    private TextView reportText;
    private TextView cancelText;
    /**
     * 0 by default; 1 shows the broadcast row and hides in-app share, and 4 hides in-app share and
     * also blocks its callback.
     */
    private int shareType = 0;
    private TextView broadcastText;
    /**
     * Each flag both shows its row in onCreate and lets onClick pass the tap on; with the flag
     * false the row is gone and a tap would only dismiss.
     */
    private boolean reportable=false;
    private boolean deletable=false;

    public ShareDialog(@NonNull Context context) {
        super(context, R.style.ErbanBottomSheetDialog);
        this.context = context;
    }

    /**
     * Must run after setContentView, since each lookup searches the inflated dialog_share layout.
     */
    private void bindViews() {
        TextView titleText = findViewById(com.tiantian.seekdreams.R.id.tv_title);
        weixinText = this.findViewById(R.id.tv_weixin);
        weixinMomentsText = findViewById(R.id.tv_weixinpy);
        qqText = findViewById(R.id.tv_qq);
        qqZoneText = findViewById(R.id.tv_qq_zone);
        inAppShareText = findViewById(R.id.tv_in_app_share);
        reportText = findViewById(R.id.tv_report);
        deleteText = findViewById(R.id.tv_delete);
        cancelText = findViewById(R.id.tv_cancel);
        broadcastText = findViewById(R.id.tv_broadcast);
    }

    private void bindClickListeners() {
        weixinText.setOnClickListener(this);
        weixinMomentsText.setOnClickListener(this);
        qqText.setOnClickListener(this);
        qqZoneText.setOnClickListener(this);
        inAppShareText.setOnClickListener(this);
        reportText.setOnClickListener(this);
        deleteText.setOnClickListener(this);
        cancelText.setOnClickListener(this);
        broadcastText.setOnClickListener(this);
    }

    public void setShareListener(ShareListener listener) {
        this.shareListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Every case dismisses whether or not a listener is set; the listener check only decides
        // whether the callback runs.
        switch (v.getId()) {
            case R.id.tv_weixin:
                if (shareListener != null) {
                    Platform weixinPlatform = ShareSDK.getPlatform(Wechat.NAME);
                    shareListener.onPlatformShare(weixinPlatform);
                }
                dismiss();
                break;
            case R.id.tv_weixinpy:
                if (shareListener != null) {
                    Platform platform = ShareSDK.getPlatform(WechatMoments.NAME);
                    shareListener.onPlatformShare(platform);
                }
                dismiss();
                break;
            case R.id.tv_qq:
                if (shareListener != null) {
                    Platform qqPlatform = ShareSDK.getPlatform(QQ.NAME);
                    shareListener.onPlatformShare(qqPlatform);
                }
                dismiss();
                break;
            case R.id.tv_qq_zone:
                if (shareListener != null) {
                    Platform qqPlatform = ShareSDK.getPlatform(QZone.NAME);
                    shareListener.onPlatformShare(qqPlatform);
                }
                dismiss();
                break;
            case R.id.tv_in_app_share:
                // shareType 4 hides this row in onCreate and also stops the callback here.
                if (shareListener != null && shareType != 4) {
                    shareListener.onInAppShare();
                }
                dismiss();
                break;
            case R.id.tv_report:
                if (shareListener!=null&&reportable) {
                    shareListener.onReport();
                }
                dismiss();
                break;
            case R.id.tv_delete:
                if (shareListener!=null&&deletable) {
                    shareListener.onDelete();
                }
                dismiss();
                break;
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_broadcast:
                if (shareListener!=null) {
                    shareListener.onBroadcast();
                }
                dismiss();
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share);
        setCanceledOnTouchOutside(true);
        bindViews();
        bindClickListeners();
        // The sheet opens fully expanded and cannot be dragged away; the 1000 dp peek height,
        // converted to pixels, keeps a collapsed sheet as tall as the screen allows.
        getBehavior().setSkipCollapsed(false);
        getBehavior().setHideable(false);
        getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
        getBehavior().setPeekHeight(ScreenUtil.dip2px(1000));
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getRealMetrics(displayMetrics);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // Full-screen window with half dim behind the sheet.
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(layoutParams);
        getWindow().setDimAmount(0.5f);
        // Row visibility is decided only here, once per creation, so a later setShareType does not
        // change which rows show.
        if (shareType == 4 || shareType==1) {
            inAppShareText.setVisibility(View.GONE);
        }
        reportText.setVisibility(reportable? View.VISIBLE: View.GONE);
        deleteText.setVisibility(deletable? View.VISIBLE: View.GONE);

        broadcastText.setVisibility(shareType==1? View.VISIBLE:View.GONE);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Dropping the listener releases the caller once the sheet leaves the window.
        this.shareListener = null;
    }

    /**
     * Read in onCreate and onClick; call before the first show for the rows to match.
     */
    public void setShareType(int shareType) {
        this.shareType = shareType;
    }
}
