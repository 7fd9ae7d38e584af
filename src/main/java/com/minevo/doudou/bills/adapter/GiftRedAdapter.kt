/*
 * Draws one gift of a gift red package as its picture and count; the layout id defaults to the
 * gift item, but a caller can pass another.
 */
package com.minevo.doudou.bills.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.minevo.doudou.R
import com.minevo.doudou.image.ImageLoader2
import com.minevo.xchat_android_core.bills.bean.GiftRedItem

/**
 * 礼物红包的礼物列表适配器
 */
class GiftRedAdapter(layoutResId: Int = R.layout.item_red_package_gift) : BaseQuickAdapter<GiftRedItem, BaseViewHolder>(layoutResId) {

    override fun convert(helper: BaseViewHolder, item: GiftRedItem) {
        ImageLoader2.loadDefault(mContext, item.giftPic, helper.getView(R.id.iv_gift))
        // Example: num 3 shows "x3".
        helper.setText(R.id.tv_gift_num, "x${item.num}")
    }
}
