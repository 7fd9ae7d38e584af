/*
 * Serves a fixed list of fragments to a view pager by position. The list is kept by reference and
 * must be non-null. FragmentPagerAdapter calls getItem only for positions whose fragment it has
 * not already added.
 */
package com.minevo.doudou.room.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class RoomFragmentPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;

    public RoomFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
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
