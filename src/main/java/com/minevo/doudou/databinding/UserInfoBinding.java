/*
 * Binds a user list item from a UserInfo: avatar, a formatted id line, a gender icon, charm and
 * experience level icons and the nickname. The public constructor has mapBindings fill eight
 * slots, and the private constructor passes them to UserInfoItemBinding. setUserInfo sets bit 1
 * and invalidateAll sets bit 2, both under this object's lock. executeBindings copies and clears
 * the flags and, when either bit is set, recomputes every value from the current userInfo.
 */
package com.minevo.doudou.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.minevo.doudou.R;
import com.minevo.doudou.bindadapter.ViewAdapter;
import com.minevo.doudou.common.widget.CircleImageView;
import com.minevo.xchat_android_core.level.UserLevelVo;
import com.minevo.xchat_android_core.user.bean.UserInfo;

public class UserInfoBinding extends UserInfoItemBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Only remove_operation is mapped by id, to slot 7; slots 1 to 6 come from binding tags.
     */
    private static final SparseIntArray sViewsWithIds;

    private final LinearLayout rootLayout;
    /**
     * Replaced with 2 by the constructor's invalidateAll.
     */
    private long mDirtyFlags = -1L;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.remove_operation, 7);
    }

    public UserInfoBinding(DataBindingComponent bindingComponent, View root) {
        // Eight slots: root, six tagged views and remove_operation.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Variable id 16 is the user info; other ids return false.
        if (16 == variableId) {
            setUserInfo((UserInfo) variable);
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
            // Bit 2 forces a full rebind; executeBindings tests it with mask 0x3.
            mDirtyFlags = 2;
        }
        requestRebind();
    }

    private UserInfoBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow UserInfoItemBinding's parameter order; slot 7 is passed as the last
        // TextView.
        super(bindingComponent, root, 0
                , (CircleImageView) bindings[1]
                , (TextView) bindings[6]
                , (ImageView) bindings[5]
                , (ImageView) bindings[3]
                , (ImageView) bindings[4]
                , (TextView) bindings[2]
                , (TextView) bindings[7]
        );
        // Clears the binding tags on the tag-mapped views and the root.
        avatarImage.setTag(null);
        nameText.setTag(null);
        firstIcon.setTag(null);
        secondIcon.setTag(null);
        thirdIcon.setTag(null);
        rootLayout = (LinearLayout) bindings[0];
        rootLayout.setTag(null);
        subtitleText.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
        synchronized (this) {
            // ORed so a pending full refresh is kept.
            mDirtyFlags |= 1L;
        }
        // Observers of id 16 are notified, then requestRebind schedules executeBindings.
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copying and clearing together means a setUserInfo after this point leads to another
            // pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        UserInfo userInfo = this.userInfo;

        long userInfoErbanNo = 0L;
        int userInfoGender = 0;
        String userInfoUserLevelVoExperUrl = null;
        boolean androidDatabindingViewDataBindingSafeUnboxUserInfoGenderInt1 = false;
        UserLevelVo userInfoUserLevelVo = null;
        String userIdText = null;
        Drawable drawableDatabindingCompatGetDrawableSecondIconAndroidRDrawableIcon_man = null;
        String userInfoNick = null;
        String userInfoAvatar = null;
        String userInfoUserLevelVoCharmUrl = null;

        // Mask 0x3 is the user bit or the full-refresh bit; either one recomputes all values.
        if ((dirtyFlags & 0x3L) != 0) {

            // If userInfo is null, erbanNo and gender stay 0, so the id line is formatted with 0
            // and the women icon is chosen.
            if (userInfo != null) {
                // read userInfo.avatar
                userInfoAvatar = userInfo.getAvatar();
                // read userInfo.erbanNo
                userInfoErbanNo = userInfo.getErbanNo();
                // read userInfo.gender
                userInfoGender = userInfo.getGender();
                // read userInfo.userLevelVo
                userInfoUserLevelVo = userInfo.getUserLevelVo();
                // read userInfo.nick
                userInfoNick = userInfo.getNick();
            }

            // read String.format(nameText.getResources().getString(R.string.me_user_id), userInfo.erbanNo)
            userIdText = String.format(nameText.getResources().getString(R.string.me_user_id), userInfoErbanNo);
            // read userInfo.gender == 1
            androidDatabindingViewDataBindingSafeUnboxUserInfoGenderInt1 = (userInfoGender) == (1);
            // Marks in the local flag copy which way the gender test went: 0x8 for gender 1, 0x4
            // otherwise.
            if ((dirtyFlags & 0x3L) != 0) {
                if (androidDatabindingViewDataBindingSafeUnboxUserInfoGenderInt1) {
                    dirtyFlags |= 0x8L;
                } else {
                    dirtyFlags |= 0x4L;
                }
            }

            // Both level URLs stay null when the user has no level object.
            if (userInfoUserLevelVo != null) {
                // read userInfo.userLevelVo.experUrl
                userInfoUserLevelVoExperUrl = userInfoUserLevelVo.getExperUrl();
                // read userInfo.userLevelVo.charmUrl
                userInfoUserLevelVoCharmUrl = userInfoUserLevelVo.getCharmUrl();
            }

            // male users get the man icon, everyone else the women icon
            drawableDatabindingCompatGetDrawableSecondIconAndroidRDrawableIcon_man = ViewDataBinding.getDrawableFromResource(secondIcon, androidDatabindingViewDataBindingSafeUnboxUserInfoGenderInt1 ?
                    R.drawable.icon_man
                    : R.drawable.icon_women);
        }
        // Example: gender 1 with nick set shows the man drawable in secondIcon and the nick in
        // subtitleText; the id line goes into nameText.
        if ((dirtyFlags & 0x3L) != 0) {
            ViewAdapter.setAvatarUrl(this.avatarImage, userInfoAvatar);
            TextViewBindingAdapter.setText(this.nameText, userIdText);
            ViewAdapter.setNomalUrl(this.firstIcon, userInfoUserLevelVoCharmUrl);
            ImageViewBindingAdapter.setImageDrawable(this.secondIcon, drawableDatabindingCompatGetDrawableSecondIconAndroidRDrawableIcon_man);
            ViewAdapter.setNomalUrl(this.thirdIcon, userInfoUserLevelVoExperUrl);
            TextViewBindingAdapter.setText(this.subtitleText, userInfoNick);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields, so field changes never require a rebind.
        return false;
    }
}
