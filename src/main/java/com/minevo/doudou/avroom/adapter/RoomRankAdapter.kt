/*
 * Shows a ranking list whose first three rows form a podium laid out second, first, third.
 * setNewData pads and reorders the incoming list so that positions 0, 1 and 2 hold the second,
 * first and third entries. getDefItemViewType maps those positions to the three podium layouts
 * registered in init and every later position to the normal row. convert then fills each row from
 * the fields chosen by rankType.
 */
package com.minevo.doudou.avroom.adapter

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.minevo.doudou.R
import com.minevo.doudou.image.ImageLoader2
import com.minevo.xchat_android_core.room.bean.RoomRankItem

class RoomRankAdapter(
        private val rankType: Int,
        private val charmMode: Boolean
) : BaseMultiItemQuickAdapter<RoomRankItem, BaseViewHolder>(null) {
    /**
     * Reorders in place. For [A, B, C, D], index 1 moves to the front, giving [B, A, C, D]. Two
     * items [A, B] become [B, A, empty], one item [A] becomes [empty, A, empty], and a null or
     * empty list becomes three empty items. A non-null list from the caller is itself modified.
     */
    override fun setNewData(rankItems: MutableList<RoomRankItem>?) {
        var rankItems = rankItems
        rankItems = if (rankItems == null) ArrayList<RoomRankItem>() else rankItems
        val size = rankItems.size
        if (size == 0) {
            rankItems.add(RoomRankItem())
            rankItems.add(RoomRankItem())
            rankItems.add(RoomRankItem())
        } else if (size == 1) {
            rankItems.add(0, RoomRankItem())
            rankItems.add(RoomRankItem())
        } else if (size == 2) {
            rankItems.reverse()
            rankItems.add(RoomRankItem())
        } else if (3 <= size && rankItems.size >= size) {
            rankItems.add(0, rankItems.removeAt(1))
        }
        super.setNewData(rankItems)
    }

    /**
     * Picks the layout by position, not by item: positions 0, 1 and 2 return types 0, 1 and 2, and
     * any position from 3 on returns 3. The podium lines up only because setNewData always yields
     * at least three items in podium order.
     */
    override fun getDefItemViewType(i: Int): Int {
        return if (i >= 3) 3 else i
    }

    @SuppressLint("SetTextI18n")
    protected override fun convert(baseViewHolder: BaseViewHolder, roomRankItem: RoomRankItem) {
        ImageLoader2.loadDefault(
                mContext,
                roomRankItem.getAvatar(),
                baseViewHolder.getView<View>(R.id.iv_avatar) as ImageView?
        )
        val textView = baseViewHolder.getView<View>(com.tiantian.seekdreams.R.id.tv_title) as TextView
        val textView1 = baseViewHolder.getView<View>(R.id.tv_value) as TextView
        val textView2 = baseViewHolder.getView<View>(R.id.tv_rank) as TextView?
        var str1 = "虚位以待"
        // rankType 0 uses room title, total number and sequence number. 1 uses nick, gold amount
        // followed by a unit label picked by charmMode, and ranking. 2 uses nick, total count and
        // sequence number. Any other value sets no text.
        if (rankType != 0) {
            if (rankType == 1) {
                textView1.setText(
                        java.lang.StringBuilder()
                                .append(roomRankItem.getGoldAmount())
                                .append(if (charmMode) "魅力值" else "贡献值")
                                .toString()
                )
                val nick = roomRankItem.getNick()
                if (nick != null) {
                    str1 = nick
                }
                textView.setText(str1)
                // tv_rank is looked up as nullable, so a layout without it just skips the rank
                // text.
                if (textView2 != null) {
                    textView2.setText(roomRankItem.getRanking().toString())
                }
            } else if (rankType == 2) {
                textView1.setText(roomRankItem.getTotalCount().toString())
                val nick2 = roomRankItem.getNick()
                if (nick2 != null) {
                    str1 = nick2
                }
                textView.setText(str1)
                if (textView2 != null) {
                    textView2.setText(roomRankItem.getSeqNo().toString())
                }
            }
        } else {
            textView1.setText(roomRankItem.getTotalNum().toString())
            val roomTitle = roomRankItem.getRoomTitle()
            if (roomTitle != null) {
                str1 = roomTitle
            }
            textView.setText(str1)
            if (textView2 != null) {
                textView2.setText(roomRankItem.getSeqNo().toString())
            }
        }
    }

    companion object {
        const val TYPE_RANK_THREE: Int = 2
        const val TYPE_RANK_SECOND: Int = 0
        const val TYPE_RANK_FIRST: Int = 1
        const val TYPE_RANK_NORMAL: Int = 3
    }

    init {
        addItemType(0, R.layout.item_room_rank_second)
        addItemType(1, R.layout.item_room_rank_first)
        addItemType(2, R.layout.item_room_rank_third)
        addItemType(3, R.layout.item_room_rank_normal)
    }
}
