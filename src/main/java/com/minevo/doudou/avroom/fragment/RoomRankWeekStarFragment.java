/*
 * Shows the weekly star ranking panel. Its three header tabs report an index to tabListener. Three
 * gift tabs switch a three-page pager of RoomRankWeekStarFragment2 lists, and a row shows the
 * current user's own rank. initiate builds or reuses the pages, sets a font and asks the presenter
 * for data when the network is available. The view callbacks fill the gift tabs, push each list
 * into its page field and store one own-rank item per page. A page change, from a swipe or a
 * gift-tab click, restyles the gift tabs and shows that page's own-rank item. Null results are
 * treated as empty, which showEmptyRank uses.
 */
package com.minevo.doudou.avroom.fragment;

import android.graphics.Color;
import android.graphics.Typeface;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.minevo.doudou.ActivityLauncher;
import com.minevo.doudou.R;
import com.minevo.doudou.avroom.adapter.RoomFragmentAdapter;
import com.minevo.doudou.avroom.presenter.RoomRankWeekStarPresenter;
import com.minevo.doudou.avroom.view.RoomRankWeekStarView;
import com.minevo.doudou.base.BaseMvpFragment;
import com.minevo.doudou.common.widget.CircleImageView;
import com.minevo.doudou.image.ImageLoader2;
import com.minevo.xchat_android_core.auth.AuthModel;
import com.minevo.xchat_android_core.room.bean.RoomRankItem;
import com.minevo.xchat_android_core.room.bean.RoomRankWeekStarGiftInfo;
import com.minevo.xchat_android_core.utils.net.NetworkUtil;
import com.minevo.xchat_android_library.base.factory.BindPresenter;

import java.util.ArrayList;
import java.util.List;

