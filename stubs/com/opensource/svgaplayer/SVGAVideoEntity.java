// Stand-in for SVGAPlayer's SVGAVideoEntity (com.opensource.svgaplayer): a decoded SVGA
// animation's movie parameters (view box size, frame rate, frame count). Nothing is rendered, so
// sprites and images are not kept.
package com.opensource.svgaplayer;

public class SVGAVideoEntity {
    final String version;
    final double videoWidth;
    final double videoHeight;
    final int fps;
    final int frames;

    SVGAVideoEntity(String version, double videoWidth, double videoHeight, int fps, int frames) {
        this.version = version;
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
        this.fps = fps > 0 ? fps : 20;
        this.frames = Math.max(frames, 0);
    }
}
