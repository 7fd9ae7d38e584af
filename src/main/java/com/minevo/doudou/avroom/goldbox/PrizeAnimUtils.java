/*
 * Builds property animations for prize effects. flyToTarget moves a view from where it sits to the
 * center of a target view, growing and fading in, then shrinking and fading out. It spins a second
 * view over the same 4 s and removes the flying view from its parent at the end. createPopAnimator
 * returns a scale-up-and-fade animator that has not been started, so the caller must start it.
 */
package com.minevo.doudou.avroom.goldbox;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;
import android.view.ViewGroup;

public class PrizeAnimUtils{


    public static void flyToTarget(View flyView, View rotationView, View targetView) {
        // The end point is the target's center in window coordinates; for example, a 100 px wide
        // view at window x 300 gives endX 350.
        int[] location = new int[2];
        targetView.getLocationInWindow(location);
        int endX = location[0] + targetView.getWidth() / 2;
        int endY = location[1] + targetView.getHeight() / 2;

        flyView.setVisibility(View.VISIBLE);
        // Scale peaks at 1.2 halfway through, 2 s into the 4 s run, and returns to 0. Together
        // with the alpha curve below, the view is invisible at both ends.
        PropertyValuesHolder scaleX = PropertyValuesHolder.ofKeyframe(View.SCALE_X,
                Keyframe.ofFloat(0.0F, 0.0F),
                Keyframe.ofFloat(0.5F, 1.2F),
                Keyframe.ofFloat(1.0F, 0.0F)
        );
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofKeyframe(View.SCALE_Y,
                Keyframe.ofFloat(0.0F, 0.0F),
                Keyframe.ofFloat(0.5F, 1.2F),
                Keyframe.ofFloat(1.0F, 0.0F)
        );
        PropertyValuesHolder alpha = PropertyValuesHolder.ofKeyframe(View.ALPHA,
                Keyframe.ofFloat(0.0F, 0.0F),
                Keyframe.ofFloat(0.5F, 1.0F),
                Keyframe.ofFloat(1.0F, 0.0F)
        );

        // Four full counter-clockwise turns over 4 s, one per second, applied to rotationView
        // rather than flyView.
        PropertyValuesHolder rotation = PropertyValuesHolder.ofKeyframe(View.ROTATION,
                Keyframe.ofFloat(0.0F, 0.0F),
                Keyframe.ofFloat(0.25F, -360.0F),
                Keyframe.ofFloat(0.50F, -720.0F),
                Keyframe.ofFloat(0.75F, -1080.0F),
                Keyframe.ofFloat(1.0F, -1440.0F)
        );

        // Subtracting half the flying view's width makes its center, not its top-left corner, land
        // on the end point; the vertical track does the same with the height.
        PropertyValuesHolder translateX = PropertyValuesHolder.ofKeyframe(View.TRANSLATION_X,
                Keyframe.ofFloat(0.0F, 0.0F),
                Keyframe.ofFloat(1.0F, endX - flyView.getX() - flyView.getWidth() / 2)
        );
        PropertyValuesHolder translateY = PropertyValuesHolder.ofKeyframe(View.TRANSLATION_Y,
                Keyframe.ofFloat(0.0F, 0.0F),
                Keyframe.ofFloat(1.0F, endY - flyView.getY() - flyView.getHeight() / 2)
        );
        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(flyView,
                scaleX, scaleY, translateX, translateY, alpha);
        objectAnimator.setDuration(4 * 1000L);
        objectAnimator.start();
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The view is discarded after one flight, so it cannot fly again; a view that is
                // already detached is skipped.
                ViewGroup parent = (ViewGroup) flyView.getParent();
                if (parent != null) {
                    parent.removeView(flyView);
                }
            }
        });

        ObjectAnimator objectRotation = ObjectAnimator.ofPropertyValuesHolder(rotationView, rotation);
        objectRotation.setDuration(4 * 1000L);
        objectRotation.start();

    }

    public static ObjectAnimator createPopAnimator(View view) {
        PropertyValuesHolder scaleX = PropertyValuesHolder.ofKeyframe(View.SCALE_X,
                Keyframe.ofFloat(0.f, 0.f),
                Keyframe.ofFloat(1.f, 1.f));
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofKeyframe(View.SCALE_Y,
                Keyframe.ofFloat(0.f, 0.f),
                Keyframe.ofFloat(1.f, 1.f));
        // Alpha rises to 0.3 at 60% and 0.6 at 99% of the 340 ms run, then drops to 0 on the last
        // frame. The popped view therefore ends invisible at full scale.
        PropertyValuesHolder alpha = PropertyValuesHolder.ofKeyframe(View.ALPHA,
                Keyframe.ofFloat(0.f, 0.f),
                Keyframe.ofFloat(0.6f, 0.3f),
                Keyframe.ofFloat(0.99f, 0.6f),
                Keyframe.ofFloat(1.f, 0.f));
        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(view, scaleX, scaleY, alpha);
        objectAnimator.setDuration(340L);
        return objectAnimator;
    }

}
