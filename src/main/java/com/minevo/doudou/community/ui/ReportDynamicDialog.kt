/*
 * Lets the user report a dynamic post by ticking one or more reasons. The reasons are read from
 * the cached init info when the dialog is created, and init inflates one CheckBox per reason into
 * llErrs. submitReport joins the checked labels with commas and sends them with the post id stored
 * by newInstance.
 */
package com.minevo.doudou.community.ui

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.widget.CheckBox
import android.widget.LinearLayout
import com.netease.nim.uikit.common.util.sys.ScreenUtil
import com.minevo.doudou.R
import com.minevo.doudou.base.BaseDialog
import com.minevo.doudou.databinding.DialogDynamicReportBinding
import com.minevo.xchat_android_core.community.CommunityModel
import com.minevo.xchat_android_core.initial.InitialModel
import com.minevo.xchat_android_library.utils.ToastUtil
import io.reactivex.functions.Consumer

class ReportDynamicDialog : BaseDialog<DialogDynamicReportBinding>() {
    /**
     * Read once, when the dialog object is constructed, so later changes to the cached info do not
     * show in an open dialog.
     */
    private val reportReasons: List<String> = InitialModel.get().cacheInitInfo.getPyqReportReasons()

    override fun initBinding(inflater: LayoutInflater) = DialogDynamicReportBinding.inflate(inflater)

    private fun createItemLayoutParams(): LinearLayout.LayoutParams {
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
        val layoutParams = LinearLayout.LayoutParams(-1, -2)
        layoutParams.setMargins(ScreenUtil.dip2px(25f), 0, ScreenUtil.dip2px(25f), 0)
        return layoutParams
    }

    @SuppressLint("CheckResult")
    private fun submitReport() {
        val result = StringBuilder()
        // Children are read in the order they were added, so the reasons keep the list's order.
        // The cast holds because init adds only CheckBoxes to llErrs.
        for (i in 0 until binding.llErrs.childCount) {
            val child = binding.llErrs.getChildAt(i)
            val checkBox: CheckBox = child as CheckBox
            if (checkBox.isChecked) {
                // The comma goes only between entries: ticking reasons A and C gives "A,C".
                if (result.isNotEmpty()) {
                    result.append(",")
                }
                result.append(checkBox.text.toString())
            }
        }
        // If nothing is ticked, a toast is shown and no request is sent.
        if (TextUtils.isEmpty(result.toString())) {
            ToastUtil.show("请至少选择一种理由!")
            return
        }
        CommunityModel.reportDynamic(arguments?.getString(KEY_ID) ?: "", result.toString())
            .subscribe(Consumer<String> {
                ToastUtil.show("举报成功!")
                dismissAllowingStateLoss()
            })
    }

    override fun init() {
        reportReasons.forEach { reason ->
            val checkBox = layoutInflater.inflate(R.layout.item_ktv_err, null) as CheckBox
            checkBox.text = reason
            binding.llErrs.addView(checkBox, createItemLayoutParams())
        }

        binding.tvReport.setOnClickListener { submitReport() }
    }

    companion object {
        private const val KEY_ID = "dynamic_id"

        /**
         * The id goes into the arguments, where submitReport reads it back under KEY_ID.
         */
        fun newInstance(dynamicId: String): ReportDynamicDialog {
            val dialog = ReportDynamicDialog()
            val bundle = Bundle()
            bundle.putString(KEY_ID, dynamicId)
            dialog.arguments = bundle
            return dialog
        }
    }
}
