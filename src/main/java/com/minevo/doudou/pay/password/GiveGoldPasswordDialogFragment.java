/*
 * Shows a password-entry dialog for giving gold, built around a GiveGoldPasswordView, and keeps
 * one shared instance in a static field. Callers go through showGiveGold or
 * showGiveGoldWithNickname, which put the amount and an optional nickname and rate into the
 * arguments Bundle. onCreateView inflates the layout, and initView copies those arguments into the
 * view's text fields. A listener handed in through setPasswordChangedListener is attached to the
 * password grid during initView. onDestroy clears the static field, so the next show call builds a
 * fresh dialog.
 */
package com.minevo.doudou.pay.password;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.jungly.gridpasswordview.GridPasswordView;
import com.minevo.doudou.R;
import com.minevo.doudou.ui.setting.VerifyPhoneActivity;

public class GiveGoldPasswordDialogFragment extends DialogFragment {

    private GiveGoldPasswordView passwordView;
    /**
     * Set by the two show methods and cleared in onDestroy. While it is non-null, further show
     * calls return the existing dialog and leave its arguments unchanged.
     */
    private static GiveGoldPasswordDialogFragment sInstance;
    private GridPasswordView.OnPasswordChangedListener passwordChangedListener;

    public static GiveGoldPasswordDialogFragment showGiveGold(FragmentManager fragmentManager, String gold) {
        if (sInstance == null) {
            sInstance = new GiveGoldPasswordDialogFragment();
            Bundle args = new Bundle();
            args.putString("gold", gold);
            sInstance.setArguments(args);
            sInstance.show(fragmentManager, "GiveGoldPassWordFragment");
        }

        return sInstance;
    }

    /**
     * Follows the same single-instance rule as showGiveGold. An empty or missing nickname or rate
     * hides the matching text view in initView.
     */
    public static GiveGoldPasswordDialogFragment showGiveGoldWithNickname(FragmentManager fragmentManager, String gold, String nickname, String rate) {

        if (sInstance == null) {
            sInstance = new GiveGoldPasswordDialogFragment();
            Bundle args = new Bundle();
            args.putString("gold", gold);
            args.putString("nickname", nickname);
            args.putString("rate", rate);
            sInstance.setArguments(args);
            sInstance.show(fragmentManager, "GiveGoldPassWordFragment");
        }

        return sInstance;

    }

    private void initView(View view) {
        passwordView = view.findViewById(R.id.give_gold_password_view);
        passwordView.getCloseImageView().setOnClickListener(v -> dismiss());
        passwordView.getForgetTextView().setOnClickListener(v -> VerifyPhoneActivity.start(getActivity(), true));
        // The listener is read only here, when the view is created. It must be set before
        // onCreateView runs, because a later setPasswordChangedListener call does not reach the
        // grid.
        passwordView.getPswView().setOnPasswordChangedListener(passwordChangedListener);
        // Without arguments the text views keep their layout defaults. With arguments, each
        // optional field is either filled or hidden, never left showing stale text.
        if(getArguments() != null){
            if(!TextUtils.isEmpty(getArguments().getString("nickname"))){
                passwordView.getTvNickname().setText("转赠给:" + getArguments().getString("nickname"));
            }else {
                passwordView.getTvNickname().setVisibility(View.GONE);
            }

            if(!TextUtils.isEmpty(getArguments().getString("rate"))){
                passwordView.getTvRate().setText(getArguments().getString("rate"));
            }else {
                passwordView.getTvRate().setVisibility(View.GONE);
            }
            // The gold amount is always shown, followed by the 灵石 unit suffix.
            passwordView.getTvGold().setText(getArguments().getString("gold") + "灵石");

        }
    }

    public GiveGoldPasswordView getPasswordView() {
        return passwordView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_give_gold_password, container);
        initView(view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping the static reference lets the next show call create a new dialog. It also stops
        // the class from holding on to this destroyed fragment.
        sInstance = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        // This runs on each start, once the dialog window exists. The window gets a transparent
        // background so only the layout's own drawing shows. It is then stretched to the width
        // read from the default display's metrics and to full height.
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent)));
            WindowManager.LayoutParams params = window.getAttributes();
            DisplayMetrics dm = new DisplayMetrics();
            window.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
            window.getWindowManager().getDefaultDisplay().getMetrics(dm);
            params.width = dm.widthPixels;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
        }
    }

    /**
     * Takes effect only when called before the dialog's view is created, since initView copies the
     * listener into the grid once.
     */
    public void setPasswordChangedListener(GridPasswordView.OnPasswordChangedListener passwordChangedListener) {
        this.passwordChangedListener = passwordChangedListener;
    }
}
