/*
 * Binds each BannerInfo to a rank card showing bannerPic and bannerName. A tap on the card's
 * content layout first logs a statistic event chosen by the banner's type. It then routes with
 * skipType and skipUri through ActionRouter, the same routing FindAdvPagerAdapter uses.
 */
package com.minevo.doudou.home.adapter

import android.widget.RelativeLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.minevo.doudou.R
import com.minevo.doudou.image.ImageLoader2
import com.minevo.doudou.ui.im.ActionRouter
import com.minevo.xchat_android_core.home.bean.BannerInfo
import com.minevo.xchat_android_core.statistic.StatUtil

class RankAdapter : BaseQuickAdapter<BannerInfo, BaseViewHolder>(R.layout.item_rank) {
    override fun convert(helper: BaseViewHolder, item: BannerInfo) {
        ImageLoader2.loadDefault(mContext, item.bannerPic, helper.getView(R.id.iv_banner))
        val tvTitle: TextView = helper.getView(R.id.tv_banner_title)
        tvTitle.setText(item.bannerName)
        val rlContent: RelativeLayout = helper.getView(R.id.rl_content)
        rlContent.setOnClickListener {
            // Only types 11 to 14 log an event, each with its own event id. For example, type 12
            // logs home_room_bestroom; any other type logs nothing but still routes.
            when (item.getType()) {
                11 -> StatUtil.onEvent("home_room_weekstar", "首页-房间-进入周星榜")
                12 -> StatUtil.onEvent("home_room_bestroom", "首页-房间-进入最佳房间")
                13 -> StatUtil.onEvent("home_room_richlist", "首页-房间-进入土豪日榜")
                14 -> StatUtil.onEvent("home_room_charmlist", "首页-房间-进入魅力日榜")
                else -> {
                }
            }
            // This runs after the when for every type, so routing does not depend on whether an
            // event was logged.
            ActionRouter.routeByLegacyType(mContext, item.skipType, item.skipUri)
        }
    }

}
