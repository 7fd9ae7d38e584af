/*
 * Screen listing the user's recommendation cards in four swipeable tabs, one RecommendListFragment
 * per type 1 to 4 in the order of tabTitles. start passes the first tab to show as the "index"
 * extra; onCreate binds views with ButterKnife and then calls init, which builds the pager, the
 * tab strip and the help action. Tab clicks come back through onTabSelected and move the pager,
 * while ViewPagerHelper.bind ties the strip to the pager's swipes.
 */
package com.minevo.doudou.recommend;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.minevo.doudou.R;
import com.minevo.doudou.base.BaseActivity;
import com.minevo.doudou.base.TitleBar;
import com.minevo.doudou.decoration.view.car.CarTabAdapter;
import com.minevo.doudou.state.TabPagerAdapter;
import com.minevo.doudou.ui.webview.CommonWebViewActivity;
import com.minevo.doudou.ui.widget.magicindicator.MagicIndicator;
import com.minevo.doudou.ui.widget.magicindicator.ViewPagerHelper;
import com.minevo.doudou.ui.widget.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.minevo.xchat_android_core.UriProvider;
import com.minevo.xchat_android_core.home.bean.TabInfo;

import java.util.ArrayList;
import java.util.List;

public class MyRecommendActivity extends BaseActivity implements CarTabAdapter.OnTabClickListener {

    @BindView(R.id.view_indicator)
    MagicIndicator viewIndicator;
    @BindView(R.id.viewpager)
    ViewPager viewpager;

    /**
     * Titles read unused, in use, used and expired; the title at position i matches the fragment
     * created with type i + 1 in createFragments.
     */
    private String[] tabTitles = {"未使用", "使用中", "已使用", "已过期"};
    private int selectedIndex;


    /**
     * index is the zero-based tab to show first; init falls back to tab 0 when the extra is
     * absent.
     */
    public static void start(Context context, int index) {
        Intent intent = new Intent(context, MyRecommendActivity.class);
        intent.putExtra("index", index);
        context.startActivity(intent);
    }

    private List<Fragment> createFragments() {
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(RecommendListFragment.newInstance(1));
        fragments.add(RecommendListFragment.newInstance(2));
        fragments.add(RecommendListFragment.newInstance(3));
        fragments.add(RecommendListFragment.newInstance(4));
        return fragments;
    }

    @Override
    public void onTabSelected(int index) {
        viewpager.setCurrentItem(index);
    }

    @SuppressLint("CheckResult")
    public void init() {
        Intent intent = getIntent();
        selectedIndex = intent.getIntExtra("index", 0);

        // One TabInfo per title, with an id equal to its position, so tab ids line up with pager
        // page indexes.
        List<TabInfo> mShieldTabs = new ArrayList<>(2);
        for (int i = 0; i < tabTitles.length; i++) {
            mShieldTabs.add(new TabInfo(i, tabTitles[i]));
        }
        initTitleBar("我的推荐位");
        // Keeps up to two pages on each side of the current one alive instead of destroying them.
        viewpager.setOffscreenPageLimit(2);
        viewpager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), createFragments(), tabTitles));

        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdjustMode(true);
        CarTabAdapter adapter = new CarTabAdapter(this, mShieldTabs, 3);
        adapter.setOnTabClickListener(this);
        commonNavigator.setAdapter(adapter);
        viewIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(viewIndicator, viewpager);
        // Runs after the adapter is set and the indicator is bound, so the requested page exists
        // when it is selected.
        viewpager.setCurrentItem(selectedIndex);

        // Adds a help icon to the title bar that opens the recommendation help page from
        // UriProvider in CommonWebViewActivity; the action supplies no text, only the drawable.
        mTitleBar.addAction(new TitleBar.Action() {
            @Override
            public void performAction(View view) {
                CommonWebViewActivity.start(MyRecommendActivity.this, UriProvider.getRecommendHelpUrl());
            }

            @Override
            public int getDrawable() {
                return R.drawable.ic_recommend_help;
            }

            @Override
            public String getText() {
                return null;
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with request code 8888 and RESULT_OK switches to page 1, the in-use tab.
        if (requestCode == 8888 && resultCode == RESULT_OK) {
            viewpager.setCurrentItem(1);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_recommend);
        // Binding must come before init, which dereferences viewpager and viewIndicator.
        ButterKnife.bind(this);
        init();
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {}
}
