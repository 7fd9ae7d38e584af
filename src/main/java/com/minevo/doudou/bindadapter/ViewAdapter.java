/*
 * Static helpers that set view content from bound values. They map type codes to badge drawables
 * and labels, and load images through ImageLoader2 or Glide with per-case defaults for empty URLs.
 * They also enable a button from input lengths, show a constellation from a birthday, and pick how
 * a headwear item is loaded.
 */
package com.minevo.doudou.bindadapter;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.coorchice.library.SuperTextView;
import com.minevo.doudou.R;
import com.minevo.doudou.image.ImageLoader2;
import com.minevo.xchat_android_core.decoration.headwear.bean.HeadWearInfo;
import com.minevo.xchat_android_core.glide.GlideApp;
import com.minevo.xchat_android_core.noble.NobleUtil;
import com.minevo.xchat_android_core.utils.StarUtils;
import com.minevo.xchat_android_library.widget.IOSSwitchView;

import java.util.Date;

public class ViewAdapter {
    /**
     * Only types 1, 3 and 4 change the view; any other type leaves its background and text as they
     * were.
     */
    public static void setLimiteType(TextView textView, int type) {
        if (type == 1) {
            textView.setBackgroundResource(R.drawable.shape_circle_2eb68df0);
            textView.setText("新");
        } else if (type == 3) {
            textView.setBackgroundResource(R.drawable.shape_circle_red_f72732);
            textView.setText("限");
        } else if (type == 4) {
            textView.setBackgroundResource(R.drawable.shape_circle_blue);
            textView.setText("专");
        }
    }

    public static void setIsOn(IOSSwitchView textView, boolean isOn) {
        textView.setOn(isOn);
    }

