/*
 * Inflates the bottom bar into itself and sends each button tap to a single callbacks object. The
 * mic switch starts hidden, disabled and shown as closed; the room shows it, enables it and sets
 * its open state from outside. The bar never mutes by itself: it only reports the tap and keeps
 * the open flag that the room last set.
 */
package com.minevo.doudou.avroom.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.minevo.doudou.R;
import com.minevo.doudou.keyboard.BottomBarCallbacks;

/**
 * The room's bottom bar: mic switch (shown while the user holds a mic seat), chat input, emoji,
 * gift, room messages and the gift value switch. Each button is passed to the
 * {@link BottomBarCallbacks} the room sets.
 */
public class BottomView extends LinearLayout implements View.OnClickListener {

    /**
     * Set by the room; until then every tap is ignored.
     */
    private BottomBarCallbacks listener;
    private ImageView openMicButton;
    /**
     * Mirrors the icon set by setMicBtnOpen; nothing in the bar flips it on a tap.
     */
    private boolean micOpen;

    public BottomView(Context context) {
        this(context, null);
    }

    public BottomView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.layout_bottom_view, this, true);
        openMicButton = findViewById(R.id.icon_room_open_mic);
        openMicButton.setOnClickListener(this);
        findViewById(R.id.icon_room_send_msg).setOnClickListener(this);
        findViewById(R.id.icon_room_face).setOnClickListener(this);
        findViewById(R.id.icon_room_send_gift).setOnClickListener(this);
        findViewById(R.id.icon_room_msg).setOnClickListener(this);
        findViewById(R.id.icon_room_gift_value).setOnClickListener(this);
        // Starting state: the mic switch is hidden, disabled and shows the closed icon until the
        // room decides otherwise.
        hideDownMicButton();
        setMicBtnEnable(false);
        setMicBtnOpen(false);
    }

    public void setBottomViewListener(BottomBarCallbacks listener) {
        this.listener = listener;
    }

    /** Shows the controls of a user on a mic seat (the mic switch). */
    public void showDownMicButton() {
        openMicButton.setVisibility(VISIBLE);
    }

    /** Hides the controls that only a user on a mic seat has. */
    public void hideDownMicButton() {
        openMicButton.setVisibility(GONE);
    }

    public void setMicBtnEnable(boolean enable) {
        openMicButton.setEnabled(enable);
        // A disabled switch stays visible at half alpha, so the user sees it but cannot use it.
        openMicButton.setAlpha(enable ? 1f : 0.5f);
    }

    public void setMicBtnOpen(boolean open) {
        // The flag and the icon change together, so isMicBtnOpen always matches what is drawn.
        micOpen = open;
        openMicButton.setImageResource(open ? R.drawable.icon_room_open_mic : R.drawable.icon_room_close_mic);
    }

    public boolean isMicBtnOpen() {
        return micOpen;
    }

    @Override
    public void onClick(View v) {
        // A tap before the listener is set does nothing.
        if (listener == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.icon_room_open_mic) {
            // Only reports the tap; the room decides the new state and calls setMicBtnOpen.
            listener.toggleMute();
        } else if (id == R.id.icon_room_send_msg) {
            listener.openInputBox();
        } else if (id == R.id.icon_room_face) {
            listener.openEmojiPanel();
        } else if (id == R.id.icon_room_send_gift) {
            listener.openGiftPanel();
        } else if (id == R.id.icon_room_msg) {
            listener.openRoomMsg();
        } else if (id == R.id.icon_room_gift_value) {
            listener.openGiftValueSwitch();
        }
    }
}
