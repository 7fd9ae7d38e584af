/*
 * Builds the in-room ranking panel. Its three header tabs report an index to a listener, and a
 * two-button radio group is kept in step with a two-page pager of RoomRankRoomInsideSubFragment
 * pages, one for contribution and one for charm. Clicking a radio button moves the pager.
 * Selecting a page checks the matching button. Dismiss requests from the pages are passed up to
 * the listener given to setListener. Views are bound in onFindViews, so they must be bound before
 * initiate uses them, and they are released in onDestroyView.
 */
package com.minevo.doudou.avroom.fragment;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.minevo.doudou.R;
import com.minevo.doudou.avroom.adapter.RoomFragmentAdapter;
import com.minevo.doudou.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class RoomRankRoomInsideFragment extends BaseFragment implements View.OnClickListener, DismissListener {

    @BindView(R.id.tv_room_rank_half_hour_tab)
    TextView mHalfHourTab;
    @BindView(R.id.tv_room_rank_week_star_tab)
    TextView mWeekStarTab;
    @BindView(R.id.tv_room_rank_in_room_tab)
    TextView mInsideRoomTab;
    @BindView(R.id.rg_room_rank_inside_room)
    RadioGroup mRadioGroup;
    @BindView(R.id.rb_room_rank_contribution)
    RadioButton mRadioButtonContribution;
    @BindView(R.id.rb_room_rank_charm)
    RadioButton mRadioButtonCharm;
    @BindView(R.id.vp_room_rank)
    ViewPager mViewPager;

    /**
     * Set by ButterKnife.bind in onFindViews and used once in onDestroyView; a second unbind
     * throws IllegalStateException.
     */
    private Unbinder unbinder;
    /**
     * Receives the dismiss requests this fragment forwards from its pages; while null they are
     * dropped.
     */
    private DismissListener listener;
    /**
     * Told which header tab was clicked (0, 1 or 2); while null, clicks on the header tabs do
     * nothing.
     */
    private OnIndexChangeListener tabListener;

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_room_rank_inside_room;
    }

    @Override
    public void onFindViews() {
        unbinder = ButterKnife.bind(this, mView);
    }

    @Override
    public void onSetListener() {
        mHalfHourTab.setOnClickListener(this);
        mWeekStarTab.setOnClickListener(this);
        mInsideRoomTab.setOnClickListener(this);
    }

    @Override
    public void initiate() {
        // Maps the checked button to a page: contribution goes to page 0 and charm to page 1. Any
        // other id leaves the pager where it is.
        mRadioGroup.setOnCheckedChangeListener((radioGroup, i) -> {
            int radioButtonId = radioGroup.getCheckedRadioButtonId();
            if (radioButtonId == R.id.rb_room_rank_contribution) {
                mViewPager.setCurrentItem(0, false);
            } else if (radioButtonId == R.id.rb_room_rank_charm) {
                mViewPager.setCurrentItem(1, false);
            }
        });

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Mirrors a page change back onto the buttons, so a swipe updates the radio group
                // as a click would. Positions other than 0 and 1 change nothing.
                if (position == 0) {
                    mRadioButtonContribution.setChecked(true);
                    mRadioButtonCharm.setChecked(false);
                } else if (position == 1) {
                    mRadioButtonContribution.setChecked(false);
                    mRadioButtonCharm.setChecked(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        List<Fragment> fragmentList = new ArrayList<>();
        // Reuse the pages the child fragment manager already holds, e.g. after a restore
        if (getChildFragmentManager().getFragments() == null || getChildFragmentManager().getFragments().size() == 0) {
            // Page 0 is built with charm=false and page 1 with charm=true, matching the button
            // order above. Each page gets this fragment as its dismiss listener.
            fragmentList.add(RoomRankRoomInsideSubFragment.newInstance(false, this));
            fragmentList.add(RoomRankRoomInsideSubFragment.newInstance(true, this));
        } else {
            // The held fragments are used in the order the manager lists them, with no check of
            // their type or count.
            fragmentList = getChildFragmentManager().getFragments();
        }
        mViewPager.setAdapter(new RoomFragmentAdapter(getChildFragmentManager(), fragmentList));
        // With a limit of 2 and only two pages, neither page is destroyed when the user switches
        // between them.
        mViewPager.setOffscreenPageLimit(2);
        // Opens on the contribution page, jumping there without animation.
        mViewPager.setCurrentItem(0, false);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Header tabs map to indices 0, 1 and 2 in their layout order; clicks on other views are
        // ignored.
        if (id == R.id.tv_room_rank_half_hour_tab) {
            selectTab( 0);
        } else if (id == R.id.tv_room_rank_week_star_tab) {
            selectTab(1);
        }else if (id == R.id.tv_room_rank_in_room_tab) {
            selectTab(2);
        }
    }

    /**
     * Only reports the index; this fragment does not change its own views for a header tab.
     */
    private void selectTab(int position) {
        if (tabListener != null) {
            tabListener.onIndexChanged(position);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls every bound view field, so no view may be touched after this point.
        unbinder.unbind();
    }

    public void setListener(DismissListener listener) {
        this.listener = listener;
    }

    public void setTabListener(OnIndexChangeListener listener) {
        tabListener = listener;
    }

    /**
     * Forwards a dismiss from either page to the outer listener; without one the request ends
     * here.
     */
    @Override
    public void onDismiss() {
        if (listener != null) {
            listener.onDismiss();
        }
    }
}
