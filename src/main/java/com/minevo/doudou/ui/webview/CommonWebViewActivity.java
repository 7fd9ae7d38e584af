/*
 * Hosts a URL in a WebView with JavaScript, DOM storage, a JS bridge, simulated load progress,
 * file-chooser forwarding, long-press image saving and a share panel. onCreate reads the intent
 * extras, then runs initViews before initData, because initData's listeners use the views it
 * finds. It then loads the URL and listens on RxBus for WebNavInfoHolder events. Those events
 * store webJsBeanInfo, which both the title-bar buttons and onPlatformShare read later. EventBus
 * delivers certification results, refresh requests and messages to toast, and it is unregistered
 * in onDestroy.
 */
package com.minevo.doudou.ui.webview;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetManager;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.ContextMenu;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;

import com.netease.nim.uikit.common.util.log.sdk.wrapper.AbsNimLog;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.tencent.bugly.crashreport.CrashReport;
import com.trello.rxlifecycle3.android.ActivityEvent;
import com.minevo.doudou.R;
import com.minevo.doudou.base.BaseActivity;
import com.minevo.doudou.base.TitleBar;
import com.minevo.doudou.ui.im.ActionRouter;
import com.minevo.doudou.ui.widget.ShareDialog;
import com.minevo.doudou.ui.widget.ShareHelper;
import com.minevo.xchat_android_core.certification.event.CertificationResultEvent;
import com.minevo.xchat_android_core.share.ShareModel;
import com.minevo.xchat_android_core.utils.net.RxHelper;
import com.minevo.xchat_android_core.web.bean.WebJsBeanInfo;
import com.minevo.xchat_android_library.event.RxBus;
import com.minevo.xchat_android_library.utils.ClickUtil;
import com.minevo.xchat_android_library.utils.ToastUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * <p> 通用WebView页面 </p>
 */
public class CommonWebViewActivity extends BaseActivity implements View.OnClickListener, ShareDialog.ShareListener {
    /**
     * Resolved once, when the class loads. It is used only to build the path for the media scan
     * and the success toast after a download.
     */
    private static final String picturesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath();

    private WebView webView;
    protected TitleBar titleBar;
    private WebChromeClient webChromeClient;
    private TextView titleRightView;
    private ImageView shareImage;
    private WebJsBeanInfo webJsBeanInfo;
    /**
     * Set to one more than the "position" extra, so a missing extra gives 1. It is handed to the
     * bridge before the bridge is attached.
     */
    private int position;
    private String url;
    private boolean startFromIncome;
    private ProgressBar progressBar;
    /**
     * Completed in the request-code 5173 branch of onActivityResult.
     */
    private ValueCallback<Uri> filePathCallback;
    /**
     * Holds the callback from onShowFileChooser until the request-code 5174 result arrives.
     */
    private ValueCallback<Uri[]> filePathCallbacks;
    private BroadcastReceiver downloadReceiver;
    /**
     * Simulated progress value, advanced only by progressRunnable.
     */
    private int progress;
    private Handler handler = new Handler();


    private void initViews() {
        webView = (WebView) findViewById(R.id.webview);
        titleBar = (TitleBar) findViewById(R.id.title);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        titleRightView = (TextView) findViewById(R.id.tv_title_right);
        shareImage = findViewById(R.id.img_share);
        shareImage.setOnClickListener(this);
    }

