/*
 * Binds each GiftInfo to a grid cell showing its gold price, name and image, with default_cover as
 * the image placeholder.
 */
package com.minevo.doudou.avroom.gift

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.minevo.doudou.R
import com.minevo.doudou.image.ImageLoader2
import com.minevo.xchat_android_core.gift.bean.GiftInfo

class RankGiftAdapter : BaseQuickAdapter<GiftInfo, BaseViewHolder>(R.layout.list_item_rank_gift) {
    protected override fun convert(helper: BaseViewHolder, item: GiftInfo) {
        helper.getView<TextView>(R.id.gift_gold_num).text = item.getGoldPrice().toString()
        helper.getView<TextView>(R.id.gift_name).text = item.getGiftName()
        ImageLoader2.loadWithPlaceholder(
                mContext, item.getGiftUrl(),
                helper.getView<ImageView>(R.id.gift_image), R.drawable.default_cover
        )
        // Selection is read from the item's flag, so a change made elsewhere shows only after the
        // adapter is notified. Each badge icon is GONE rather than INVISIBLE when its flag is
        // false, so it takes no space.
        helper.itemView.setSelected(item.isSelected())
        helper.getView<ImageView>(R.id.icon_gift_effect).setVisibility(if (item.isHasEffect()) View.VISIBLE else View.GONE)
        helper.getView<ImageView>(R.id.icon_gift_limit_time).setVisibility(if (item.isHasTimeLimit()) View.VISIBLE else View.GONE)
        helper.getView<ImageView>(R.id.icon_gift_new).setVisibility(if (item.isHasLatest()) View.VISIBLE else View.GONE)
    }
}