@BindPresenter(RoomRankWeekStarPresenter.class)
public class RoomRankWeekStarFragment extends BaseMvpFragment<RoomRankWeekStarView, RoomRankWeekStarPresenter>
        implements RoomRankWeekStarView, View.OnClickListener, DismissListener {

    @BindView(R.id.ll_room_rank_mine_info)
    LinearLayout mMineInfoLayout;
    @BindView(R.id.civ_mine_avatar)
    CircleImageView mMineAvatar;
    @BindView(R.id.tv_mine_title)
    TextView mMineTitle;
    @BindView(R.id.tv_mine_ranking)
    TextView mMineRanking;
    @BindView(R.id.tv_mine_ranking_top)
    TextView mMineRankingTop;
    @BindView(R.id.ll_mine_ranking_null)
    LinearLayout mMineRankingNotOnTheList;
    @BindView(R.id.tv_mine_value)
    TextView mMineValue;
    @BindView(R.id.tv_room_rank_half_hour_tab)
    TextView mHalfHourTab;
    @BindView(R.id.tv_room_rank_week_star_tab)
    TextView mWeekStarTab;
    @BindView(R.id.tv_room_rank_in_room_tab)
    TextView mInsideRoomTab;
    @BindView(R.id.iv_room_rank_gift_1)
    ImageView mGift1Image;
    @BindView(R.id.iv_room_rank_gift_2)
    ImageView mGift2Image;
    @BindView(R.id.iv_room_rank_gift_3)
    ImageView mGift3Image;
    @BindView(R.id.layout_room_rank_gift_1)
    LinearLayout mGift1Layout;
    @BindView(R.id.layout_room_rank_gift_2)
    LinearLayout mGift2Layout;
    @BindView(R.id.layout_room_rank_gift_3)
    LinearLayout mGift3Layout;
    @BindView(R.id.tv_room_rank_gift_1)
    TextView mGift1Text;
    @BindView(R.id.tv_room_rank_gift_2)
    TextView mGift2Text;
    @BindView(R.id.tv_room_rank_gift_3)
    TextView mGift3Text;
    @BindView(R.id.vp_room_rank_week_star)
    ViewPager mViewPager;

    /**
     * Receives dismiss requests, both from the pages and before the profile opens; while null they
     * are dropped.
     */
    private DismissListener listener;
    /**
     * Told the index of the header tab clicked; while null, header clicks have no effect.
     */
    private OnIndexChangeListener tabListener;

    /**
     * Own-rank items keyed by gift page index. It is null until showMineRankItems runs, and null
     * again after showEmptyRank.
     */
    private SparseArray<RoomRankItem> rankItems;

    /**
     * Direct handles to the pages, so showRankLists can push data without going through the
     * adapter.
     */
    private RoomRankWeekStarFragment2 rankPage1;

    private RoomRankWeekStarFragment2 rankPage2;

    private RoomRankWeekStarFragment2 rankPage3;

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_room_rank_week_star;
    }

    @Override
    public void onFindViews() {
        // Attaches this fragment as the presenter's view; loadData, called from initiate, later
        // asks the same presenter for data.
        getMvpPresenter().attachMvpView(this);
    }

    @Override
    public void onSetListener() {
        mHalfHourTab.setOnClickListener(this);
        mWeekStarTab.setOnClickListener(this);
        mInsideRoomTab.setOnClickListener(this);
        mGift1Layout.setOnClickListener(this);
        mGift2Layout.setOnClickListener(this);
        mGift3Layout.setOnClickListener(this);
        // Each page change restyles the gift tabs and swaps the own-rank row to that page's entry
        // in rankItems.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                highlightGiftTab(i);
                showMineRankItem(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // Closes the panel through the listener first, then opens the current user's profile.
        // Without a listener, the profile simply opens.
        mMineInfoLayout.setOnClickListener(view -> {
            if (listener != null) {
                listener.onDismiss();
            }
            ActivityLauncher.startUserInfoActivity(mContext, AuthModel.get().getCurrentUid());
        });
    }

    @Override
    public void initiate() {
        List<Fragment> fragmentList = new ArrayList<>();
        // Reuse the pages the child fragment manager already holds, e.g. after a restore
        if (getChildFragmentManager().getFragments() == null || getChildFragmentManager().getFragments().size() == 0) {
            // The page fields are set here on a fresh build and from the held pages after a
            // restore; a field with no matching page stays null and the setData calls skip it.
            rankPage1 = RoomRankWeekStarFragment2.newInstance(new ArrayList<RoomRankItem>(), this);
            fragmentList.add(rankPage1);
            rankPage2 = RoomRankWeekStarFragment2.newInstance(new ArrayList<RoomRankItem>(), this);
            fragmentList.add(rankPage2);
            rankPage3 = RoomRankWeekStarFragment2.newInstance(new ArrayList<RoomRankItem>(), this);
            fragmentList.add(rankPage3);
        } else {
            fragmentList = getChildFragmentManager().getFragments();
            rankPage1 = pageAt(fragmentList, 0);
            rankPage2 = pageAt(fragmentList, 1);
            rankPage3 = pageAt(fragmentList, 2);
        }
        mViewPager.setAdapter(new RoomFragmentAdapter(getChildFragmentManager(), fragmentList));
        // A limit of 3 with three pages keeps every page attached, so pushed data reaches pages
        // that are not on screen.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setCurrentItem(0, false);

        // The font is loaded from assets each time initiate runs and is applied only to the
        // own-value text.
        Typeface mTypeFace = Typeface.createFromAsset(mContext.getAssets(), "fonts/DINAlternateBold.ttf");
        mMineValue.setTypeface(mTypeFace);

        // Runs after the page fields are set, so lists handed to showRankLists find pages to fill.
        loadData();
    }

    /**
     * Jumps without animation; the page listener then does the restyling and the own-rank swap.
     */
    private void selectGiftPage(int position) {
        mViewPager.setCurrentItem(position, false);
    }

    /**
     * Returns null for an index past the end or for a fragment of another type. For example, a
     * held list of two fragments gives null for index 2.
     */
    private static RoomRankWeekStarFragment2 pageAt(List<Fragment> fragments, int index) {
        if (index < fragments.size() && fragments.get(index) instanceof RoomRankWeekStarFragment2) {
            return (RoomRankWeekStarFragment2) fragments.get(index);
        }
        return null;
    }

    /**
     * The selected tab gets common_rb_bg and white text; the other two get the normal background
     * and grey text. A position outside 0 to 2 leaves all three unchanged. Each change is posted
     * to its view, so it runs on that view's UI thread after the current work.
     */
    private void highlightGiftTab(int position) {
        if (position == 0 ) {
            mGift1Layout.post(() -> mGift1Layout.setBackgroundResource(R.drawable.common_rb_bg));
            mGift2Layout.post(() -> mGift2Layout.setBackgroundResource(R.drawable.bg_room_rank_week_star_sub_tab_button_normal));
            mGift3Layout.post(() -> mGift3Layout.setBackgroundResource(R.drawable.bg_room_rank_week_star_sub_tab_button_normal));
            mGift1Text.post(() -> mGift1Text.setTextColor(Color.parseColor("#FFFFFF")));
            mGift2Text.post(() -> mGift2Text.setTextColor(Color.parseColor("#999999")));
            mGift3Text.post(() -> mGift3Text.setTextColor(Color.parseColor("#999999")));
        } else if (position == 1) {
            mGift1Layout.post(() -> mGift1Layout.setBackgroundResource(R.drawable.bg_room_rank_week_star_sub_tab_button_normal));
            mGift2Layout.post(() -> mGift2Layout.setBackgroundResource(R.drawable.common_rb_bg));
            mGift3Layout.post(() -> mGift3Layout.setBackgroundResource(R.drawable.bg_room_rank_week_star_sub_tab_button_normal));
            mGift1Text.post(() -> mGift1Text.setTextColor(Color.parseColor("#999999")));
            mGift2Text.post(() -> mGift2Text.setTextColor(Color.parseColor("#FFFFFF")));
            mGift3Text.post(() -> mGift3Text.setTextColor(Color.parseColor("#999999")));
        } else if (position == 2) {
            mGift1Layout.post(() -> mGift1Layout.setBackgroundResource(R.drawable.bg_room_rank_week_star_sub_tab_button_normal));
            mGift2Layout.post(() -> mGift2Layout.setBackgroundResource(R.drawable.bg_room_rank_week_star_sub_tab_button_normal));
            mGift3Layout.post(() -> mGift3Layout.setBackgroundResource(R.drawable.common_rb_bg));
            mGift1Text.post(() -> mGift1Text.setTextColor(Color.parseColor("#999999")));
            mGift2Text.post(() -> mGift2Text.setTextColor(Color.parseColor("#999999")));
            mGift3Text.post(() -> mGift3Text.setTextColor(Color.parseColor("#FFFFFF")));
        }

    }

    @Override
    public void onClick(View view) {
        // Header tabs report indices 0 to 2 to tabListener; gift tabs switch the pager to pages 0
        // to 2.
        int id = view.getId();
        if (id == R.id.tv_room_rank_half_hour_tab) {
            dispatchTabSelected(0);
        } else if (id == R.id.tv_room_rank_week_star_tab) {
            dispatchTabSelected(1);
        } else if (id == R.id.tv_room_rank_in_room_tab) {
            dispatchTabSelected(2);
        } else if (id == R.id.layout_room_rank_gift_1) {
            selectGiftPage(0);
        } else if (id == R.id.layout_room_rank_gift_2) {
            selectGiftPage(1);
        } else if (id == R.id.layout_room_rank_gift_3) {
            selectGiftPage(2);
        }
    }

    /**
     * Only reports the index; this fragment does not change its own views for a header tab.
     */
    private void dispatchTabSelected(int position) {
        if (tabListener != null) {
            tabListener.onIndexChanged(position);
        }
    }

    private void loadData() {
        // When offline, showNetworkErr runs and no request is made, so the current content stays
        // as it is.
        if (!NetworkUtil.isNetAvailable(mContext)) {
            showNetworkErr();
            return;
        }
        getMvpPresenter().loadWeekStarRank();
    }

    public void setListener(DismissListener listener) {
        this.listener = listener;
    }

    public void setTabListener(OnIndexChangeListener listener) {
        tabListener = listener;
    }

    @Override
    public void onDismiss() {
        if (listener != null) {
            listener.onDismiss();
        }
    }


    /**
     * Keeps the map for later page changes and shows the item keyed 0.
     */
    @Override
    public void showMineRankItems(SparseArray<RoomRankItem> rankItems) {
        this.rankItems = rankItems;
        showMineRankItem(0);
    }

    /**
     * Clamps the page index into 0 to size-1. For example, with two items, page 2 becomes 1 and
     * shows the item keyed 1. With an empty map, the index becomes -1, the lookup finds no item
     * and the row is hidden.
     */
    private void showMineRankItem(int position) {
        if (rankItems == null) {
            showMineRank((RoomRankItem) null);
        } else {
            if (position < 0) {
                position = 0;
            }
            if (position >= rankItems.size()) {
                position = rankItems.size() - 1;
            }
            // SparseArray.get looks up by key, not by position, and gives null for a missing key,
            // which hides the row.
            showMineRank(rankItems.get(position));
        }
    }

    /**
     * Lists are matched to pages by keys 0, 1 and 2. For example, two lists fill pages 1 and 2,
     * and the switch then clears page 3. A null map counts as empty and clears every page.
     */
    @Override
    public void showRankLists(SparseArray<List<RoomRankItem>> rankItemsList) {
        if (rankItemsList == null) {
            rankItemsList = new SparseArray<>();
        }
        for (int i = 0; i < rankItemsList.size(); i++) {
            // The lookup is by key i, so a list stored under another key is not used here.
            List<RoomRankItem> rankItems = rankItemsList.get(i);
            if (i == 0 && rankPage1 != null) {
                rankPage1.setData(rankItems);
            }
            if (i == 1 && rankPage2 != null) {
                rankPage2.setData(rankItems);
            }
            if (i == 2 && rankPage3 != null) {
                rankPage3.setData(rankItems);
            }
        }
        // Clear the pages that got no list
        switch (rankItemsList.size()) {
            case 1:
                if (rankPage2 != null) {
                    rankPage2.setData(null);
                }
                if (rankPage3 != null) {
                    rankPage3.setData(null);
                }
                break;
            case 2:
                if (rankPage3 != null) {
                    rankPage3.setData(null);
                }
                break;
            case 0:
                if (rankPage1 != null) {
                    rankPage1.setData(null);
                }
                if (rankPage2 != null) {
                    rankPage2.setData(null);
                }
                if (rankPage3 != null) {
                    rankPage3.setData(null);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void showWeekStarGifts(SparseArray<RoomRankWeekStarGiftInfo> giftInfo) {
        // Skips all work while the views are unbound.
        if (mGift1Text == null) {
            return;
        }
        if (giftInfo == null) {
            giftInfo = new SparseArray<>();
        }
        for (int i = 0; i < giftInfo.size(); i++) {
            // Read by key i, in the same way the rank lists are matched to pages.
            RoomRankWeekStarGiftInfo info = giftInfo.get(i);
            if (i == 0) {
                ImageLoader2.loadSimple(mContext, info.getPicUrl(), mGift1Image);
                mGift1Text.setText(info.getGiftName());
            }
            if (i == 1) {
                ImageLoader2.loadSimple(mContext, info.getPicUrl(), mGift2Image);
                mGift2Text.setText(info.getGiftName());
            }
            if (i == 2) {
                ImageLoader2.loadSimple(mContext, info.getPicUrl(), mGift3Image);
                mGift3Text.setText(info.getGiftName());
            }
        }
        // Case 1 falls through into case 2, so one gift blanks the names of gifts 2 and 3, and two
        // gifts blank only gift 3. Zero gifts blanks all three names.
        switch (giftInfo.size()) {
            case 1:
                mGift2Text.setText("");
            case 2:
                mGift3Text.setText("");
                break;
            case 0:
                mGift1Text.setText("");
                mGift2Text.setText("");
                mGift3Text.setText("");
            default:
                break;
        }
    }

    /**
     * Does nothing while the views are unbound. The rank number is written to both rank views, and
     * the visibility below decides which one shows.
     */
    private void showMineRank(RoomRankItem item) {
        if (mMineRankingNotOnTheList == null) {
            return;
        }
        // No item hides all three rank views and blanks the title and value.
        if (item == null) {
            mMineRankingNotOnTheList.setVisibility(View.GONE);
            mMineRankingTop.setVisibility(View.GONE);
            mMineRanking.setVisibility(View.GONE);
            mMineTitle.setText("");
            mMineValue.setText("");
        } else {
            mMineRanking.setText(String.valueOf(item.getSeqNo()));
            mMineRankingTop.setText(String.valueOf(item.getSeqNo()));
            ImageLoader2.loadImage(mContext, item.getAvatar(), mMineAvatar, true);
            mMineTitle.setText(item.getNick());
            mMineValue.setText(NumberFormatUtil.intToString(item.getTotalNum()));
            // seqNo 0 shows the not-on-list layout; 1 to 3 show the badge; any other value shows
            // the plain number. For example, seqNo 7 shows mMineRanking with "7".
            if (item.getSeqNo() == 0) {
                mMineRankingNotOnTheList.setVisibility(View.VISIBLE);
                mMineRankingTop.setVisibility(View.GONE);
                mMineRanking.setVisibility(View.GONE);
            } else if (item.getSeqNo() == 1) {
                showMineRankTop(1);
            } else if (item.getSeqNo() == 2) {
                showMineRankTop(2);
            } else if (item.getSeqNo() == 3) {
                showMineRankTop(3);
            } else {
                mMineRankingNotOnTheList.setVisibility(View.GONE);
                mMineRankingTop.setVisibility(View.GONE);
                mMineRanking.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Chooses the badge background for ranks 1 to 3 and then shows only the badge view;
     * showMineRank calls it with those values only.
     */
    private void showMineRankTop(int rank) {
        if (rank == 1) {
            mMineRankingTop.setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_room_rank_top_1));
        } else if (rank == 2) {
            mMineRankingTop.setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_room_rank_top_2));
        } else if (rank == 3) {
            mMineRankingTop.setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_room_rank_top_3));
        }
        mMineRankingNotOnTheList.setVisibility(View.GONE);
        mMineRankingTop.setVisibility(View.VISIBLE);
        mMineRanking.setVisibility(View.GONE);
    }

    @Override
    public void showEmptyRank() {
        showWeekStarGifts((SparseArray<RoomRankWeekStarGiftInfo>) null);
        showRankLists(null);
        showMineRankItems(null);
    }
}
