/*
 * Shows a user's profile page for the uid passed in the "userId" extra: a photo banner, counts,
 * tags, level icons, and a two-tab pager of that user's posts and gifts. onCreate binds the views,
 * registers on EventBus, attaches itself to UserInfoPresenter, builds the tabs and banner, and
 * then asks the presenter for the user and their follow state, drawing any cached UserInfo right
 * away. The presenter reports back through the UserInfoView callbacks, which fill the page and
 * switch the toolbar and bottom bar between the own-profile and other-user layouts. userId is the
 * shared state that the event filter, most click handlers and the publish button check.
 * UserInfoLauncher builds the intent that opens the page.
 */
package com.minevo.doudou.user;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.appbar.AppBarLayout;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nim.uikit.impl.cache.NimUserInfoCache;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.minevo.doudou.ActivityLauncher;
import com.minevo.doudou.R;
import com.minevo.doudou.avroom.activity.AVRoomActivity;
import com.minevo.doudou.base.BaseMvpActivity;
import com.minevo.doudou.common.widget.dialog.ActionSheetDialog;
import com.minevo.doudou.common.widget.dialog.ConfirmDialog;
import com.minevo.doudou.community.ui.DynamicFragment;
import com.minevo.doudou.community.ui.ReleaseDynamicActivity;
import com.minevo.doudou.keyboard.UserCardFactory;
import com.minevo.doudou.room.adapter.RoomFragmentPagerAdapter;
import com.minevo.doudou.ui.im.avtivity.NimP2PMessageActivity;
import com.minevo.doudou.ui.user.UserInfoHolder;
import com.minevo.doudou.ui.widget.Banner;
import com.minevo.doudou.ui.widget.PopupButton;
import com.minevo.doudou.ui.widget.magicindicator.MagicIndicator;
import com.minevo.doudou.ui.widget.magicindicator.ViewPagerHelper;
import com.minevo.doudou.ui.widget.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.minevo.doudou.user.adapter.BannerPagerAdapter;
import com.minevo.doudou.user.presenter.UserInfoPresenter;
import com.minevo.doudou.user.view.UserInfoView;
import com.minevo.doudou.image.ImageLoader2;
import com.minevo.xchat_android_core.auth.AuthModel;
import com.minevo.xchat_android_core.im.friend.IMFriendModel;
import com.minevo.xchat_android_core.initial.InitialModel;
import com.minevo.xchat_android_core.room.bean.RoomInfo;
import com.minevo.xchat_android_core.statistic.StatUtil;
import com.minevo.xchat_android_core.user.UserModel;
import com.minevo.xchat_android_core.user.bean.UserInfo;
import com.minevo.xchat_android_core.user.bean.UserPhoto;
import com.minevo.xchat_android_library.base.factory.BindPresenter;
import com.minevo.xchat_android_library.utils.ToastUtil;

import io.realm.v;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 个人信息.
 *
 */
