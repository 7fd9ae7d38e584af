/*
 * Shows a decoration store for one user, with three pager pages (car, headwear and background list
 * fragments) driven by a tab indicator, plus a preview overlay and buy or gift actions. The
 * fragments call the public select and show methods, which store the picked item on the shared
 * DecorationItemViewModel, set notOwned and bind the item, or open the overlay to play its SVGA
 * effect or show its picture. Buy and send clicks go through tryPurchase and a confirm dialog,
 * which then runs the buy method matching tabType or the gift view model's sendGift. init must run
 * first, because it creates itemViewModel, svgaParser and the fragments that the other methods
 * use.
 */
package com.minevo.doudou.decoration.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.minevo.doudou.R;
import com.minevo.doudou.base.BaseBindingActivity;
import com.minevo.doudou.common.widget.dialog.ConfirmDialog;
import com.minevo.doudou.databinding.CarDetailBaseBinding;
import com.minevo.doudou.decoration.shop.DecorationGiftViewModel;
import com.minevo.doudou.decoration.shop.DecorationItemViewModel;
import com.minevo.doudou.decoration.view.car.CarTabAdapter;
import com.minevo.doudou.image.ImageLoader2;
import com.minevo.doudou.state.TabPagerAdapter;
import com.minevo.doudou.ui.webview.CommonWebViewActivity;
import com.minevo.doudou.ui.widget.magicindicator.ViewPagerHelper;
import com.minevo.doudou.ui.widget.util.DensityUtil;
import com.minevo.doudou.ui.widget.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.minevo.xchat_android_core.auth.AuthModel;
import com.minevo.xchat_android_core.decoration.backgroud.bean.BgInfo;
import com.minevo.xchat_android_core.decoration.car.CarModel;
import com.minevo.xchat_android_core.decoration.car.bean.CarInfo;
import com.minevo.xchat_android_core.decoration.headwear.bean.HeadWearInfo;
import com.minevo.xchat_android_core.decoration.headwear.throwable.HeadwearPulledOffShelvesException;
import com.minevo.xchat_android_core.home.bean.TabInfo;
import com.minevo.xchat_android_core.noble.NobleUtil;
import com.minevo.xchat_android_core.user.UserModel;
import com.minevo.xchat_android_core.utils.net.BalanceNotEnoughExeption;
import com.minevo.xchat_android_library.annotation.ScreenId;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

@ScreenId(R.layout.activity_decoration_store)
public class DecorationStoreActivity extends BaseBindingActivity<CarDetailBaseBinding> implements CarTabAdapter.OnTabClickListener {
    /**
     * Uid whose decorations are shown, read from the "userId" extra (0 when absent); passed as a
     * string to each fragment and used as the gift target.
     */
    private long userId;
    private SVGAParser svgaParser;
    private DecorationItemViewModel itemViewModel;
    /**
     * True when the loaded user is the logged-in account; the cancel flag on the binding and the
     * view model's gift flag follow it.
     */
    private boolean isSelf;
    private HeadWearShopFragment headWearShopFragment;
    private CarShopFragment carShopFragment;
    private BackgroundListFragment backgroundFragment;
    /**
     * Start page from the "position" extra (default 0), also handed to every fragment.
     */
    private int position;
    /**
     * Whether the selected item still has to be bought; set by each selection method, cleared
     * after a headwear purchase, and passed to buildPurchaseMessage.
     */
    private boolean notOwned;
    /**
     * Item kind used by tryPurchase and the confirm dialog: 1 headwear, 2 car, 3 background;
     * assigned only through setTabType.
     */
    private int tabType;

