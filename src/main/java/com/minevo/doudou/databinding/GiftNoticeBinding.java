/*
 * Fills a gift notice banner from an AllServiceGiftProtocol.DataBean. setBean, or setVariable with
 * id 6, stores the bean, sets dirty bit 0 and requests a rebind. executeBindings later reads the
 * sender, receiver, gift and room fields and writes them into the views held by
 * GiftNoticeBaseBinding. Avatars and the gift picture are loaded by URL through ViewAdapter. The
 * count and room lines are built from string resources plus the bean's numbers. Bit 1 marks a full
 * invalidation, and either bit rebinds every view.
 */
package com.minevo.doudou.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.minevo.doudou.R;
import com.minevo.doudou.bindadapter.ViewAdapter;
import com.minevo.doudou.common.widget.CircleImageView;
import com.minevo.xchat_android_core.noble.AllServiceGiftProtocol;

public class GiftNoticeBinding extends GiftNoticeBaseBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes =  null;
    /**
     * The four views without binding expressions go by id to slots 8 to 11. Slots 0 to 7 come from
     * binding tags, which the constructor clears with setTag(null).
     */
    @Nullable
    private static final  SparseIntArray sViewsWithIds =  new  SparseIntArray();
    static  {
        sViewsWithIds.put(R.id.benefactor_container, 8);
        sViewsWithIds.put(R.id.give_text, 9);
        sViewsWithIds.put(R.id.receiver_container, 10);
        sViewsWithIds.put(R.id.gift_light_container, 11);
    }
    private long mDirtyFlags = -1L;
    @NonNull
    private final FrameLayout flRoot;

    public GiftNoticeBinding(@androidx.annotation.Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View view) {
        // Uses 12 slots: the root FrameLayout at 0, seven bound views at 1 to 7, and the four
        // id-mapped views.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 12, sIncludes, sViewsWithIds));
    }
    private GiftNoticeBinding(androidx.databinding.DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // Arguments follow the superclass parameter order, not slot order. For example, the room
        // text sits in slot 1 but is the last argument.
        super(bindingComponent, view, 0
            , (CircleImageView) bindings[2]
            , (LinearLayout) bindings[8]
            , (TextView) bindings[3]
            , (ImageView) bindings[6]
            , (FrameLayout) bindings[11]
            , (TextView) bindings[7]
            , (TextView) bindings[9]
            , (CircleImageView) bindings[4]
            , (LinearLayout) bindings[10]
            , (TextView) bindings[5]
            , (TextView) bindings[1]
            );
        this.ivSendAvatar.setTag(null);
        this.tvSendNick.setTag(null);
        this.ivGift.setTag(null);
        this.tvGiftNum.setTag(null);
        this.flRoot =  ((FrameLayout) bindings[0]);
        this.flRoot.setTag(null);
        this.ivRecvAvatar.setTag(null);
        this.tvRecvNick.setTag(null);
        this.tvRoomNo.setTag(null);
        setRootTag(view);
        // This first pass binds with a null bean, until setBean is called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags =  2;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags !=  0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable)  {
        boolean variableSet = true;
        // Variable id 6 carries the bean; any other id returns false without storing anything.
        if (6 == variableId) {
            setBean((AllServiceGiftProtocol.DataBean) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    public void setBean(@androidx.annotation.Nullable AllServiceGiftProtocol.DataBean bean) {
        // No equality check is made, so passing the same bean again still rebinds all views.
        this.giftBean = bean;
        synchronized(this) {
            mDirtyFlags |=  1;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing under the lock means a setBean during this pass re-marks the flags
        // for a later pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        AllServiceGiftProtocol.DataBean bean = this.giftBean;
        String beanSendUserNick = null;
        int beanGiftNum = 0;
        String beanRecvUserAvatar = null;
        String beanRecvUserNick = null;
        long beanRoomErbanNo = 0;
        String beanSendUserAvatar = null;
        String beanGiftUrl = null;
        String tvGiftNumText = null;
        String tvRoomNoText = null;

        // For example, giftNum 3 gives the R.string.x text followed by 3. roomErbanNo 1234 gives
        // the R.string.click_go text, then 1234, then the R.string.circusee text, with no spaces
        // added.
        if ((dirtyFlags & 0x3L) !=  0) {

                // With a null bean, all strings stay null and both numbers stay 0, so the two
                // built texts still show their resource parts around 0.
                if (bean !=  null) {
                    // read bean.sendUserNick
                    beanSendUserNick = bean.getSendUserNick();
                    // read bean.giftNum
                    beanGiftNum = bean.getGiftNum();
                    // read bean.recvUserAvatar
                    beanRecvUserAvatar = bean.getRecvUserAvatar();
                    // read bean.recvUserNick
                    beanRecvUserNick = bean.getRecvUserNick();
                    // read bean.roomErbanNo
                    beanRoomErbanNo = bean.getRoomErbanNo();
                    // read bean.sendUserAvatar
                    beanSendUserAvatar = bean.getSendUserAvatar();
                    // read bean.giftUrl
                    beanGiftUrl = bean.getGiftUrl();
                }

                // read @string/x + bean.giftNum
                tvGiftNumText = tvGiftNum.getResources().getString(R.string.x) + beanGiftNum;
                // read @string/click_go + bean.roomErbanNo + @string/circusee
                tvRoomNoText = tvRoomNo.getResources().getString(R.string.click_go) + beanRoomErbanNo
                        + tvRoomNo.getResources().getString(R.string.circusee);
        }
        if ((dirtyFlags & 0x3L) !=  0) {
            // Both avatars go through setAvatarUrl and the gift image through setNomalUrl, each
            // receiving the bean's URL string, or null when there is no bean.
            ViewAdapter.setAvatarUrl(this.ivSendAvatar, beanSendUserAvatar);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvSendNick, beanSendUserNick);
            ViewAdapter.setNomalUrl(this.ivGift, beanGiftUrl);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvGiftNum, tvGiftNumText);
            ViewAdapter.setAvatarUrl(this.ivRecvAvatar, beanRecvUserAvatar);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvRecvNick, beanRecvUserNick);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvRoomNo, tvRoomNoText);
        }
    }

}
