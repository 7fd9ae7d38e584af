/*
 * Fills a gift-service banner row from one AllServiceGiftProtocol.DataBean: the sender's avatar
 * and nick, the gift image, the message text, a count label, and the receiver's avatar and nick.
 * setData, or setVariable with id 6, stores the bean in the inherited mData, sets dirty bit 0x1
 * and requests a rebind. executeBindings then takes and clears the bits under the lock, reads each
 * getter once, and writes the values through the ViewAdapter and TextViewBindingAdapter helpers.
 * Views known only by id, such as the close button, the lines and the room id, are collected but
 * never written here.
 */
package com.minevo.doudou.databinding;

import android.view.View;

import com.minevo.doudou.R;
import com.minevo.doudou.bindadapter.ViewAdapter;

public class GiftBannerBindingImpl extends GiftServiceItemBinding {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 8–14 hold views known only by id; slots 0–7 come from the layout's binding tags,
     * giving the 15 slots passed to mapBindings.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        sViewsWithIds.put(R.id.gift_close, 8);
        sViewsWithIds.put(R.id.line1, 9);
        sViewsWithIds.put(R.id.benefactor_container, 10);
        sViewsWithIds.put(R.id.give_text, 11);
        sViewsWithIds.put(R.id.receiver_container, 12);
        sViewsWithIds.put(R.id.line2, 13);
        sViewsWithIds.put(R.id.tv_room_id, 14);
    }

    /**
     * Bit 0x1 means the data changed and bit 0x2 means invalidateAll ran; -1 marks everything
     * dirty until the first bind.
     */
    private long mDirtyFlags = -1L;

    public GiftBannerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }

    private GiftBannerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (com.minevo.doudou.common.widget.CircleImageView) bindings[1]
                , (android.widget.RelativeLayout) bindings[10]
                , (android.widget.TextView) bindings[2]
                , (android.widget.ImageView) bindings[8]
                , (android.widget.ImageView) bindings[5]
                , (android.widget.TextView) bindings[7]
                , (android.widget.TextView) bindings[6]
                , (android.widget.ImageView) bindings[11]
                , (android.view.View) bindings[9]
                , (android.view.View) bindings[13]
                , (com.minevo.doudou.common.widget.CircleImageView) bindings[3]
                , (android.widget.RelativeLayout) bindings[12]
                , (android.widget.TextView) bindings[4]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
                , (android.widget.ImageView) bindings[14]
        );
        // Clears the binding tags on the views that executeBindings writes to, after super has
        // assigned the inherited fields.
        this.avatarView.setTag(null);
        this.nameText.setTag(null);
        this.giftIcon.setTag(null);
        this.priceText.setTag(null);
        this.countText2.setTag(null);
        this.ownerAvatarView.setTag(null);
        this.ownerNameText.setTag(null);
        this.itemLayout.setTag(null);
        setRootTag(root);
        // Schedules the first bind, so a banner built without setData still sets its count label,
        // with 0.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Id 6 is the data variable; any other id returns false and changes nothing.
        if (6 == variableId) {
            setData((com.minevo.xchat_android_core.noble.AllServiceGiftProtocol.DataBean) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setData(com.minevo.xchat_android_core.noble.AllServiceGiftProtocol.DataBean Data) {
        this.mData = Data;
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
            // Overwriting bit 0x1 with 0x2 is harmless, because executeBindings tests both bits
            // together.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count is 0, so there are no observed fields to react to.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and resetting under the lock means a setData call made during binding queues
        // another pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.minevo.xchat_android_core.noble.AllServiceGiftProtocol.DataBean data = this.mData;
        java.lang.String dataSendUserNick = null;
        int dataGiftNum = 0;
        java.lang.String stringFormatGiftIconXdataGiftNum = null;
        java.lang.String dataRecvUserAvatar = null;
        java.lang.String dataGiftUrl = null;
        java.lang.String dataMsg = null;
        java.lang.String dataRecvUserNick = null;
        java.lang.String dataSendUserAvatar = null;

        // For example, a giftNum of 12 gives the R.string.x text with "12" appended. The number is
        // concatenated, not formatted.
        if ((dirtyFlags & 0x3L) != 0) {


            // With a null bean, every string stays null and the count stays 0.
            if (data != null) {
                // read data.sendUserNick
                dataSendUserNick = data.getSendUserNick();
                // read data.msg
                dataMsg = data.getMsg();
                // read data.giftNum
                dataGiftNum = data.getGiftNum();
                // read data.recvUserAvatar
                dataRecvUserAvatar = data.getRecvUserAvatar();
                // read data.recvUserNick
                dataRecvUserNick = data.getRecvUserNick();
                // read data.sendUserAvatar
                dataSendUserAvatar = data.getSendUserAvatar();
                // read data.giftUrl
                dataGiftUrl = data.getGiftUrl();
            }


            // read data.giftNum
            stringFormatGiftIconXdataGiftNum = countText2.getResources().getString(R.string.x) + dataGiftNum;
        }
        // Both blocks use the 0x3 mask, so views are written only after setData or invalidateAll.
        if ((dirtyFlags & 0x3L) != 0) {

            // Avatars go through setAvatarUrl and the gift image through setNomalUrl; any loading
            // of the URL is done by ViewAdapter.
            ViewAdapter.setAvatarUrl(this.avatarView, dataSendUserAvatar);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, dataSendUserNick);
            ViewAdapter.setNomalUrl(this.giftIcon, dataGiftUrl);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.priceText, dataMsg);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.countText2, stringFormatGiftIconXdataGiftNum);
            ViewAdapter.setAvatarUrl(this.ownerAvatarView, dataRecvUserAvatar);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.ownerNameText, dataRecvUserNick);
        }
    }
}
