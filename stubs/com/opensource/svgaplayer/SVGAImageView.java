// Stand-in for SVGAPlayer's SVGAImageView (com.opensource.svgaplayer): an ImageView that plays the
// SVGADrawable it holds. Playing steps through the animation's frames at its frame rate on the
// main thread and reports each step, repeat, pause and the finish to the callback; nothing is
// drawn. Short names as the app calls them: c() start, b() pause, d() / a(clear) stop,
// a() is-animating; stopAnimation(clear) also under its own name.
package com.opensource.svgaplayer;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SVGAImageView extends ImageView {
    private int loops;
    private boolean clearsAfterStop = true;
    private a_2 callback;
    private boolean animating;
    private int frame;
    private int loopsPlayed;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable stepper = this::step;

    public SVGAImageView(Context context) {
        super(context);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SVGAImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** How many times to play; 0 or less plays until stopped. */
    public void setLoops(int loops) {
        this.loops = loops;
    }

    public void setClearsAfterStop(boolean clearsAfterStop) {
        this.clearsAfterStop = clearsAfterStop;
    }

    public void setCallback(a_2 callback) {
        this.callback = callback;
    }

    public void setVideoItem(SVGAVideoEntity videoItem) {
        setImageDrawable(videoItem == null ? null : new SVGADrawable(videoItem));
    }

    /** Whether an animation is playing. */
    public boolean a() {
        return animating;
    }

    /** Starts playing the held SVGADrawable from its first frame. */
    public void c() {
        SVGADrawable drawable = svgaDrawable();
        handler.removeCallbacks(stepper);
        if (drawable == null) {
            animating = false;
            return;
        }
        drawable.setCleared(false);
        frame = 0;
        loopsPlayed = 0;
        animating = true;
        drawable.setCurrentFrame(0);
        handler.post(stepper);
    }

    /** Pauses where it is and reports onPause. */
    public void b() {
        halt(false);
        if (callback != null) {
            callback.onPause();
        }
    }

    /** Stops; the drawable is cleared when clearsAfterStop is set. */
    public void d() {
        stopAnimation(clearsAfterStop);
    }

    /** Stops; the drawable is cleared when clear is true. */
    public void stopAnimation(boolean clear) {
        halt(clear);
    }

    /** Same as stopAnimation(clear). */
    public void a(boolean clear) {
        stopAnimation(clear);
    }

    private void halt(boolean clear) {
        handler.removeCallbacks(stepper);
        animating = false;
        SVGADrawable drawable = svgaDrawable();
        if (drawable != null && clear) {
            drawable.setCleared(true);
        }
    }

    private SVGADrawable svgaDrawable() {
        Drawable drawable = getDrawable();
        return drawable instanceof SVGADrawable ? (SVGADrawable) drawable : null;
    }

    private void step() {
        SVGADrawable drawable = svgaDrawable();
        if (!animating || drawable == null) {
            animating = false;
            return;
        }
        SVGAVideoEntity video = drawable.getVideoItem();
        int frames = Math.max(video.frames, 1);
        drawable.setCurrentFrame(frame);
        if (callback != null) {
            callback.a(frame, (frame + 1) / (double) frames);
        }
        if (!animating) {
            // The step callback stopped or paused playback.
            return;
        }
        // The library's view times playback with one ValueAnimator over the whole animation, while
        // this one posts each frame separately 1000 / fps ms apart in integer milliseconds, so at
        // 30 fps every frame waits 33 ms.
        long frameMillis = 1000L / video.fps;
        if (frame + 1 < frames) {
            frame++;
            handler.postDelayed(stepper, frameMillis);
            return;
        }
        loopsPlayed++;
        if (loops <= 0 || loopsPlayed < loops) {
            frame = 0;
            if (callback != null) {
                callback.b();
            }
            if (animating) {
                handler.postDelayed(stepper, frameMillis);
            }
            return;
        }
        animating = false;
        if (clearsAfterStop) {
            drawable.setCleared(true);
        }
        if (callback instanceof SVGACallback) {
            ((SVGACallback) callback).a();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        halt(clearsAfterStop);
    }
}
