/*
 * Binds UserInfo rows into the same item_lately_give layout and in the same way as the search
 * list. The row shows the prefixed id, the nickname, an avatar from ImageLoader2 and a badge
 * combining gender with an age computed from birth.
 */
package com.minevo.doudou.pay.adapter

import android.annotation.SuppressLint
import android.graphics.Color
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.coorchice.library.SuperTextView
import com.minevo.doudou.R
import com.minevo.doudou.image.ImageLoader2
import com.minevo.xchat_android_core.user.bean.UserInfo
import com.minevo.xchat_android_core.utils.CurrentTimeUtils

class LatelyGiveAdapter : BaseQuickAdapter<UserInfo, BaseViewHolder>(R.layout.item_lately_give) {

    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder, item: UserInfo) = helper.run {
        val tvId = getView<TextView>(R.id.tv_id)
        tvId.text = "Id:${item.erbanNo}"
        val tvNickname = getView<TextView>(R.id.tv_nickname)
        tvNickname.text = item.nick
        val tvGender = getView<SuperTextView>(R.id.tv_gender)
        setGenderAndAge(tvGender, item.gender, item.birth)
        val ivAvatar = getView<ImageView>(R.id.iv_avatar)
        ImageLoader2.loadDefault(mContext, item.avatar, ivAvatar)
    }

    /**
     * Only gender values 1 and 2 set a start icon and a colour through a; for other values, only
     * the age text below is applied.
     */
    private fun setGenderAndAge(tvGenderAndAge: SuperTextView, gender: Int, birth: Long) {
        if (gender == 1) {
            tvGenderAndAge.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_man_white, 0, 0, 0);
            tvGenderAndAge.a(Color.parseColor("#FF72D1E7"))
        }
        if (gender == 2) {
            tvGenderAndAge.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_women_white, 0, 0, 0);
            tvGenderAndAge.a(Color.parseColor("#FFEF82B6"))
        }
        // Gives age in whole 365-day years by truncating division, so a gap of 63,072,000,000 ms
        // shows 2 and 63,071,999,999 ms shows 1.
        tvGenderAndAge.text = ((CurrentTimeUtils.getCurrentTime() - birth) / 1000 / 60 / 60 / 24 / 365).toString()
    }
}
