/*
 * Static helpers that start Glide requests through GlideApp for ImageViews and view backgrounds,
 * each choosing its own placeholder, cache policy and crop or corner transform. For string URLs
 * that contain the configured CDN domain, several helpers first append a resize suffix:
 * "?imageslim" only when the URL has no query yet, then a width and height segment sized for that
 * use. Some helpers return early on an empty URL, while loadImage shows the default avatar
 * instead. Several public methods also serve as building blocks: loadImage delegates to
 * loadCenterCropped or loadWithPlaceholder, loadRounded to loadCroppedRounded, and loadThumbnail
 * to loadRoundedPlaceholder.
 */
package com.minevo.doudou.image;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.minevo.doudou.R;
import com.minevo.doudou.utils.BlurTransformation;
import com.minevo.xchat_android_core.glide.GlideApp;

import java.io.File;

public class ImageLoader2 {
  // 图片 CDN 域名，只有该域名下的地址才追加缩放参数
  private final static String cdnDomain = base.app.config.AppCredentials.CDN_DOMAIN;

  /**
   * 加载图片
   */
  public static void loadImage(Context context, String url, ImageView target, boolean centerCrop) {
    // An empty URL skips Glide entirely and sets the avatar drawable directly.
    if (StringUtil.isEmpty(url)) {
      target.setImageResource(R.drawable.default_avatar);
    } else {
      StringBuilder sb = new StringBuilder(url);
      // Example: "<cdn>/a.png" becomes "<cdn>/a.png?imageslim|imageView2/1/w/200/h/200", while
      // "<cdn>/a.png?v=2" only gains "|imageView2/1/w/200/h/200" because it already has a query.
      if (url.contains(cdnDomain)) {
        if (!url.contains("?")) {
          sb.append("?imageslim");
        }
        sb.append("|imageView2/1/w/200/h/200");
      }

      // true goes to the circle-cropped request with the avatar drawable; false goes to an
      // untransformed request with the cover drawable as both placeholder and error image.
      if (centerCrop) {
        loadCenterCropped(context, sb.toString(), target, R.drawable.default_avatar);
      } else {
        loadWithPlaceholder(context, sb.toString(), target, R.drawable.default_cover);
      }
    }
  }

  /**
   * 加载圆角图片
   *
   * @param url     图片地址
   */
  public static void loadRounded(Context context, String url, ImageView target) {
    // The radius is a dimension resource in pixels; the empty-URL return and the 660 by 220 suffix
    // are handled in loadCroppedRounded.
    int roundRadius = context.getResources().getDimensionPixelOffset(R.dimen.common_cover_round_size);
    loadCroppedRounded(context, url, target, roundRadius);
  }

  public static void loadCenterCropped(Context context, String url, ImageView target, int resId) {
    // CircleCrop makes the result circular, and resId serves as both placeholder and error image,
    // so a failed load leaves that fallback visible.
    GlideApp.with(context)
      .load(url)
      .dontAnimate()
      .transform(new CircleCrop())
      .error(resId)
      .placeholder(resId)
      .into(target);
  }