    /**
     * Must run after initViews, because the clients and the runnable dereference progressBar and
     * titleBar. The simulated progress ticker is started first, so the bar moves before the page
     * reports anything.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initData() {
        /*
         *增加webview默认进度
         */
        handler.post(progressRunnable);
        /*
         *设置允许JS
         */
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);//增加dom存储机制
        WebViewJsBridge webViewJsBridge = new WebViewJsBridge(webView, this);
        //Android 5.0 (API level 21) 起需设置允许混合内容
        if (Build.VERSION.SDK_INT >= 21) {
            // Compatibility mode lets an HTTPS page load some HTTP sub-resources, which newer
            // WebViews block by default.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webViewJsBridge.setPosition(position);
        // Page scripts reach the bridge as window.androidJsObj.
        webView.addJavascriptInterface(webViewJsBridge, "androidJsObj");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Real progress is never shown; the bar only jumps from its simulated value to 100
                // and then hides.
                progressBar.setProgress(100);
                progressBar.setVisibility(View.GONE);
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the load instead of proceeding.
                handler.cancel();
            }
        });
        webChromeClient = new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int i) {
                // Re-registers Bugly's JavaScript monitor on every progress callback; it does not
                // touch the progress bar.
                CrashReport.setJavascriptMonitor(webView, true);
                super.onProgressChanged(webView, i);

            }

            @Override
            public void onReceivedTitle(WebView webView, String title) {
                super.onReceivedTitle(webView, title);
                titleBar.setTitle(title);
            }

            @Override
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                // An earlier request still waiting is answered with null before it is replaced, so
                // each callback WebView hands out is completed once.
                if (filePathCallbacks != null) {
                    filePathCallbacks.onReceiveValue(null);
                    filePathCallbacks = null;
                }
                filePathCallbacks = filePathCallback;
                Intent contentSelectionIntent = fileChooserParams.createIntent();
                try {
                    // 5174 is the code that onActivityResult routes to parseResult.
                    startActivityForResult(contentSelectionIntent, 5174);
                } catch (ActivityNotFoundException e) {
                    // With no app able to pick files, returning false tells WebView the chooser
                    // was not shown, so the callback must not be kept.
                    filePathCallbacks = null;
                    return false;
                }
                return true;
            }

        };
        webView.setWebChromeClient(webChromeClient);
        if (titleBar != null) {
            titleBar.setTitleColor(this.getResources().getColor(R.color.back_font));
            titleBar.setLeftImageResource(R.drawable.arrow_left);
            // The back arrow follows the same rule as onBackPressed: walk the page history first,
            // and finish only when it is empty.
            titleBar.setLeftClickListener(v -> {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            });
        }
        // The marker is appended straight onto the default agent with no separating space.
        webView.getSettings().setUserAgentString(webView.getSettings().getUserAgentString() + "strawberryAppAndroid");
        // A long press now reaches onCreateContextMenu.
        registerForContextMenu(webView);//注册跟webview绑定的长按事件
    }

    /**
     * Each tick adds 3 every 10 ms while progress is below 96. From 0 it takes 32 ticks to reach
     * 96, where it stops and waits for onPageFinished to set 100.
     */
    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            if (progress < 96) {
                progress += 3;
                progressBar.setProgress(progress);
                handler.postDelayed(progressRunnable, 10);
            }
        }
    };

    public static void start(Context context, String url) {
        // Ignores a launch that ClickUtil reports as a repeat within 500 ms. The three-argument
        // start has no such guard.
        if (ClickUtil.isFastDoubleClick(500L)) {
            return;
        }
        Intent intent = new Intent(context, CommonWebViewActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    public AssetManager getAssets() {
        // Below API 23 the asset manager comes from getResources() instead of the activity's own.
        if (Build.VERSION.SDK_INT < 23) {
            return getResources().getAssets();
        } else {
            return super.getAssets();
        }
    }

    /**
     * 接收实名认证结果
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleCertificationResultEvent(CertificationResultEvent event) {

        // The status is concatenated unquoted into the script, so status 2 runs renderByStatus(2)
        // in the page.
        webView.evaluateJavascript("renderByStatus(" + event.getStatus() + ")", null);
    }

    @SuppressLint("NewApi")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 5173) {
            if (filePathCallback == null) {
                return;
            }
            Uri uri = null;
            // Cancelling or returning no intent delivers null, which still completes the callback.
            if (intent != null && resultCode == Activity.RESULT_OK)
                uri = intent.getData();
            filePathCallback.onReceiveValue(uri);
            filePathCallback = null;
        } else if (requestCode == 5174) {
            if (filePathCallbacks == null) {
                return;
            }
            // parseResult yields the chosen URIs, or null when cancelled. Clearing the field
            // afterwards lets the next chooser request start fresh.
            filePathCallbacks.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, intent));
            filePathCallbacks = null;
        }
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 分享面板
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_share) {
            ShareDialog shareDialog = new ShareDialog(this);
            shareDialog.setShareType(4);
            shareDialog.setShareListener(this);
            // The share dialog appears only while the window has focus; otherwise the click does
            // nothing.
            if (hasWindowFocus()) {
                shareDialog.show();
            }
        }
    }

    @SuppressLint("CheckResult")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getLayoutId is called before any view lookup, so a subclass can swap the layout as long
        // as it keeps the same view ids.
        setContentView(getLayoutId());
        initTitleBar("");
        Intent intent = getIntent();
        url = intent.getStringExtra("url");
        startFromIncome = intent.getBooleanExtra("startFromIncome", false);
        AbsNimLog.e("mylog", url);
        position = intent.getIntExtra("position", 0);
        position++;
        initViews();
        initData();
        loadUrl(url);
        // Events are handled on the main thread and disposed at DESTROY. A non-null info replaces
        // webJsBeanInfo before setupTitleButton reads its type.
        RxBus.getInstance().toObservable(WebNavInfoHolder.class)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<WebNavInfoHolder>) holder -> {
                    WebJsBeanInfo info = holder.getInfo();
                    if (info != null) {
                        webJsBeanInfo = info;
                        setupTitleButton(info.getData());
                    }
                });
        EventBus.getDefault().register(this);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        // Reflects the element under the last touch; only image hits get the save item.
        WebView.HitTestResult result = webView.getHitTestResult();

        if (result.getType() == WebView.HitTestResult.IMAGE_TYPE ||
                result.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
            menu.add(0, 1, 0, "保存图片").setOnMenuItemClickListener(
                    item -> {
                        // The download runs inside checkPermission with both storage permissions
                        // requested.
                        checkPermission(() -> {
                            String url = result.getExtra();
                            if (URLUtil.isValidUrl(url)) {
                                DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
                                request.allowScanningByMediaScanner();
                                // The name is the app name plus the current time in milliseconds
                                // plus ".png", so repeated saves do not collide.
                                String filename = getString(R.string.app_name) + System.currentTimeMillis() + ".png";
                                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_PICTURES, "/" + filename);
                                long downloadId = ((DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
                                //注册下载成功的广播
                                registerDownloadReceiver(downloadId, filename);
                            } else {
                                ToastUtil.show(this, "保存图片失败,清检查是否授予存储权限!");
                            }
                        }, R.string.ask_again, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE});
                        // Returning false leaves the menu's normal item handling in place.
                        return false;
                    });
        }
    }

    @Override
    protected void onDestroy() {
        // Pending ticks are removed before the handler is dropped, so progressRunnable cannot
        // touch the bar after destruction. The null check makes a repeated call harmless.
        if (handler != null) {
            handler.removeCallbacks(progressRunnable);
            progressRunnable = null;
            handler = null;
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 收到刷新事件后重新加载当前页面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRecieveNeedRefreshWebView() {
        // Reloads the URL from the intent, not the page the user has navigated to since.
        if (!StringUtil.isEmpty(url))
            loadUrl(url);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShareViewRedError(String msg) {
        // Every String posted on EventBus while this activity is registered is shown as a toast.
        toast(msg);
    }

    public void loadUrl(String url) {
        webView.loadUrl(url);
    }


    public boolean isStartFromIncome() {
        return startFromIncome;
    }

    public static void start(Context context, String url, boolean startFromIncome) {
        Intent intent = new Intent(context, CommonWebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("startFromIncome", startFromIncome);
        context.startActivity(intent);
    }

    /**
     * 根据JS传来的类型设置标题栏按钮
     */
    private void setupTitleButton(WebJsBeanInfo.DataBean data) {
        // The case comes from webJsBeanInfo, which the RxBus handler has just set. Type 1 opens
        // the link once and hides the button, type 2 reveals the share icon, and type 3 routes
        // through ActionRouter. Other types leave the title bar unchanged.
        switch (webJsBeanInfo.getType()) {
            case 1:
                titleRightView.setVisibility(View.VISIBLE);
                titleRightView.setText(data.getTitle());
                titleRightView.setOnClickListener(v -> {
                    webView.loadUrl(data.getLink());
                    v.setVisibility(View.INVISIBLE);
                });
                break;
            case 2:
                shareImage.setVisibility(View.VISIBLE);
                break;
            case 3:
                titleRightView.setVisibility(View.VISIBLE);
                titleRightView.setText(data.getTitle());
                titleRightView.setOnClickListener(v ->
                        ActionRouter.routeByType(CommonWebViewActivity.this, data.getRouterType(), String.valueOf(data.getRouterVal())));
                break;
            default:
                break;
        }
    }

    /**
     * Each saved image registers a new receiver and overwrites the field. Completions of other
     * downloads are ignored by comparing ids, and -1 never matches an enqueued id.
     */
    private void registerDownloadReceiver(long downloadId, final String fileName) {
        IntentFilter intentFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        downloadReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) == downloadId) {
                    String savePath = picturesDir + "/" + fileName;
                    try {
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(savePath))));
                        // A failure here is only printed, and the success toast below still
                        // appears.
                        MediaStore.Images.Media.insertImage(getContentResolver(), picturesDir, fileName, "H5保存图片");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    ToastUtil.show( "保存图片成功,存储路径" + savePath);
                }
            }
        };
        registerReceiver(downloadReceiver, intentFilter);
    }

    @SuppressLint("CheckResult")
    @Override
    public void onPlatformShare(Platform platform) {
        // Sharing does nothing until the page has sent its share data. A successful result is
        // toasted and the page reloaded, and an error message is toasted.
        if (webJsBeanInfo != null) {
            ShareModel.get()
                    .shareH5(webJsBeanInfo.getData(),platform)
                    .compose(RxHelper.handleSchedulers())
                    .doOnError((Consumer<Throwable>) throwable -> {
                        toast(throwable.getMessage());
                    })
                    .subscribe(result -> {
                        toast(result);
                        webView.reload();
                    });

        }
    }

    /**
     * Each remaining ShareDialog callback only forwards to one ShareHelper notification, as paired
     * below.
     */
    @Override
    public void onInAppShare() {
        ShareHelper.notifyShareFailed(this);
    }

    @Override
    public void onBroadcast() {
        ShareHelper.notifyShareStarted(this);
    }

    @Override
    public void onReport() {
        ShareHelper.notifyShareCancelled(this);
    }

    /**
     * Overridden by DialogWebViewActivity to use its own layout.
     */
    protected int getLayoutId() {
        return R.layout.activity_common_web_view;
    }

    @Override
    public void onDelete() {
        ShareHelper.notifyShareFinished(this);
    }
}