    /**
     * The rounded path delegates fully to ImageLoader2; the other path loads with Glide and
     * resizes the view to the image's proportions.
     */
    public static void setImgUrl(final ImageView imageView, String url, Drawable drawable, boolean isRounding) {
        if (isRounding) {
            ImageLoader2.loadRounded(imageView.getContext(), url, imageView);

        } else {
            GlideApp.with(imageView.getContext())
                    .load(!TextUtils.isEmpty(url) ? url : R.mipmap.ic_tag_default)
                    .placeholder(drawable)
                    .error(drawable)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            // The view's height is fixed at tag_height and its width follows the
                            // aspect ratio: a 60x20 image gives value 0.333, so with an 18px
                            // tag_height the view becomes 54 by 18.
                            float value = (resource.getIntrinsicHeight() + 0f) / resource.getIntrinsicWidth();
                            int imageWidth = Math.round(imageView.getContext().getResources().getDimensionPixelOffset(R.dimen.tag_height) / value);
                            int imageHeight = imageView.getContext().getResources().getDimensionPixelOffset(R.dimen.tag_height);
                            //处理标签左右小块的长宽
                            RelativeLayout.LayoutParams layoutParams =
                                    (RelativeLayout.LayoutParams) imageView.getLayoutParams();
                            layoutParams.width = imageWidth;
                            layoutParams.height = imageHeight;
                            imageView.setLayoutParams(layoutParams);
                            imageView.setImageDrawable(resource);
                            // Returning true tells Glide the result was handled, so Glide does not
                            // set it on the target; hence the manual setImageDrawable above.
                            return true;
                        }

                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // Returning false lets Glide go on to show the error drawable.
                            return false;
                        }
                    })
                    .into(imageView);
        }
    }

    public static void setAvatarUrl(ImageView imageView, String url) {
        ImageLoader2.loadDefault(imageView.getContext(), url, imageView);
    }

    public static void setRoundUrl(ImageView roundImageView, String url) {
        // An empty url shows the default avatar and skips loading.
        if (TextUtils.isEmpty(url)) {
            roundImageView.setImageResource(R.drawable.default_avatar);
            return;
        }
        ImageLoader2.loadRoundedSquare(roundImageView.getContext(), url, roundImageView);
    }

    public static void setCircleUrl(ImageView circleImageView, String url) {
        ImageLoader2.loadCenterCropped(circleImageView.getContext(), url, circleImageView, R.drawable.default_avatar);
    }

    public static void setNomalUrl(ImageView imageView, String url) {
        // An empty url returns without touching the view, so any image already shown stays.
        if (TextUtils.isEmpty(url))
            return;
        ImageLoader2.loadSimple(imageView.getContext(), url, imageView);
    }

    public static void setButtonState(TextView tvButton, String string1, String string2, String string3) {
        // string1 must be non-null and non-empty; string2, when non-null, needs at least 6
        // characters; string3, when non-null, must be non-empty. For example "abc", "12345", null
        // leaves the button disabled because string2 is too short.
        if (string1.length() == 0 || (string2 != null && string2.length() < 6) ||
                (string3 != null && string3.length() == 0)) {
            tvButton.setEnabled(false);
            tvButton.setBackgroundResource(R.drawable.shape_ccc_20dp);
        } else {
            tvButton.setEnabled(true);
            tvButton.setBackgroundResource(R.drawable.shape_pink_ff4362_20dp);
        }
    }

    public static void setRankBg(SuperTextView textView, String type) {
        // A switch on a String throws NullPointerException for null, and an unmatched type leaves
        // the view unchanged.
        switch (type) {
            case "total":
                textView.setText("总");
                textView.a(0xffb78ff0);
                break;
            case "week":
                textView.setText("周");
                textView.a(0xfff9b5b7);
                break;
            case "day":
                textView.setText("日");
                textView.a(0xff65d6b3);
        }
    }

    public static void setHeadBg(View view, String type) {
        // Same keys as setRankBg; an unmatched type keeps the current background.
        switch (type) {
            case "total":
                view.setBackgroundResource(R.drawable.bg_head_three);
                break;
            case "week":
                view.setBackgroundResource(R.drawable.bg_head_two);
                break;
            case "day":
                view.setBackgroundResource(R.drawable.bg_head_one);
        }
    }

    public static void setLimiteType(ImageView imageView, int type){
        // For a type outside 1 to 4, res stays 0 and 0 is passed as the resource id.
        int res = 0;
        switch (type){
            case 1:
                res = R.drawable.ic_new;
                break;
            case 2:
                res = R.drawable.ic_discount;
                break;
            case 3:
                res = R.drawable.ic_limite;
                break;
            case 4:
                res = R.drawable.ic_exclusive;
                break;
        }
        imageView.setImageResource(res);
    }

    public static void setKtvRoundCover(ImageView imageView, String url) {
        if (TextUtils.isEmpty(url)) {
            imageView.setImageResource(R.drawable.default_cover);
            return;
        }

        ImageLoader2.loadRoundedCover(imageView.getContext(), url, imageView);
    }

    public static void setConstellation(TextView textView, long birthday) {
        // birthday is read as milliseconds since the epoch; a null constellation hides the view.
        String star = StarUtils.getConstellation(new Date(birthday));
        if (star == null) {
            textView.setVisibility(View.GONE);
            return;
        }
        textView.setText(star);
        textView.setVisibility(View.VISIBLE);
    }

    public static void setLimitType(TextView view, int type){
        // Unlike the TextView overload of setLimiteType, this hides the view for any type outside
        // 1 to 4.
        if(type==1){
            view.setVisibility(View.VISIBLE);
            view.setBackgroundResource(R.drawable.type_limit_new);
            view.setText("NEW");
        }else if(type==2){
            view.setVisibility(View.VISIBLE);
            view.setBackgroundResource(R.drawable.type_limit_discount);
            view.setText("折扣");
        }else if(type==3){
            view.setVisibility(View.VISIBLE);
            view.setBackgroundResource(R.drawable.type_limit_limit);
            view.setText("限定");
        }else if(type==4){
            view.setVisibility(View.VISIBLE);
            view.setBackgroundResource(R.drawable.type_limit_exclusive);
            view.setText("专属");
        }else{
            view.setVisibility(View.GONE);
        }
    }

    public static void headWearUrl(ImageView view, HeadWearInfo headWearInfo) {
        // A non-empty effect passes the whole info to NobleUtil; otherwise the pic is loaded with
        // its version and time interval. With no pic, or no info at all, the image is cleared.
        if (headWearInfo != null) {
            if (TextUtils.isEmpty(headWearInfo.getEffect())) {
                if (TextUtils.isEmpty(headWearInfo.getPic())) {
                    view.setImageDrawable(null);
                } else {
                    NobleUtil.loadHeadWear(R.id.head_tag_id,
                            headWearInfo.getPic(), headWearInfo.getVersion(),
                            headWearInfo.getTimeInterval(), view);
                }
            } else {
                NobleUtil.loadHeadWear(R.id.head_tag_id, headWearInfo, view);
            }
        } else {
            view.setImageDrawable(null);
        }
    }

    public static void loadPreviewHeadWear(ImageView view, HeadWearInfo headWearInfo) {
        // The preview uses only the static pic and ignores any effect, with default_cover as
        // placeholder.
        if (headWearInfo == null || TextUtils.isEmpty(headWearInfo.getPic())) {
            view.setImageDrawable(null);
            return;
        }
        ImageLoader2.loadWithPlaceholder(view.getContext(),headWearInfo.getPic(), view, R.drawable.default_cover);
    }

}