  /**
   * 加载图片 渐显
   */
  public static void loadFadeIn(final Context context, String url, final ImageView view) {
    // Nothing is requested for an empty URL, so the view keeps whatever it showed before.
    if (StringUtil.isEmpty(url)) {
      return;
    }

    final StringBuffer stringBuffer = new StringBuffer(url);
    if (url.contains(cdnDomain)) {
      if (!url.contains("?")) {
        stringBuffer.append("?imageslim");
      }
      stringBuffer.append("|imageView2/1/w/75/h/75");
    }
    // The request is sized to 75 by 75 and uses no disk cache, so it is fetched again unless Glide
    // still holds it in memory.
    GlideApp.with(context).load(stringBuffer.toString())
      .dontTransform()
      .dontAnimate()
      .override(75, 75)
      .centerInside()
      .diskCacheStrategy(DiskCacheStrategy.NONE)
      .listener(new RequestListener<Drawable>() {
        // Returning false lets Glide carry on with its normal failure handling on the target.
        @Override
        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
          return false;
        }

        @Override
        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
          // Returning true below tells Glide the listener consumed the resource, so the target
          // does not set it; that is why the drawable is set here by hand.
          view.setImageDrawable(resource);
          // The fade runs only when isFirstResource is false: alpha is reset to 0 and then
          // animated to 1 over 500 ms.
          if (!isFirstResource == true) {
            view.setAlpha(0f);
            view.animate().alpha(1).setDuration(500).start();
          }

          return true;
        }
      })
      .transforms(new BlurTransformation(context, 10, 1))
      .into(view);
  }

  /**
   * 封面圆角加载
   */
  public static void loadRoundedCover(Context context, String url, ImageView view) {
    int roundRadius = context.getResources().getDimensionPixelOffset(R.dimen.common_cover_round_size);
    // No empty check or URL rewriting here; the full URL is cached in every form, with the cover
    // drawable as both placeholder and error image.
    GlideApp.with(context)
      .load(url)
      .diskCacheStrategy(DiskCacheStrategy.ALL)
      .transforms(new RoundedCorners(roundRadius))
      .placeholder(R.drawable.default_cover)
      .error(R.drawable.default_cover)
      .into(view);
  }

  /**
   * 缩略图加载
   */
  public static void loadThumbnail(Context context, String url, ImageView view) {
    if (StringUtil.isEmpty(url)) {
      return;
    }

    // CDN URLs get a 300 by 300 suffix; the rounded load then uses a 5 dp radius converted to
    // pixels.
    final StringBuffer stringBuffer = new StringBuffer(url);
    if (url.contains(cdnDomain)) {
      if (!url.contains("?")) {
        stringBuffer.append("?imageslim");
      }
      stringBuffer.append("|imageView2/1/w/300/h/300");
    }

    loadRoundedPlaceholder(context, stringBuffer.toString(), view, R.drawable.default_cover, ScreenUtil.dip2px(5.0f));
  }

  public static void loadLarge(Context context, String url, ImageView view) {
    if (StringUtil.isEmpty(url)) {
      return;
    }

    StringBuilder sb = new StringBuilder(url);
    if (url.contains(cdnDomain)) {
      if (!url.contains("?")) {
        sb.append("?imageslim");
      }
      sb.append("|imageView2/1/w/720/h/1280");
    }

    // Only the 720 by 1280 suffix and full disk caching are applied; no placeholder, error image
    // or transform is set.
    GlideApp.with(context)
      .load(sb.toString())
      .diskCacheStrategy(DiskCacheStrategy.ALL)
      .into(view);
  }

  public static void loadRoundedSquare(Context context, String url, ImageView view) {
    if (StringUtil.isEmpty(url)) {
      return;
    }

    StringBuilder sb = new StringBuilder(url);
    if (url.contains(cdnDomain)) {
      if (!url.contains("?")) {
        sb.append("?imageslim");
      }
      sb.append("|imageView2/1/w/220/h/220");
    }
    int roundRadius = context.getResources().getDimensionPixelOffset(R.dimen.common_cover_round_size);
    // CenterCrop runs before RoundedCorners, so the corners are cut on the cropped bounds that
    // fill the view.
    GlideApp.with(context)
      .load(sb.toString())
      .diskCacheStrategy(DiskCacheStrategy.ALL)
      .transforms(new CenterCrop(), new RoundedCorners(roundRadius))
      .placeholder(R.drawable.default_cover)
      .error(R.drawable.default_cover)
      .into(view);
  }

  public static void loadCroppedRounded(Context context, String url, ImageView view, int roundRadius) {
    if (StringUtil.isEmpty(url)) {
      return;
    }

    final StringBuffer stringBuffer = new StringBuffer(url);
    if (url.contains(cdnDomain)) {
      if (!url.contains("?")) {
        stringBuffer.append("?imageslim");
      }
      stringBuffer.append("|imageView2/1/w/660/h/220");
    }

    // Only a placeholder is set here; unlike loadRoundedSquare, no error drawable is given.
    GlideApp.with(context)
      .load(stringBuffer.toString())
      .diskCacheStrategy(DiskCacheStrategy.ALL)
      .transforms(new CenterCrop(), new RoundedCorners(roundRadius))
      .placeholder(R.drawable.default_cover)
      .into(view);
  }

  /**
   * 不带占位符的加载方法
   */
  public static void loadSimple(Context context, String url, ImageView target) {
    GlideApp.with(context)
      .load(url)
      .dontAnimate()
      .into(target);
  }

  public static void loadDefault(Context context, String url, ImageView target) {
    // Same as loadImage taking the circle-cropped branch with the avatar fallback.
    loadImage(context, url, target, true);
  }

  public static void loadBanner(Context context, String url, ImageView view, int roundRadius) {
    // Banner URLs are loaded as given, with no CDN suffix; an empty URL starts no request.
    if (StringUtil.isEmpty(url)) {
      return;
    }

    GlideApp.with(context)
      .load(url)
      .diskCacheStrategy(DiskCacheStrategy.ALL)
      .transforms(new RoundedCorners(roundRadius))
      .placeholder(R.drawable.default_banner)
      .into(view);
  }

  public static void loadWithPlaceholder(Context context, String url, ImageView view, int resId) {
    GlideApp.with(context)
      .load(url)
      .dontAnimate()
      .placeholder(resId)
      .error(resId)
      .into(view);
  }

  public static void loadFileWithPlaceholder(Context context, File file, ImageView view, int resId) {
    // The file is loaded unchanged with only a placeholder and no error drawable.
    GlideApp.with(context)
      .load(file)
      .dontAnimate()
      .placeholder(resId)
      .into(view);
  }

  public static void loadFile(Context context, File file, ImageView view) {
    GlideApp.with(context)
      .load(file)
      .dontAnimate()
      .into(view);
  }

  /**
   * 图片加载到View的背景
   */
  public static void loadBackground(Context context, String url, int resId, final View view) {
    // A SimpleTarget is used because the destination is a plain View background rather than an
    // ImageView; the ready drawable is applied through setBackground.
    GlideApp.with(context)
      .asDrawable()
      .load(url)
      .error(resId)
      .placeholder(resId)
      .into(new SimpleTarget<Drawable>() {
        @Override
        public void onResourceReady(Drawable resource, Transition<? super Drawable> transitions) {
          view.setBackground(resource);
        }
      });
  }

  public static void loadRoundedPlaceholder(Context context, String url, ImageView view, int resId, int roundRadius) {
    // CenterCrop runs before RoundedCorners, with resId as both placeholder and error image;
    // callers pass the radius already in pixels.
    GlideApp.with(context)
      .load(url)
      .dontAnimate()
      .placeholder(resId)
      .transforms(new CenterCrop(), new RoundedCorners(roundRadius))
      .error(resId)
      .into(view);
  }
}
