/*
 * start writes the URL list and start index as intent extras, and onCreate reads them back.
 * onCreate builds a black ViewPager in code, with no layout file, and lets PhotoPagerAdapter draw
 * each page. The adapter's tap callback finishes the activity.
 */
package com.minevo.doudou.user;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.minevo.doudou.base.BaseActivity;
import com.minevo.doudou.user.adapter.PhotoPagerAdapter;

import java.util.ArrayList;

/**
 * Full-screen pager over a list of photo URLs, opened at the tapped one; tapping a photo closes it.
 */
public class PhotoPreviewActivity extends BaseActivity {
    /**
     * These keys are shared by start and onCreate, so renaming one without the other breaks the
     * hand-off.
     */
    private static final String EXTRA_URLS = "urls";
    private static final String EXTRA_POSITION = "position";

    public static void start(Context context, ArrayList<String> urls, int position) {
        Intent intent = new Intent(context, PhotoPreviewActivity.class);
        intent.putStringArrayListExtra(EXTRA_URLS, urls);
        intent.putExtra(EXTRA_POSITION, position);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<String> urls = getIntent().getStringArrayListExtra(EXTRA_URLS);
        // A missing list becomes empty, so the adapter always gets a non-null list and the pager
        // shows no pages.
        if (urls == null) {
            urls = new ArrayList<>();
        }
        ViewPager viewPager = new ViewPager(this);
        viewPager.setBackgroundColor(Color.BLACK);
        PhotoPagerAdapter adapter = new PhotoPagerAdapter(this, urls);
        adapter.setTapListener((view, x, y) -> finish());
        viewPager.setAdapter(adapter);
        // The index defaults to 0. It is set after the adapter is attached because the pager needs
        // the adapter's page count to apply it.
        viewPager.setCurrentItem(getIntent().getIntExtra(EXTRA_POSITION, 0));
        setContentView(viewPager);
    }
}
