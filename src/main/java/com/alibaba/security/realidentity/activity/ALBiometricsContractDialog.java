/*
 * Consent dialog built in code before face capture. show posts a DialogShowTask with the dialog;
 * prepareContent sets up a message with refuse and agree buttons and a dismiss listener;
 * showContent displays the dialog unless its Activity is finishing. The answered flag lets only
 * the first of agree or refuse take effect. Agreeing saves the consent, dismisses the dialog and
 * starts the navigator. Refusing, any other dismissal or a finishing Activity tells the
 * navigator's event listener that the user cancelled. Because agree sets answered before it
 * dismisses, the dismiss listener's later refuse call does nothing.
 */
package com.alibaba.security.realidentity.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.security.biometrics.ALBiometricsEventListener;
import com.alibaba.security.biometrics.ALBiometricsNavigator;
import com.alibaba.security.cloud.build.ContractPrefs;
import com.alibaba.security.cloud.build.DialogShowTask;
import com.alibaba.security.cloud.build.MainThreadHandler;
import com.alibaba.security.realidentity.RealIdentityManager;

/**
 * Asks the user to agree to the face capture before it starts. Agreeing starts the capture;
 * refusing or dismissing counts as the user cancelling it.
 */
public class ALBiometricsContractDialog extends Dialog {

    /**
     * Key under which ContractPrefs records that consent was given.
     */
    public static final String CONTRACT_TAG = "biometrics";

    private final ALBiometricsNavigator navigator;
    /**
     * Set by the first of agree or refuse; every later call returns at once.
     */
    private boolean answered;

    public ALBiometricsContractDialog(Context context, ALBiometricsNavigator navigator) {
        super(context);
        this.navigator = navigator;
    }

    /**
     * Shows the dialog on the main thread; a context that cannot hold a dialog (not an Activity)
     * starts the capture at once.
     */
    public static void show(Context context, ALBiometricsNavigator navigator) {
        if (!(context instanceof Activity)) {
            // No dialog can be shown here, so capture starts without asking and nothing is saved
            // to ContractPrefs.
            navigator.start(context, RealIdentityManager.getInstance().getBiometricsParams());
            return;
        }
        // The dialog is built now but shown later, by the posted task.
        MainThreadHandler.handler.post(new DialogShowTask(new ALBiometricsContractDialog(context, navigator)));
    }

    /**
     * Must run before showContent: it sets the view and the dismiss listener, and without it
     * closing the dialog would not count as a refusal.
     */
    public static void prepareContent(final ALBiometricsContractDialog dialog) {
        Context context = dialog.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // Padding is in raw pixels, not dp.
        root.setPadding(48, 48, 48, 32);
        TextView message = new TextView(context);
        message.setText("人脸识别需要使用相机采集您的面部信息，仅用于本次实人认证。是否同意？");
        root.addView(message);
        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.END);
        Button refuse = new Button(context);
        refuse.setText("不同意");
        refuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only dismisses; the dismiss listener turns this into refuse, as it does for a
                // back press or an outside tap.
                dialog.dismiss();
            }
        });
        Button agree = new Button(context);
        agree.setText("同意");
        agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.agree();
            }
        });
        buttons.addView(refuse);
        buttons.addView(agree);
        root.addView(buttons);
        dialog.setContentView(root);
        // Every way the dialog closes runs refuse; after agree it does nothing, since answered is
        // already true.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                dialog.refuse();
            }
        });
    }

    public static void showContent(ALBiometricsContractDialog dialog) {
        Context context = dialog.getContext();
        // A finishing Activity cannot show a dialog, so this counts as a refusal and cancels the
        // capture.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            dialog.refuse();
            return;
        }
        dialog.show();
    }

    private void agree() {
        if (answered) {
            return;
        }
        // Set before dismiss, so the dismiss listener's refuse returns without cancelling.
        answered = true;
        // Consent is saved before capture starts, and a failed start does not undo it.
        ContractPrefs.setContractShowed(getContext(), CONTRACT_TAG, true);
        dismiss();
        navigator.start(getContext(), RealIdentityManager.getInstance().getBiometricsParams());
    }

    private void refuse() {
        if (answered) {
            return;
        }
        answered = true;
        // With no event listener the refusal is silent.
        ALBiometricsEventListener listener = navigator.getEventListener();
        if (listener != null) {
            listener.onUserCancel();
        }
    }
}
