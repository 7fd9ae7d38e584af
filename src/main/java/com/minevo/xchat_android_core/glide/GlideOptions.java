/*
 * Adds no fields or methods to RequestOptions, so its instances behave exactly like plain
 * RequestOptions.
 */
package com.minevo.xchat_android_core.glide;

import com.bumptech.glide.request.RequestOptions;

/**
 * The app's request options type (what Glide's generator would make beside GlideRequests): the
 * options a {@link GlideRequests} keeps are always of this class.
 */
public final class GlideOptions extends RequestOptions implements Cloneable {

    public GlideOptions() {
    }
}
