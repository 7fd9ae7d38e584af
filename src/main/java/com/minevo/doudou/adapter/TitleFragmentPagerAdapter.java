/*
 * Adapts a fragment list and a title array for a ViewPager; the page count follows the fragments,
 * and titles are optional per page.
 */
package com.minevo.doudou.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager adapter over a fixed list of fragments, each page titled by the title at its index.
 */
public class TitleFragmentPagerAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragments;
    private final String[] titles;

    public TitleFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments, String[] titles) {
        // With this behaviour only the shown page's fragment is resumed; the others go no further
        // than started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        // The caller's list is kept, not copied, so later changes to it show through getCount;
        // null gives an empty pager.
        this.fragments = fragments == null ? new ArrayList<>() : fragments;
        this.titles = titles == null ? new String[0] : titles;
    }

    public TitleFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        this(fm, fragments, titles == null ? null : titles.toArray(new String[0]));
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // More fragments than titles leaves the extra pages untitled; for example, three fragments
        // with two titles give null for page 2.
        return position < titles.length ? titles[position] : null;
    }
}
