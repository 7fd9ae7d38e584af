// Stand-in for SVGAPlayer's SVGACallback (com.opensource.svgaplayer): the callback an
// SVGAImageView reports to while it plays: a() when playback finished, b() on each repeat,
// onStep per frame, onPause when paused.
package com.opensource.svgaplayer;

public interface SVGACallback extends a_2 {
    /** Playback finished (all loops played). */
    void a();

    void onStep(int frame, double percentage);

    @Override
    default void a(int frame, double percentage) {
        onStep(frame, percentage);
    }
}
