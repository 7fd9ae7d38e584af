/*
 * Hosts two tab fragments in one container and switches between them by showing one and hiding the
 * other, so each keeps its state. onCreate enters the hall's chat room when the data manager
 * reports no successful entry, recovers the fragments the FragmentManager restored by tag, and
 * opens on the hall tab. Back presses go to the hall fragment first while it is visible.
 */
package com.minevo.doudou.public_chat_hall.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.minevo.doudou.R;
import com.minevo.doudou.base.BaseActivity;
import com.minevo.doudou.public_chat_hall.fragment.PublicChatHallMessageFragment;
import com.minevo.doudou.public_chat_hall.fragment.PublicChatHallMessageTabsFragment;
import com.minevo.xchat_android_core.public_chat_hall.manager.PublicChatHallDataManager;
import com.minevo.xchat_android_core.public_chat_hall.model.PublicChatHallModel;
import com.minevo.xchat_android_library.utils.ToastUtil;

/**
 * Home of the public chat hall: the hall's message list with its input (PublicChatHallMessageFragment)
 * and, on the second tab, the messages that @ the user and the ones the user sent
 * (PublicChatHallMessageTabsFragment). Opening the hall enters its chat room unless it is already
 * entered.
 */
public class PublicChatHallHomeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The tags let onCreate find fragments restored after re-creation instead of adding second
     * copies.
     */
    private static final String TAG_HALL = "hall";
    private static final String TAG_MESSAGES = "messages";

    private TextView hallTab;
    private TextView messagesTab;
    private PublicChatHallMessageFragment hallFragment;
    private PublicChatHallMessageTabsFragment messagesFragment;

    public static void start(Context context) {
        Intent intent = new Intent(context, PublicChatHallHomeActivity.class);
        // Starting an activity from a non-Activity context needs a new task; without the flag the
        // platform refuses the start.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_public_chat_hall_home);
        initTitleBar(getString(R.string.public_chat_hall));

        // Entry is requested only when no earlier entry succeeded, so reopening the screen does
        // not enter twice.
        if (!PublicChatHallDataManager.get().isEnterSuccess()) {
            PublicChatHallModel.get().enterRoom();
        }

        hallTab = findViewById(R.id.tv_tab_hall);
        messagesTab = findViewById(R.id.tv_tab_message);
        hallTab.setOnClickListener(this);
        messagesTab.setOnClickListener(this);

        FragmentManager fm = getSupportFragmentManager();
        hallFragment = (PublicChatHallMessageFragment) fm.findFragmentByTag(TAG_HALL);
        messagesFragment = (PublicChatHallMessageTabsFragment) fm.findFragmentByTag(TAG_MESSAGES);
        // Always opens on the hall tab, also after re-creation; a restored messages fragment is
        // hidden by this call.
        showTab(0);

        // A blacklisted user still gets the screen; only the toast is added.
        if (PublicChatHallDataManager.get().isInBlacklist()) {
            ToastUtil.show("您因违规暂无法进入公聊大厅，有疑问请联系客服");
        }
    }

    /** 0 shows the hall, 1 the @/sent message lists. */
    private void showTab(int index) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        if (index == 0) {
            // The first visit adds the fragment with its tag; later visits only show the instance
            // kept in the field.
            if (hallFragment == null) {
                hallFragment = PublicChatHallMessageFragment.newInstance();
                transaction.add(R.id.fl_container, hallFragment, TAG_HALL);
            } else {
                transaction.show(hallFragment);
            }
            // The other tab is hidden, not removed, so its view and list survive the switch; a tab
            // never opened is null and skipped.
            hide(transaction, messagesFragment);
        } else {
            if (messagesFragment == null) {
                messagesFragment = PublicChatHallMessageTabsFragment.newInstance();
                transaction.add(R.id.fl_container, messagesFragment, TAG_MESSAGES);
            } else {
                transaction.show(messagesFragment);
            }
            hide(transaction, hallFragment);
        }
        // Allows the commit after the state was saved instead of throwing; such a change can be
        // lost if the activity is restored.
        transaction.commitAllowingStateLoss();
        hallTab.setSelected(index == 0);
        messagesTab.setSelected(index == 1);
    }

    private static void hide(FragmentTransaction transaction, Fragment fragment) {
        if (fragment != null) {
            transaction.hide(fragment);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_tab_hall) {
            showTab(0);
        } else if (id == R.id.tv_tab_message) {
            showTab(1);
        } else {
            // Any other clicked view goes to BaseActivity's handler.
            super.onClick(v);
        }
    }

    @Override
    public void onBackPressed() {
        // The hall fragment gets the first back press only while visible; when it returns true it
        // has handled it and the activity stays.
        if (hallFragment != null && hallFragment.isVisible() && hallFragment.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }
}
