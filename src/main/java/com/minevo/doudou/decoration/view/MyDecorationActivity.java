/*
 * Hosts the user's own decorations on three pager pages (cars, headwear, backgrounds), with a tab
 * indicator, a bottom price bar and a preview overlay that is inflated on demand. The pages report
 * selections through selectCar, showHeadWearInfo and showBgInfo, which store the chosen item and
 * fill the price bar. The buy text then takes the purchase path picked by tabIndex. Previews go
 * through showDecoration and then loadSvga or a static image into the same overlay view. Car
 * purchases go through BuyCarDialog and CarModel, and on success the car fragment's adapter is
 * updated.
 */
package com.minevo.doudou.decoration.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.minevo.doudou.R;
import com.minevo.doudou.base.BaseBindingActivity;
import com.minevo.doudou.databinding.MagicTabBinding;
import com.minevo.doudou.decoration.view.car.BuyCarDialog;
import com.minevo.doudou.decoration.view.car.CarTabAdapter;
import com.minevo.doudou.ui.widget.LoadingDialog;
import com.minevo.doudou.ui.widget.magicindicator.MagicIndicator;
import com.minevo.doudou.ui.widget.magicindicator.ViewPagerHelper;
import com.minevo.doudou.ui.widget.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.minevo.doudou.image.ImageLoader2;
import com.minevo.xchat_android_core.decoration.backgroud.bean.BgInfo;
import com.minevo.xchat_android_core.decoration.car.CarModel;
import com.minevo.xchat_android_core.decoration.car.bean.CarInfo;
import com.minevo.xchat_android_core.decoration.headwear.bean.HeadWearInfo;
import com.minevo.xchat_android_core.home.bean.TabInfo;
import com.minevo.xchat_android_library.annotation.ScreenId;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的装扮
 */
@ScreenId(R.layout.activity_my_decoration)
public class MyDecorationActivity extends BaseBindingActivity<MagicTabBinding> implements CarListView, View.OnClickListener, CarTabAdapter.OnTabClickListener {
    private MyHeadWearFragment headWearFragment;
    private MyCarFragment carFragment;
    private BuyCarDialog buyDialog;
    private ViewStub decorationStub;
    private ViewPager viewPager;
    private MagicIndicator magicIndicator;
    private ImageView backButton;

    private TextView priceText;
    private TextView durationText;
    private TextView actionText;
    private LinearLayout priceLayout;

    /**
     * Chooses the purchase path in onClick: 2 is cars, 1 is headwear and 3 is backgrounds; it
     * starts at 2 until setTabIndex changes it.
     */
    private int tabIndex = 2;

    /**
     * Stays null until the first showDecoration inflates the stub; every hide path checks it
     * before touching the overlay views.
     */
    private RelativeLayout decorationLayout;
    private TextView buyNowButton;
    private TextView buyCancelButton;
    private SVGAImageView svgaCarImage;
    private SVGAParser svgaParser;

    /**
     * Initial page from the intent, 0 when absent.
     */
    private int position;
    private boolean firstLoad = true;
    private CarInfo selectedCar;
    private MyBgFragment bgFragment;
    private BgInfo selectedBg;
    private HeadWearInfo selectedHeadWear;

    /**
     * position picks the first page shown: 0 cars, 1 headwear, 2 backgrounds.
     */
    public static void start(Context context, int position) {
        Intent intent = new Intent(context, MyDecorationActivity.class);
        intent.putExtra("position", position);
        context.startActivity(intent);
    }

    @Override
    protected void init() {
        // Created before initViews so loadSvga always has a parser.
        svgaParser = new SVGAParser(this);
        position = getIntent().getIntExtra("position", 0);
        initViews();
    }

    private void initViews() {
        decorationStub = mBinding.viewStub.getViewStub();
        viewPager = mBinding.pager;
        backButton = mBinding.backImage;
        priceLayout = mBinding.bottomLayout;
        magicIndicator = mBinding.indicator;
        actionText = mBinding.buyText;
        priceText = mBinding.priceText;
        durationText = mBinding.dayText;
        actionText.setOnClickListener(this);


        List<TabInfo> tabs = new ArrayList<>(2);
        tabs.add(new TabInfo(1, "车库"));
        tabs.add(new TabInfo(2, "头饰"));
        tabs.add(new TabInfo(3, "背景"));

        CommonNavigator navigator = new CommonNavigator(this);
        navigator.setAdjustMode(true);
        CarTabAdapter adapter = new CarTabAdapter(this, tabs, 0);
        adapter.setOnTabClickListener(this);
        navigator.setAdapter(adapter);
        magicIndicator.setNavigator(navigator);
        // Keeps the indicator in step with swipes; tab taps come back through onTabSelected.
        ViewPagerHelper.bind(magicIndicator, viewPager);
        backButton.setOnClickListener(this);
        headWearFragment = new MyHeadWearFragment();
        carFragment = MyCarFragment.newInstance(this);
        bgFragment = new MyBgFragment();
        // With only three pages, this keeps every page's fragment alive while switching, so their
        // lists and selections persist.
        viewPager.setOffscreenPageLimit(3);
        // getItem hands out the three fragments created once above; any index other than 1 or 2
        // falls back to the car page.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int i) {
                Fragment fragment = carFragment;
                if (i == 0) {
                     fragment = carFragment;
                } else if (i == 1) {
                    fragment = headWearFragment;
                } else if (i == 2) {
                    fragment = bgFragment;
                }

                return fragment;
            }

