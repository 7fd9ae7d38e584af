/*
 * Binds a user profile header from a UserInfo and a shared click listener. The public constructor
 * collects 24 views through mapBindings, and the private constructor passes them to
 * UserProfileBinding2. mDirtyFlags, guarded by this object's lock, gets bit 1 from setUserInfo,
 * bit 2 from setClickListener and 4 from invalidateAll. executeBindings copies and clears the
 * flags. Under mask 0x5 it reads the user fields, derives strings and visibilities and pushes them
 * to the views. Under mask 0x6 it attaches the listener to five views.
 */
package com.minevo.doudou.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.coorchice.library.SuperTextView;
import com.google.android.flexbox.FlexboxLayout;
import com.minevo.doudou.bindadapter.ViewAdapter;
import com.minevo.doudou.common.widget.CircleImageView;
import com.minevo.xchat_android_core.decoration.headwear.bean.HeadWearInfo;
import com.minevo.xchat_android_core.level.UserLevelVo;
import com.minevo.xchat_android_core.user.bean.UserInfo;

public class UserDetailBinding extends UserProfileBinding2 {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Ids for slots 15 to 23; slots 0 to 14 come from binding tags on the views.
     */
    private static final SparseIntArray sViewsWithIds;
    /**
     * Starts with every bit set, but the constructor's invalidateAll replaces it with 4.
     */
    private long mDirtyFlags = -1L;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.minevo.doudou.R.id.rl_bg, 15);
        sViewsWithIds.put(com.minevo.doudou.R.id.ll_level, 16);
        sViewsWithIds.put(com.minevo.doudou.R.id.tv_gender, 17);
        sViewsWithIds.put(com.minevo.doudou.R.id.id_layout, 18);
        sViewsWithIds.put(com.minevo.doudou.R.id.fl_item, 19);
        sViewsWithIds.put(com.minevo.doudou.R.id.flexbox, 20);
        sViewsWithIds.put(com.tiantian.seekdreams.R.id.recyclerView, 21);
        sViewsWithIds.put(com.minevo.doudou.R.id.line_2, 22);
        sViewsWithIds.put(com.minevo.doudou.R.id.lly_attention, 23);
    }

    public UserDetailBinding(DataBindingComponent bindingComponent, View root) {
        // 24 slots: 0 to 14 found by tag, 15 to 23 by id.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds));
    }
    private UserDetailBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the parameter order of UserProfileBinding2, not slot order; for example
        // slot 14 becomes nameText and slot 0 the header RelativeLayout.
        super(bindingComponent, root, 0
                , (TextView) bindings[14]
                , (CircleImageView) bindings[1]
                , (TextView) bindings[13]
                , (ImageButton) bindings[10]
                , (TextView) bindings[9]
                , (RelativeLayout) bindings[0]
                , (FrameLayout) bindings[19]
                , (FlexboxLayout) bindings[20]
                , (LinearLayout) bindings[18]
                , (ImageView) bindings[2]
                , (ImageView) bindings[7]
                , (ImageView) bindings[6]
                , (ImageView) bindings[5]
                , (ImageView) bindings[4]
                , (View) bindings[22]
                , (LinearLayout) bindings[16]
                , (LinearLayout) bindings[23]
                , (TextView) bindings[3]
                , (RecyclerView) bindings[21]
                , (ConstraintLayout) bindings[15]
                , (TextView) bindings[8]
                , (SuperTextView) bindings[17]
                , (TextView) bindings[11]
                , (TextView) bindings[12]
        );
        // Only the views that were found by tag get their tags cleared; the id-mapped ones have no
        // binding tag to remove.
        nameText.setTag(null);
        avatarView.setTag(null);
        genderText.setTag(null);
        moreButton.setTag(null);
        idText.setTag(null);
        headerLayout.setTag(null);
        headWearView.setTag(null);
        prettyIdIcon.setTag(null);
        charmIcon.setTag(null);
        experIcon.setTag(null);
        defUserIcon.setTag(null);
        nickText.setTag(null);
        erbanIdText.setTag(null);
        followText.setTag(null);
        chatText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Id 16 is the user info and id 5 the click listener; unknown ids return false.
        if (16 == variableId) {
            setUserInfo((UserInfo) variable);
        } else if (5 == variableId) {
            setClickListener((View.OnClickListener) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 4 is the full-refresh bit, which both masks 0x5 and 0x6 include, so every view is
            // rebound.
            mDirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
        synchronized (this) {
            // Bit 1 marks user data as changed; ORed so other pending bits survive.
            mDirtyFlags |= 1L;
        }
        // Observers of variable 16 are notified before the rebind is scheduled.
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    @Override
    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        synchronized (this) {
            // Bit 2 marks the listener as changed without forcing the user fields to be reread.
            mDirtyFlags |= 2L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copy and clear under the lock so a setter that runs after this step triggers another
            // pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        UserInfo userInfo = this.userInfo;
        View.OnClickListener clickListener = this.clickListener;

        int userInfoDefUser = 0;
        String userInfoUserLevelVoCharmUrl = null;
        String userInfoFansNum = null;
        String userInfoUserLevelVoExperUrl = null;
        String userInfoErbanNo = null;
        HeadWearInfo userInfoUserHeadwear = null;
        String userInfoNick = null;
        int getVisibilityUserInfoHasPrettyErbanNo0GONEVISIBLE = 0;
        int userInfoDefUserVisibility = 0;
        boolean userInfoHasPrettyErbanNo = false;
        UserLevelVo userInfoUserLevelVo = null;
        String userInfoAvatar = null;

        // Mask 0x5 is the user info bit or the full-refresh bit; the listener bit alone skips all
        // user reads.
        if ((dirtyFlags & 0x5L) != 0) {
            long erbanNo = 0L;
            long fansNum = 0L;

            // With a null userInfo the defaults stand: erbanNo and fansNum become "0", the
            // pretty-id and default-user icons are GONE, and the avatar, nick, headwear and level
            // URLs are passed as null.
            if (userInfo != null) {
                // read userInfo.defUser
                userInfoDefUser = userInfo.getDefUser();
                // read userInfo.erbanNo
                erbanNo = userInfo.getErbanNo();
                // read userInfo.userHeadwear
                userInfoUserHeadwear = userInfo.getUserHeadwear();
                // read userInfo.userLevelVo
                userInfoUserLevelVo = userInfo.getUserLevelVo();
                // read userInfo.hasPrettyErbanNo
                userInfoHasPrettyErbanNo = userInfo.isHasPrettyErbanNo();
                // read userInfo.avatar
                userInfoAvatar = userInfo.getAvatar();
                // read userInfo.fansNum
                fansNum = userInfo.getFansNum();
                // read userInfo.nick
                userInfoNick = userInfo.getNick();
            }

            // Marks in the local flag copy which way hasPrettyErbanNo went: 0x10 when true, 0x8
            // when false; the field mDirtyFlags is not changed.
            if ((dirtyFlags & 0x5L) != 0) {
                if (userInfoHasPrettyErbanNo) {
                    dirtyFlags |= 0x10L;
                } else {
                    dirtyFlags |= 0x8L;
                }
            }
            // read userInfo.defUser == 2
            boolean userInfoDefUserInt2 = (userInfoDefUser) == (2);
            // read String.valueOf(userInfo.erbanNo)
            userInfoErbanNo = String.valueOf(erbanNo);
            // read userInfo.hasPrettyErbanNo ? View.VISIBLE : View.GONE
            getVisibilityUserInfoHasPrettyErbanNo0GONEVISIBLE = userInfoHasPrettyErbanNo ? View.VISIBLE : View.GONE;
            // read String.valueOf(userInfo.fansNum)
            userInfoFansNum = String.valueOf(fansNum);
            // Same for the defUser test: 0x40 when defUser equals 2, 0x20 otherwise, again only in
            // the local copy.
            if ((dirtyFlags & 0x5L) != 0) {
                if (userInfoDefUserInt2) {
                    dirtyFlags |= 0x40L;
                } else {
                    dirtyFlags |= 0x20L;
                }
            }

            // The charm and experience URLs stay null when the user has no level object.
            if (userInfoUserLevelVo != null) {
                // read userInfo.userLevelVo.experUrl
                userInfoUserLevelVoExperUrl = userInfoUserLevelVo.getExperUrl();
                // read userInfo.userLevelVo.charmUrl
                userInfoUserLevelVoCharmUrl = userInfoUserLevelVo.getCharmUrl();
            }

            // read userInfo.defUser == 2 ? View.VISIBLE : View.GONE
            userInfoDefUserVisibility = userInfoDefUserInt2 ? View.VISIBLE : View.GONE;
        }
        // Example: after setUserInfo only, the flags are 1, so 1 & 0x6 = 0 and the listeners are
        // left as they were, while 1 & 0x5 = 1 so the user views update.
        if ((dirtyFlags & 0x6L) != 0) {
            this.nameText.setOnClickListener(clickListener);
            this.genderText.setOnClickListener(clickListener);
            this.moreButton.setOnClickListener(clickListener);
            this.followText.setOnClickListener(clickListener);
            this.chatText.setOnClickListener(clickListener);
        }
        // Example: defUser 2 and hasPrettyErbanNo true show both defUserIcon and prettyIdIcon;
        // defUser 1 hides defUserIcon.
        if ((dirtyFlags & 0x5L) != 0) {
            ViewAdapter.setAvatarUrl(this.avatarView, userInfoAvatar);
            // idText receives the fans count string, while the erban number goes to erbanIdText
            // below.
            TextViewBindingAdapter.setText(this.idText, userInfoFansNum);
            // Avatar, headwear and level icons go through ViewAdapter, which receives null values
            // as they are.
            ViewAdapter.headWearUrl(this.headWearView, userInfoUserHeadwear);
            this.prettyIdIcon.setVisibility(getVisibilityUserInfoHasPrettyErbanNo0GONEVISIBLE);
            ViewAdapter.setNomalUrl(this.charmIcon, userInfoUserLevelVoCharmUrl);
            ViewAdapter.setNomalUrl(this.experIcon, userInfoUserLevelVoExperUrl);
            this.defUserIcon.setVisibility(userInfoDefUserVisibility);
            TextViewBindingAdapter.setText(this.nickText, userInfoNick);
            TextViewBindingAdapter.setText(this.erbanIdText, userInfoErbanNo);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields, so field change callbacks never request a rebind.
        return false;
    }
}
