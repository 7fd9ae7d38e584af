/*
 * Binds each row of a red packet's claim list: avatar, nickname, claim time and amount. When the
 * row holds gifts, it builds a nested horizontal list with RedPackageGiftAdapter. The current
 * user's row is marked by comparing uids. Visibility is set in both branches so recycled rows
 * don't keep the state of the item they showed before.
 */
package com.minevo.doudou.avroom.redpackage

import android.graphics.Color
import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.minevo.doudou.R
import com.minevo.doudou.image.ImageLoader2
import com.minevo.xchat_android_core.UserUtils
import com.minevo.xchat_android_core.redpackage.RedEnvelopeItemVO
import com.minevo.xchat_android_core.utils.subAndReplaceDot

import java.text.SimpleDateFormat
import java.util.Locale

class RedPackageOpenAdapter :
    BaseQuickAdapter<RedEnvelopeItemVO, BaseViewHolder>(R.layout.item_red_package_diamond) {

    /**
     * One formatter per adapter with a fixed Chinese locale, so the month and day labels don't
     * depend on the device language.
     */
    private val dateFormat = SimpleDateFormat("MM月dd日 HH:mm", Locale.CHINA)

    override fun convert(helper: BaseViewHolder, item: RedEnvelopeItemVO) {
        // 头像
        val avatarImg = helper.getView<ImageView>(R.id.iv_avatar)
        ImageLoader2.loadDefault(mContext, item.userVO.avatar, avatarImg)

        //自己 : 別人
        val isMe = item.userVO.uid == UserUtils.getUserUid()
        // Your own row shows "我" in yellow. Other rows show the nickname passed through
        // subAndReplaceDot(6), in white.
        helper.setText(R.id.tv_nickname, if (isMe) "我" else item.userVO.nick.subAndReplaceDot(6))
            .setTextColor(R.id.tv_nickname, Color.parseColor(if (isMe) "#FDCD00" else "#FFFFFF"))
            //时间
            .setText(R.id.tv_time, dateFormat.format(item.createTime))
            //钻石数量
            .setText(R.id.tv_diamond_num, item.amount)
        //礼物
        val giftList = item.redEnvelopeGiftItemVOs
        // When the packet holds gifts, the diamond views are hidden and a horizontal gift list is
        // shown in their place. Rows without gifts show the diamond views and hide the gift list.
        if (giftList != null && giftList.isNotEmpty()) {
            helper.setGone(R.id.tv_diamond_num, false)
                .setGone(R.id.tv_diamond, false)
            val rv = helper.getView<RecyclerView>(R.id.rv_gift)
            // A new gift adapter and layout manager are made on every bind, so no gift list
            // carries over from the item this holder showed before.
            val adapter = RedPackageGiftAdapter()
            // The RecyclerView is made visible here because the other branch hides it and this
            // holder may be reused.
            rv.visibility = View.VISIBLE
            rv.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
            rv.adapter = adapter
            adapter.setNewData(giftList)
        } else {
            // This branch restores the diamond views, since a reused holder may still have them
            // hidden from a row that had gifts.
            helper.setGone(R.id.tv_diamond_num, true)
                .setGone(R.id.tv_diamond, true)
                .setGone(R.id.rv_gift, false)
        }

    }
}
