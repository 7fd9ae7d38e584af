/*
 * Binds a user card row to a UserInfo. setUserInfo stores the object and marks bit 0x1, and
 * invalidateAll marks 0x2. When either bit is set, executeBindings reads the avatar URL and
 * nickname and pushes them to the avatar image and name text. The views and the userInfo field
 * live in the UserCardBinding superclass; this class fills them from a six-slot binding array and
 * keeps its own dirty flags under a lock.
 */
package com.minevo.doudou.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.minevo.doudou.R;

public class ItemUserInfoBinding extends UserCardBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slots 3 to 5 are found by id. Slots 0 to 2 are the root, avatar and name views, which
        // carry expressions and are found by binding tag.
        sViewsWithIds.put(R.id.tags_view, 3);
        sViewsWithIds.put(R.id.tv_user_desc, 4);
        sViewsWithIds.put(R.id.tv_send, 5);
    }

    private long mDirtyFlags = -1L;

    public ItemUserInfoBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ItemUserInfoBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields: UserInfo is read through plain getters and is not observed. A change
        // inside the same object therefore shows only after setUserInfo is called again or the
        // binding is invalidated.
        super(bindingComponent, root, 0
            , (android.widget.RelativeLayout) bindings[0]
            , (com.minevo.doudou.common.widget.CircleImageView) bindings[1]
            , (com.minevo.doudou.ui.widget.TagsView) bindings[3]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[2]
            );
        this.rootLayout.setTag(null);
        this.avatar.setTag(null);
        this.nameText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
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
        // Variable id 16 is the only one accepted. Any other id returns false, and a non-UserInfo
        // value throws ClassCastException.
        if (16 == variableId) {
            setUserInfo((com.minevo.xchat_android_core.user.bean.UserInfo) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setUserInfo(@Nullable com.minevo.xchat_android_core.user.bean.UserInfo UserInfo) {
        // Stores the object before marking the bit, so the rebind reads the new object.
        this.userInfo = UserInfo;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object _internalCallbackObservableField, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String userInfoAvatar = null;
        java.lang.String userInfoNick = null;
        com.minevo.xchat_android_core.user.bean.UserInfo userInfo = this.userInfo;

        // A null userInfo leaves both strings null, and they are still passed on below. Clearing
        // the variable therefore sends null to the avatar adapter and to the name text.
        if ((dirtyFlags & 0x3L) != 0) {


            if (userInfo != null) {
                // read userInfo.avatar
                userInfoAvatar = userInfo.getAvatar();
                // read userInfo.nick
                userInfoNick = userInfo.getNick();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            com.minevo.doudou.bindadapter.ViewAdapter.setAvatarUrl(this.avatar, userInfoAvatar);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, userInfoNick);
        }
    }
}
