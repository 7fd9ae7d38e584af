/*
 * Builds a full-size empty-state view for community lists and picks its hint from a numeric type
 * code. An unknown code leaves the hint blank, and the community switch in the cached init info
 * can replace any hint.
 */
package com.minevo.doudou.community

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.minevo.doudou.R
import com.minevo.xchat_android_core.initial.InitialModel

object EmptyViewFactory {

    @JvmStatic
    fun createEmptyView(context: Context, type: Int): View {
        var str = when (type) {
            1 -> {"社区整顿中，请耐心等待"}
            2 -> {"加载失败，请检查网络"}
            3 -> {"还没发布过动态"}
            4 -> {"快去关注爱分享的TA吧"}
            5 -> {"快来消灭0评论"}
            6 -> {"暂无动态"}
            7 -> {"暂无话题"}

            else -> ""
        }
        val model = InitialModel.get()
        val caCheInitInfo = model.cacheInitInfo
        // 社区开关关闭时统一显示整顿提示
        if (!caCheInitInfo.isPyqSwitch) {
            str = "社区整顿中，请耐心等待"
        }

        // The view is inflated without a parent, so the match-parent size is set by hand on the
        // next line.
        val view = LayoutInflater.from(context).inflate(R.layout.layout_ktv_empty, null)
        view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        val tvHit = view.findViewById<TextView>(R.id.tv_hint)
        tvHit.text = str
        return view
    }
}
