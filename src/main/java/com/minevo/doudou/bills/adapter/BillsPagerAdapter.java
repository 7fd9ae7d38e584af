/*
 * Supplies the pages of a bills pager that has a single page, a WithdrawBillsFragment.
 */
package com.minevo.doudou.bills.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.minevo.doudou.base.BaseFragment;
import com.minevo.doudou.bills.ui.WithdrawBillsFragment;

import java.util.ArrayList;
import java.util.List;

public class BillsPagerAdapter extends FragmentPagerAdapter {
    private List<BaseFragment> fragments;

    public BillsPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Created lazily because the constructor leaves the list unset.
        if (fragments == null) {
            fragments = new ArrayList<>();
        }

        BaseFragment fragment = null;
        int fragSize = fragments.size();
        // A stored fragment is reused only when one exists at this index; fragSize > position
        // already implies fragSize > 0.
        if (fragSize > 0 && fragSize > position) {
            fragment = fragments.get(position);
        }

        // Position 0 falls back to a new WithdrawBillsFragment; any other position without a
        // stored entry gets null, but with getCount at 1 only position 0 is asked for.
        if (position == 0 && fragment == null) {
            fragment = new WithdrawBillsFragment();
        }

        return fragment;
    }

    @Override
    public int getCount() {
        return 1;
    }
}
