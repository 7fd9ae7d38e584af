/*
 * Base for dialog fragments whose views come from a ViewBinding. onCreateView stores the binding
 * from the subclass's initBinding, onViewCreated then calls init, and onDestroyView clears it, so
 * binding is usable only between those callbacks. onStart sizes the window from the width and
 * height fields, so they must be set before the dialog starts.
 */
package com.minevo.doudou.base

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.FragmentActivity
import androidx.viewbinding.ViewBinding
import com.netease.nim.uikit.common.util.sys.ScreenUtil
import com.trello.rxlifecycle3.components.support.RxAppCompatDialogFragment
import android.content.Context

abstract class BaseDialog<T : ViewBinding> : RxAppCompatDialogFragment() {

    private var _binding: T? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, because the backing field is null
     * then.
     */
    val binding: T
        get() = _binding!!

    var width: Int = ScreenUtil.getDialogWidth()
    var height: Int = WindowManager.LayoutParams.WRAP_CONTENT

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = initBinding(inflater)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onStart() {
        super.onStart()
        // Returns early when there is no dialog window, leaving the default window layout.
        val window = dialog?.window ?: return
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val attributes = window.attributes
        attributes.width = width
        attributes.height = height
        attributes.dimAmount = 0.5f
        attributes.gravity = Gravity.CENTER
        window.attributes = attributes
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
    }

    abstract fun init()

    abstract fun initBinding(inflater: LayoutInflater): T

    fun show(context: Context?) {
        try {
            // The cast fails for a null context or one that is not a FragmentActivity; the
            // exception is printed and the dialog is not shown.
            show((context as FragmentActivity).supportFragmentManager, null)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
