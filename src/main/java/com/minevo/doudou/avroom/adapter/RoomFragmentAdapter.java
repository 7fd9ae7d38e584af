/*
 * Serves a caller-supplied list of fragments as pager pages: page n is the n-th list entry and the
 * page count is the list size.
 */
package com.minevo.doudou.avroom.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;

public class RoomFragmentAdapter extends androidx.fragment.app.FragmentPagerAdapter {

    /**
     * Held by reference, so any later change the caller makes to the list shows up in getItem and
     * getCount.
     */
    private List<Fragment> fragments;

    public RoomFragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
