/*
 * Gift red-package income bill screen, built on BaseBillActivity with BillModel's gift red-package
 * records and a lazily created GiftRedBillAdapter.
 */
package com.minevo.doudou.bills.activities

import com.minevo.doudou.bills.adapter.GiftRedBillAdapter
import com.minevo.xchat_android_core.bills.BillModel
import com.minevo.xchat_android_core.bills.bean.GiftRedBillItem
import io.reactivex.Single

/**
 * 礼物红包收入账单
 */
class GiftRedBillActivity : BaseBillActivity<GiftRedBillItem>() {

    /**
     * Lazy, so every call to createAdapter or mAdapter gives one shared instance.
     */
    private val adapterDelegate = lazy { GiftRedBillAdapter() }

    override fun fetchRecords(page: Int, createTime: String?, isRefresh: Boolean): Single<List<GiftRedBillItem>> {
        // Uses page-number paging; isRefresh is ignored.
        return BillModel.get().getGiftRedPackageRecord(page, pageSize, createTime)
    }

    override fun createAdapter(): GiftRedBillAdapter {
        return mAdapter
    }

    private val mAdapter: GiftRedBillAdapter
        get() = adapterDelegate.value

    override fun getTitleText(): String? {
        return "收入礼物红包记录"
    }
}
