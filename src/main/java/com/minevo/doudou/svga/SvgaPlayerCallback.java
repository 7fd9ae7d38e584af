/*
 * Implements the a_2 callback interface with onPause, b and a, all of which do nothing.
 */
package com.minevo.doudou.svga;

import com.opensource.svgaplayer.a_2;

public class SvgaPlayerCallback implements a_2 {
    @Override
    public void onPause() {

    }

    @Override
    public void b() {

    }

    @Override
    public void a(int frame, double percentage) {

    }
}
