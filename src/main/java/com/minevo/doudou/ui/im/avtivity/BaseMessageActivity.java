/*
 * Abstract host for a chat session; subclasses supply the layout, the toolbar setup and the
 * MessageFragment. onCreate sets the layout and runs initToolBar. It then reads the contact id and
 * optional SessionCustomization from the intent, adds the customization's buttons to the toolbar,
 * and finally places the fragment. Activity results go to both the fragment and the customization,
 * and the back key goes to the fragment first.
 */
package com.minevo.doudou.ui.im.avtivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.business.session.fragment.MessageFragment;
import com.netease.nim.uikit.common.activity.UI;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.minevo.doudou.R;

import java.util.List;

public abstract class BaseMessageActivity extends com.minevo.doudou.base.BaseActivity {

    protected MessageFragment messageFragment;
    //caution: it's null if none of customization has been set.
    private SessionCustomization customization;
    //contact id
    protected String account;

    protected abstract MessageFragment fragment();

    protected abstract int getContentViewId();

    protected abstract void initToolBar();

    /**
     * Adds one tappable icon per option button, in list order, inside a container aligned to the
     * toolbar's right edge. Nothing is added for an empty list or a missing toolbar.
     */
    private void addRightCustomViewOnActionBar(final UI ui, List<SessionCustomization.OptionsButton> buttons) {
        if (buttons == null || buttons.size() == 0) {
            return;
        }

        final ViewGroup toolbar = getToolBar();
        if (toolbar == null) {
            return;
        }

        ViewGroup right_custom_view = (ViewGroup) LayoutInflater.from(ui).inflate(R.layout.nim_action_bar_custom_view, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);

        for(final SessionCustomization.OptionsButton optionButton : buttons) {
            ImageView imageView = new ImageView(ui);
            imageView.setImageResource(optionButton.iconId);
            imageView.setBackgroundResource(R.drawable.nim_nim_action_bar_button_selector);
            // Gives 10dp of left and right padding, converted to pixels for this screen.
            imageView.setPadding(ScreenUtil.dip2px(10), 0, ScreenUtil.dip2px(10), 0);

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each button receives the activity, the tapped view and the contact id read
                    // from the intent.
                    optionButton.onClick(BaseMessageActivity.this, v, account);
                }
            });

            right_custom_view.addView(imageView, layoutParams);
        }

        Toolbar.LayoutParams params = new Toolbar.LayoutParams(Toolbar.LayoutParams.WRAP_CONTENT,
                Toolbar.LayoutParams.MATCH_PARENT, Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        toolbar.addView(right_custom_view, params);
    }

    private void parseIntent() {
        account = getIntent().getStringExtra("account");
        customization = (SessionCustomization) getIntent().getSerializableExtra("customization");
        if (customization != null) {
            // This runs after initToolBar in onCreate, so the toolbar is set up before the buttons
            // are attached.
            addRightCustomViewOnActionBar(this, customization.buttons);
        }
    }

    @Override
    protected boolean isValid() {
        return !isFinishing() && !isDestroyed();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (messageFragment != null) {
            messageFragment.onActivityResult(requestCode, resultCode, data);
        }

        if (customization != null) {
            customization.onActivityResult(this, requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // The fragment may consume the back press; otherwise the default behaviour closes the
        // activity.
        if (messageFragment == null || !messageFragment.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentViewId());
        initToolBar();
        parseIntent();

        // Keeps the fragment returned by switchContent so results and back presses can be
        // forwarded to it.
        messageFragment = (MessageFragment) switchContent(fragment());
    }
}
