/*
 * Binds each image URL of a multi-image post into one grid cell, loading it with a 6dp
 * rounded-corner crop and the default cover as placeholder.
 */
package com.minevo.doudou.community.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.netease.nim.uikit.common.util.sys.ScreenUtil
import com.minevo.doudou.R
import com.minevo.doudou.image.ImageLoader2

class DynamicImagesAdapter() : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_comunity_dynamic_image) {
    override fun convert(helper: BaseViewHolder, item: String) {
        ImageLoader2.loadRoundedPlaceholder(mContext, item, helper.getView(R.id.image_view),
                R.drawable.default_cover, ScreenUtil.dip2px(6f))
    }
}
