/*
 * Shows one rank category inside the room, as either contribution or charm, chosen by the
 * "isCharm" argument. It holds a three-page pager of RoomRankInsideDataFragment pages for the
 * "day", "week" and "total" types, and a radio group kept in step with the pager through the
 * radioIds map. Each page receives this fragment's charm flag and reports dismisses to it. Those
 * dismisses are forwarded to the listener set at creation.
 */
package com.minevo.doudou.avroom.fragment;

import android.os.Bundle;
import android.util.SparseIntArray;
import android.widget.RadioGroup;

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

public class RoomRankRoomInsideSubFragment extends BaseFragment implements DismissListener, ViewPager.OnPageChangeListener {

    @BindView(R.id.rg_room_rank_inside_room_sub)
    RadioGroup mRadioGroup;
    @BindView(R.id.vp_room_rank)
    ViewPager mViewPager;

    private Unbinder unbinder;

    /**
     * Read from the arguments in onCreate and passed to every page by createSubFragment, so it
     * must be set before initiate builds the pages.
     */
    private boolean charm = false;

    private DismissListener listener;

    /**
     * Key is the page index and value is the radio button id. get(page) turns a page into a
     * button, and indexOfValue(id) turns a button into a page. For example, checking
     * rb_room_rank_month gives index 1, which is page 1.
     */
    private SparseIntArray radioIds = new SparseIntArray();

    /**
     * Fills the page-to-button map once per instance, before any view exists.
     */
    public RoomRankRoomInsideSubFragment() {
        radioIds.put(0, R.id.rb_room_rank_day);
        radioIds.put(1, R.id.rb_room_rank_month);
        radioIds.put(2, R.id.rb_room_rank_all);
    }

    /**
     * Only the charm flag goes into the arguments Bundle; the listener is stored directly in a
     * field through setListener.
     */
    public static RoomRankRoomInsideSubFragment newInstance(boolean charm, DismissListener listener) {
        Bundle args = new Bundle();
        args.putBoolean("isCharm", charm);
        RoomRankRoomInsideSubFragment fragment = new RoomRankRoomInsideSubFragment();
        fragment.setArguments(args);
        fragment.setListener(listener);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, charm keeps its default of false.
        if (getArguments() != null) {
            charm = getArguments().getBoolean("isCharm", false);
        }
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_room_rank_inside_room_sub;
    }

    @Override
    public void onFindViews() {
        unbinder = ButterKnife.bind(this, mView);
    }

    @Override
    public void onSetListener() {
        mRadioGroup.setOnCheckedChangeListener((radioGroup, id) -> {
            // Moves to the page whose index maps to the checked button, with animation.
            // onPageSelected below closes the loop in the other direction.
            mViewPager.setCurrentItem(radioIds.indexOfValue(radioGroup.getCheckedRadioButtonId()), true);
        });
        mViewPager.addOnPageChangeListener(this);
    }

    @Override
    public void initiate() {
        List<Fragment> fragmentList = new ArrayList<>();
        // Reuse the pages the child fragment manager already holds, e.g. after a restore
        if (getChildFragmentManager().getFragments() == null || getChildFragmentManager().getFragments().size() == 0) {
            // Pages are created in the order day, week, total, matching page indices 0, 1 and 2.
            fragmentList.add(createSubFragment("day"));
            fragmentList.add(createSubFragment("week"));
            fragmentList.add(createSubFragment("total"));
        } else {
            fragmentList = getChildFragmentManager().getFragments();
        }
        mViewPager.setAdapter(new RoomFragmentAdapter(getChildFragmentManager(), fragmentList));
        // With a limit of 3 and three pages, all pages stay attached while the user switches.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setCurrentItem(0, false);
    }

    private RoomRankInsideDataFragment createSubFragment(String type) {
        // Each page gets this fragment's charm flag and this fragment as its dismiss listener, so
        // its onDismiss goes through onDismiss here.
        return RoomRankInsideDataFragment.newInstance(charm, type, this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound fields; the pager and radio group are unusable after this.
        unbinder.unbind();
    }

    public void setListener(DismissListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDismiss() {
        if (listener != null) {
            listener.onDismiss();
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        // Checks the button mapped to the selected page, e.g. page 2 checks rb_room_rank_all.
        mRadioGroup.check(radioIds.get(i));
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }
}
