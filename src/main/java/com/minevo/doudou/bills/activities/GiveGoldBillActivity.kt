/*
 * Gift-transfer bill screen on BaseBillActivity that pages BillModel's give-gold history by the
 * last loaded item's id instead of by page number.
 */
package com.minevo.doudou.bills.activities

import com.minevo.doudou.bills.adapter.GiveGoldBillAdapter
import com.minevo.xchat_android_core.bills.BillModel
import com.minevo.xchat_android_core.bills.bean.GiveGoldBillItem
import io.reactivex.Single

/**
 * 转赠账单
 */
class GiveGoldBillActivity : BaseBillActivity<GiveGoldBillItem>() {

    private val adapterDelegate = lazy { GiveGoldBillAdapter() }

    override fun fetchRecords(page: Int, createTime: String?, isRefresh: Boolean): Single<List<GiveGoldBillItem>> {
        // A refresh sends no id; load-more sends the id of the adapter's last item, or null when
        // the list is empty, and page is unused.
        val lastId = if (isRefresh) null else mAdapter.data.lastOrNull()?.id
        return BillModel.get().getGiveGoldHistory(pageSize, createTime, lastId)
    }

    override fun createAdapter(): GiveGoldBillAdapter {
        return mAdapter
    }

    private val mAdapter: GiveGoldBillAdapter
        get() = adapterDelegate.value

    override fun getTitleText(): String? {
        return "转赠记录"
    }
}
