/*
 * Fills a gift-record row inside a LinearLayout from an AllServiceGiftProtocol.DataBean: the
 * sender's avatar and nick, the gift image, a count label, the receiver's avatar and nick, and the
 * message text. setData, or variable id 6, stores the bean in dataBean, sets dirty bit 0x1 and
 * requests a rebind. executeBindings later takes and clears the dirty bits under the lock. When
 * the data bit or the invalidate bit is set, it reads every getter once and writes the values
 * through ViewAdapter and TextViewBindingAdapter. The room id view is collected but never written.
 */
package com.minevo.doudou.databinding;

import android.view.View;

import com.minevo.doudou.R;

public class GiftRecordBindingImpl extends GiftRecordBinding {

        private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
        /**
         * Slots 8–11 are the views known only by id; slots 0–7 come from binding tags, for 12
         * slots in all.
         */
        private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
        static {
            sViewsWithIds.put(R.id.benefactor_container, 8);
            sViewsWithIds.put(R.id.give_text, 9);
            sViewsWithIds.put(R.id.receiver_container, 10);
            sViewsWithIds.put(R.id.tv_room_id, 11);
        }
        /**
         * Bit 0x1 means data was set and bit 0x2 means a full invalidate; -1 keeps
         * hasPendingBindings true until the first bind.
         */
        private long mDirtyFlags = -1L;
        private final android.widget.LinearLayout mboundView0;

        public GiftRecordBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
            this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
        }
    private GiftRecordBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
            // The casts must follow the GiftRecordBinding constructor's parameter order: slot 1 is
            // the sender avatar, 2 the nick, 5 the gift image, 6 the count, 3 the receiver avatar,
            // 4 the receiver nick, 7 the message and 11 the room id.
            super(bindingComponent, root, 0
            , (com.minevo.doudou.common.widget.CircleImageView) bindings[1]
            , (android.widget.RelativeLayout) bindings[8]
            , (android.widget.TextView) bindings[2]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.ImageView) bindings[9]
            , (com.minevo.doudou.common.widget.CircleImageView) bindings[3]
            , (android.widget.RelativeLayout) bindings[10]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[11]
            );
        this.avatarImage.setTag(null);
        this.nameText.setTag(null);
        this.giftImage.setTag(null);
        this.countText.setTag(null);
        // Slot 0 is the root LinearLayout, kept privately because the base class has no field for
        // it.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.receiverAvatar.setTag(null);
        this.receiverNameText.setTag(null);
        this.messageText.setTag(null);
        setRootTag(root);
        // The first bind runs even without data, leaving the texts null and the count label
        // showing 0.
        invalidateAll();
    }
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
            // Any id other than 6 returns false and leaves the binding untouched.
            if (6 == variableId) {
                setData((com.minevo.xchat_android_core.noble.AllServiceGiftProtocol.DataBean) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

        @Override
        public void setData(com.minevo.xchat_android_core.noble.AllServiceGiftProtocol.DataBean Data) {
            this.dataBean = Data;
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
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
                // 0x2 alone passes the 0x3 test in executeBindings, so overwriting bit 0x1 loses
                // nothing.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields exist, since the local field count is 0.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and zeroing the bits in one locked step means a setData that races with binding
        // leaves a bit set, and another pass follows.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int dataBeanGiftNum = 0;
        com.minevo.xchat_android_core.noble.AllServiceGiftProtocol.DataBean dataBean = this.dataBean;
        java.lang.String dataBeanRecvUserAvatar = null;
        java.lang.String dataBeanSendUserAvatar = null;
        java.lang.String stringFormatGiftRecordXdataBeanGiftNum = null;
        java.lang.String dataBeanGiftUrl = null;
        java.lang.String dataBeanSendUserNick = null;
        java.lang.String dataBeanRecvUserNick = null;
        java.lang.String dataBeanMsg = null;

        // For example, a giftNum of 5 makes the count text the R.string.x resource with "5"
        // appended by plain concatenation.
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null bean, the strings stay null and dataBeanGiftNum stays 0.
                if (dataBean != null) {
                    // read dataBean.giftNum
                    dataBeanGiftNum = dataBean.getGiftNum();
                    // read dataBean.recvUserAvatar
                    dataBeanRecvUserAvatar = dataBean.getRecvUserAvatar();
                    // read dataBean.recvUserNick
                    dataBeanRecvUserNick = dataBean.getRecvUserNick();
                    // read dataBean.sendUserAvatar
                    dataBeanSendUserAvatar = dataBean.getSendUserAvatar();
                    // read dataBean.sendUserNick
                    dataBeanSendUserNick = dataBean.getSendUserNick();
                    // read dataBean.msg
                    dataBeanMsg = dataBean.getMsg();
                    // read dataBean.giftUrl
                    dataBeanGiftUrl = dataBean.getGiftUrl();
                }


                // read dataBean.giftNum
                stringFormatGiftRecordXdataBeanGiftNum = countText.getResources().getString(R.string.x) + dataBeanGiftNum;
        }
        // Views are written only when bit 0x1 or 0x2 was set; otherwise they keep their previous
        // contents.
        if ((dirtyFlags & 0x3L) != 0) {

            com.minevo.doudou.bindadapter.ViewAdapter.setAvatarUrl(this.avatarImage, dataBeanSendUserAvatar);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, dataBeanSendUserNick);
            com.minevo.doudou.bindadapter.ViewAdapter.setNomalUrl(this.giftImage, dataBeanGiftUrl);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.countText, stringFormatGiftRecordXdataBeanGiftNum);
            com.minevo.doudou.bindadapter.ViewAdapter.setAvatarUrl(this.receiverAvatar, dataBeanRecvUserAvatar);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.receiverNameText, dataBeanRecvUserNick);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.messageText, dataBeanMsg);
        }
    }
}
