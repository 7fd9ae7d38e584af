/*
 * Abstract base for a room layout that exposes its main container, SVGA background view, tip text,
 * and a ViewStubProxy for the offline view that the stub inflates on demand. The constructor also
 * receives the room background ImageView but does not store it.
 */
package com.minevo.doudou.databinding;

import android.view.View;

public abstract class RoomOfflineBinding extends androidx.databinding.ViewDataBinding {

        public final android.widget.FrameLayout mainContainer;
        public final com.opensource.svgaplayer.SVGAImageView svgaBackground;
        public final android.widget.TextView tvTip;
        public final androidx.databinding.ViewStubProxy offlineStub;
    protected RoomOfflineBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.FrameLayout mainContainer
        , android.widget.ImageView roomBg
        , com.opensource.svgaplayer.SVGAImageView svgaBackground
        , android.widget.TextView tvTip
        , androidx.databinding.ViewStubProxy _offlineStub
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.mainContainer = mainContainer;
        this.svgaBackground = svgaBackground;
        this.tvTip = tvTip;
        this.offlineStub = _offlineStub;
    }

}
