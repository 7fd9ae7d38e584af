/*
 * Supplies banner pages from a list of FindAdvInfo. For each entry, a inflates an ImageView, loads
 * advIcon into it with a 12dp value converted to pixels, and makes a tap route by the entry's
 * skipType and skipUri. setData replaces the whole list, and getCount reports its size.
 */
package com.minevo.doudou.home.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.jude.rollviewpager.e.b_2
import com.netease.nim.uikit.common.util.sys.ScreenUtil
import com.minevo.doudou.R
import com.minevo.doudou.image.ImageLoader2
import com.minevo.doudou.ui.im.ActionRouter
import com.minevo.xchat_android_core.find.FindAdvInfo

class FindAdvPagerAdapter(context: Context) : b_2() {
    private val context: Context
    private val inflater: LayoutInflater
    private val items: MutableList<FindAdvInfo> = ArrayList()
    /**
     * position indexes items directly, so it must be below items.size; the view is inflated
     * without being attached to container.
     */
    override fun a(
        container: ViewGroup,
        position: Int
    ): View {
        val res = items[position]
        val imageView = inflater.inflate(R.layout.room_banner_page_item, container, false) as ImageView
        ImageLoader2.loadBanner(context, res.advIcon, imageView, ScreenUtil.dip2px(12f))
        // The listener captures this entry, so a page that is already built keeps its route even
        // after setData.
        imageView.setOnClickListener { ActionRouter.routeByLegacyType(context, res.skipType, res.skipUri) }
        return imageView
    }

    override fun getCount(): Int {
        return items.size
    }

    /**
     * The entries are copied into this adapter's own list, so later changes to the caller's list
     * are not seen until setData runs again.
     */
    fun setData(newData: List<FindAdvInfo>) {
        this.items.clear()
        this.items.addAll(newData)
        notifyDataSetChanged()
    }

    init {
        this.context = context
        inflater = LayoutInflater.from(context)
    }
}
