/*
 * Fragment that fills the lower profile sections for one user: rank, gift wall, cars and magic.
 * onAttach reads the user id from the "user_id" argument. onCreate registers for EventBus and asks
 * the presenter to load the gift wall, and the presenter answers through showGiftWall. onFindViews
 * attaches this fragment to the presenter and binds the views. initiate creates the four adapters,
 * with the rank, car and magic lists starting empty. A UserInfo event for the same uid triggers
 * another gift-wall load, and onSendClick opens the decoration store for the displayed user.
 */
package com.minevo.doudou.user;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.makeramen.roundedimageview.RoundedImageView;
import com.minevo.doudou.R;
import com.minevo.doudou.base.BaseMvpFragment;
import com.minevo.doudou.decoration.view.DecorationStoreActivity;
import com.minevo.doudou.ui.user.GiftWallAdapter;
import com.minevo.doudou.ui.webview.CommonWebViewActivity;
import com.minevo.doudou.user.adapter.UserInfoCarListAdapter;
import com.minevo.doudou.user.adapter.UserInfoMagicListAdapter;
import com.minevo.doudou.user.adapter.UserInfoRankListAdapter;
import com.minevo.doudou.user.view.GiftWallView;
import com.minevo.doudou.user.presenter.UserInfoFragmentPresenter;
import com.minevo.xchat_android_core.UriProvider;
import com.minevo.xchat_android_core.auth.AuthModel;
import com.minevo.xchat_android_core.user.bean.GiftWallInfo;
import com.minevo.xchat_android_core.user.bean.UserInfo;
import com.minevo.xchat_android_library.base.factory.BindPresenter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Names UserInfoFragmentPresenter as this fragment's presenter type, matching the second generic
 * argument of the base class.
 */
