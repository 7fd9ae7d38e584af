/*
 * A tab that pairs a MainTab with a DropFake badge showing an unread count. Selection is passed on
 * to the inner MainTab. setNumber updates the badge text and also wires the badge's touch events
 * to the shared DropManager, so the badge can be dragged.
 */
package com.minevo.doudou.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;

import com.netease.nim.uikit.common.ui.drop.DropFake;
import com.netease.nim.uikit.common.ui.drop.DropManager;
import com.minevo.doudou.R;

public class MainRedPointTab extends RelativeLayout {

    private DropFake msgNumber;
    private MainTab mainTab;

    public MainRedPointTab(Context context) {
        this(context, null);
    }

    public MainRedPointTab(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainRedPointTab(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        RelativeLayout.inflate(context, R.layout.maint_tab_red_poin_layout, this);
        setGravity(Gravity.CENTER);

        mainTab = findViewById(R.id.main_tab_msg);
        msgNumber = findViewById(R.id.msg_number);

    }

    public void setTabSelected(boolean selected) {
        mainTab.updateState(selected);
    }

    /**
     * Parses the badge text back into an int, so after setNumber(150) it returns 99, not 150.
     */
    public int getNumber() {
        return Integer.parseInt(msgNumber.getText());
    }

    @SuppressLint("")
    public void setNumber(int number) {
        // Counts of 0 or below hide the badge, and counts above 99 are capped in the text, so 150
        // shows as 99.
        msgNumber.setVisibility(number <= 0 ? View.GONE : View.VISIBLE);
        if (number > 99) {
            msgNumber.setText("99");
        } else {
            msgNumber.setText(String.valueOf(number));
        }
        // Each call installs a new listener on the badge.
        msgNumber.setTouchListener(new DropFake.ITouchListener() {

            @Override
            public void onDown() {
                // On down, DropManager gets the id "0" and the badge with its current text; after
                // that, move and up are passed straight to it.
                DropManager.getInstance().setCurrentId("0");
                DropManager.getInstance().down(msgNumber, msgNumber.getText());
            }

            @Override
            public void onMove(float curX, float curY) {
                DropManager.getInstance().move(curX, curY);
            }

            @Override
            public void onUp() {
                DropManager.getInstance().up();
            }
        });
    }
}
