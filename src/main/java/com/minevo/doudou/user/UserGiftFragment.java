/*
 * The fragment follows BaseMvpFragment's lifecycle. onFindViews reads the user id argument and
 * finds the grid and empty-text views. initiate sets up a four-column grid and asks the bound
 * UserInfoFragmentPresenter for the gift wall, and the presenter answers through showGiftWall.
 * initiate uses the views found in onFindViews, so it relies on the base class calling them in
 * that order.
 */
package com.minevo.doudou.user;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.minevo.doudou.R;
import com.minevo.doudou.base.BaseMvpFragment;
import com.minevo.doudou.ui.user.GiftWallAdapter;
import com.minevo.doudou.user.presenter.UserInfoFragmentPresenter;
import com.minevo.doudou.user.view.GiftWallView;
import com.minevo.xchat_android_core.user.bean.GiftWallInfo;
import com.minevo.xchat_android_library.base.factory.BindPresenter;

import java.util.List;

/**
 * The gift tab of a user's profile page: the gifts the user received (the gift wall), four in a
 * row. The user arrives as the "user_id" argument.
 */
@BindPresenter(UserInfoFragmentPresenter.class)
public class UserGiftFragment extends BaseMvpFragment<GiftWallView, UserInfoFragmentPresenter> implements GiftWallView {

    private RecyclerView giftRecyclerView;
    private TextView emptyText;
    private GiftWallAdapter giftAdapter;
    /**
     * Stays 0 when the fragment has no arguments, and the presenter is then asked for user 0.
     */
    private long userId;

    public static UserGiftFragment newInstance(long userId) {
        UserGiftFragment fragment = new UserGiftFragment();
        Bundle args = new Bundle();
        // This key must match the one onFindViews reads.
        args.putLong("user_id", userId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_user_gift;
    }

    @Override
    public void onFindViews() {
        if (getArguments() != null) {
            userId = getArguments().getLong("user_id");
        }
        giftRecyclerView = mView.findViewById(R.id.gift_recycler_view);
        emptyText = mView.findViewById(R.id.tv_gift_empty);
    }

    @Override
    public void onSetListener() {
    }

    @Override
    public void initiate() {
        giftRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 4));
        giftAdapter = new GiftWallAdapter(mContext);
        // The adapter is set up with null before any answer arrives, which is the same value
        // showGiftWall may later pass when there is no data.
        giftAdapter.setGifts(null);
        giftRecyclerView.setAdapter(giftAdapter);
        getMvpPresenter().loadGiftWall(userId);
    }

    @Override
    public void showGiftWall(List<GiftWallInfo> infos) {
        // Null and an empty list both count as empty: the empty text is shown and the grid hidden.
        // The adapter still receives the list as it came.
        boolean empty = infos == null || infos.isEmpty();
        emptyText.setText(R.string.no_data);
        emptyText.setVisibility(empty ? View.VISIBLE : View.GONE);
        giftRecyclerView.setVisibility(empty ? View.GONE : View.VISIBLE);
        giftAdapter.setGifts(infos);
    }
}
