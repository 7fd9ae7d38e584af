/*
 * Binds each UserInfo to a square card: avatar, nickname, description, in-room icon, online text
 * and an age badge. A null userDesc shows a fixed fallback text instead.
 */
package com.minevo.doudou.home.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.minevo.doudou.R
import com.minevo.doudou.image.ImageLoader2
import com.minevo.xchat_android_core.user.bean.UserInfo

class SquareAdapter : BaseQuickAdapter<UserInfo, BaseViewHolder>(R.layout.item_square, null) {
    override fun convert(helper: BaseViewHolder, item: UserInfo) {
        ImageLoader2.loadDefault(mContext, item!!.avatar, helper.getView(R.id.iv_avatar))
        // The badge uses the man drawable only when gender equals 1; every other value, including
        // 0, gets the woman drawable. The badge text is the age.
        helper.setText(R.id.tv_nickname, item.nick)
            .setText(R.id.tv_user_desc, item.userDesc ?: "这个家伙很懒,什么也没有留下~")
            .setGone(R.id.iv_in_room, item.isInRoom())
            .setText(R.id.tv_online, if (item.isOnline()) "在线" else "刚刚")
            .setText(R.id.tv_gender, item.age.toString())
            .setBackgroundRes(R.id.tv_gender, if (item.gender == 1) R.drawable.ic_age_man else R.drawable.ic_age_woman)
    }

}
