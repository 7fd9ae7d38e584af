/*
 * Drag-reorderable list of image URLs. Each image has 6dp rounded corners and shows a default
 * cover until it loads. The delete icon is registered as a child click so the host's item-child
 * listener receives it.
 */
package com.minevo.doudou.community.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseItemDraggableAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.netease.nim.uikit.common.util.sys.ScreenUtil
import com.minevo.doudou.R
import com.minevo.doudou.image.ImageLoader2

class ImagesAdapter : BaseItemDraggableAdapter<String, BaseViewHolder>(R.layout.item_comunity_image, null) {

    override fun convert(helper: BaseViewHolder, item: String) {
        helper.getView<ImageView>(R.id.image_view).run {
            ImageLoader2.loadRoundedPlaceholder(mContext, item, this, R.drawable.default_cover, ScreenUtil.dip2px(6f))
        }
        helper.addOnClickListener(R.id.iv_delete)
    }

}
