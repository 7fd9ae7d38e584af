/*
 * Lets the user pick a recipient from friend, following and fan pages, then either confirms and
 * sends a decoration gift or, for type 4, returns the chosen user to the caller. The gift type and
 * the item beans arrive as intent extras and are read once in init. The same values are passed to
 * each page and to the search screen. confirmGift builds the prompt for the current type. For
 * types 1 to 3, confirming calls sendGift. For type 4, confirming sets an OK result carrying the
 * user's uid and nick and finishes.
 */
package com.minevo.doudou.decoration.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.minevo.doudou.R;
import com.minevo.doudou.adapter.TitleFragmentPagerAdapter;
import com.minevo.doudou.base.BaseBindingActivity;
import com.minevo.doudou.base.TitleBar;
import com.minevo.doudou.common.widget.dialog.ConfirmDialog;
import com.minevo.doudou.databinding.TitleIndicatorBaseBinding;
import com.minevo.doudou.decoration.view.car.CarTabAdapter;
import com.minevo.doudou.home.fragment.AttentionListFragment;
import com.minevo.doudou.ui.im.friend.FriendListFragment;
import com.minevo.doudou.ui.relation.FansFragment;
import com.minevo.doudou.ui.search.SearchActivity;
import com.minevo.doudou.ui.widget.magicindicator.ViewPagerHelper;
import com.minevo.doudou.ui.widget.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.minevo.doudou.decoration.shop.DecorationGiftViewModel;
import com.minevo.xchat_android_core.decoration.backgroud.bean.BgInfo;
import com.minevo.xchat_android_core.decoration.car.bean.CarInfo;
import com.minevo.xchat_android_core.decoration.headwear.bean.HeadWearInfo;
import com.minevo.xchat_android_core.home.bean.TabInfo;
import com.minevo.xchat_android_library.annotation.ScreenId;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择赠送对象
 */
@ScreenId(R.layout.activity_select_friend)
public class SelectFriendActivity extends BaseBindingActivity<TitleIndicatorBaseBinding> implements CarTabAdapter.OnTabClickListener {
    /**
     * Read from the "isCar" extra and defaulting to 1; confirmGift treats 1 as headwear, 2 as car,
     * 3 as background and 4 as pick-a-user.
     */
    private int giftType;
    private int pageLimit = 3;
    private CarInfo carInfo;
    private HeadWearInfo headWearInfo;
    private BgInfo bgInfo;
    /**
     * Page titles for the pager adapter; the indicator tabs in init repeat the same labels.
     */
    private String[] tabTitles = {"好友", "关注", "粉丝"};
    /**
     * Used only for type 4: 101 shows the family-invite slogan, 104 asks about sharing a work, and
     * anything else shows no text. start never sets it, so it is 0 there.
     */
    private int secondOperator = 0;

    /**
     * 创建好友、关注、粉丝三个页面
     */
    private List<Fragment> buildFragments() {
        // Each page gets a flag that is false only for type 4, plus the type itself.
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(FriendListFragment.newInstance(giftType != 4, giftType));
        fragments.add(AttentionListFragment.newInstance(giftType != 4, giftType));
        fragments.add(FansFragment.newInstanceWithType(giftType != 4, giftType));
        return fragments;
    }

    /**
     * The beans travel as Serializable extras and may be null; confirmGift reads only the one that
     * matches giftType.
     */
    public static void start(Context context, int giftType, CarInfo carInfo,
                             HeadWearInfo headWearInfo, BgInfo bgInfo) {
        Intent intent = new Intent(context, SelectFriendActivity.class);
        intent.putExtra("isCar", giftType);
        intent.putExtra("carInfo", carInfo);
        intent.putExtra("wearInfo", headWearInfo);
        intent.putExtra("bgInfo", bgInfo);
        context.startActivity(intent);
    }

