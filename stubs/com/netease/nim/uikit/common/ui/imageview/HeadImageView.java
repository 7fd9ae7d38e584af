// Stand-in for the NetEase NIM UIKit: round avatar view; loads a user's avatar with Glide, showing
// a plain circle (coloured by gender) until it arrives or when there is none.
package com.netease.nim.uikit.common.ui.imageview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;

public class HeadImageView extends AppCompatImageView {

    private static final int GENDER_MALE = 1;
    private static final int GENDER_FEMALE = 2;

    public HeadImageView(Context context) {
        super(context);
        init();
    }

    public HeadImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HeadImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setScaleType(ScaleType.CENTER_CROP);
    }

    /**
     * Loads the avatar at url; gender 1 (male) or 2 (female) picks the placeholder's colour.
     */
    public void loadBuddyAvatar(String url, int gender) {
        // The gender-coloured oval stands in for the NIM UIKit's default avatar image, which its
        // HeadImageView shows while loading and when there is no avatar.
        GradientDrawable placeholder = new GradientDrawable();
        placeholder.setShape(GradientDrawable.OVAL);
        placeholder.setColor(gender == GENDER_MALE ? Color.parseColor("#8AB4F8")
                : gender == GENDER_FEMALE ? Color.parseColor("#F8A5C2") : Color.LTGRAY);
        Context context = getContext();
        if (context instanceof Activity && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed())) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            Glide.with(context).clear(this);
            setImageDrawable(placeholder);
            return;
        }
        Glide.with(context)
                .load(url)
                .apply(RequestOptions.circleCropTransform().placeholder(placeholder).error(placeholder))
                .into(this);
    }

    /**
     * Loads the avatar of the message's sender from the user info the UI kit knows.
     */
    public void loadBuddyAvatar(IMMessage message) {
        String account = message.getFromAccount();
        UserInfo userInfo = account != null ? NimUIKitImpl.getUserInfoProvider().getUserInfo(account) : null;
        int gender = 0;
        if (userInfo instanceof NimUserInfo && ((NimUserInfo) userInfo).getGenderEnum() != null) {
            gender = ((NimUserInfo) userInfo).getGenderEnum().getValue();
        }
        loadBuddyAvatar(userInfo != null ? userInfo.getAvatar() : null, gender);
    }
}
