/*
 * Each ImageView extension has a top-level twin for Java callers. Each builds a Glide request
 * bound to the view and converts the dp radius to pixels with the view's display metrics. It then
 * applies CenterCrop plus RoundedCorners, or centerCrop alone when the radius comes to 0.
 */
package com.minevo.doudou.utils.image

import android.util.TypedValue
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

/**
 * Loads the picture at url into the view, centre-cropped, with corners rounded by radiusDp dp
 * (square corners at 0). Nothing is loaded for an empty url or a view whose screen is gone.
 */
fun ImageView.loadImage(url: String?, radiusDp: Float = 0f) {
    if (url.isNullOrEmpty()) {
        return
    }
    val request = try {
        Glide.with(this).load(url)
    } catch (e: IllegalArgumentException) {
        return
    }
    val radius = dpToPx(this, radiusDp)
    // CenterCrop runs before RoundedCorners so the corners are cut on the cropped image that fills
    // the view.
    if (radius > 0) {
        request.transform(CenterCrop(), RoundedCorners(radius)).into(this)
    } else {
        request.centerCrop().into(this)
    }
}

/**
 * The extension compiles to a static method with the same parameters, so this twin needs another
 * JVM name to avoid a clash.
 */
@JvmName("loadImageInto")
fun loadImage(view: ImageView, url: String?, radiusDp: Float = 0f) {
    view.loadImage(url, radiusDp)
}

/**
 * Shows the drawable resource in the view, with corners rounded by radiusDp dp.
 */
fun ImageView.loadResourceImage(resId: Int, radiusDp: Float = 0f) {
    val request = try {
        Glide.with(this).load(resId)
    } catch (e: IllegalArgumentException) {
        return
    }
    val radius = dpToPx(this, radiusDp)
    if (radius > 0) {
        request.transform(CenterCrop(), RoundedCorners(radius)).into(this)
    } else {
        request.centerCrop().into(this)
    }
}

@JvmName("loadResourceImageInto")
fun loadResourceImage(view: ImageView, resId: Int, radiusDp: Float = 0f) {
    view.loadResourceImage(resId, radiusDp)
}

private fun dpToPx(view: ImageView, dp: Float): Int =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, view.resources.displayMetrics).toInt()