@BindPresenter(UserInfoFragmentPresenter.class)
public class UserInfoFragment extends BaseMvpFragment<GiftWallView, UserInfoFragmentPresenter> implements GiftWallView,
    UserInfoCarListAdapter.CarActionListener {

    @BindView(R.id.rank_recycler_view)
    RecyclerView mRankRecyclerView;

    @BindView(R.id.family_container)
    LinearLayout mFamilyContainer;  // 家族布局

    @BindView(R.id.family_iv_cover)
    RoundedImageView mFamilyImage;   // 家族图标

    @BindView(R.id.family_tv_name)
    TextView mFamilyName;   // 家族名

    @BindView(R.id.family_tv_id_and_member_count)
    TextView mFamilyInfo;   // 家族ID和人数

    @BindView(R.id.rank_container)
    LinearLayout mRankContainer;  //排行榜布局

    @BindView(R.id.rank_tv_no_data_hint)
    TextView mRankNoDataHint;   // 暂无排行榜提示

    @BindView(R.id.gift_number)
    TextView mGiftNum;   // 礼物墙标题

    @BindView(R.id.gift_tv_no_data_hint)
    TextView mGiftNoDataHint;   // 暂无礼物墙的提示

    @BindView(R.id.gift_recycler_view)
    RecyclerView mGiftRecyclerView;    // 礼物墙列表

    @BindView(R.id.car_layout)
    LinearLayout mCarLayout;

    @BindView(R.id.car_recycler_view)
    RecyclerView mCarRecyclerView;

    @BindView(R.id.magic_tv_number)
    TextView mMagicNum;

    @BindView(R.id.magic_tv_no_data_hint)
    TextView mMagicNoDataHint;   // 暂无魔法墙的提示

    @BindView(R.id.magic_recycler_view)
    RecyclerView mMagicRecyclerView;

    private GiftWallAdapter giftAdapter;
    private UserInfoMagicListAdapter magicAdapter;
    private UserInfoRankListAdapter rankAdapter;
    private Unbinder unbinder;

    private UserInfoCarListAdapter carAdapter;

    /**
     * Stays 0 when the fragment has no arguments. In that case, loads, the rank URL and event
     * matching all use 0.
     */
    private long userId;


    /**
     * Only the gift wall is requested here. Its result comes back asynchronously through
     * showGiftWall.
     */
    private void loadUserInfo(long uid) {
        getMvpPresenter().loadGiftWall(uid);

    }

    @Override
    public void initiate() {
        mRankRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        rankAdapter = new UserInfoRankListAdapter();
        mRankRecyclerView.setAdapter(rankAdapter);

        // The gift grid has four columns, which is why showGiftWall pads long lists to a multiple
        // of 4.
        mGiftRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 4));
        giftAdapter = new GiftWallAdapter(mContext);
        giftAdapter.setGifts(null);
        mGiftRecyclerView.setAdapter(giftAdapter);

        mCarRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        mCarRecyclerView.setNestedScrollingEnabled(false);
        // The car adapter's flag is true only when the logged-in uid equals userId, so userId must
        // already hold the argument value when this line runs.
        carAdapter = new UserInfoCarListAdapter(R.layout.item_personal_homepage_car, null, AuthModel.get().getCurrentUid() == userId,this);
        mCarRecyclerView.setAdapter(carAdapter);


        mMagicRecyclerView.setLayoutManager(new LinearLayoutManager(mContext,LinearLayoutManager.HORIZONTAL,false));
        magicAdapter = new UserInfoMagicListAdapter(R.layout.list_item_magic_wall_info,null);
        mMagicRecyclerView.setAdapter(magicAdapter);
    }

    @Override
    public void showGiftWall(List<GiftWallInfo> infos) {
        // Replaces a null result with an empty list so the sum and size below work. An empty list
        // then shows the no-data hint.
        if (infos == null) {
            infos = new ArrayList<GiftWallInfo>();
        }
        // The title shows the total of every entry's receive count, not the number of entries.
        int reciveCount = 0;
        for (GiftWallInfo info : infos) {
            reciveCount += info.getReciveCount();
        }
        mGiftNum.setText(String.format(Locale.CHINA,"TA收到的礼物  (%d)",reciveCount));

        // Visibility depends on that total rather than on the list size, so entries whose counts
        // add up to 0 still hide the grid.
        if (reciveCount == 0) {
            mGiftNoDataHint.setVisibility(View.VISIBLE);
            mGiftRecyclerView.setVisibility(View.GONE);
        } else {
            mGiftNoDataHint.setVisibility(View.GONE);
            mGiftRecyclerView.setVisibility(View.VISIBLE);
        }

        int size = infos.size();
        // Only lists longer than 8 are padded, and the padding is added to the same list object
        // the caller passed. Placeholders with gift id -9998 are appended until one slot is left
        // in the last row, then one entry with id -9999 fills it. With 10 entries: mod is 2, one
        // placeholder gives 11, and the final entry gives 12. With 11 entries: mod is 3, no
        // placeholders, and the final entry gives 12.
        if (size > 8) {
            // 填充4的倍数，为了显示完整
            int mod = size % 4;
            for (int i = mod; i < 3; i++) {
                GiftWallInfo info = new GiftWallInfo();
                info.setGiftId(-9998);
                infos.add(info);
            }

            // 加一个更多
            GiftWallInfo info = new GiftWallInfo();
            info.setGiftId(-9999);
            infos.add(info);
        }

        giftAdapter.setGifts(infos);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (getArguments() != null) {
            // onAttach runs before onCreate, so userId is set before the first load in onCreate.
            userId = getArguments().getLong("user_id");
        }
    }


    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_personal_homepage_user_info;
    }

    @Override
    public void onFindViews() {
        // The presenter is attached before the views are bound, and the unbinder is kept so
        // onDestroyView can release the views.
        getMvpPresenter().attachMvpView(this);
        unbinder = ButterKnife.bind(this, mView);
    }

    @Override
    public void onSetListener() {
        // 排行榜
        mRankContainer.setOnClickListener(v -> {
            // The rank page URL is the UriProvider base plus a fixed path, with the displayed
            // user's id as the uid query parameter.
            String url = UriProvider.JAVA_WEB_URL + "/seekdreams/modules/guardRank/index.html?uid=" + userId;
            CommonWebViewActivity.start(mContext, url);
        });
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registration here is matched by the unregister in onDestroy, so events arrive for the
        // whole fragment lifetime and not only while its view exists.
        EventBus.getDefault().register(this);
        loadUserInfo(userId);
    }

    /**
     * 当用户信息更新的时候回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCurrentUserInfoUpdate(UserInfo response) {
        // Updates for other users are ignored. Only a UserInfo whose uid equals the displayed user
        // reloads the gift wall, and the handler runs on the main thread.
        if (response.getUid() == userId) {
            loadUserInfo(userId);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbinder comes from onFindViews. Unbinding here nulls every bound view field of this
        // fragment.
        unbinder.unbind();
    }

    @Override
    public void onSendClick() {
        // This is the car list's send callback. It opens the decoration store for the displayed
        // user, not for the logged-in user.
        DecorationStoreActivity.start(mContext, userId);
    }
}
