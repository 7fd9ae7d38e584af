// Stand-in for the NetEase NIM UIKit: keeps the "@name " blocks of an input box. It inserts
// blocks through its AitTextChangeListener and, attached to the box as a TextWatcher, follows
// edits: text typed before a block moves it, a deletion inside a block removes the whole block.
// Adds and removals are posted on EventBus.
package com.netease.nim.uikit.business.ait;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;

import com.netease.nim.uikit.business.ait.event.AitContactAddEvent;
import com.netease.nim.uikit.business.ait.event.AitContactDeleteEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AitManager implements TextWatcher {

    /**
     * Request code of a contact picker whose result (extras "account" and "name") is @-ed.
     */
    public static final int REQUEST_CODE_AIT_CONTACT = 0x10;
    public static final String RESULT_EXTRA_ACCOUNT = "account";
    public static final String RESULT_EXTRA_NAME = "name";

    private static final class AitBlock {
        final String account;
        final String text;
        int start;

        AitBlock(String account, String text, int start) {
            this.account = account;
            this.text = text;
            this.start = start;
        }

        int end() {
            return start + text.length();
        }
    }

    private final Context context;
    private final String tid;
    private final boolean robot;

    private final List<AitBlock> blocks = new ArrayList<>();
    private AitTextChangeListener listener;

    /**
     * Cursor position after the last edit; new blocks go there.
     */
    private int curPos;
    private boolean ignoreTextChange;

    /**
     * A block the last deletion cut into: its rest is removed after the edit.
     */
    private AitBlock pendingDelete;

    public AitManager(Context context, String tid, boolean robot) {
        this.context = context;
        this.tid = tid;
        this.robot = robot;
    }

    public void setTextChangeListener(AitTextChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Inserts "@name " for the account at the cursor.
     */
    public void insertAitMember(String account, String name) {
        insertAit(account, name, curPos);
    }

    /**
     * Inserts "@name " for the robot account at start.
     */
    public void insertAitRobot(String account, String name, int start) {
        insertAit(account, name, start);
    }

    private void insertAit(String account, String name, int start) {
        if (account == null) {
            return;
        }
        String text = "@" + (name != null ? name : account) + " ";
        start = Math.max(0, start);
        AitBlock block = new AitBlock(account, text, start);
        if (listener != null) {
            // The listener's insert comes back through the watcher, which moves the blocks after
            // it; the new block is registered afterwards so it is not moved itself.
            listener.onTextAdd(text, start, text.length());
        } else {
            shift(start, text.length());
            curPos = start + text.length();
        }
        blocks.add(block);
        EventBus.getDefault().post(new AitContactAddEvent(account));
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE_AIT_CONTACT || resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        String account = data.getStringExtra(RESULT_EXTRA_ACCOUNT);
        String name = data.getStringExtra(RESULT_EXTRA_NAME);
        insertAitMember(account, name);
    }

    /**
     * Forgets every block, as after the message was sent.
     */
    public void reset() {
        blocks.clear();
        pendingDelete = null;
        curPos = 0;
        ignoreTextChange = false;
    }

    // ******************************** TextWatcher ********************************

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (ignoreTextChange) {
            return;
        }
        curPos = start + count;
        if (before > 0) {
            onDeleted(start, before);
        }
        if (count > 0) {
            shift(start, count);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        AitBlock block = pendingDelete;
        pendingDelete = null;
        if (block == null || listener == null) {
            return;
        }
        // One character of the block is already gone; the listener removes the other
        // length - 1 starting at the block's start.
        ignoreTextChange = true;
        try {
            listener.onTextDelete(block.start, block.text.length());
        } finally {
            ignoreTextChange = false;
        }
        curPos = block.start;
        shift(block.start, -(block.text.length() - 1));
    }

    private void onDeleted(int start, int length) {
        int end = start + length;
        Iterator<AitBlock> it = blocks.iterator();
        while (it.hasNext()) {
            AitBlock block = it.next();
            if (block.end() <= start) {
                continue;
            }
            if (block.start >= end) {
                block.start -= length;
                continue;
            }
            // The deletion cut into the block: the block goes.
            it.remove();
            EventBus.getDefault().post(new AitContactDeleteEvent(block.account));
            boolean singleCharInside = length == 1 && start >= block.start && end <= block.end();
            if (singleCharInside && pendingDelete == null) {
                pendingDelete = block;
            }
        }
    }

    /**
     * Moves the blocks at or after position by delta characters.
     */
    private void shift(int position, int delta) {
        for (AitBlock block : blocks) {
            if (block.start >= position) {
                block.start += delta;
            }
        }
    }
}
