/*
 * Square CustomImageSpan for badge icons: size is passed as both width and height, so the
 * placeholder bounds and the loaded image are size x size pixels.
 */
package com.minevo.doudou.common.widget;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

/**
 * Square badge (level, noble or medal icon) in a line of text: shows the placeholder until the
 * badge image at uri is loaded at size x size pixels, then redraws the text view with it.
 */
public class BadgeImageSpan extends CustomImageSpan {

    public BadgeImageSpan(Drawable placeholder, TextView textView, String uri, int size) {
        super(placeholder, textView, uri, size, size);
    }
}
