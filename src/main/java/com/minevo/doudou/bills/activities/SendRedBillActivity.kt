/*
 * Shows sent red-package records under a fixed title; fetchRecords passes page, the inherited
 * pageSize and createTime unchanged to BillModel.
 */
package com.minevo.doudou.bills.activities

import com.minevo.doudou.bills.adapter.SendRedBillAdapter
import com.minevo.xchat_android_core.bills.BillModel
import com.minevo.xchat_android_core.bills.bean.SendRedBillItem

import io.reactivex.Single

class SendRedBillActivity : BaseBillActivity<SendRedBillItem>() {

    override fun getTitleText(): String
        = "发出红包记录"

    /**
     * Lazy, so every createAdapter call returns this one instance, built on first use.
     */
    private val mAdapter by lazy { SendRedBillAdapter() }

    override fun createAdapter(): SendRedBillAdapter
        = mAdapter

    override fun fetchRecords(page: Int, createTime: String?, isRefresh: Boolean): Single<List<SendRedBillItem>> {
        return BillModel.get().getSendRdPackageRecord(page, pageSize, createTime)
    }
}