            @Override
            public int getCount() {
                return 3;
            }
        });
        viewPager.setCurrentItem(position);
    }

    /**
     * While the overlay is visible, back only closes the overlay and drops its drawable; otherwise
     * the overlay, if ever inflated, is cleared and the activity closes.
     */
    @Override
    public void onBackPressed() {
        if (decorationLayout != null && decorationLayout.getVisibility() == View.VISIBLE) {
            this.svgaCarImage.clearAnimation();
            this.svgaCarImage.setImageDrawable(null);
            decorationLayout.setVisibility(View.GONE);
        } else {
            if (decorationLayout != null && svgaCarImage != null) {
                this.svgaCarImage.clearAnimation();
                this.svgaCarImage.setImageDrawable(null);
                decorationLayout.setVisibility(View.GONE);
            }
            super.onBackPressed();
        }
    }

    /**
     * One handler serves the back image, the buy text and the overlay's buttons.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == com.tiantian.seekdreams.R.id.iv_back) {
            finish();
            hideDecoration();
        } else if (v.getId() == R.id.tv_buy_cancel) {
            hideDecoration();
        } else if (v.getId() == R.id.tv_buy) {
            // The car path needs a selected car with id above 0 and tabIndex 2; for example, with
            // tabIndex 3 a stored car is skipped and the stored background is bought instead.
            if (selectedCar != null && selectedCar.getCarId() > 0 && tabIndex == 2) {
                buyCar(selectedCar);
            }else {
                // Headwear and background buys do nothing while their selection is null.
                if (tabIndex == 1 && selectedHeadWear != null) {
                    headWearFragment.buyHeadWear2(selectedHeadWear);
                }
                if (tabIndex == 3 && selectedBg != null) {
                    bgFragment.buyBackground(selectedBg);
                }
            }
        }
    }

    /**
     * The overlay must be shown before loading, because loadSvga's callback drops the result when
     * the overlay is GONE.
     */
    @Override
    public void showMessage(String tabUrl) {
        showDecoration();
        loadSvga(tabUrl);
    }

    /**
     * Does nothing until the overlay has been inflated once.
     */
    private void hideDecoration() {
        if (decorationLayout != null) {

            svgaCarImage.stopAnimation(true);
            svgaCarImage.setImageDrawable(null);
            decorationLayout.setVisibility(View.GONE);
        }
    }

    /**
     * A ViewStub inflates only once, so the first call builds the overlay and wires its buttons,
     * and later calls only make it visible again.
     */
    private void showDecoration() {
        if (decorationLayout == null) {
            decorationLayout = (RelativeLayout) decorationStub.inflate();
            decorationLayout.setOnClickListener(this);
            svgaCarImage = decorationLayout.findViewById(R.id.svga_car_play);
            buyNowButton = decorationLayout.findViewById(R.id.tv_buy_now);
            buyCancelButton = decorationLayout.findViewById(R.id.tv_buy_cancel);
            // The close button hides the overlay the same way hideDecoration does.
            decorationLayout.findViewById(R.id.iv_close).setOnClickListener(v -> {

                if (decorationLayout != null) {
                    svgaCarImage.stopAnimation(true);
                    svgaCarImage.setImageDrawable(null);
                    decorationLayout.setVisibility(View.GONE);
                }
            });
            buyNowButton.setOnClickListener(this);
            buyCancelButton.setOnClickListener(this);
        } else {
            decorationLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A malformed URL throws before parsing starts; the exception is caught and only printed, so
     * the overlay stays empty.
     */
    private void loadSvga(String url) {
        try {
            URL mURL = new URL(url);

            svgaParser.b(mURL, new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SVGAVideoEntity videoItem) {
                    // The overlay may have been closed while parsing ran; then the parsed
                    // animation is discarded.
                    if (decorationLayout.getVisibility() == View.GONE)
                        return;

                    SVGADrawable drawable = new SVGADrawable(videoItem);
                    svgaCarImage.setLoops(-1);
                    svgaCarImage.setImageDrawable(drawable);
                    svgaCarImage.c();
                    svgaCarImage.setClearsAfterStop(true);
                }

                @Override
                public void onError() {
                    Toast.makeText(MyDecorationActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Nothing opens for a null car or an id of 0 or below.
     */
    private void showBuyDialog(CarInfo info) {
        if (info == null || info.getCarId() <= 0) {
            return;
        }

        // isBuy is false (renewal) only when remaining days are at least 0 and status is 3,
        // matching selectCar; for example, remainingDay 5 with status 3 gives false, and
        // remainingDay -1 gives true.
        boolean isBuy = info.getRemainingDay() < 0 || info.getStatus() != 3;
        buyDialog = new BuyCarDialog(this, isBuy, info, new BuyCarDialog.OnBuyClickListener() {
            @SuppressLint("CheckResult")
            @Override
            public void onBuy(CarInfo car) {
                LoadingDialog loadingDialog = new LoadingDialog(MyDecorationActivity.this);
                loadingDialog.show();
                CarModel.get()
                        .buyThisCar(car.getCarId())
                        .subscribe((result, throwable) -> {
                                // Both dialogs close first, whatever the outcome, before the
                                // result is examined.
                                loadingDialog.dismiss();
                                if (buyDialog != null) {
                                    buyDialog.dismiss();
                                }
                                if (throwable != null) {
                                    Toast.makeText(MyDecorationActivity.this, "购买失败：网络异常！", Toast.LENGTH_SHORT).show();
                                } else if (result != null && result.getCode() == 2103) {

                                    getDialogManager().showRechargeDialog();
                                } else if (result != null && result.getCode() == 6202) {

                                    getDialogManager().showOkDialog("该车辆已下架，无法购买！", true, null);
                                } else if (result != null && result.isSuccess()) {


                                    // On success only the car page's adapter is updated, and only
                                    // if the fragment and its adapter exist.
                                    if (carFragment != null && carFragment.getAdapter() != null) {
                                        carFragment.getAdapter().renewCar(car);
                                    }
                                } else if (result != null && !result.isSuccess()) {
                                    // Any other failed result shows its code and message; a null
                                    // result with no error falls to the generic message.
                                    Toast.makeText(MyDecorationActivity.this, "购买失败：错误码 " + result.getCode() + result.getMessage(), Toast
                                            .LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(MyDecorationActivity.this, "购买失败：未知错误", Toast.LENGTH_SHORT).show();
                                }
                        });
            }
        });
        buyDialog.show();
    }

    /**
     * The selection is stored even when null or invalid, so a later buy click sees it cleared; the
     * price bar is hidden for such cars.
     */
    @Override
    public void selectCar(CarInfo car) {
        selectedCar = car;

        if (car == null || car.getCarId() <= 0) {
            priceLayout.setVisibility(View.GONE);
            return;
        }
        priceLayout.setVisibility(View.VISIBLE);
        durationText.setText("/" + car.getDays() + "天");

        // Renewal price and label need both remaining days of at least 0 and status 3; otherwise
        // the full price is shown.
        if (car.getRemainingDay() >= 0 && car.getStatus() == 3) {
            priceText.setText(car.getRenewPrice() + "");
            actionText.setText("续费");
        } else {
            priceText.setText(car.getPrice() + "");
            actionText.setText("购买");
        }
    }


    /**
     * Returns true on the first call only; every later call returns false.
     */
    @Override
    public boolean needsReload() {
        boolean reload = firstLoad;
        firstLoad = false;
        return reload;
    }

    @Override
    public void buyCar(CarInfo car) {
        showBuyDialog(car);
    }

    @Override
    public void onTabSelected(int position) {
        viewPager.setCurrentItem(position);
    }

    /**
     * Same price-bar logic as selectCar, but for backgrounds status 1 alone selects the renewal
     * price.
     */
    public void showBgInfo(BgInfo info) {
        this.selectedBg = info;
        if (info == null || info.getId() <= 0) {
            priceLayout.setVisibility(View.GONE);
            return;
        }
        priceLayout.setVisibility(View.VISIBLE);
        durationText.setText("/" + info.getDays() + "天");
        if (info.getStatus() == 1) {//续费
            priceText.setText(info.getRenewPrice() + "");
            actionText.setText("续费");
        } else {
            priceText.setText(info.getPrice() + "");
            actionText.setText("购买");
        }
    }


    /**
     * onClick acts on the values 1, 2 and 3 only.
     */
    public void setTabIndex(int index) {
        this.tabIndex = index;
    }

    /**
     * The overlay is shown before the check, so an invalid item opens it without loading content.
     */
    public void showBgEffect(BgInfo bgInfo) {
        showDecoration();
        if (bgInfo == null || bgInfo.getId() <= 0)
            return;
        // A non-empty effect URL plays as an animation; otherwise the static picture is loaded
        // into the same view.
        if (!TextUtils.isEmpty(bgInfo.getEffect())) {
            loadSvga(bgInfo.getEffect());
        } else {
            ImageLoader2.loadSimple(this, bgInfo.getPic(), svgaCarImage);
        }
    }

    /**
     * Stores the headwear selection and fills the price bar; as with backgrounds, status 1 selects
     * the renewal price.
     */
    public void showHeadWearInfo(HeadWearInfo info) {
        this.selectedHeadWear = info;

        if (info == null || info.getHeadwearId() <= 0) {
            priceLayout.setVisibility(View.GONE);
            return;
        }
        priceLayout.setVisibility(View.VISIBLE);
        durationText.setText("/" + info.getDays() + "天");
        if (info.getStatus() == 1) {//续费
            priceText.setText(info.getRenewPrice() + "");
            actionText.setText("续费");
        } else {
            priceText.setText(info.getPrice() + "");
            actionText.setText("购买");
        }
    }
}
