/*
 * Glide target that turns each loaded prize bitmap into a particle sized to the cover, and
 * restarts the cover's drawing if it had stopped.
 */
package com.minevo.doudou.avroom.goldbox;

import android.graphics.Bitmap;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

class PrizeBitmapTarget extends SimpleTarget<Bitmap> {
    final PrizeCover cover;

    PrizeBitmapTarget(PrizeCover cover) {
        this.cover = cover;
    }

    @Override
    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
        cover.particles.add(new PrizeParticle(resource, cover.width, cover.height));
        if (!cover.animating) {
            cover.resume();
        }
    }

}
