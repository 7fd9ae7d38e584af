/*
 * Serves a fixed list of fragments to a ViewPager; setFragments copies the given list, with null
 * leaving it empty, and then refreshes the pager.
 */
package com.minevo.doudou.public_chat_hall.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of the public chat hall tab screens (the @ friend lists, the @/sent message lists); the
 * fragments are set once with {@link #setFragments(List)}.
 */
public class AitFragmentPagerAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragments = new ArrayList<>();

    public AitFragmentPagerAdapter(FragmentManager fm) {
        // Only the page on screen is resumed; the others stop at STARTED.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    public void setFragments(List<Fragment> fragments) {
        this.fragments.clear();
        if (fragments != null) {
            this.fragments.addAll(fragments);
        }
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        // The position must be within the current list size.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
