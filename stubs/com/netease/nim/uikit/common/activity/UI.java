// Stand-in for the NetEase NIM UIKit: base activity of the UI kit (lifecycle-bound Rx, toolbar
// setup, fragment switching and runtime permission checks).
package com.netease.nim.uikit.common.activity;

import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import com.netease.nim.uikit.common.fragment.TFragment;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

import java.util.ArrayList;
import java.util.List;

public abstract class UI extends RxAppCompatActivity {

    private static final int REQUEST_CODE_PERMISSIONS = 0x7e;

    public interface CheckPermListener {
        /**
         * Runs once every asked permission is granted.
         */
        void superPermission();
    }

    private Toolbar toolbar;
    private CheckPermListener pendingPermListener;
    private int pendingPermRationale;

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int resId) {
        return (T) findViewById(resId);
    }

    /**
     * Sets up the Toolbar with the given id as this screen's bar: title from the options and a
     * navigation button that goes back.
     */
    public void setToolBar(int toolBarId, ToolBarOptions options) {
        View view = findViewById(toolBarId);
        if (!(view instanceof Toolbar)) {
            return;
        }
        toolbar = (Toolbar) view;
        if (options.titleId != 0) {
            toolbar.setTitle(options.titleId);
        } else if (options.titleString != null) {
            toolbar.setTitle(options.titleString);
        }
        if (options.isNeedNavigate) {
            if (options.navigateId != 0) {
                toolbar.setNavigationIcon(options.navigateId);
            }
            toolbar.setNavigationOnClickListener(v -> onNavigateUpClicked());
        }
    }

    public Toolbar getToolBar() {
        return toolbar;
    }

    public void setSubTitle(String subTitle) {
        if (toolbar != null) {
            toolbar.setSubtitle(subTitle);
        }
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        if (toolbar != null) {
            toolbar.setTitle(title);
        }
    }

    public void onNavigateUpClicked() {
        onBackPressed();
    }

    /**
     * Shows the fragment in its container (getContainerId), in place of what was there.
     */
    public TFragment switchContent(TFragment fragment) {
        FragmentManager fm = getSupportFragmentManager();
        fm.beginTransaction()
                .replace(fragment.getContainerId(), fragment)
                .commitAllowingStateLoss();
        try {
            fm.executePendingTransactions();
        } catch (Exception ignored) {
            // Already inside a transaction: the fragment is attached when that one ends.
        }
        return fragment;
    }

    /**
     * Runs the listener at once when every permission is granted; otherwise asks for the missing
     * ones and runs it only if all are then granted. A refusal shows the rationale text.
     */
    public void checkPermission(CheckPermListener listener, int resString, String... mPerms) {
        List<String> missing = new ArrayList<>();
        if (mPerms != null) {
            for (String perm : mPerms) {
                if (ContextCompat.checkSelfPermission(this, perm) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(perm);
                }
            }
        }
        if (missing.isEmpty()) {
            if (listener != null) {
                listener.superPermission();
            }
            return;
        }
        pendingPermListener = listener;
        pendingPermRationale = resString;
        ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), REQUEST_CODE_PERMISSIONS);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_CODE_PERMISSIONS) {
            return;
        }
        CheckPermListener listener = pendingPermListener;
        int rationale = pendingPermRationale;
        pendingPermListener = null;
        boolean allGranted = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                allGranted = false;
                break;
            }
        }
        if (allGranted) {
            if (listener != null) {
                listener.superPermission();
            }
        } else if (rationale != 0) {
            String text = getString(rationale);
            if (!TextUtils.isEmpty(text)) {
                Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