    @Override
    public void init() {
        giftType = getIntent().getIntExtra("isCar", 1);
        carInfo = (CarInfo) getIntent().getSerializableExtra("carInfo");
        headWearInfo = (HeadWearInfo) getIntent().getSerializableExtra("wearInfo");
        bgInfo = (BgInfo) getIntent().getSerializableExtra("bgInfo");
        secondOperator = getIntent().getIntExtra("KEY_SECOND_OPERATOR", 0);
        initTitleBar("");
        // The search action forwards the same type and items to the search screen.
        mBinding.titleBar.addAction(new TitleBar.Action() {
            @Override
            public void performAction(View view) {
                SearchActivity.start(SelectFriendActivity.this, giftType != 4, giftType, carInfo, headWearInfo, bgInfo);
            }

            @Override
            public int getDrawable() {
                return R.drawable.ic_send_search;
            }

            @Override
            public String getText() {
                return null;
            }
        });


        List<TabInfo> tabs = new ArrayList<>(2);
        tabs.add(new TabInfo(1, "好友"));
        tabs.add(new TabInfo(2, "关注"));
        tabs.add(new TabInfo(3, "粉丝"));

        // pageLimit is 3, so all three pages stay loaded.
        mBinding.pager.setOffscreenPageLimit(pageLimit);
        mBinding.pager.setAdapter(new TitleFragmentPagerAdapter(getSupportFragmentManager(), buildFragments(), tabTitles));
        CommonNavigator navigator = new CommonNavigator(this);
        navigator.setAdjustMode(true);
        CarTabAdapter adapter = new CarTabAdapter(this, tabs, 3);
        adapter.setOnTabClickListener(this);
        navigator.setAdapter(adapter);
        mBinding.indicator.setNavigator(navigator);
        ViewPagerHelper.bind(mBinding.indicator, mBinding.pager);

    }

    @Override
    public void onTabSelected(int position) {
        mBinding.pager.setCurrentItem(position);
    }

    /**
     * Returns without any dialog when the type is unknown or the item for types 1 to 3 is null.
     */
    public void confirmGift(String uid, String avatar, String nick) {
        String nickName;
        if (giftType == 2 && carInfo != null) {
            nickName = "您将赠送给" + nick + "“" + carInfo.getName() + "”\n有效期" + carInfo
                    .getDays() + "天";
        } else if (giftType == 1 && headWearInfo != null) {
            nickName = "您将赠送给" + nick + "“" + headWearInfo.getName() + "”\n有效期" + headWearInfo
                    .getDays() + "天";
        } else if (giftType == 3 && bgInfo != null) {
            nickName = "您将赠送给" + nick + "“" + bgInfo.getName() + "”\n有效期" + bgInfo
                    .getDays() + "天";
        } else if (giftType == 4 ) {
            if(101 == this.secondOperator){
                nickName = getResources().getString(R.string.family_invite_friends_slogan);
            }else if(104 == this.secondOperator){
                nickName = "是否分享该作品？";
            }else{
                nickName = "";
            }
            getDialogManager().showAvatarConfirmDialog(avatar, nick, nickName,
                    new ConfirmDialog.ConfirmDialogListener() {
                        @Override
                        public void onCancel() {

                        }

                        // Sends back the picked uid and nick with RESULT_OK, then closes this
                        // screen.
                        @Override
                        public void onOk() {
                            Intent intent = new Intent();
                            intent.putExtra("EXTRA_TARGET_UID", uid);
                            intent.putExtra("EXTRA_TARGET_NAME", nick);
                            setResult(RESULT_OK,intent);
                            intent.putExtra("EXTRA_SESSION_TYPE", 1);
                            finish();
                        }
                    });
            return;
        } else {
            return;
        }

        // Offset 5 is the length of the "您将赠送给" prefix, so the spans cover only the nick; for nick
        // "Ann" (3 chars) they span indexes 5 to 8. Flag 17 is Spanned.SPAN_INCLUSIVE_EXCLUSIVE.
        SpannableString spannableString = new SpannableString(nickName);
        RelativeSizeSpan sizeSpan = new RelativeSizeSpan(1.2f);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#333333"));
        spannableString.setSpan(sizeSpan, 5, nick.length() + 5, 17);
        spannableString.setSpan(colorSpan, 5, nick.length() + 5, 17);
        // OK sends the gift to uid; cancel only dismisses the dialog.
        getDialogManager().showConfirmDialog("购买提示", spannableString,
                "确定", "取消", new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onOk() {
                        sendGift(uid);
                    }

                    @Override
                    public void onCancel() {
                        getDialogManager().dismissDialog();
                    }
                });
    }

    /**
     * The request is bound to this activity's lifecycle, and the success tip shows only when the
     * send succeeds.
     */
    private void sendGift(String uid) {
        DecorationGiftViewModel.getInstance().sendGift(giftType, headWearInfo, carInfo, bgInfo, uid)
                .compose(bindToLifecycle())
                .doOnSuccess(serviceResult -> {
                    getDialogManager().showTipDialog("赠送成功");
                }).subscribe();
    }

}
