/*
 * Serves a ViewPager of zoomable photos, one page per URL in the list given to the constructor.
 * Each page is a newly inflated PhotoView that gets a placeholder while its image loads and is
 * added to the container. The page object returned is that view itself, so an identity check
 * matches them and destroying a page only removes it. Taps on any page go to one listener that can
 * be set at any time.
 */
package com.minevo.doudou.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.github.chrisbanes.photoview.PhotoView;
import com.minevo.doudou.R;
import com.minevo.doudou.image.ImageLoader2;

import java.util.List;

/**
 * Photo pager adapter
 */
public class PhotoPagerAdapter extends PagerAdapter {
    private List<String> urls;
    private Context context;
    private LayoutInflater inflater;
    public OnPhotoTapListener tapListener;

    public PhotoPagerAdapter(Context context, List<String> urls) {
        this.context = context;
        this.urls = urls;
        inflater = LayoutInflater.from(context);
    }

    public void setTapListener(OnPhotoTapListener tapListener) {
        this.tapListener = tapListener;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return urls.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PhotoView view = (PhotoView) inflater.inflate(R.layout.item_preview, container, false);
        String url = urls.get(position);
        // Lets the user zoom out to half the fitted scale.
        view.setMinimumScale(0.5f);
        ImageLoader2.loadWithPlaceholder(context, url, view, R.drawable.default_cover);
        // The listener field is read when the tap happens, not when the page is built, so a
        // listener set after the pages exist still gets taps.
        view.setOnPhotoTapListener((view1, x, y) -> {
            if (tapListener != null) {
                tapListener.onPhotoTap(view1, x, y);
            }
        });

        container.addView(view);
        return view;
    }

    @Override
    public int getItemPosition(Object object) {
        // Reporting every page as gone makes the pager rebuild all pages on each
        // notifyDataSetChanged, so a changed URL list is redrawn.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public interface OnPhotoTapListener {
        void onPhotoTap(View view, float x, float y);
    }
}
