/*
 * Shows a themed loading dialog that the user can close with back or an outside touch; onCreate,
 * which runs when the dialog is first shown, inflates the layout and starts the comm_loading
 * animation on its image.
 */
package com.minevo.doudou.ui.widget;

import android.content.Context;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatDialog;

import com.minevo.doudou.R;

public class LoadingDialog extends AppCompatDialog{

    private ImageView loadingView;
    private Context context;

    public LoadingDialog(Context context) {
        super(context, R.style.ErbanUserInfoDialog);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_loading);

        setCancelable(true);
        setCanceledOnTouchOutside(true);

        loadingView = (ImageView) findViewById(R.id.iv_loading);

        // 加载动画
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.comm_loading);
        // 使用ImageView显示动画
        loadingView.setAnimation(animation);

        // setAnimation only attaches the animation to the view; start() sets it going so the image
        // animates as the dialog appears.
        animation.start();
    }

}
