/*
 * Binds SearchRoomInfo rows into the item_lately_give layout. Each row gets the id with an "Id:"
 * prefix, the nickname, an avatar loaded through ImageLoader2, and a gender badge whose text is an
 * age worked out from the birth timestamp.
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
import com.minevo.xchat_android_core.room.bean.SearchRoomInfo
import com.minevo.xchat_android_core.utils.CurrentTimeUtils

class GiveSearchAdapter : BaseQuickAdapter<SearchRoomInfo, BaseViewHolder>(R.layout.item_lately_give) {

    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder, item: SearchRoomInfo) = helper.run {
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
     * Gender 1 and 2 each pick an icon and a colour passed to a; any other value sets neither
     * here, while the age text is written for every gender.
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
        // Counts whole years by integer division of the millisecond gap using 365-day years; for
        // example, 31,536,000,000 ms gives 1 and anything less gives 0.
        tvGenderAndAge.text = ((CurrentTimeUtils.getCurrentTime() - birth) / 1000 / 60 / 60 / 24 / 365).toString()
    }
}
