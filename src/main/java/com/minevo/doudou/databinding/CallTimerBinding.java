/*
 * Abstract view-binding base for an in-call screen. It exposes the hang-up, mute, speaker, keypad
 * and add buttons, their action row, a Chronometer and a status label as final public fields, so
 * callers can wire handlers and text directly onto them.
 */
package com.minevo.doudou.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class CallTimerBinding extends ViewDataBinding {
    @androidx.annotation.NonNull
    public final android.widget.ImageView ivHangup;
    @androidx.annotation.NonNull
    public final android.widget.ImageView ivMute;
    @androidx.annotation.NonNull
    public final android.widget.ImageView ivSpeaker;
    @androidx.annotation.NonNull
    public final android.widget.ImageView ivKeypad;
    @androidx.annotation.NonNull
    public final android.widget.ImageView ivAdd;
    @androidx.annotation.NonNull
    public final android.widget.LinearLayout layoutActions;
    /**
     * This class only holds the Chronometer and never starts, stops or sets its base.
     */
    @androidx.annotation.NonNull
    public final android.widget.Chronometer callTimer;
    @androidx.annotation.NonNull
    public final android.widget.TextView tvStatus;

    /**
     * The five ImageView parameters share one type, so their order alone maps each view to its
     * field. A swapped argument compiles but wires the wrong button. The leading FrameLayout
     * argument is not stored.
     */
    protected CallTimerBinding(Object _bindingComponent, View _root, int _localFieldCount,
                               android.widget.FrameLayout spareView,
                               android.widget.ImageView ivHangup,
                               android.widget.ImageView ivMute,
                               android.widget.ImageView ivSpeaker,
                               android.widget.ImageView ivKeypad,
                               android.widget.ImageView ivAdd,
                               android.widget.LinearLayout layoutActions,
                               android.widget.Chronometer callTimer,
                               android.widget.TextView tvStatus
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivHangup = ivHangup;
        this.ivMute = ivMute;
        this.ivSpeaker = ivSpeaker;
        this.ivKeypad = ivKeypad;
        this.ivAdd = ivAdd;
        this.layoutActions = layoutActions;
        this.callTimer = callTimer;
        this.tvStatus = tvStatus;
    }
}
