/*
 * Text span that reserves the drawable's width in the line and draws the drawable centred
 * vertically on the text. In the loading form, the placeholder shows first. Glide then delivers
 * the image into a CustomTarget, which swaps the drawable field and calls refresh; refresh re-sets
 * the text so the line is measured again with the new image's size.
 */
package com.minevo.doudou.common.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ReplacementSpan;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Image span centred on the text line. Built from a drawable (drawn at its bounds), or from a
 * placeholder plus an image URL: the image is then loaded with Glide at width x height pixels and
 * replaces the placeholder, and the text view is redrawn.
 */
public class CustomImageSpan extends ReplacementSpan {

    protected Drawable drawable;
    /**
     * Null in the drawable-only form, which turns off both loading and refreshing.
     */
    protected final TextView textView;

    public CustomImageSpan(Drawable drawable) {
        this.drawable = drawable;
        this.textView = null;
    }

    public CustomImageSpan(Drawable placeholder, TextView textView, String uri, int width, int height) {
        this.drawable = placeholder;
        this.textView = textView;
        // A placeholder whose bounds are already set keeps them. An empty one is sized to the
        // target, so the line measures correctly before the image arrives.
        if (placeholder != null && placeholder.getBounds().isEmpty()) {
            placeholder.setBounds(0, 0, width, height);
        }
        load(uri, width, height);
    }

    protected void load(String uri, final int width, final int height) {
        if (textView == null || uri == null || uri.isEmpty()) {
            return;
        }
        try {
            // The request goes through the application context, so the load follows the
            // application's lifecycle rather than the host screen's.
            Glide.with(textView.getContext().getApplicationContext())
                    .load(uri)
                    .into(new CustomTarget<Drawable>(width, height) {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            // The loaded image is drawn at the requested size, whatever its own
                            // dimensions.
                            resource.setBounds(0, 0, width, height);
                            drawable = resource;
                            refresh();
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {
                        }
                    });
        } catch (Exception ignored) {
            // No image loader available (e.g. the context is gone): the placeholder stays.
        }
    }

    protected void refresh() {
        if (textView != null) {
            // Setting the same text again makes the TextView lay out the line anew, which calls
            // getSize with the new drawable's bounds.
            textView.setText(textView.getText());
            textView.invalidate();
        }
    }

    public Drawable getDrawable() {
        return drawable;
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fm) {
        // With no drawable, the span takes no width and draws nothing.
        if (drawable == null) {
            return 0;
        }
        int height = drawable.getBounds().height();
        if (fm != null) {
            Paint.FontMetricsInt pfm = paint.getFontMetricsInt();
            int fontHeight = pfm.descent - pfm.ascent;
            // Example: a 60px image with font ascent -40 and descent 10 gives fontHeight 50 and
            // extra 5. The line then gets ascent -45 and descent 15, 60 pixels in all; with an odd
            // surplus the extra pixel goes below.
            if (height > fontHeight) {
                // Grows the line evenly above and below so the image stays centred.
                int extra = (height - fontHeight) / 2;
                fm.ascent = pfm.ascent - extra;
                fm.top = fm.ascent;
                fm.descent = pfm.descent + (height - fontHeight - extra);
                fm.bottom = fm.descent;
            } else {
                fm.ascent = pfm.ascent;
                fm.top = pfm.top;
                fm.descent = pfm.descent;
                fm.bottom = pfm.bottom;
            }
        }
        // The width is the right edge of the bounds, so a left offset in the bounds adds to the
        // reserved space.
        return drawable.getBounds().right;
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x,
                     int top, int y, int bottom, @NonNull Paint paint) {
        if (drawable == null) {
            return;
        }
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // Middle of the text between ascent and descent, measured from the baseline y. With ascent
        // -40 and descent 10 it is y - 15, and a 60px image is then drawn from y - 45.
        int lineCenter = y + (fm.descent + fm.ascent) / 2;
        int transY = lineCenter - drawable.getBounds().height() / 2;
        canvas.save();
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