    @SuppressLint("CheckResult")
    private void loadUserInfo() {
        // The subscriber runs for both success and failure, and on failure userInfo is null.
        UserModel.get().getUserInfo(userId, true)
                .compose(bindToLifecycle())
                .subscribe((userInfo, throwable) -> {
                    // Stored even when null, so showPurchaseDialog opens no dialog until a load
                    // succeeds.
                    itemViewModel.user = userInfo;
                    if (userInfo != null) {
                        isSelf = userInfo.getUid() == AuthModel.get().getCurrentUid();
                        mBinding.setCancelFlag(isSelf);
                        itemViewModel.gift = isSelf;
                        // 加载头像
                        ImageLoader2.loadSimple(this, userInfo.getAvatar(), mBinding.avatarView);
                        // 加载头饰
                        HeadWearInfo userHeadwear = userInfo.getUserHeadwear();
                        // Headwear is drawn only when it has a non-empty effect; otherwise
                        // headWearView keeps whatever it showed.
                        if (userHeadwear != null && !TextUtils.isEmpty(userHeadwear.getEffect())) {
                            NobleUtil.loadHeadWear(R.id.head_tag_id, userHeadwear, mBinding.headWearView);
                        }
                    }
                });
    }

    private void loadSvga(String url) {
        try {
            // A malformed URL throws here, is caught below and only printed, so the overlay stays
            // open with nothing in it.
            URL url1 = new URL(url);
            svgaParser.b(url1, new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SVGAVideoEntity videoItem) {
                    // Parsing finishes asynchronously, so a result that arrives after the overlay
                    // was closed is dropped rather than drawn.
                    if (mBinding.carDetailLayout.getVisibility() == View.GONE) {
                        return;
                    }
                    com.opensource.svgaplayer.SVGADrawable drawable = new com.opensource.svgaplayer.SVGADrawable(videoItem);
                    mBinding.svgaView.setLoops(-1);//循环次数
                    mBinding.svgaView.setImageDrawable(drawable);
                    mBinding.svgaView.c();
                    mBinding.svgaView.setClearsAfterStop(true);
                }

                @Override
                public void onError() {
                    // On parse failure only a network error toast appears; the overlay is left
                    // visible.
                    Toast.makeText(DecorationStoreActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("CheckResult")
    private void buyHeadWear() {
        // The headwear id is sent as a string, with "1" as the second argument.
        itemViewModel.buyHeadWear3(itemViewModel.headWear.getHeadwearId() + "", "1")
                .compose(bindToLifecycle())
                .subscribe((aVoid, throwable) -> {
                    // Errors map to dialogs: low balance opens the balance dialog, a
                    // pulled-off-shelves error shows an OK dialog, anything else toasts its
                    // message; the success steps are skipped.
                    if (throwable != null) {
                        if (throwable instanceof BalanceNotEnoughExeption) {
                            getDialogManager().showBalanceNotEnoughDialog();
                        } else if (throwable instanceof HeadwearPulledOffShelvesException) {
                            getDialogManager()
                                    .showOkDialog("该头饰已下架，无法购买！", true, null);
                        } else {
                            toast(throwable.getMessage());
                        }
                        return;
                    }
                    // Status 1 marks an owned headwear (see showHeadWearInfo), so success on it is
                    // reported as a renewal.
                    if (itemViewModel.headWear.getStatus() == 1) {
                        getDialogManager().showTipDialog("续费成功");
                    } else {
                        getDialogManager().showTipDialog("购买成功");
                    }
                    // 更新商店页面列表
                    if (headWearShopFragment != null
                            && headWearShopFragment.getAdapter() != null) {
                        // Marks the item bought in the shop list so the fragment reflects the
                        // purchase without reloading.
                        headWearShopFragment.getAdapter().markHeadWearPurchased(itemViewModel.headWear);
                    }
                    // Cleared so the next dialog for this headwear is built as for an owned item.
                    notOwned = false;
                    itemViewModel.refreshHeadWearPrice();
                });
    }

    @Override
    protected void init() {
        // Both extras default to 0; start(Context, long) sets no position, so that entry opens on
        // the first page.
        userId = getIntent().getLongExtra("userId", 0);
        position = getIntent().getIntExtra("position", 0);
        // 绑定按钮事件
        mBinding.setClickHandler(this);
        // The view model receives the binding and holds the selected car, headwear and background
        // read by the dialogs below.
        itemViewModel = new DecorationItemViewModel(mBinding);
        // 初始化动画工具
        svgaParser = new SVGAParser(this);
        // 初始化，指示器导航
        List<TabInfo> tabInfos = new ArrayList<>(2);
        tabInfos.add(new TabInfo(1, "座驾"));
        tabInfos.add(new TabInfo(2, "头饰"));
        tabInfos.add(new TabInfo(3, "背景"));

        CarTabAdapter tabAdapter = new CarTabAdapter(this, tabInfos, 0);
        tabAdapter.setLineColor(androidx.core.content.ContextCompat.getColor(this, R.color.color_FF5B87));
        tabAdapter.setSelectedColor(androidx.core.content.ContextCompat.getColor(this, R.color.color_333333));
        tabAdapter.setNormalColor(androidx.core.content.ContextCompat.getColor(this, R.color.color_999999));
        tabAdapter.setRoundRadius(2);
        tabAdapter.setLineHeight(4);
        tabAdapter.setLineWidth(17);
        tabAdapter.setTextSize(15f);
        tabAdapter.setOnTabClickListener(this);

        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdjustMode(true);
        // 80dp on each side, with adjust mode on, narrows the area the three tabs share.
        commonNavigator.setLeftPadding(DensityUtil.dip2px(this, 80.0));
        commonNavigator.setRightPadding(DensityUtil.dip2px(this, 80.0));
        commonNavigator.setAdapter(tabAdapter);
        mBinding.indicator.setNavigator(commonNavigator);
        // Keeps the indicator in step with pager swipes; tab taps come back through onTabSelected.
        ViewPagerHelper.bind(mBinding.indicator, mBinding.viewPager);
        // ViewPager初始化
        List<Fragment> fragments = new ArrayList<>();
        // Fragments are added in the same order as the tabs (car, headwear, background), so a tab
        // index is used directly as a page index.
        carShopFragment = CarShopFragment.newInstance(position, userId + "");
        headWearShopFragment = HeadWearShopFragment.newInstance(position, userId + "");
        backgroundFragment = BackgroundListFragment.newInstance(position, userId + "");
        fragments.add(carShopFragment);
        fragments.add(headWearShopFragment);
        fragments.add(backgroundFragment);
        String[] titles = {"头饰", "座驾"};
        mBinding.viewPager.setAdapter(new TabPagerAdapter(
                getSupportFragmentManager(), fragments, titles));
        // Only page selection matters here: the index goes to the binding; the scroll callbacks
        // are empty.
        mBinding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                mBinding.setPageIndex(position);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        mBinding.viewPager.setCurrentItem(position);
        // A limit of 3 covers both neighbours of every page, so with three pages all fragments
        // stay retained while switching.
        mBinding.viewPager.setOffscreenPageLimit(3);

        loadUserInfo();
    }

    @Override
    public void onBackPressed() {
        // While the preview overlay is open, back only closes it through clearCarView; a second
        // back leaves the screen.
        if (mBinding.carDetailLayout.getVisibility() == View.VISIBLE) {
            itemViewModel.clearCarView();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first, then the view id picks the action.
        super.onClick(v);
        switch (v.getId()) {
            case com.tiantian.seekdreams.R.id.iv_back:
                finish();
                break;
            case R.id.tv_edit:
                MyDecorationActivity.start(this, 0);
                break;
            case R.id.tv_buy:
                // buy
                tryPurchase(false);
                break;
            case R.id.tv_send:
                // send
                tryPurchase(true);
                break;
            case R.id.tv_go_send:
                // 去赠送
                if (itemViewModel.hasRedirectLink) {
                    CommonWebViewActivity.start(this, itemViewModel.getRedirectLink(tabType));
                } else {
                    SelectFriendActivity.start(this,
                            tabType, itemViewModel.car,
                            itemViewModel.headWear, itemViewModel.bg);
                }
                break;
        }
    }

    public void setTabType(int position) {
        this.tabType = position;
    }

    private void tryPurchase(boolean send) {
        // 避免空指针
        if (tabType == 2 && itemViewModel.car == null) {
            return;
        }
        if (tabType == 1 && itemViewModel.headWear == null) {
            return;
        }
        if (tabType == 3 && itemViewModel.bg == null) {
            return;
        }

        showPurchaseDialog(send);
    }

    // 弹出购买提示/送提示
    private void showPurchaseDialog(boolean send) {
        // Without loaded user info no dialog is shown.
        if (itemViewModel.user == null) {
            return;
        }
        // The text depends on item type, ownership and whether this is a gift, all read at the
        // moment of the click.
        SpannableString message = itemViewModel.buildPurchaseMessage(tabType, notOwned, send);
        // 弹出提示框，购买头饰、座驾或背景
        getDialogManager().showOkCancelDialog("购买提示", message, "确定", "取消",
                new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    @SuppressLint("CheckResult")
                    public void onConfirm() {
                        // 根据是否赠送来区分执行赠送API和购买API
                        if (send) {
                            // 执行赠送
                            DecorationGiftViewModel.getInstance().sendGift(
                                    tabType,
                                    itemViewModel.headWear,
                                    itemViewModel.car,
                                    itemViewModel.bg,
                                    userId + ""
                            )
                                    .compose(bindToLifecycle())
                                    .subscribe((aVoid, throwable) -> {
                                        // Gift errors use the same mapping as purchases; a
                                        // successful gift only shows a tip, with no list update.
                                        if (throwable != null) {
                                            if (throwable instanceof BalanceNotEnoughExeption) {
                                                getDialogManager().showBalanceNotEnoughDialog();
                                            } else if (throwable instanceof HeadwearPulledOffShelvesException) {
                                                getDialogManager().showOkDialog("该饰品已下架，无法购买！",
                                                        true, null);
                                            } else {
                                                toast(throwable.getMessage());
                                            }
                                            return;
                                        }
                                        getDialogManager().showTipDialog("赠送成功");
                                    });
                        } else {
                            // 执行购买
                            if (tabType == 1) {
                                // For a tabType outside 1 to 3 no branch matches, so confirming
                                // does nothing.
                                buyHeadWear();
                            } else if (tabType == 2) {
                                buyCar(itemViewModel.car);
                            } else if (tabType == 3) {
                                buyBackground();
                            }
                        }
                    }

                    @Override
                    public void onCancel() {
                        // Cancel only closes the dialog; no state changes.
                        getDialogManager().dismissDialog();
                    }
                });
    }

    @SuppressLint("CheckResult")
    private void buyBackground() {
        // 背景购买
        itemViewModel.buyBg2()
                .compose(bindToLifecycle())
                .subscribe((bgInfo, throwable) -> {
                    // Same error mapping as buyHeadWear, with a background-specific off-shelf
                    // message.
                    if (throwable != null) {
                        if (throwable instanceof BalanceNotEnoughExeption) {
                            getDialogManager().showBalanceNotEnoughDialog();
                        } else if (throwable instanceof HeadwearPulledOffShelvesException) {
                            getDialogManager()
                                    .showOkDialog("该背景已下架，无法购买！", true, null);
                        } else {
                            toast(throwable.getMessage());
                        }
                        return;
                    }
                    // Status 1 means the background is already owned, so success reads as a
                    // renewal; unlike headwear, neither the list nor notOwned is updated.
                    if (itemViewModel.bg.getStatus() == 1) {
                        getDialogManager().showTipDialog("续费成功");
                    } else {
                        getDialogManager().showTipDialog("购买成功");
                    }
                });
    }

    public void showHeadWearInfo(HeadWearInfo headWearInfo) {
        // 避免空指针
        if (headWearInfo != null && headWearInfo.getHeadwearId() > 0) {
            itemViewModel.headWear = headWearInfo;
            notOwned = headWearInfo.getStatus() != 1;
            itemViewModel.bindHeadWear();
        }
    }

    public void showCarEffect(CarInfo car) {
        // Ignored for null or non-positive ids; otherwise the overlay opens before the effect
        // loads, so loadSvga's visibility check lets the result through.
        if (car != null && car.getCarId() > 0) {
            mBinding.carDetailLayout.setVisibility(View.VISIBLE);
            loadSvga(car.getEffect());
            mBinding.closeView.setOnClickListener(v -> {
                itemViewModel.clearCarView();
            });
        }
    }

    public void showBgEffect(BgInfo bgInfo) {
        if (bgInfo != null && bgInfo.getId() > 0) {
            mBinding.carDetailLayout.setVisibility(View.VISIBLE);
            // An SVGA effect is preferred; without one the static picture goes into the same
            // svgaView.
            if (!TextUtils.isEmpty(bgInfo.getEffect())) {
                loadSvga(bgInfo.getEffect());
            } else {
                ImageLoader2.loadSimple(this, bgInfo.getPic(), mBinding.svgaView);
            }
            // The close button is rebound on each call and closes the overlay just as the back key
            // does.
            mBinding.closeView.setOnClickListener(v -> {
                itemViewModel.clearCarView();
            });
        }
    }

    public void showBgInfo(BgInfo bgInfo) {
        if (bgInfo != null && bgInfo.getId() > 0) {
            itemViewModel.bg = bgInfo;
            // notOwned is recomputed only for label type 0; for other labels it keeps the value
            // left by the previous selection.
            if (bgInfo.getLabelType() == 0) {
                notOwned = bgInfo.getStatus() != 1;
            }
            itemViewModel.bindBg();
        }
    }

    /**
     * Opens the store on page 0 because no position extra is set.
     */
    public static void start(Context context, long userId) {
        Intent intent = new Intent(context, DecorationStoreActivity.class);
        intent.putExtra("userId", userId);
        context.startActivity(intent);
    }

    public void selectCar(CarInfo car) {
        // 避免空指针
        if (car != null && car.getCarId() > 0) {
            itemViewModel.car = car;
            // Owned means status 3 with days left; e.g. status 3 with 5 days gives false, status 3
            // with 0 days gives true, any other status gives true.
            notOwned = car.getRemainingDay() <= 0 || car.getStatus() != 3;
            itemViewModel.bindCar();
        }
    }

    @SuppressLint("CheckResult")
    public void buyCar(CarInfo car) {
        // 开通座驾
        getDialogManager().showProgressDialog(this, "加载中...", true);
        // Outcomes are checked in order: request failure, code 2103 (balance dialog), code 6202
        // (off-shelf dialog), success, other failing codes, then a null result.
        CarModel.get().buyThisCar(car.getCarId()).subscribe((buyCarResult, throwable) -> {
            getDialogManager().dismissDialog();

            if (throwable != null) {
                Toast.makeText(this, "购买失败：网络异常！",
                        Toast.LENGTH_SHORT).show();
            } else if (buyCarResult != null && buyCarResult.getCode() == 2103) { // 余额不足
                getDialogManager().showBalanceNotEnoughDialog();
            } else if (buyCarResult != null && buyCarResult.getCode() == 6202) { // 已下架
                getDialogManager().showOkDialog("该车辆已下架，无法购买！", true,null);
            } else if (buyCarResult != null && buyCarResult.isSuccess()) {
                // Status 3 is the owned state used by selectCar, so buying an owned car is
                // reported as a renewal.
                if (car.getStatus() == 3) {
                    getDialogManager().showTipDialog("续费成功");
                } else {
                    getDialogManager().showTipDialog("购买成功");
                }
                // 更新商店页面列表
                if (carShopFragment != null
                        && carShopFragment.getAdapter() != null) {
                    carShopFragment.getAdapter().markCarPurchased(car);
                }
            } else if (buyCarResult != null && !buyCarResult.isSuccess()) {
                // The code and server message are joined with no separator, e.g. "购买失败：错误码 500"
                // followed directly by the message text.
                Toast.makeText(this, "购买失败：错误码 " + buyCarResult.getCode() + buyCarResult.getMessage(),
                        Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "购买失败：未知错误",
                        Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void start(Context context, long userId, int position) {
        Intent intent = new Intent(context, DecorationStoreActivity.class);
        intent.putExtra("userId", userId);
        // The position extra selects the page shown after init runs.
        intent.putExtra("position", position);
        context.startActivity(intent);
    }

    @Override
    public void onTabSelected(int position) {
        // Tab index equals page index because tabs and fragments are listed in the same order.
        mBinding.viewPager.setCurrentItem(position);
    }
}
