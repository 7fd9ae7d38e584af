/*
 * Backs a ViewPager of user photos. instantiateItem builds one ImageView per page, loads its URL,
 * adds it to the container and returns the view itself as the page key. isViewFromObject matches
 * that key by identity, and destroyItem removes it.
 */
package com.minevo.doudou.ui.user;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.minevo.doudou.image.ImageLoader2;
import com.minevo.xchat_android_core.user.bean.UserPhoto;

import java.util.ArrayList;

public class PhotoPagerAdapter extends PagerAdapter {
    private final Context context;
    private final ArrayList<UserPhoto> photos;
    private OnPhotoClickListener listener;

    public PhotoPagerAdapter(Context context, ArrayList<UserPhoto> photos) {
        this.context = context;
        this.photos = photos;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // A null photo list gives zero pages instead of failing.
        return photos == null ? 0 : photos.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);

        UserPhoto photo = photos.get(position);
        ImageLoader2.loadSimple(context,photo.getPhotoUrl(), imageView);

        container.addView(imageView);

        // The listener is called without a null check, so setListener must run before any page can
        // be tapped.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick();
            }
        });

        return imageView;
    }

    public void setListener(OnPhotoClickListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }



    public interface OnPhotoClickListener {
        void onClick();
    }

}
