/*
 * Searches by the text typed into editSearch and returns the tapped result to the caller. Every
 * text change starts a new roomSearch request, and the unwrapped response replaces the list
 * through ListLoadHelper; clearing the text resets the list. Tapping a row sets RESULT_OK with the
 * item under the "searchRoomInfo" extra and finishes, and GiveGoldActivity reads that extra in
 * onActivityResult. Cancel finishes without setting a result, so the caller receives
 * RESULT_CANCELED and opens nothing.
 */
package com.minevo.doudou.pay.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.minevo.doudou.R
import com.minevo.doudou.base.BaseActivity
import com.minevo.doudou.image.ListLoadHelper
import com.minevo.doudou.pay.adapter.GiveSearchAdapter
import com.minevo.doudou.state.StateViews
import com.minevo.xchat_android_core.room.bean.SearchRoomInfo
import com.minevo.xchat_android_core.room.model.AvRoomModel
import com.minevo.xchat_android_core.utils.net.RxHelper

import io.reactivex.functions.Consumer

/**
 * activity 搜索用户界面
 */
class GiveGoldSearchActivity : BaseActivity(), TextWatcher {

    companion object {
        fun startForResult(context: Activity){
            var intent = Intent()
            intent.setClass(context,GiveGoldSearchActivity::class.java)
            // This request code must match the one checked in GiveGoldActivity.onActivityResult,
            // or the returned result is ignored there.
            context.startActivityForResult(intent,0xff12)
        }
    }

    private lateinit var rvDelegate:ListLoadHelper<SearchRoomInfo>
    private val recyclerView: RecyclerView get() = findViewById(R.id.recyclerView)!!
    private val editSearch: TextView get() = findViewById(R.id.editSearch)!!
    private val tvCancel: View get() = findViewById(R.id.tvCancel)!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_give_gold_search)
        var adapter = GiveSearchAdapter()
            var builder = ListLoadHelper.Builder<SearchRoomInfo>()
                    .setPageSize(Int.MAX_VALUE)
                    .setEmptyView(StateViews.createHintViewNoIcon(this, "暂无搜索内容"))
                    .setLayoutManager(LinearLayoutManager(this))
            builder.setRecyclerView(recyclerView)
            builder.setAdapter(adapter)
        // The helper owns the recycler view, adapter, empty view and layout manager from here on,
        // and all later list updates go through rvDelegate rather than the adapter.
        rvDelegate=builder.build()
        adapter.setOnItemClickListener { baseQuickAdapter, view, position ->
            setResult(Activity.RESULT_OK,Intent().apply {
                val item = adapter.getItem(position)
                if (null!=item){
                    putExtra("searchRoomInfo",item as Parcelable)
                }
            })
            finish()
        }
        editSearch.addTextChangedListener(this)
        tvCancel.setOnClickListener(View.OnClickListener {
            finish()
        })
    }

    @SuppressLint("CheckResult")
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // An empty query sends no request; the list is reset with null data instead.
        if (null == s || s.isEmpty()) {
            rvDelegate.setData(null)
        } else {
            // Each keystroke fires its own request; the response body is unwrapped by
            // RxHelper.handleBeanData before reaching the list, and bindToLifecycle ties delivery
            // to this activity's lifecycle.
            AvRoomModel.get().roomSearch(s.toString())
                    .compose(RxHelper.handleBeanData())
                    .doOnError {
                        // On failure no data is set; the helper is only told that loading
                        // finished, with the true flag.
                        rvDelegate.onLoadFinished(true)
                    }
                    .compose(bindToLifecycle())
                    .subscribe(Consumer {
                        rvDelegate.setData(it)
                    })
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
    }


}
