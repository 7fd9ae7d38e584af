/*
 * Binds one gift row of a red packet: it loads the gift image, shows the gift count, and shows the
 * gift name when the layout has a view for it.
 */
package com.minevo.doudou.avroom.redpackage

import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.minevo.doudou.R
import com.minevo.doudou.image.ImageLoader2
import com.minevo.xchat_android_core.redpackage.RedEnvelopeGiftItemVO

class RedPackageGiftAdapter(layoutResId: Int = R.layout.item_red_package_gift) :
    BaseQuickAdapter<RedEnvelopeGiftItemVO, BaseViewHolder>(layoutResId) {


    override fun convert(helper: BaseViewHolder, item: RedEnvelopeGiftItemVO) {
        // 礼物图片 : 礼物数量
        val img = helper.getView<ImageView>(R.id.iv_gift)
        ImageLoader2.loadDefault(mContext, item.giftVo?.giftUrl, img)
        // The count is prefixed with "x", so a giftNum of 3 shows as "x3".
        helper.setText(R.id.tv_gift_num, "x" + item.giftNum)

        // The layout can be swapped through the constructor, so this view may be absent; the name
        // is only set when the lookup finds it.
        val tvGiftName: TextView? = helper.getView(R.id.tv_gift_name)
        tvGiftName?.let {
            tvGiftName.text  = item.giftVo?.giftName
        }
    }
}
