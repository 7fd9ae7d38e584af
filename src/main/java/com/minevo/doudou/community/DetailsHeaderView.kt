/*
 * Shows a single dynamic as a one-row vertical list whose adapter runs in detail mode for the
 * given position.
 */
package com.minevo.doudou.community

import android.app.Activity
import android.content.Context

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.minevo.doudou.community.adapter.DynamicAdapter
import com.minevo.xchat_android_core.community.DynamicInfo

/**
 * Header of the dynamic detail screen: the dynamic's card drawn by a DynamicAdapter in detail mode
 * (text never folded), coloured like its row in the list it was opened from (position -1: the
 * first colour). Deleting the dynamic here closes the detail screen.
 */
class DetailsHeaderView(context: Context, dynamicInfo: DynamicInfo, position: Int) : RecyclerView(context) {
    /**
     * The delete callback finishes the host only when the context is an Activity; any other
     * context stays open.
     */
    private val dynamicAdapter = DynamicAdapter(true, position) { (context as? Activity)?.finish() }

    init {
        layoutManager = LinearLayoutManager(context)
        isNestedScrollingEnabled = false
        // Binding first attaches the adapter, so setNewData fills a list that is already shown;
        // each later call replaces the one row.
        dynamicAdapter.bindToRecyclerView(this)
        setNewData(dynamicInfo)
    }

    fun setNewData(dynamicInfo: DynamicInfo) {
        dynamicAdapter.setNewData(mutableListOf(dynamicInfo))
    }
}
