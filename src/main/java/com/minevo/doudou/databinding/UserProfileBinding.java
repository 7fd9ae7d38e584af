/*
 * Binds a UserInfo and one click listener onto a scrolling profile layout of 26 slots. Setters
 * record which input changed as a dirty bit and request a rebind. executeBindings then takes the
 * bits and derives display values from the user: count strings, the id line with an optional badge
 * drawable, level image URLs, headwear and one visibility. It pushes these values through
 * ViewAdapter and TextViewBindingAdapter. The listener is applied to thirteen views in a separate
 * step, so changing it alone leaves the user views untouched, and a new user leaves the listeners
 * as they are.
 */
package com.minevo.doudou.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.minevo.doudou.R;
import com.minevo.doudou.bindadapter.ViewAdapter;
import com.minevo.doudou.common.widget.CircleImageView;
import com.minevo.xchat_android_core.decoration.headwear.bean.HeadWearInfo;
import com.minevo.xchat_android_core.level.UserLevelVo;
import com.minevo.xchat_android_core.user.bean.UserInfo;

public class UserProfileBinding extends UserProfileBaseBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Only two views are located by id, at slots 24 and 25. The other slots are filled from
     * binding tags, and slot 0 is the root ScrollView.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ll_level, 24);
        sViewsWithIds.put(R.id.tv_gender, 25);
    }
    // views
    @NonNull
    private final ScrollView rootView;
    /**
     * Four bound views are held privately here: three count texts at slots 10, 12 and 14, and an
     * image at slot 6 whose visibility follows getDefUser.
     */
    @NonNull
    private final TextView mboundView10;
    @NonNull
    private final TextView mboundView12;
    @NonNull
    private final TextView mboundView14;
    @NonNull
    private final ImageView mboundView6;

    public UserProfileBinding(@NonNull DataBindingComponent component, @NonNull View root) {
        this(component, root, mapBindings(component, root, 26, sIncludes, sViewsWithIds));
    }
    private UserProfileBinding(DataBindingComponent component, View root, Object[] bindings) {
        // The argument order must follow the base constructor; slots 24 and 25 are the views found
        // through sViewsWithIds.
        super(component, root, 0
            , (ImageView) bindings[3]
            , (ImageView) bindings[8]
            , (ImageView) bindings[7]
            , (CircleImageView) bindings[2]
            , (LinearLayout) bindings[9]
            , (LinearLayout) bindings[24]
            , (LinearLayout) bindings[11]
            , (LinearLayout) bindings[13]
            , (ImageView) bindings[17]
            , (ImageView) bindings[20]
            , (ImageView) bindings[16]
            , (ImageView) bindings[19]
            , (ImageView) bindings[21]
            , (ImageView) bindings[22]
            , (ImageView) bindings[18]
            , (ImageView) bindings[23]
            , (ImageView) bindings[15]
            , (RelativeLayout) bindings[1]
            , (TextView) bindings[25]
            , (TextView) bindings[5]
            , (TextView) bindings[4]
            );
        // Clearing each tag removes the binding marker that mapBindings used to find the view,
        // leaving the view's tag free for other code.
        this.ivCrown.setTag(null);
        this.ivVip.setTag(null);
        this.ivLevel.setTag(null);
        this.avatar.setTag(null);
        this.genderLayout.setTag(null);
        this.tagLayout.setTag(null);
        this.infoLayout.setTag(null);
        this.rootView = (ScrollView) bindings[0];
        this.rootView.setTag(null);
        this.mboundView10 = (TextView) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView12 = (TextView) bindings[12];
        this.mboundView12.setTag(null);
        this.mboundView14 = (TextView) bindings[14];
        this.mboundView14.setTag(null);
        this.mboundView6 = (ImageView) bindings[6];
        this.mboundView6.setTag(null);
        this.ivDecoration.setTag(null);
        this.ivNoble.setTag(null);
        this.ivGender.setTag(null);
        this.ivBackground.setTag(null);
        this.ivRoomIcon.setTag(null);
        this.ivCar.setTag(null);
        this.ivFollow.setTag(null);
        this.ivMore.setTag(null);
        this.ivHeadWear.setTag(null);
        this.decorationLayout.setTag(null);
        this.tvSign.setTag(null);
        this.tvNick.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x4 means invalidate everything. It lies in both the user mask 0x5 and the
                // listener mask 0x6, so the first pass applies both.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids 16 and 5 match the property ids notified by setUserInfo and setClickListener. Any
        // other id returns false without changing state.
        if (16 == variableId) {
            setUserInfo((UserInfo) variable);
        }
        else if (5 == variableId) {
            setClickListener((View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setUserInfo(@Nullable UserInfo UserInfo) {
        this.userInfo = UserInfo;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }
    @Override
    public void setClickListener(@Nullable View.OnClickListener ClickListener) {
        this.clickListener = ClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and resets the bits under the lock, so setters that run while the views update
        // leave bits for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        final UserInfo userInfo = this.userInfo;
        final View.OnClickListener clickListener = this.clickListener;
        // Mask 0x5 means the user changed or a full invalidation is pending.
        final long userInfoDirtyFlags = dirtyFlags & 0x5L;
        java.lang.String userInfoFollowNumString;
        java.lang.String userInfoFansNumString;
        java.lang.String userInfoFriendNumString;
        java.lang.String userInfoUserLevelVoCharmUrl;
        int userInfoDefUserViewVISIBLEViewGONE;
        java.lang.String userInfoErbanNoString;
        Drawable userInfoIsHasPrettyErbanNoDrawable;
        java.lang.String userInfoUserLevelVoExperUrl;
        HeadWearInfo userInfoUserHeadwear;
        java.lang.String userInfoAvatar;
        java.lang.String userInfoNick;
        if (userInfoDirtyFlags != 0) {
            int userInfoDefUser;
            long userInfoFollowNum;
            long userInfoFansNum;
            long userInfoFriendNum;
            boolean userInfoIsHasPrettyErbanNo;
            UserLevelVo userInfoUserLevelVo;
            long userInfoErbanNo;
            if (userInfo != null) {
                userInfoDefUser = userInfo.getDefUser();
                userInfoFollowNum = userInfo.getFollowNum();
                userInfoUserHeadwear = userInfo.getUserHeadwear();
                userInfoAvatar = userInfo.getAvatar();
                userInfoFansNum = userInfo.getFansNum();
                userInfoFriendNum = userInfo.getFriendNum();
                userInfoNick = userInfo.getNick();
                userInfoErbanNo = userInfo.getErbanNo();
                userInfoIsHasPrettyErbanNo = userInfo.isHasPrettyErbanNo();
                userInfoUserLevelVo = userInfo.getUserLevelVo();
            }
            else {
                // With no user, the numbers fall back to 0, so the counts read 0 and the id line
                // ends in 0.
                userInfoErbanNo = 0;
                userInfoFollowNum = 0;
                userInfoFansNum = 0;
                userInfoFriendNum = 0;
                userInfoUserLevelVo = null;
                userInfoDefUser = 0;
                userInfoUserHeadwear = null;
                userInfoAvatar = null;
                userInfoNick = null;
                userInfoIsHasPrettyErbanNo = false;
            }
            if (userInfoDirtyFlags != 0) {
                if (userInfoIsHasPrettyErbanNo) {
                    // Bits 0x20 and 0x40, like 0x8 and 0x10 below, exist only in this local copy
                    // to note which branch of a conditional applies; they are never stored back.
                    dirtyFlags |= 0x40L;
                }
                else {
                    dirtyFlags |= 0x20L;
                }
            }
            // userInfo.getDefUser() == 2
            final boolean userInfoDefUserBoolean = userInfoDefUser == 2;
            // Counts are formatted with String.valueOf, so 1200 followers shows as 1200, with no
            // grouping or abbreviation.
            userInfoFollowNumString = java.lang.String.valueOf(userInfoFollowNum);
            userInfoFansNumString = java.lang.String.valueOf(userInfoFansNum);
            userInfoFriendNumString = java.lang.String.valueOf(userInfoFriendNum);
            // The id line is the me_user_id_null string with the raw number appended; for erbanNo
            // 8888 the text is that string followed by 8888.
            userInfoErbanNoString = this.tvSign.getResources().getString(R.string.me_user_id_null) + userInfoErbanNo;
            // The badge drawable is loaded only when the user has that flag; otherwise null clears
            // any badge left from a previous user.
            userInfoIsHasPrettyErbanNoDrawable = userInfoIsHasPrettyErbanNo ? getDrawableFromResource(this.tvSign, R.drawable.ic_beautiful_number) : null;
            if ((dirtyFlags & 0x5L) != 0) {
                if (userInfoDefUserBoolean) {
                    dirtyFlags |= 0x10L;
                }
                else {
                    dirtyFlags |= 0x8L;
                }
            }
            // A user without level data yields null URLs for both level images.
            if (userInfoUserLevelVo != null) {
                userInfoUserLevelVoExperUrl = userInfoUserLevelVo.getExperUrl();
                userInfoUserLevelVoCharmUrl = userInfoUserLevelVo.getCharmUrl();
            }
            else {
                userInfoUserLevelVoCharmUrl = null;
                userInfoUserLevelVoExperUrl = null;
            }
            // Only getDefUser equal to 2 shows the slot-6 image. A value of 0, 1 or any other
            // number hides it with GONE, which also removes its space.
            userInfoDefUserViewVISIBLEViewGONE = userInfoDefUserBoolean ? android.view.View.VISIBLE : android.view.View.GONE;
        }
        else {
            // When the user did not change, these locals are placeholders; they are never read,
            // because the block below is guarded by the same mask.
            userInfoUserLevelVoCharmUrl = null;
            userInfoUserLevelVoExperUrl = null;
            userInfoAvatar = null;
            userInfoIsHasPrettyErbanNoDrawable = null;
            userInfoFollowNumString = null;
            userInfoDefUserViewVISIBLEViewGONE = 0;
            userInfoUserHeadwear = null;
            userInfoFansNumString = null;
            userInfoFriendNumString = null;
            userInfoErbanNoString = null;
            userInfoNick = null;
        }
        // Mask 0x6 means the listener changed or a full invalidation is pending.
        final long clickListenerDirtyFlags = dirtyFlags & 0x6L;
        // Every user-derived view is rewritten together, so a new user fully replaces what the
        // previous one showed.
        if ((dirtyFlags & 0x5L) != 0) {
            ViewAdapter.headWearUrl(this.ivCrown, userInfoUserHeadwear);
            ViewAdapter.setNomalUrl(this.ivVip, userInfoUserLevelVoCharmUrl);
            ViewAdapter.setNomalUrl(this.ivLevel, userInfoUserLevelVoExperUrl);
            ViewAdapter.setAvatarUrl(this.avatar, userInfoAvatar);
            TextViewBindingAdapter.setText(this.mboundView10, userInfoFriendNumString);
            TextViewBindingAdapter.setText(this.mboundView12, userInfoFollowNumString);
            TextViewBindingAdapter.setText(this.mboundView14, userInfoFansNumString);
            this.mboundView6.setVisibility(userInfoDefUserViewVISIBLEViewGONE);
            // Both calls target tvSign, which shows the id line: the badge goes on its left and
            // the text follows.
            TextViewBindingAdapter.setDrawableLeft(this.tvSign, userInfoIsHasPrettyErbanNoDrawable);
            TextViewBindingAdapter.setText(this.tvSign, userInfoErbanNoString);
            TextViewBindingAdapter.setText(this.tvNick, userInfoNick);
        }
        if (clickListenerDirtyFlags != 0) {
            // All thirteen views share one listener, which receives the clicked view and must tell
            // the views apart itself.
            this.genderLayout.setOnClickListener(clickListener);
            this.tagLayout.setOnClickListener(clickListener);
            this.infoLayout.setOnClickListener(clickListener);
            this.ivDecoration.setOnClickListener(clickListener);
            this.ivNoble.setOnClickListener(clickListener);
            this.ivGender.setOnClickListener(clickListener);
            this.ivBackground.setOnClickListener(clickListener);
            this.ivRoomIcon.setOnClickListener(clickListener);
            this.ivCar.setOnClickListener(clickListener);
            this.ivFollow.setOnClickListener(clickListener);
            this.ivMore.setOnClickListener(clickListener);
            this.ivHeadWear.setOnClickListener(clickListener);
            this.decorationLayout.setOnClickListener(clickListener);
        }
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): userInfo
        flag 1 (0x2L): clickListener
        flag 2 (0x4L): null
        flag 3 (0x8L): userInfo.getDefUser() == 2 ? View.VISIBLE : View.GONE
        flag 4 (0x10L): userInfo.getDefUser() == 2 ? View.VISIBLE : View.GONE
        flag 5 (0x20L): userInfo.isHasPrettyErbanNo() ? @drawable/ic_beautiful_number : null
        flag 6 (0x40L): userInfo.isHasPrettyErbanNo() ? @drawable/ic_beautiful_number : null
    flag mapping end*/
}
