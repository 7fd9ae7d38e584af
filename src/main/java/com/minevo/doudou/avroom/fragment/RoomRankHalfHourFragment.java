/*
 * Shows the half-hour room ranking as a grid, plus a card with the current room's own rank. The
 * presenter starts through loadHalfHourRank and answers through showRankList, showMineRank or
 * clearRankings. Tab taps only report an index of 0 to 2 to tabListener. Opening an entry first
 * dismisses the host through dialogListener and then starts the user info screen. roomOwnerUid
 * travels in the arguments set by newInstance and is read back in onAttach.
 */
package com.minevo.doudou.avroom.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.minevo.doudou.ActivityLauncher;
import com.minevo.doudou.R;
import com.minevo.doudou.avroom.adapter.RoomRankAdapter;
import com.minevo.doudou.avroom.presenter.RoomRankHalfHourPresenter;
import com.minevo.doudou.avroom.view.RoomRankHalfHourView;
import com.minevo.doudou.base.BaseMvpFragment;
import com.minevo.doudou.common.widget.CircleImageView;
import com.minevo.doudou.image.ImageLoader2;
import com.minevo.xchat_android_core.room.bean.RoomRankItem;
import com.minevo.xchat_android_core.utils.net.NetworkUtil;
import com.minevo.xchat_android_library.base.factory.CreatePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 房间排行-半小时最热
 *
 */
