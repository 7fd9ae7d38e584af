/*
 * Clickable text span that opens the privacy statement page from UriProvider in
 * CommonWebViewActivity, and draws its text in a given color without an underline.
 */
package com.minevo.doudou.other.activity;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.minevo.doudou.ui.webview.CommonWebViewActivity;
import com.minevo.xchat_android_core.UriProvider;

public class PrivacyStatementSpan extends ClickableSpan {

    /**
     * Color string passed to Color.parseColor on every redraw, such as "#09d3c2"; a string that
     * Color.parseColor cannot parse throws at draw time.
     */
    private String color;

    public PrivacyStatementSpan(String color) {
        this.color = color;
    }

    @Override
    public void onClick(View widget) {
        CommonWebViewActivity.start(widget.getContext(), UriProvider.getPrivacyStatement());
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // The base call first applies the default link color and underline, and the two lines
        // after it override both.
        super.updateDrawState(ds);
        ds.setColor(Color.parseColor(color));
        ds.setUnderlineText(false);
    }
}
