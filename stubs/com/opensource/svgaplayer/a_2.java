// Stand-in for SVGAPlayer's playback callback (com.opensource.svgaplayer), under the short name
// the app's SvgaPlayerCallback implements: pause, repeat (b) and per-frame step (a). SVGACallback
// adds the finished call; SVGAImageView accepts either.
package com.opensource.svgaplayer;

public interface a_2 {
    /** Playback was paused. */
    void onPause();

    /** One loop ended and the next one starts. */
    void b();

    /** A frame was reached; percentage runs from 0 to 1 over one loop. */
    void a(int frame, double percentage);
}
