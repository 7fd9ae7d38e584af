/*
 * The playing flag is shared by play, stop, finish and the asynchronous SVGA and animator
 * callbacks. It lets finish run once per effect and makes results that arrive after stop do
 * nothing. Both effect views sit in a FrameLayout, and only the one in use is shown. The image
 * AnimatorSet is kept in a field so stop can cancel it.
 */
package com.minevo.doudou.avroom.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.minevo.doudou.image.ImageLoader2;
import com.minevo.xchat_android_core.gift.bean.GiftInfo;
import com.minevo.xchat_android_core.gift.bean.GiftReceiveInfo;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.net.URL;

/**
 * Plays the big effect of one received gift at a time. A gift with an SVGA animation plays it
 * once; any other gift shows its picture growing in and fading out. When an effect ends (or
 * cannot load) the view hides and tells the {@link GiftEffectListener}, which feeds the next gift;
 * it is never told from inside {@link #play}, whose caller takes the gift off its queue after it.
 */
public class GiftEffectView extends FrameLayout {

    /** Told when the current effect has finished, so the next one may play. */
    public interface GiftEffectListener {
        void onEffectFinished();
    }

    /**
     * Total length of the picture effect in milliseconds; the fade takes its last 500.
     */
    private static final long IMAGE_EFFECT_DURATION = 3000;

    private SVGAImageView svgaView;
    private ImageView giftImage;
    private SVGAParser parser;
    private GiftEffectListener giftEffectListener;
    private AnimatorSet imageAnimator;
    /**
     * True from play until stop or finish; late callbacks and repeated finish calls check it.
     */
    private boolean playing;

    public GiftEffectView(Context context) {
        this(context, null);
    }

    public GiftEffectView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GiftEffectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        parser = new SVGAParser(context);
        svgaView = new SVGAImageView(context);
        svgaView.setLoops(1);
        svgaView.setClearsAfterStop(true);
        addView(svgaView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        giftImage = new ImageView(context);
        giftImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // 200 dp in pixels, e.g. density 3 gives 600 px.
        int size = (int) (200 * context.getResources().getDisplayMetrics().density);
        LayoutParams imageParams = new LayoutParams(size, size);
        imageParams.gravity = android.view.Gravity.CENTER;
        addView(giftImage, imageParams);
        svgaView.setVisibility(View.GONE);
        giftImage.setVisibility(View.GONE);
        // Everything stays hidden until play.
        setVisibility(View.GONE);
    }

    public void setGiftEffectListener(GiftEffectListener giftEffectListener) {
        this.giftEffectListener = giftEffectListener;
    }

    public boolean isPlaying() {
        return playing;
    }

    /** Plays the effect of the gift in the receipt. */
    public void play(GiftReceiveInfo info) {
        GiftInfo gift = info == null ? null : info.getGift();
        // A receipt without a gift returns at once: playing is not set and the listener is not
        // told.
        if (gift == null) {
            return;
        }
        playing = true;
        setVisibility(View.VISIBLE);
        // The SVGA path needs both the flag and a URL; otherwise the gift picture is used.
        if (gift.isHasVggPic() && !TextUtils.isEmpty(gift.getVggUrl())) {
            playSvga(gift.getVggUrl());
        } else {
            playImage(gift.getGiftUrl());
        }
    }

    /** Stops whatever plays and hides the view; the listener is not told. */
    public void stop() {
        playing = false;
        if (imageAnimator != null) {
            // Listeners go first because cancelling an AnimatorSet still calls onAnimationEnd,
            // which would reach finish.
            imageAnimator.removeAllListeners();
            imageAnimator.cancel();
            imageAnimator = null;
        }
        // With the callback cleared, the stopped SVGA view cannot reach finish.
        svgaView.setCallback(null);
        svgaView.a(true);
        svgaView.setVisibility(View.GONE);
        giftImage.setVisibility(View.GONE);
        setVisibility(View.GONE);
    }

    private void playSvga(String url) {
        try {
            // A malformed URL throws here and is handled by the catch below.
            parser.b(new URL(url), new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SVGAVideoEntity videoItem) {
                    // A parse that completes after stop or finish is dropped, so nothing shows on
                    // a hidden view.
                    if (!playing) {
                        return;
                    }
                    svgaView.setVisibility(View.VISIBLE);
                    svgaView.setImageDrawable(new SVGADrawable(videoItem));
                    svgaView.setCallback(new SVGACallback() {
                        @Override
                        public void a() {
                            // Since finish checks playing, a repeated call here cannot notify the
                            // listener twice.
                            finish();
                        }

                        @Override
                        public void onStep(int frame, double percentage) {
                        }

                        @Override
                        public void onPause() {
                        }

                        @Override
                        public void b() {
                        }
                    });
                    svgaView.c();
                }

                @Override
                public void onError() {
                    // A failed load ends the effect like a finished one, so the next gift still
                    // plays.
                    finish();
                }
            });
        } catch (Exception e) {
            // A bad URL ends the effect on a later main-thread pass, after play has returned.
            post(this::finish);
        }
    }

    private void playImage(String url) {
        if (TextUtils.isEmpty(url)) {
            // A missing picture URL ends the effect the same way.
            post(this::finish);
            return;
        }
        giftImage.setVisibility(View.VISIBLE);
        // Alpha is reset because the previous fade left the picture at 0.
        giftImage.setAlpha(1f);
        ImageLoader2.loadImage(getContext(), url, giftImage, false);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(giftImage, View.SCALE_X, 0.2f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(giftImage, View.SCALE_Y, 0.2f, 1f);
        ObjectAnimator fade = ObjectAnimator.ofFloat(giftImage, View.ALPHA, 1f, 0f);
        // Timeline: the scale runs from 0 to 500 ms and the fade from 2500 to 3000 ms, so the set
        // ends at IMAGE_EFFECT_DURATION.
        fade.setStartDelay(IMAGE_EFFECT_DURATION - 500);
        fade.setDuration(500);
        imageAnimator = new AnimatorSet();
        imageAnimator.play(scaleX).with(scaleY).with(fade);
        scaleX.setDuration(500);
        scaleY.setDuration(500);
        imageAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Cleared first so a later stop does not cancel a set that has already ended.
                imageAnimator = null;
                finish();
            }
        });
        imageAnimator.start();
    }

    private void finish() {
        // A second call is ignored, so the listener hears once per effect.
        if (!playing) {
            return;
        }
        playing = false;
        svgaView.setVisibility(View.GONE);
        giftImage.setVisibility(View.GONE);
        setVisibility(View.GONE);
        if (giftEffectListener != null) {
            giftEffectListener.onEffectFinished();
        }
    }
}
