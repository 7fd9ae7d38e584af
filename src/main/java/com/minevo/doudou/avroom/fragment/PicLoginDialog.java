/*
 * Non-cancelable code-entry dialog: newInstance stores the title, button labels, expected code and
 * a show mode in arguments, onCreate reads them back, and onViewCreated fills the views. The
 * confirm button compares the typed text with the expected code and calls the listener's onConfirm
 * only on an exact match; otherwise it reveals the failure message. Cancel calls onCancel. Neither
 * button closes the dialog itself, so the listener set through setListener decides when to
 * dismiss. show always goes through showDialog, which picks either a normal commit or one that
 * tolerates state loss.
 */
package com.minevo.doudou.avroom.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.minevo.doudou.R;

public class PicLoginDialog extends DialogFragment implements View.OnClickListener {

    private View rootView;
    private PicLoginListener listener;
    private String title;
    private String okLabel;
    private String cancelLabel;
    /**
     * Expected code; a null or empty value makes every confirm fail.
     */
    private String resultCode;
    /**
     * Chooses the commit path in showDialog: true uses DialogFragment.show, false uses a
     * transaction committed with commitAllowingStateLoss.
     */
    private boolean isResume;

    private TextView titleView;
    private EditText inputView;
    private TextView failMsgView;
    private TextView cancelButton;
    private TextView confirmButton;

    public static PicLoginDialog newInstance(String title, String okLabel, String cancelLabel, String resultCode, boolean isResume) {
        PicLoginDialog dialog = new PicLoginDialog();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("okLabel", okLabel);
        bundle.putString("cancelLabel", cancelLabel);
        bundle.putString("resultCode", resultCode);
        bundle.putBoolean("isResume", isResume);
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * True only while a dialog exists and is on screen; both dismiss overrides and showDialog use
     * it as a guard.
     */
    public boolean isDialogShowing() {
        return getDialog() != null && getDialog().isShowing();
    }

    @Override
    public void dismiss() {
        // Skips the call when nothing is showing, so repeated or early dismiss calls do nothing.
        if(isDialogShowing()){
            super.dismiss();
        }
    }

    @Override
    public void dismissAllowingStateLoss() {
        if(isDialogShowing()){
            super.dismissAllowingStateLoss();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The SDK checks here and in onAttach(Activity) are complementary, so on any device
        // onAttachCompat is called from only one of the two overloads.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            onAttachCompat(context);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                if (!TextUtils.isEmpty(resultCode)) {
                    // Exact, case-sensitive match: with code "1234", typing "1234" confirms, while
                    // "1234 " or "123" shows the failure message.
                    if (resultCode.equals(inputView.getText().toString())) {
                        if (listener != null) {
                            listener.onConfirm();
                        }
                    }else {
                        failMsgView.setVisibility(View.VISIBLE);
                    }
                }else {
                    failMsgView.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.btn_cancel:
                if (listener != null) {
                    listener.onCancel();
                }
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Set here, before the dialog is created, so it has no title bar and uses the soft-input
        // style.
        setStyle(STYLE_NO_TITLE, R.style.dialog_soft_input);
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            title = getArguments().getString("title");
            okLabel = getArguments().getString("okLabel");
            cancelLabel = getArguments().getString("cancelLabel");
            resultCode = getArguments().getString("resultCode");
            isResume = getArguments().getBoolean("isResume");
        }
        // Back press and outside taps cannot close it; only a call to dismiss can.
        setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.layout_pic_login_dialog, container);
        titleView = rootView.findViewById(R.id.pic_login_title);
        inputView = rootView.findViewById(R.id.pic_login_input);
        failMsgView = rootView.findViewById(R.id.pic_login_fail_msg);
        confirmButton = rootView.findViewById(R.id.btn_confirm);
        cancelButton = rootView.findViewById(R.id.btn_cancel);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Focus goes to the input, and ADJUST_RESIZE shrinks the window for the keyboard so the
        // buttons stay reachable.
        inputView.requestFocus();
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        titleView.setText(title);
        cancelButton.setText(cancelLabel);
        confirmButton.setText(okLabel);
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Routes the standard show call through showDialog with the mode read from the arguments.
        showDialog(manager, tag, this.isResume);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            onAttachCompat(activity);
        }
    }

    /**
     * Empty hook for subclasses, called from whichever onAttach overload matches the SDK level.
     */
    protected void onAttachCompat(Context context) {

    }

    public void showDialog(FragmentManager manager, String tag, boolean isResume) {
        // A dialog already on screen is left as it is.
        if (isDialogShowing()) {
            return;
        }
        if (isResume) {
            // If the fragment is not yet added, DialogFragment.show adds it with a normal commit;
            // if it is already added, for example hidden, the existing instance is shown again.
            if (!isAdded()) {
                super.show(manager, tag);
            } else {
                FragmentTransaction fragmentTransaction = manager.beginTransaction();
                fragmentTransaction.show(this);
                fragmentTransaction.commit();
            }
        } else {
            // Same add-or-show choice, but committed with commitAllowingStateLoss so it does not
            // throw after the host has saved its state.
            FragmentTransaction fragmentTransaction = manager.beginTransaction();
            if (!isAdded()) {
                fragmentTransaction.add(this, tag);
            } else {
                fragmentTransaction.show(this);
            }
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    public void setListener(PicLoginListener listener) {
        this.listener = listener;
    }

    /**
     * Button callbacks; onConfirm fires only after a matching code is typed.
     */
    public interface PicLoginListener {
        void onConfirm();
        void onCancel();
    }
}