@BindPresenter(UserInfoPresenter.class)
public class UserInfoActivity extends BaseMvpActivity<UserInfoView, UserInfoPresenter>
        implements UserInfoView, View.OnClickListener, TabTitleAdapter.OnTabClickListener {

    /**
     * Uid of the profile shown; 0 when the intent has no "userId" extra, and replaced when
     * onNewIntent delivers a new one.
     */
    private long userId;
    @BindView(R.id.iv_back)
    ImageView mBackImage;
    @BindView(R.id.iv_more)
    ImageView mMoreImage;
    @BindView(R.id.iv_edit)
    ImageView mEditImage;
    @BindView(R.id.iv_find_him)
    ImageView ivFindHim;

    @BindView(R.id.ll_user_info)
    LinearLayout mUserInfoLayout;
    @BindView(R.id.ll_user_info_attention)
    LinearLayout mUserInfoAttentionLayout;
    @BindView(R.id.tv_user_info_attention_count)
    TextView mUserInfoAttentionText;
    @BindView(R.id.ll_user_info_fans)
    LinearLayout mUserInfoFansLayout;
    @BindView(R.id.tv_user_info_fans_count)
    TextView mUserInfoFansText;
    @BindView(R.id.ll_user_info_get_likes)
    LinearLayout mUserInfoGetLikesLayout;
    @BindView(R.id.tv_user_info_get_likes_count)
    TextView mUserInfoGetLikesText;

    @BindView(R.id.iv_attention)
    ImageView ivAttention;
    @BindView(R.id.ll_friends)
    LinearLayout llFriends;
    @BindView(R.id.iv_message)
    ImageView ivMessage;
    @BindView(R.id.tv_friends_count)
    TextView tvFriendsCount;
    @BindView(R.id.magic_indicator)
    MagicIndicator magicIndicator;
    @BindView(R.id.view_pager)
    ViewPager viewPager;

    @BindView(R.id.tv_bottom_view_layout)
    LinearLayout mBottomViewLayout;

    @BindView(R.id.appBarLayout)
    AppBarLayout appBarLayout;
    @BindView(R.id.tv_title)
    TextView mTitleText;
    @BindView(R.id.tl_tool_bar)
    RelativeLayout mToolBarLayout;
    @BindView(R.id.iv_publish)
    ImageView ivPublish;
    @BindView(R.id.ll_tags)
    LinearLayout llTags;
    @BindView(R.id.tv_user_desc)
    TextView tvUserDesc;

    @BindView(R.id.fl_user_tag)
    LinearLayout mUserTagLayout;
    @BindView(R.id.iv_user_tag_official)
    TextView mUserTagOfficial;
    @BindView(R.id.iv_user_tag_new)
    ImageView mUserTagNew;
    @BindView(R.id.tv_user_info_user_id)
    TextView mUerIDTV;
    @BindView(R.id.tv_user_info_nick)
    TextView mUserNickTV;
    @BindView(R.id.fl_user_info_level)
    LinearLayout mLevelLayout;
    @BindView(R.id.iv_user_info_level_experience)
    ImageView mLevelExperImage;
    @BindView(R.id.iv_user_info_level_charm)
    ImageView mLevelCharmImage;

    @BindView(R.id.svg_running_user_car)
    SVGAImageView mSVGAImageView;
    @BindView(R.id.tv_age)
    TextView mAgeText;

    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.tv_banner_hint)
    TextView tvBannerHint;

    /**
     * Created in initSvgaParser and used only by showCarEffect.
     */
    private SVGAParser svgaParser;
    /**
     * The UserInfo last drawn by showUserInfo; null until the first one arrives, and the find-him
     * click needs it for the nick.
     */
    private UserInfo userInfo;//访问用户的信息
    /**
     * Holds the avatar plus private photo URLs; its count is the total shown in the banner hint.
     */
    private BannerPagerAdapter bannerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        ButterKnife.bind(this);
        // Must be matched by the unregister in onDestroy; both subscriber methods run on the main
        // thread.
        EventBus.getDefault().register(this);
        // userId has to be read before initViews, because the pager fragments get it when they are
        // created.
        userId = getIntent().getLongExtra("userId", 0);
        // Attached before loadUser so the presenter's replies have a view to call.
        getMvpPresenter().attachMvpView(this);
        // initViews creates bannerAdapter, which showUserInfo uses, so it must run before the
        // cached user is drawn below.
        initViews();
        initSvgaParser();
        initListeners();
        // The requests answer later; the cached copy fills the page at once, and the presenter's
        // reply then redraws it over that copy.
        loadUser(userId);
        UserInfo userInfo = UserModel.get().getCacheUserInfoByUid(userId);
        if (userInfo != null) {
            showUserInfo(userInfo);
        }
        StatUtil.onEvent("homepage", "个人主页");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCurrentUserInfoUpdate(UserInfo userInfo) {
        // Every UserInfo posted on the bus arrives here, so only the one for the uid on this page
        // is drawn.
        if (userInfo.getUid() == userId) {
            showUserInfo(userInfo);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // With FLAG_ACTIVITY_SINGLE_TOP from the launcher, a profile opened from this page arrives
        // here, and the presenter data is reloaded for the new uid.
        userId = intent.getLongExtra("userId", 0);
        loadUser(userId);
    }

    /**
     * 用户信息通过本地修改后，手动refresh回显
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserInfoRefresh(UserInfoHolder holder) {
        // Saved into the UserModel cache before it is drawn, so later getCacheUserInfoByUid calls
        // return the edited values.
        UserModel.get().saveUserInfo(holder.getUserInfo());
        showUserInfo(holder.getUserInfo());
    }

    private void initViews() {
        CommonNavigator commonNavigator = new CommonNavigator(context);
        // Tab order must match the fragment list below: index 0 is posts and index 1 is gifts.
        TabTitleAdapter indicatorAdapter = new TabTitleAdapter(context, Arrays.asList("动态", "礼物"));
        indicatorAdapter.setListener(this);
        commonNavigator.setSkimOver(true);
        //设置指示器居底部
        commonNavigator.setTitleAlignBottom(true);
        commonNavigator.setLeftPadding(ScreenUtil.dip2px(10f));
        commonNavigator.setRightPadding(ScreenUtil.dip2px(10f));
        commonNavigator.setAdapter(indicatorAdapter);
        magicIndicator.setNavigator(commonNavigator);
        viewPager.setAdapter(new RoomFragmentPagerAdapter(getSupportFragmentManager(),
                Arrays.asList(DynamicFragment.Factory.newInstanceForUser(1, userId), UserGiftFragment.newInstance(userId))));
        ViewPagerHelper.bind(magicIndicator, viewPager);
        // On each page switch the publish button is re-evaluated and a statistics event is logged:
        // position 0 logs the posts tab and any other position logs the gifts tab.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updatePublishVisibility();
                if (position == 0) {
                    StatUtil.onEvent("homepage_screendongtailist", "个人主页_切换为动态tab");
                } else {
                    StatUtil.onEvent("homepage_screengift", "个人主页_切换为礼物tab");
                }
            }
        });

        banner.setHintView(new com.jude.rollviewpager.f.a_2(context, Color.WHITE, 0x4dffffff));
        bannerAdapter = new BannerPagerAdapter(context);
        banner.setAdapter(bannerAdapter);
        banner.setPlayDelay(-1);
        // Keeps the "current of total" hint in step as the user swipes through the photos.
        banner.getViewPager().addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateBannerHint();
            }
        });

    }

    /**
     * The publish button shows only on the viewer's own profile, when the cached init info enables
     * publishing, and while the posts tab (item 0) is current; it is hidden in every other case.
     */
    private void updatePublishVisibility() {
        if (AuthModel.get().getCurrentUid() == userId && InitialModel.get().getCacheInitInfo().isPyqPublishSwitch()) {
            if (viewPager.getCurrentItem()==0) {
                ivPublish.setVisibility(View.VISIBLE);
            } else {
                ivPublish.setVisibility(View.GONE);
            }
        } else {
            ivPublish.setVisibility(View.GONE);
        }
    }

    private void initListeners() {
        ivFindHim.setOnClickListener(this);
        mEditImage.setOnClickListener(this);
        mMoreImage.setOnClickListener(this);
        mBackImage.setOnClickListener(this);
        ivAttention.setOnClickListener(this);
        ivMessage.setOnClickListener(this);
        ivPublish.setOnClickListener(this);
        // verticalOffset goes negative as the app bar collapses; for example -320 gives 320, which
        // is above 300, so the title appears and the dark icons and line background are used,
        // while -300 or less keeps the transparent bar with white icons.
        appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, verticalOffset) -> {
            if (Math.abs(verticalOffset) > 300) {
                mTitleText.setVisibility(View.VISIBLE);
                mToolBarLayout.setBackgroundResource(R.drawable.bottom_line);
                mBackImage.setImageResource(R.drawable.ic_common_back_black);
                mMoreImage.setImageResource(R.drawable.ic_more_black);
                mEditImage.setImageResource(R.mipmap.ic_edit_black);
            } else {
                mTitleText.setVisibility(View.GONE);
                mToolBarLayout.setBackgroundResource(R.color.transparent);
                mBackImage.setImageResource(R.drawable.ic_common_back_while);
                mMoreImage.setImageResource(R.drawable.ic_more_white);
                mEditImage.setImageResource(R.mipmap.ic_edit);
            }
        });
    }

    private void initSvgaParser() {
        svgaParser = new SVGAParser(context);
        // Hidden until a car effect has been parsed in showCarEffect.
        mSVGAImageView.setVisibility(View.GONE);
    }

    private void updateBannerHint() {
        // Formats a 1-based position and the total into R.string.image_index; for example item 0
        // of 3 photos gives 1 and 3.
        tvBannerHint.setText(getString(R.string.image_index, banner.getViewPager().getCurrentItem() + 1, bannerAdapter.getCount()));
    }

    @Override
    public void showUserInfo(UserInfo userInfo) {
        // A null user is ignored, and the page keeps what it last showed.
        if (userInfo == null) {
            return;
        }

        this.userInfo = userInfo;
        mTitleText.setText(userInfo.getNick());
        tvUserDesc.setText(userInfo.getUserDesc());

        // The avatar always goes first, even when null, followed by the private photos in their
        // list order.
        List<String> images = new ArrayList<>();
        images.add(userInfo.getAvatar());
        if (userInfo.getPrivatePhoto() != null) {
            for (UserPhoto userPhoto : userInfo.getPrivatePhoto()) {
                images.add(userPhoto.getPhotoUrl());
            }
        }
        bannerAdapter.setImages(images);
        updateBannerHint();

        // defUser 2 shows the official tag, and the block at the end then skips the new-user badge
        // and the tag images.
        mUserTagOfficial.setVisibility(userInfo.getDefUser() == 2 ? View.VISIBLE : View.GONE);
        mUserNickTV.setText(userInfo.getNick());
        // The pretty-number icon goes in the left drawable slot and is cleared otherwise, so a
        // redraw for a plain ID drops it.
        if (userInfo.isHasPrettyErbanNo()) {
            mUerIDTV.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_beautiful_number, 0, 0, 0);
        } else {
            mUerIDTV.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        mUerIDTV.setText(String.format("ID:%s", userInfo.getErbanNo()));
        // Level icons load only when the level object exists; otherwise the images already shown
        // stay in place.
        if (userInfo.getUserLevelVo() != null) {
            ImageLoader2.loadSimple(context, userInfo.getUserLevelVo().getExperUrl(), mLevelExperImage);
            ImageLoader2.loadSimple(context, userInfo.getUserLevelVo().getCharmUrl(), mLevelCharmImage);
        }
        mAgeText.setText(String.valueOf(userInfo.getAge()));
        // Gender 1 gets the male age background, and any other value gets the female one.
        if (userInfo.getGender() == 1) {
            // 男的
            mAgeText.setBackgroundResource(R.drawable.ic_age_man);
        } else {
            mAgeText.setBackgroundResource(R.drawable.ic_age_woman);
        }
        tvFriendsCount.setText(String.valueOf(userInfo.getFriendNum()));
        mUserInfoAttentionText.setText(String.valueOf(userInfo.getFollowNum()));
        mUserInfoFansText.setText(String.valueOf(userInfo.getFansNum()));
        mUserInfoGetLikesText.setText(String.valueOf(userInfo.getLikedCount()));

        if (userInfo.getDefUser() != 2) {
            List<String> userTag = userInfo.getUserTagList();
            mUserTagNew.setVisibility(userInfo.isNewUser() ? View.VISIBLE : View.GONE);
            // The old tag images are removed only when the new list is non-empty, so a null or
            // empty list leaves the previous tags on screen.
            if (userTag != null && userTag.size() > 0) {
                llTags.removeAllViews();
                for (String url : userTag) {
                    ImageView iv = new ImageView(context);
                    iv.setTag("userTag");
                    // Each tag image is 14dp tall with a 3dp end margin, and adjustViewBounds lets
                    // its width follow the loaded image's aspect ratio.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, ScreenUtil.dip2px(14));
                    layoutParams.setMarginEnd(ScreenUtil.dip2px(3));
                    iv.setLayoutParams(layoutParams);
                    iv.setAdjustViewBounds(true);
                    llTags.addView(iv);
                    ImageLoader2.loadSimple(context, url, iv);
                }
            }
        }
    }

    /**
     * Both calls go to the presenter; the results come back through showUserInfo and the
     * follow-state callbacks.
     */
    private void loadUser(long uid) {
        getMvpPresenter().loadUserInfo(uid);
        getMvpPresenter().checkPraised(uid);
    }

    @Override
    public void showSelfInfo() {
        mBottomViewLayout.setVisibility(View.GONE);
        mEditImage.setVisibility(View.VISIBLE);
        mMoreImage.setVisibility(View.GONE);
        updatePublishVisibility();
    }

    @Override
    public void showPraised(boolean isPraised) {
        mBottomViewLayout.setVisibility(View.VISIBLE);
        mEditImage.setVisibility(View.GONE);
        mMoreImage.setVisibility(View.VISIBLE);
        ivAttention.setImageResource(isPraised ? R.drawable.icon_already_attention : R.drawable.icon_new_attention);
    }

    @Override
    public void showInRoom() {
        ivFindHim.setVisibility(View.VISIBLE);
        getDialogManager().dismissDialog();
    }

    @Override
    public void showNotInRoom() {
        ivFindHim.setVisibility(View.GONE);
        getDialogManager().dismissDialog();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_attention:
                //请求关注
                if (getMvpPresenter().isPraised2()) {
                    showCancelFollowDialog();
                } else {
                    getDialogManager().showProgressDialog(context, "请稍后...");
                    getMvpPresenter().setPraise(userId, true);

                }
                break;
            case com.tiantian.seekdreams.R.id.iv_back:
                finish();
                break;
            case R.id.iv_edit:
                ActivityLauncher.startUserInfoModifyActivity(this, userId);
                break;
            case R.id.iv_find_him:
                // Entering the room needs room info that is non-null and valid, and a loaded
                // userInfo for the nick; any miss shows the "not in any room" toast.
                RoomInfo roomInfo = getMvpPresenter().getRoomInfo();
                if (roomInfo == null || !roomInfo.isValid() || userInfo == null) {
                    ToastUtil.show( "用户不在任何房间内");
                } else {
                    AVRoomActivity.start(context, roomInfo.getUid(), 2, userInfo.getNick());
                }
                break;
            case R.id.iv_message:
                // The chat id is the uid as a decimal string; when it is not cached locally, the
                // chat opens only after the remote fetch returns code 200, and any other code
                // shows a network error toast.
                if (NimUserInfoCache.getInstance().getUserInfo(userId + "") != null) {
                    //本地有缓存直接进
                    NimP2PMessageActivity.start(UserInfoActivity.this, userId + "");
                } else {
                    //从云信拉取用户信息
                    NimUserInfoCache.getInstance().getUserInfoFromRemote(userId + "", new RequestCallbackWrapper<NimUserInfo>() {
                        @Override
                        public void onResult(int code, NimUserInfo result, Throwable exception) {
                            if (code == 200) {
                                //成功再进
                                NimP2PMessageActivity.start(context, userId + "");
                            } else {
                                toast("网络异常，请重试");
                            }
                        }
                    });
                }
                break;
            case com.tiantian.seekdreams.R.id.iv_more:
                // The sheet holds only the report item built from userId.
                ArrayList<PopupButton> buttons = new ArrayList<>(2);
                buttons.add(UserCardFactory.blacklistItemReport(context, "举报", userId));
                ActionSheetDialog actionSheetDialog = new ActionSheetDialog(UserInfoActivity.this, "", buttons, "取消", false);
                actionSheetDialog.show();
                actionSheetDialog.setCanceledOnTouchOutside(true);
                break;
            case R.id.iv_publish:
                ReleaseDynamicActivity.launch(context);
                break;
            default:
                break;
        }
    }


    private void showCancelFollowDialog() {
        String content;
        // Friends get a warning that unfollowing also ends the friend relationship; other users
        // get the plain question.
        if (IMFriendModel.get().isMyFriend(userId + "")) {
            content = "取消关注将不再是好友关系，确定取消关注？";
        } else {
            content = "确定取消关注？";
        }
        // On OK the confirm dialog is replaced by a progress dialog before setPraise(false) is
        // sent; showPraiseResult dismisses it.
        getDialogManager().showOkCancelDialog(content, true, new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onOk() {
                getDialogManager().dismissDialog();
                getDialogManager().showProgressDialog(context, "请稍后...");
                getMvpPresenter().setPraise(userId, false);
            }

            @Override
            public void onCancel() {
                getDialogManager().dismissDialog();
            }
        });
    }

    @Override
    public void showPraiseResult(boolean success) {
        getDialogManager().dismissDialog();
        showPraised(success);
        if (success) {
            toast("关注成功，相互关注可成为好友哦！");
        } else {
            toast("取消关注成功");
        }
    }

    @Override
    public void showCarEffect(String url) {
        if (mSVGAImageView.a()) {
            return;
        }
        // A malformed url is caught and printed, so the effect view stays hidden.
        try {
            svgaParser.b(new URL(url), new SVGAParser.ParseCompletion() {
                // On success the view is shown and set to a single loop before the drawable is
                // applied; onError hides it again.
                @Override
                public void onComplete(SVGAVideoEntity videoItem) {
                    mSVGAImageView.setVisibility(View.VISIBLE);
                    mSVGAImageView.setLoops(1);
                    Drawable mDrawable = new SVGADrawable(videoItem);
                    mSVGAImageView.setImageDrawable(mDrawable);
                    mSVGAImageView.c();
                }


                @Override
                public void onError() {
                    mSVGAImageView.setVisibility(View.GONE);
                }
            });
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTabSelected(int position) {
        viewPager.setCurrentItem(position);
        updatePublishVisibility();
    }

    public static final class UserInfoLauncher {

        /**
         * FLAG_ACTIVITY_SINGLE_TOP is added only when the caller is this activity, so a profile
         * opened from a profile reuses that instance through onNewIntent; the intent also carries
         * from=1.
         */
        public static void start(Context context, long userId) {
            Intent intent = new Intent(context, UserInfoActivity.class);
            if(context instanceof UserInfoActivity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            }
            intent.putExtra("userId", userId);
            intent.putExtra("from",1);
            context.startActivity(intent);
        }
    }
}
