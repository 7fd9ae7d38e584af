/*
 * Supplies the pages of a rolling banner: each position inflates an ImageView that shows either
 * the bundled default cover or an image loaded from its URL, and tapping a page opens a photo
 * preview of the whole list at that position. The list starts with one placeholder entry, so one
 * default page shows until setImages replaces the contents and notifies the pager.
 */
package com.minevo.doudou.user.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.jude.rollviewpager.adapter.StaticPagerAdapter
import com.minevo.doudou.R
import com.minevo.doudou.image.ImageLoader2
import com.minevo.doudou.user.PhotoPreviewActivity

class BannerPagerAdapter(private val context: Context) : StaticPagerAdapter() {

    private val inflater: LayoutInflater = LayoutInflater.from(context)
    private val imageUrls = ArrayList<String>()

    init {
        // Placeholder entry that shows the default cover until images are set
        imageUrls.add("default_cover")
    }

    override fun getCount(): Int {
        return imageUrls.size
    }

    override fun getView(container: ViewGroup, position: Int): View {
        val imageView = inflater.inflate(R.layout.item_userinfo_banner, container, false) as ImageView

        if (imageUrls[position] == "default_cover") {
            imageView.setImageResource(R.drawable.default_cover)
        } else {
            ImageLoader2.loadWithPlaceholder(context, imageUrls[position], imageView, R.drawable.default_cover)
        }

        imageView.setOnClickListener {
            PhotoPreviewActivity.start(context, imageUrls, position)
        }
        return imageView
    }

    fun setImages(list: List<String>?) {
        // A null or empty list leaves zero pages, because the placeholder is not added back.
        imageUrls.clear()
        if (list != null) {
            imageUrls.addAll(list)
        }
        notifyDataSetChanged()
    }
}
