/*
 * Clickable text span that opens the user agreement page from UriProvider in
 * CommonWebViewActivity, and draws its text in a given color without an underline.
 */
package com.minevo.doudou.other.activity;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.minevo.doudou.ui.webview.CommonWebViewActivity;
import com.minevo.xchat_android_core.UriProvider;

public class UserAgreementSpan extends ClickableSpan {

    /**
     * Color string parsed by Color.parseColor on every redraw; a string it cannot parse throws at
     * draw time.
     */
    private String color;

    public UserAgreementSpan(String color) {
        this.color = color;
    }

    @Override
    public void onClick(View widget) {
        CommonWebViewActivity.start(widget.getContext(), UriProvider.getUserAgreement());
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // The base call sets the default link style first, and the two lines after it replace the
        // color and remove the underline.
        super.updateDrawState(ds);
        ds.setColor(Color.parseColor(color));
        ds.setUnderlineText(false);
    }

}