@CreatePresenter(RoomRankHalfHourPresenter.class)
public class RoomRankHalfHourFragment extends BaseMvpFragment<RoomRankHalfHourView, RoomRankHalfHourPresenter>
		implements RoomRankHalfHourView, View.OnClickListener {
	@BindView(R.id.tv_room_rank_half_hour_tab)
	TextView mHalfHourTab;
	@BindView(R.id.tv_room_rank_week_star_tab)
	TextView mWeekStarTab;
	@BindView(R.id.tv_room_rank_in_room_tab)
	TextView mInsideRoomTab;
	@BindView(R.id.layout_room_rank_mine_info)
	LinearLayout mMineInfoLayout;
	@BindView(R.id.tv_room_rank_mine_ranking)
	TextView mMineRanking;
	@BindView(R.id.tv_room_rank_mine_ranking_top)
	TextView mMineRankingTop;
	@BindView(R.id.layout_room_rank_mine_ranking_not_on_the_list)
	LinearLayout mMineRankingNotOnTheList;
	@BindView(R.id.iv_room_rank_mine_avatar)
	CircleImageView mMineAvatar;
	@BindView(R.id.tv_room_rank_mine_title)
	TextView mMineTitle;
	@BindView(R.id.tv_room_rank_mine_value)
	TextView mMineValue;

	private RoomRankAdapter adapter;
	/**
	 * Prebuilt labels for ranks 1 to 3, created in initiate, so showTopThreeRank depends on
	 * initiate having run.
	 */
	private SpannableString championText;
	private SpannableString runnerUpText;
	private SpannableString thirdText;

	/**
	 * Both listeners are optional, and calls are skipped while they are null.
	 */
	private DismissListener dialogListener;
	private OnIndexChangeListener tabListener;
	private long roomOwnerUid;

	/**
	 * Despite its name, this closes the host when a dismiss listener is set and then starts the
	 * user info screen for uid.
	 */
	private void openRoom(long uid) {
		if (dialogListener != null) {
			dialogListener.onDismiss();
		}
		ActivityLauncher.startUserInfoActivity(mContext, uid);
	}

	/**
	 * roomOwnerUid comes only from these arguments, so an instance made with the plain constructor
	 * keeps it at 0.
	 */
	public static RoomRankHalfHourFragment newInstance(long roomOwnerUid) {
		Bundle bundle = new Bundle();
		bundle.putLong("room_owner_uid", roomOwnerUid);
		RoomRankHalfHourFragment fragment = new RoomRankHalfHourFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getArguments() != null) {
			roomOwnerUid = getArguments().getLong("room_owner_uid");
        }
    }

	private void selectTab(int position) {
		if (tabListener != null) {
			tabListener.onIndexChanged(position);
		}
	}

	/**
	 * Only ranks 1 to 3 change the badge and label, but the visibility switch below runs for any
	 * rank passed.
	 */
	private void showTopThreeRank(int rank) {
		if (rank == 1) {
			mMineRankingTop.setBackgroundResource(R.drawable.shape_room_rank_top_1);
			mMineValue.setText(championText);
		} else if (rank == 2) {
			mMineRankingTop.setBackgroundResource(R.drawable.shape_room_rank_top_2);
			mMineValue.setText(runnerUpText);
		} else if (rank == 3) {
			mMineRankingTop.setBackgroundResource(R.drawable.shape_room_rank_top_3);
			mMineValue.setText(thirdText);
		}
		mMineRankingTop.setVisibility(View.VISIBLE);
		mMineRanking.setVisibility(View.GONE);
		mMineRankingNotOnTheList.setVisibility(View.GONE);
	}

	private void loadData() {
		// Without network only the error state shows, and no request is made.
		if (!NetworkUtil.isNetAvailable(mContext)) {
			showNetworkErr();
			return;
		}
		showLoading();
		getMvpPresenter().loadHalfHourRank();
	}

	@Override
	public int getRootLayoutId() {
		return R.layout.fragment_room_rank_half_hour;
	}

	@Override
	public void initiate() {
		adapter = new RoomRankAdapter(0, false);
		RecyclerView recyclerView = mView.findViewById(com.tiantian.seekdreams.R.id.recycler_view);
		recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
		// Items 0 to 2 take one of three columns each and share the first row; every later item
		// spans all 3 columns, so position 4 fills a row alone.
		adapter.setSpanSizeLookup((gridLayoutManager, position) -> position < 3 ? 1: 3);
		adapter.bindToRecyclerView(recyclerView);
		adapter.setOnItemClickListener((adapter, view, position) -> {
			RoomRankItem roomRankItem = RoomRankHalfHourFragment.this.adapter.getItem(position);
			// Items with uid 0 do nothing when tapped.
			if (roomRankItem != null && roomRankItem.getUid() != 0L) {
				openRoom(roomRankItem.getUid());
			}
		});

		String championString = "当前半小时 冠军";
		String runnerUpString = "当前半小时 亚军";
		String thirdString = "当前半小时 季军";

		championText = new SpannableString(championString);
		// The span covers characters 0 to 5, the first five characters, so the rank word after the
		// space keeps the default color; the same applies to the two labels below.
		championText.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), 0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		runnerUpText = new SpannableString(runnerUpString);
		runnerUpText.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), 0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		thirdText = new SpannableString(thirdString);
		thirdText.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), 0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		// The value text uses a font bundled under assets at this path, loaded on each initiate.
		Typeface typeface = Typeface.createFromAsset(mContext.getAssets(), "fonts/DINAlternateBold.ttf");
		mMineValue.setTypeface(typeface);

		// Loading starts last because the results are written into the adapter and labels created
		// above.
		loadData();
	}

	@Override
	public void onClick(View view) {
		// Tab indexes are 0 for half hour, 1 for week star and 2 for in-room; the switch itself is
		// left to the listener.
		int i = view.getId();
		if (i == R.id.tv_room_rank_half_hour_tab) {
			selectTab(0);
		} else if (i == R.id.tv_room_rank_week_star_tab) {
			selectTab(1);
		} else if (i == R.id.tv_room_rank_in_room_tab) {
			selectTab(2);
		}
	}

	@Override
	public void onSetListener() {
		mHalfHourTab.setOnClickListener(this);
		mWeekStarTab.setOnClickListener(this);
		mInsideRoomTab.setOnClickListener(this);
	}

	@Override
	public void showMineRank(RoomRankItem item) {
		// A null item hides all three rank indicators and blanks the texts; clearRankings relies
		// on this.
		if (item == null) {
			mMineRanking.setVisibility(View.GONE);
			mMineRankingTop.setVisibility(View.GONE);
			mMineRankingNotOnTheList.setVisibility(View.GONE);
			mMineTitle.setText("");
			mMineValue.setText("");
			return;
		}
		// Tapping the card opens roomOwnerUid, not a uid taken from the item.
		mMineInfoLayout.setOnClickListener(view -> openRoom(roomOwnerUid));
		// Both rank views get the number, and the branches below decide which one is visible.
		mMineRanking.setText(String.valueOf(item.getSeqNo()));
		mMineRankingTop.setText(String.valueOf(item.getSeqNo()));
		ImageLoader2.loadImage(mContext, item.getAvatar(), mMineAvatar, true);
		mMineTitle.setText(item.getRoomTitle());
		// A seqNo of 0 shows the total together with the not-on-the-list view.
		if (item.getSeqNo() == 0) {
			mMineValue.setText(NumberFormatUtil.intToString(item.getTotalNum()));
			mMineRankingTop.setVisibility(View.GONE);
			mMineRanking.setVisibility(View.GONE);
			mMineRankingNotOnTheList.setVisibility(View.VISIBLE);
		} else if (item.getSeqNo() == 1) {
			showTopThreeRank(1);
		} else if (item.getSeqNo() == 2) {
			showTopThreeRank(2);
		} else if (item.getSeqNo() == 3) {
			showTopThreeRank(3);
		} else {
			mMineValue.setText(NumberFormatUtil.intToString(item.getTotalNum()));
			mMineRankingTop.setVisibility(View.GONE);
			mMineRanking.setVisibility(View.VISIBLE);
			mMineRankingNotOnTheList.setVisibility(View.GONE);
		}
	}

	@Override
	public void clearRankings() {
		showMineRank(null);
		showRankList(null);
	}

	@Override
	public void showRankList(List<RoomRankItem> data) {
		// A null list becomes an empty one, so the adapter is cleared rather than handed null.
		if (data == null) {
			data = new ArrayList<>();
		}
		adapter.setNewData(data);
	}

	public void setDialogListener(DismissListener listener) {
		dialogListener = listener;
	}

	public void setTabListener(OnIndexChangeListener listener) {
		tabListener = listener;
	}

}
