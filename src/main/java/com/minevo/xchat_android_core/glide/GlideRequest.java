/*
 * Gives Glide's RequestBuilder the app's own type, and the package-private constructor hands
 * Glide, the request manager, the target class and the context straight to the superclass, so only
 * code in this package can create one.
 */
package com.minevo.xchat_android_core.glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

/**
 * The app's request builder type, made by {@link GlideRequests#as(Class)}; it is Glide's
 * RequestBuilder, so every option and target of Glide applies.
 */
public class GlideRequest<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {

    GlideRequest(Glide glide, RequestManager requestManager, Class<TranscodeType> transcodeClass,
                 Context context) {
        super(glide, requestManager, transcodeClass, context);
    }
}
