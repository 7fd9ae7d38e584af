/*
 * Binds an AllServiceGiftProtocol.DataBean to a gift notice. setDataBean stores the bean and sets
 * bit 0x1, and invalidateAll sets 0x2. executeBindings reads the sender, receiver, gift URL and
 * count from the bean and writes them to six views through ViewAdapter and TextViewBindingAdapter.
 * The dirty flags are copied and cleared together under synchronization, so a bean set during a
 * pass queues a new pass.
 */
package com.minevo.doudou.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.minevo.doudou.R;
import com.minevo.doudou.bindadapter.ViewAdapter;
import com.minevo.xchat_android_core.noble.AllServiceGiftProtocol;

public class NobleGiftBinding extends NobleGiftBaseBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Id-only views fill slots 7 to 9; slots 1 to 6 hold the bound views.
        sViewsWithIds.put(R.id.benefactor_container, 7);
        sViewsWithIds.put(R.id.give_text, 8);
        sViewsWithIds.put(R.id.receiver_container, 9);
    }

    // views
    @NonNull
    private final FrameLayout rootView;

    public NobleGiftBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Ten slots: root 0, bound views 1 to 6, id-only views 7 to 9.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Id 6 is the only variable accepted; a value of another type throws ClassCastException at
        // the cast.
        if (6 == variableId) {
            setDataBean((AllServiceGiftProtocol.DataBean) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setDataBean(@Nullable AllServiceGiftProtocol.DataBean DataBean) {
        // Stores before marking dirty so the next pass reads this bean.
        this.dataBean = DataBean;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies with the same id 6 that setVariable dispatches on.
        notifyPropertyChanged(6);
        super.requestRebind();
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
            // Overwrites the flags with 0x2; executeBindings treats it like 0x1 through its 0x3
            // mask.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }


    private NobleGiftBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // Arguments follow NobleGiftBaseBinding's order: slot 1 sender avatar, 2 sender nick, 5
        // gift image, 6 count, 3 receiver avatar, 4 receiver nick, with the containers and
        // give_text from id slots 7 to 9.
        super(bindingComponent, root, 0
                , (com.minevo.doudou.common.widget.CircleImageView) bindings[1]
                , (android.widget.RelativeLayout) bindings[7]
                , (android.widget.TextView) bindings[2]
                , (android.widget.ImageView) bindings[5]
                , (android.widget.TextView) bindings[6]
                , (android.widget.ImageView) bindings[8]
                , (com.minevo.doudou.common.widget.CircleImageView) bindings[3]
                , (android.widget.RelativeLayout) bindings[9]
                , (android.widget.TextView) bindings[4]
        );
        // Clears the binding tags mapBindings used to find the bound views.
        this.avatarView.setTag(null);
        this.sendUserNick.setTag(null);
        this.giftImage.setTag(null);
        this.giftNum.setTag(null);
        this.rootView = (FrameLayout) bindings[0];
        this.rootView.setTag(null);
        this.recvAvatarView.setTag(null);
        this.recvUserNick.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Starts at -1 and is replaced with 0x2 by invalidateAll in the constructor.
     */
    private long mDirtyFlags = -1L;

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.minevo.xchat_android_core.noble.AllServiceGiftProtocol.DataBean dataBean = this.dataBean;
        // These defaults let a null bean reach the write block with empty values.
        java.lang.String dataBeanRecvUserAvatar = null;
        java.lang.String dataBeanRecvUserNick = null;
        java.lang.String dataBeanSendUserAvatar = null;
        java.lang.String dataBeanSendUserNick = null;
        java.lang.String dataBeanGiftUrl = null;
        java.lang.String javaLangStringValueDataBeanGetGiftNum = null;
        int dataBeanGiftNum = 0;

        if ((dirtyFlags & 0x3L) != 0) {


            // Fields are read only for a non-null bean, but the count text is still built. A count
            // of 3 gives R.string.x followed by "3"; a null bean gives R.string.x followed by "0".
            if (dataBean != null) {
                // read dataBean.recvUserAvatar
                dataBeanRecvUserAvatar = dataBean.getRecvUserAvatar();
                // read dataBean.recvUserNick
                dataBeanRecvUserNick = dataBean.getRecvUserNick();
                // read dataBean.sendUserAvatar
                dataBeanSendUserAvatar = dataBean.getSendUserAvatar();
                // read dataBean.sendUserNick
                dataBeanSendUserNick = dataBean.getSendUserNick();
                // read dataBean.giftUrl
                dataBeanGiftUrl = dataBean.getGiftUrl();
                // read dataBean.giftNum
                dataBeanGiftNum = dataBean.getGiftNum();
            }


            // read @string/x + dataBean.giftNum
            javaLangStringValueDataBeanGetGiftNum = giftNum.getResources().getString(R.string.x) + dataBeanGiftNum;
        }
        // Uses the same 0x3 test as the read block, so views are written only when the values were
        // just computed.
        if ((dirtyFlags & 0x3L) != 0) {
            // Both avatars go through setAvatarUrl and the gift image through setNomalUrl, each
            // with a URL that may be null.
            ViewAdapter.setAvatarUrl(this.avatarView, dataBeanSendUserAvatar);
            TextViewBindingAdapter.setText(this.sendUserNick, dataBeanSendUserNick);
            ViewAdapter.setNomalUrl(this.giftImage, dataBeanGiftUrl);
            TextViewBindingAdapter.setText(this.giftNum, javaLangStringValueDataBeanGetGiftNum);
            ViewAdapter.setAvatarUrl(this.recvAvatarView, dataBeanRecvUserAvatar);
            TextViewBindingAdapter.setText(this.recvUserNick, dataBeanRecvUserNick);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so this never requests a rebind.
        return false;
    }
}
