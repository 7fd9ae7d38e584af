/*
 * A row of user badges: official and new-user icons, a gender and age label, and image tags loaded
 * from strings. The constructor inflates view_tags into this layout and binds the child fields
 * through ButterKnife, after which the chainable setters show or hide those children. official is
 * shared state: setOfficial(true) hides the tags and the new-user icon, and setNewUser and setTags
 * keep them hidden while it is set, so setOfficial should be called first.
 */
package com.minevo.doudou.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.coorchice.library.SuperTextView;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.minevo.doudou.R;
import com.minevo.doudou.image.ImageLoader2;
import com.minevo.xchat_android_core.utils.CurrentTimeUtils;
import com.minevo.xchat_android_library.utils.CollectionUtils;

import java.util.List;

public class TagsView extends LinearLayout {
    private Context context;
    @BindView(R.id.iv_official)
    ImageView ivOfficial;
    @BindView(R.id.iv_new_user)
    ImageView ivNewUser;
    @BindView(R.id.iv_user_level)
    ImageView ivUserLevel;
    @BindView(R.id.iv_user_charm_level)
    ImageView ivUserCharmLevel;
    @BindView(R.id.ll_tags)
    LinearLayout llTags;
    @BindView(R.id.tv_gender)
    SuperTextView tvGender;
    private boolean official;

    public TagsView(Context context) {
        this(context, null);
    }

    public TagsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.view_tags, this, true);
        ButterKnife.bind(this);
    }

    public TagsView setOfficial(boolean official) {
        this.official = official;
        if (official) {
            ivOfficial.setVisibility(VISIBLE);
            llTags.setVisibility(GONE);
            ivNewUser.setVisibility(GONE);
        } else {
            // Turning official off does not bring back views hidden earlier; setNewUser and
            // setTags must run again.
            ivOfficial.setVisibility(GONE);
        }
        return this;
    }

    public TagsView setNewUser(boolean newUser) {
        ivNewUser.setVisibility(newUser && !official ? VISIBLE : GONE);
        return this;
    }

    public TagsView setGenderAndAge(int gender, long birth) {
        tvGender.setVisibility(VISIBLE);
        // Only 1 and 2 change the icon and colour; any other value keeps whatever the label showed
        // before.
        if (gender == 1) {
            tvGender.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_man_white, 0, 0, 0);
            tvGender.a(0xff72d1e7);
        }
        if (gender == 2) {
            tvGender.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_women_white, 0, 0, 0);
            tvGender.a(0xffef82b6);
        }
        // The difference is divided down to whole 365-day years with integer division:
        // 31,536,000,000 gives 1, and anything short of that gives 0.
        tvGender.setText("" + (CurrentTimeUtils.getCurrentTime()-birth)/1000/60/60/24/365);
        return this;
    }

    public TagsView setTags(List<String> tags) {
        if (official || CollectionUtils.isEmpty(tags)) {
            llTags.setVisibility(GONE);
            return this;
        }
        llTags.setVisibility(VISIBLE);
        // Old tag views are removed first so repeated calls do not stack duplicates.
        llTags.removeAllViews();

        for (String tag : tags) {
            ImageView imageView = new ImageView(context);
            // Full height with wrap width and adjustViewBounds lets each image's width follow its
            // aspect ratio at the row height.
            LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            layoutParams.leftMargin = ScreenUtil.dip2px(5);
            imageView.setLayoutParams(layoutParams);
            imageView.setAdjustViewBounds(true);
            ImageLoader2.loadSimple(context, tag, imageView);
            llTags.addView(imageView);
        }

        return this;
    }
}
