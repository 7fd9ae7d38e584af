/*
 * A password panel that pairs a GridPasswordView display with a PasswordKeyboardView keypad.
 * Getters expose the close, forget-password, title, gold, nickname and rate views to the hosting
 * dialog. Each keypad press is appended to a list of entries. After every input or delete, the
 * text shown in the grid and returned by getPassword is rebuilt from that list. clearPassword
 * resets the list and the builder together with the grid.
 */
package com.minevo.doudou.pay.password;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jungly.gridpasswordview.GridPasswordView;
import com.minevo.doudou.R;
import com.minevo.doudou.ui.widget.password.PasswordKeyboardView;

import java.util.ArrayList;
import java.util.List;

public class GiveGoldPasswordView extends RelativeLayout {

    private GridPasswordView pswView;
    private ImageView closeImageView;
    private TextView titleTextView;
    private TextView forgetTextView;
    private PasswordKeyboardView keyboardView;
    /**
     * Entries in key-press order. This list is the only source from which passwordBuilder is
     * rebuilt.
     */
    private List<String> passwordList;
    private StringBuilder passwordBuilder;
    private TextView tvGold;
    private TextView tvNickname;
    private TextView tvRate;

    public GiveGoldPasswordView(Context context) {
        this(context, null);
    }


    public ImageView getCloseImageView() {
        return closeImageView;
    }

    public TextView getForgetTextView() {
        return forgetTextView;
    }

    /**
     * Returns whatever the last rebuild produced; after clearPassword this is empty.
     */
    public String getPassword() {
        return passwordBuilder.toString();
    }

    public GridPasswordView getPswView() {
        return pswView;
    }

    public TextView getTitleTextView() {
        return titleTextView;
    }

    public TextView getTvGold() {
        return tvGold;
    }

    public TextView getTvNickname() {
        return tvNickname;
    }

    public TextView getTvRate() {
        return tvRate;
    }

    public GiveGoldPasswordView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All constructors end here. The layout must be inflated into this view before initViews can
     * find its children, and initViews must run before initKeyboardListener, which uses
     * keyboardView.
     */
    public GiveGoldPasswordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        View.inflate(context, R.layout.view_give_gold_password, this);
        initViews();
        initKeyboardListener();
    }

    /**
     * 初始化键盘监听事件
     */
    private void initKeyboardListener() {
        passwordBuilder = new StringBuilder();
        passwordList = new ArrayList<>();

        keyboardView.setIOnKeyboardListener(new PasswordKeyboardView.OnKeyboardListener() {
            @Override
            public void onInput(String text) {
                // The builder is emptied and refilled from the whole list, so after keys 1, 2 and
                // 3 the grid receives "123".
                passwordBuilder.setLength(0);
                passwordList.add(text);
                for (int i = 0; i < passwordList.size(); i++) {
                    passwordBuilder.append(passwordList.get(i));
                }
                pswView.setPassword(passwordBuilder.toString());
            }

            @Override
            public void onDelete() {
                passwordBuilder.setLength(0);
                // On an empty list the builder has already been cleared, and the grid is left
                // untouched.
                if (passwordList.size() == 0) {
                    return;
                } else {
                    // Only the last entry is removed, so "123" becomes "12" on the rebuild below.
                    passwordList.remove(passwordList.size() - 1);
                }

                for (int i = 0; i < passwordList.size(); i++) {
                    passwordBuilder.append(passwordList.get(i));
                }
                pswView.setPassword(passwordBuilder.toString());
            }
        });
    }

    /**
     * 初始化view
     */
    private void initViews() {
        pswView = (GridPasswordView) findViewById(R.id.view_password);
        closeImageView = (ImageView) findViewById(R.id.img_close);
        titleTextView = (TextView) findViewById(com.tiantian.seekdreams.R.id.tv_title);
        forgetTextView = (TextView) findViewById(R.id.tv_forgetPwd);
        keyboardView = (PasswordKeyboardView) findViewById(R.id.view_keyboard);
        tvGold = (TextView) findViewById(R.id.tv_gold);
        tvNickname = (TextView) findViewById(R.id.tv_nickname);
        tvRate = (TextView) findViewById(R.id.tv_rate);
    }


    /**
     * 清空输入的密码框
     */
    public void clearPassword() {
        // Emptying both the builder and the entry list means the next key press starts a new
        // password of one entry.
        passwordBuilder.setLength(0);
        pswView.a();
        passwordList.clear();
    }
}
