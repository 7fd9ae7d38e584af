/*
 * Binds each UserVo to an avatar item by loading its avatar into the item's image view with
 * ImageLoader2's default loader; no other field is shown.
 */
package com.minevo.doudou.home.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.minevo.doudou.R
import com.minevo.doudou.image.ImageLoader2
import com.minevo.xchat_android_core.community.UserVo

class BannerAvatarAdapter : BaseQuickAdapter<UserVo, BaseViewHolder>(R.layout.item_banner_avatar) {

    override fun convert(helper: BaseViewHolder, item: UserVo) {
        ImageLoader2.loadDefault(mContext, item.avatar, helper.getView(R.id.image_view))
    }
}
