/*
 * Diamond red-package income bill screen: fills in BaseBillActivity with BillModel's page-numbered
 * diamond red-package records and a lazily created DiamondRedBillAdapter.
 */
package com.minevo.doudou.bills.activities

import com.minevo.doudou.bills.adapter.DiamondRedBillAdapter
import com.minevo.xchat_android_core.bills.BillModel
import com.minevo.xchat_android_core.bills.bean.DiamondRedBillItem
import io.reactivex.Single

/**
 * 钻石红包收入账单
 */
class DiamondRedBillActivity : BaseBillActivity<DiamondRedBillItem>() {

    /**
     * Lazy, so createAdapter and mAdapter return one shared instance.
     */
    private val adapterDelegate = lazy { DiamondRedBillAdapter() }

    override fun fetchRecords(page: Int, createTime: String?, isRefresh: Boolean): Single<List<DiamondRedBillItem>> {
        // Paged by page number, with createTime as the optional day filter; isRefresh is unused.
        return BillModel.get().getDiamondRedPackageRecord(page, pageSize, createTime)
    }

    override fun createAdapter(): DiamondRedBillAdapter {
        return mAdapter
    }

    private val mAdapter: DiamondRedBillAdapter
        get() = adapterDelegate.value

    override fun getTitleText(): String? {
        return "收入红包记录"
    }
}
