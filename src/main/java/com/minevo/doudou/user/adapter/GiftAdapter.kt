/*
 * Binds each gift-wall entry to a list row, filling in the gift's name, its received count and its
 * picture.
 */
package com.minevo.doudou.user.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.minevo.doudou.R
import com.minevo.doudou.image.ImageLoader2
import com.minevo.xchat_android_core.user.bean.GiftWallInfo

class GiftAdapter : BaseQuickAdapter<GiftWallInfo, BaseViewHolder>(R.layout.list_item_userinfo_gift) {

    override fun convert(helper: BaseViewHolder, item: GiftWallInfo) {
        helper.setText(R.id.gift_name, item.giftName)
            .setText(R.id.gift_num, "X " + item.reciveCount)
        ImageLoader2.loadSimple(mContext, item.picUrl, helper.getView<ImageView>(R.id.gift_img))
    }
}
