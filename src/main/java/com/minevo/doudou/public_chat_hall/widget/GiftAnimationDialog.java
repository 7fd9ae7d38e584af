/*
 * Builds the gift view in onCreate, then onStart runs a 400 ms scale-and-fade entry and schedules
 * dismissal after SHOW_DURATION on the content view. onStop removes that pending task.
 */
package com.minevo.doudou.public_chat_hall.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.minevo.doudou.R;
import com.minevo.doudou.image.ImageLoader2;
import com.minevo.xchat_android_core.gift.bean.GiftInfo;
import com.minevo.xchat_android_core.gift.bean.GiftReceiveInfo;

/**
 * Plays one gift sent in the public chat hall: the gift picture pops in over the hall with
 * "sender 送给 receiver" and the count, then the dialog closes by itself. The hall chains the next
 * queued gift from the dismiss listener.
 */
public class GiftAnimationDialog extends Dialog {

    /** How long one gift stays on screen. */
    private static final long SHOW_DURATION = 3000L;

    private final GiftReceiveInfo giftReceiveInfo;
    /**
     * One Runnable instance, so removeCallbacks in onStop cancels exactly the task posted in
     * onStart.
     */
    private final Runnable dismissTask = this::dismissSafely;
    /**
     * Set in onCreate. It stays null when findViewById finds no such view, and onStart and onStop
     * then do nothing.
     */
    private View contentView;

    public GiftAnimationDialog(Context context, GiftReceiveInfo giftReceiveInfo) {
        // Full-screen translucent theme, so the hall stays visible behind the gift.
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        this.giftReceiveInfo = giftReceiveInfo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_public_chat_hall_gift_animation);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        // A tap outside cancels the dialog early; onStop still removes the delayed dismiss.
        setCanceledOnTouchOutside(true);

        contentView = findViewById(R.id.ll_gift_content);
        ImageView giftImage = findViewById(R.id.iv_gift_pic);
        TextView titleView = findViewById(R.id.tv_gift_title);
        TextView numView = findViewById(R.id.tv_gift_num);

        // Without receive info the views keep their layout defaults. A null gift still shows the
        // two names, with an empty gift name, and skips the picture.
        if (giftReceiveInfo != null) {
            GiftInfo gift = giftReceiveInfo.getGift();
            String giftName = gift != null ? gift.getGiftName() : "";
            titleView.setText(getContext().getString(R.string.public_chat_hall_gift_title,
                    safe(giftReceiveInfo.getNick()), safe(giftReceiveInfo.getTargetNick()), safe(giftName)));
            // Count shown as, for example, "x3" for three gifts.
            numView.setText("x" + giftReceiveInfo.getGiftNum());
            if (gift != null) {
                ImageLoader2.loadSimple(getContext(), gift.getGiftUrl(), giftImage);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (contentView == null) {
            return;
        }
        AnimationSet set = new AnimationSet(true);
        // Grows from 30% to full size around the view's own centre while fading from 0 to 1, both
        // over 400 ms.
        ScaleAnimation scale = new ScaleAnimation(0.3f, 1f, 0.3f, 1f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        AlphaAnimation alpha = new AlphaAnimation(0f, 1f);
        set.addAnimation(scale);
        set.addAnimation(alpha);
        set.setDuration(400);
        contentView.startAnimation(set);
        // Posting on the view runs the dismiss on the view's handler, about 3 s after the dialog
        // starts.
        contentView.postDelayed(dismissTask, SHOW_DURATION);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (contentView != null) {
            contentView.removeCallbacks(dismissTask);
        }
    }

    private void dismissSafely() {
        // isShowing skips a dialog that is already closed, for example by a tap outside; any
        // exception from dismiss is dropped.
        if (isShowing()) {
            try {
                dismiss();
            } catch (Exception ignored) {
                // The window may already be gone with its activity.
            }
        }
    }

    /**
     * Null becomes empty, so the title format never prints "null".
     */
    private static String safe(String s) {
        return s == null ? "" : s;
    }
}
