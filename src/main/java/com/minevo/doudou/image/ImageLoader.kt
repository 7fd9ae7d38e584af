/*
 * Extension functions that load an image into an ImageView through Glide without animation, using
 * the placeholder both while loading and on error. A null or empty url shows the placeholder
 * resource itself, and the radius is not passed on that path, so those images keep square corners.
 */
package com.minevo.doudou.image

import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.netease.nim.uikit.common.util.sys.ScreenUtil
import com.minevo.doudou.R
import com.minevo.xchat_android_core.glide.GlideApp

fun ImageView.loadImage(
    url: String?,
    radius: Float = 0f,
    @DrawableRes placeholder: Int = R.drawable.default_cover
) {
    if (url.isNullOrEmpty()) {
        loadResourceImage(placeholder)
        return
    }
    val builder = GlideApp.with(context).load(url).dontAnimate()
            .placeholder(placeholder).error(placeholder)
    if (radius != 0f) {
        // CenterCrop runs before RoundedCorners, so the corners are cut on the cropped bitmap;
        // radius is in dp and converted to pixels.
        builder.transform(CenterCrop(), RoundedCorners(ScreenUtil.dip2px(radius)))
    }
    builder.into(this)
}

fun ImageView.loadResourceImage(
    @DrawableRes resourceId: Int,
    radius: Float = 0f,
    @DrawableRes placeholder: Int = R.drawable.default_cover
) {
    val build = GlideApp.with(context).load(resourceId).dontAnimate()
            .placeholder(placeholder).error(placeholder)
    if (radius != 0f) {
        build.transform(CenterCrop(), RoundedCorners(ScreenUtil.dip2px(radius)))
    }
    build.into(this)
}
