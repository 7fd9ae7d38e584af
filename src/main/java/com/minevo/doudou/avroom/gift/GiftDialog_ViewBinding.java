/*
 * Connects views from a source hierarchy to the fields of a GiftDialog and routes clicks on eight
 * of them to the dialog's onViewClicked. The constructor looks up each required view by id and
 * casts it to the field's type. For clickable views it also stores the view in a private field and
 * attaches a DebouncingOnClickListener. unbind may be called only once: it clears the eighteen
 * target fields, then detaches every listener through the stored views, so no view keeps a
 * listener that refers back to the dialog.
 */
package com.minevo.doudou.avroom.gift;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.minevo.doudou.R;
import com.minevo.doudou.common.widget.CircleImageView;
import com.minevo.doudou.ui.widget.gift.PageIndicatorView;

public class GiftDialog_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind uses it as the flag that the binding is
     * still live.
     */
    private GiftDialog target;

    /**
     * Kept only so unbind can remove the listeners; views without a click handler are not stored
     * here.
     */
    private View viewNormalGiftTab;
    private View viewMagic;
    private View viewNobleGiftTab;
    private View viewGiftDialogInfoText;
    private View viewSendCar;
    private View viewGiftNumberLayout;
    private View viewSend;
    private View viewRecharge;

    public GiftDialog_ViewBinding(GiftDialog target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws IllegalStateException when the id is absent, with the
        // description string in the message. A layout missing any of these views therefore fails
        // here rather than leaving a null field.
        view = Utils.findRequiredView(source, R.id.tv_normal_gift_tab, "field 'tvNormalGiftTab' and method 'onViewClicked'");
        // castView throws if the view is not of the requested class.
        target.tvNormalGiftTab = Utils.castView(view, R.id.tv_normal_gift_tab, "field 'tvNormalGiftTab'", RadioButton.class);
        viewNormalGiftTab = view;
        // DebouncingOnClickListener ignores a further click that arrives before the previous one
        // has been processed on the main thread, so a double tap calls onViewClicked once. Every
        // handler goes to the same method, which must tell the views apart by the v it receives.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_magic, "field 'tvMagic' and method 'onViewClicked'");
        target.tvMagic = Utils.castView(view, R.id.tv_magic, "field 'tvMagic'", RadioButton.class);
        viewMagic = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_noble_gift_tab, "field 'tvNobleGiftTab' and method 'onViewClicked'");
        target.tvNobleGiftTab = Utils.castView(view, R.id.tv_noble_gift_tab, "field 'tvNobleGiftTab'", RadioButton.class);
        viewNobleGiftTab = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Views that need only a field, not a click handler, are found and cast in a single
        // findRequiredViewAsType call.
        target.avatarList = Utils.findRequiredViewAsType(source, R.id.avatar_list, "field 'avatarList'", RecyclerView.class);
        target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", CircleImageView.class);
        target.tvNick = Utils.findRequiredViewAsType(source, R.id.tv_nick, "field 'tvNick'", TextView.class);
        target.descLayout = Utils.findRequiredViewAsType(source, R.id.desc_layout, "field 'descLayout'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.gift_dialog_info_text, "field 'giftDialogInfoText' and method 'onViewClicked'");
        target.giftDialogInfoText = Utils.castView(view, R.id.gift_dialog_info_text, "field 'giftDialogInfoText'", TextView.class);
        viewGiftDialogInfoText = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_send_car, "field 'tvSendCar' and method 'onViewClicked'");
        target.tvSendCar = Utils.castView(view, R.id.tv_send_car, "field 'tvSendCar'", TextView.class);
        viewSendCar = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.gridView = Utils.findRequiredViewAsType(source, R.id.gridView, "field 'gridView'", RecyclerView.class);
        target.rvMagic = Utils.findRequiredViewAsType(source, R.id.rv_magic, "field 'rvMagic'", RecyclerView.class);
        target.giftLayoutIndicator = Utils.findRequiredViewAsType(source, R.id.gift_layout_indicator, "field 'giftLayoutIndicator'", PageIndicatorView.class);
        target.etGiftMessage = Utils.findRequiredViewAsType(source, R.id.et_gift_message, "field 'etGiftMessage'", EditText.class);
        target.textGold = Utils.findRequiredViewAsType(source, R.id.text_gold, "field 'textGold'", TextView.class);
        target.giftNumberText = Utils.findRequiredViewAsType(source, R.id.gift_number_text, "field 'giftNumberText'", TextView.class);
        view = Utils.findRequiredView(source, R.id.gift_number_layout, "field 'giftNumberLayout' and method 'onViewClicked'");
        target.giftNumberLayout = Utils.castView(view, R.id.gift_number_layout, "field 'giftNumberLayout'", RelativeLayout.class);
        viewGiftNumberLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_send, "field 'btnSend' and method 'onViewClicked'");
        target.btnSend = Utils.castView(view, R.id.btn_send, "field 'btnSend'", TextView.class);
        viewSend = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.giftDialogAmountLayout = Utils.findRequiredViewAsType(source, R.id.gift_dialog_amount_layout, "field 'giftDialogAmountLayout'", RelativeLayout.class);
        // The recharge button has no field on the dialog; viewRecharge is its only reference and
        // exists just so it can be unbound.
        view = Utils.findRequiredView(source, R.id.btn_recharge, "method 'onViewClicked'");
        viewRecharge = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        // Copying to a local first lets this.target be cleared before the fields are nulled; a
        // second unbind then fails on the check below.
        GiftDialog target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulling the fields stops the dialog from holding on to views after unbinding.
        target.tvNormalGiftTab = null;
        target.tvMagic = null;
        target.tvNobleGiftTab = null;
        target.avatarList = null;
        target.ivAvatar = null;
        target.tvNick = null;
        target.descLayout = null;
        target.giftDialogInfoText = null;
        target.tvSendCar = null;
        target.gridView = null;
        target.rvMagic = null;
        target.giftLayoutIndicator = null;
        target.etGiftMessage = null;
        target.textGold = null;
        target.giftNumberText = null;
        target.giftNumberLayout = null;
        target.btnSend = null;
        target.giftDialogAmountLayout = null;

        // Each anonymous listener captured the dialog, so removing the listeners cuts the link
        // from the views back to it.
        viewNormalGiftTab.setOnClickListener(null);
        viewNormalGiftTab = null;
        viewMagic.setOnClickListener(null);
        viewMagic = null;
        viewNobleGiftTab.setOnClickListener(null);
        viewNobleGiftTab = null;
        viewGiftDialogInfoText.setOnClickListener(null);
        viewGiftDialogInfoText = null;
        viewSendCar.setOnClickListener(null);
        viewSendCar = null;
        viewGiftNumberLayout.setOnClickListener(null);
        viewGiftNumberLayout = null;
        viewSend.setOnClickListener(null);
        viewSend = null;
        viewRecharge.setOnClickListener(null);
        viewRecharge = null;
    }
}
