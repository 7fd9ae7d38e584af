/*
 * Shows a list of users returned by UserModel's giveUserList, from which the user picks the
 * recipient of a transfer, either by tapping a row or by searching. Tapping a row passes that
 * row's UserInfo straight to GiveGoldToUserActivity. The search path opens GiveGoldSearchActivity
 * for a result. On RESULT_OK it copies the returned SearchRoomInfo fields into a new UserInfo and
 * opens the same screen with it. The list is reloaded on every onResume, so coming back to this
 * screen refreshes it.
 */
package com.minevo.doudou.pay.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.minevo.doudou.R
import com.minevo.doudou.base.BaseActivity
import com.minevo.doudou.pay.adapter.LatelyGiveAdapter
import com.minevo.doudou.state.StateViews
import com.minevo.xchat_android_core.room.bean.SearchRoomInfo
import com.minevo.xchat_android_core.user.UserModel
import com.minevo.xchat_android_core.user.bean.UserInfo

import io.reactivex.functions.Consumer

class GiveGoldActivity : BaseActivity() {

    private lateinit var adapter: LatelyGiveAdapter
    /**
     * Looked up on every access rather than cached, so it must only be read after setContentView
     * in onCreate; the !! throws if the layout lacks this id.
     */
    private val recyclerView: RecyclerView get() = findViewById(R.id.recyclerView)!!
    private val llSearch: View get() = findViewById(R.id.llSearch)!!

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // 0xff12: request code used by GiveGoldSearchActivity.startForResult
        if (resultCode == Activity.RESULT_OK && requestCode == 0xff12) {
            GiveGoldToUserActivity.start(
                    this,
                    UserInfo().apply {
                        // If the extra is missing, the UserInfo is still passed on with only its
                        // default field values.
                        val searchRoomInfo: SearchRoomInfo? =
                                data?.getParcelableExtra<SearchRoomInfo>("searchRoomInfo")
                        if (null != searchRoomInfo) {
                            birth = searchRoomInfo.birth
                            erbanNo = searchRoomInfo.erbanNo
                            uid = searchRoomInfo.uid
                            nick = searchRoomInfo.nick
                            avatar = searchRoomInfo.avatar
                        }
                    }
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_give_gold)
        initTitleBar("灵石转赠")
        recyclerView.layoutManager = LinearLayoutManager(this)
        adapter = LatelyGiveAdapter()
        adapter.bindToRecyclerView(recyclerView)
        adapter.setEmptyView(StateViews.createHintViewNoIcon(this, "暂无数据"))
        // A null item is ignored, so a tap that yields no data opens nothing.
        adapter.setOnItemClickListener { baseQuickAdapter, view, position ->
            val data = adapter.getItem(position)
            if (null != data) {
                GiveGoldToUserActivity.start(this, data)
            }
        }

        llSearch.setOnClickListener(View.OnClickListener {
            GiveGoldSearchActivity.startForResult(this)
        })
    }

    @SuppressLint("CheckResult")
    override fun onResume() {
        super.onResume()
        // Each resume subscribes again; bindToLifecycle ties the subscription to this activity's
        // lifecycle, and a failure is reported as a toast with the current list left as it was.
        UserModel.get().giveUserList
                .compose(bindToLifecycle())
                .doOnError {
                    toast(it.message)
                }
                .subscribe(Consumer {
                    // setNewData replaces the whole list with a mutable copy of the result.
                    adapter.setNewData(it.toMutableList())
                })
    }


}
