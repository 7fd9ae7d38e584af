/*
 * Bottom sheet showing the current room's ranking gift panel: a four-column gift grid, the gold
 * balance, heat value, key count and rank-gap text, plus buttons for recharge, help, rank page,
 * box page and sending. onCreate builds the views and starts the first panel load. Each
 * UpdateWalletInfoEvent refreshes the gold and reloads the panel, and onStop disposes the pending
 * load and unregisters from EventBus. The grid click handler, the panel loader and the send button
 * all share selectedPosition, which stays -1 until the first panel result arrives.
 */
package com.minevo.doudou.avroom.gift

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.netease.nim.uikit.common.util.sys.ScreenUtil
import com.minevo.doudou.R
import com.minevo.doudou.avroom.goldbox.activity.DreamCatcherActivity
import com.minevo.doudou.image.ImageLoader2
import com.minevo.doudou.pay.activity.ChargeActivity
import com.minevo.doudou.ui.webview.DialogWebViewActivity
import com.minevo.doudou.ui.widget.DMTextView
import com.minevo.xchat_android_core.UriProvider
import com.minevo.xchat_android_core.UserUtils
import com.minevo.xchat_android_core.gift.GiftModel
import com.minevo.xchat_android_core.gift.bean.RankGiftPanelInfo
import com.minevo.xchat_android_core.manager.AvRoomDataManager
import com.minevo.xchat_android_core.pay.PayModel
import com.minevo.xchat_android_core.pay.event.UpdateWalletInfoEvent
import com.minevo.xchat_android_core.room.bean.ShowUserInfoDialog
import com.minevo.xchat_android_library.event.RxBus
import com.minevo.xchat_android_library.utils.ToastUtil

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class RankGiftDialog(context: Context) : BottomSheetDialog(context, R.style.ErbanBottomSheetDialog), View.OnClickListener {
    /**
     * Holds only the latest panel request; onStop disposes it so its consumer stops receiving
     * results after the dialog stops.
     */
    private var subscription: Disposable? = null
    private val adapter: RankGiftAdapter
    /**
     * -1 until the first panel result; after that, the index of the highlighted gift, which
     * btnSend sends.
     */
    private var selectedPosition = -1

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // Paired with the unregister in onStop; onWalletInfoUpdate receives events only between
        // the two.
        EventBus.getDefault().register(this)
        setContentView(R.layout.dialog_rank_gift)
        configureWindow()
        setClickListeners(
                findViewById<View>(R.id.btnRecharge), findViewById<View>(R.id.ivRank),
                findViewById<View>(R.id.ivHelp), findViewById<View>(R.id.btnSend),
                findViewById<View>(R.id.stvGotoOpenBox), findViewById<View>(R.id.ivAvatar)
        )
        adapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(baseQuickAdapter: BaseQuickAdapter<*, *>?, view: View?, i: Int) {
                // Tapping the already selected cell does nothing. Otherwise every item's flag is
                // cleared, the tapped one is set, and the whole list is redrawn so the old
                // highlight disappears.
                if (selectedPosition != i) {
                    val it = adapter.getData().iterator()
                    while (it.hasNext()) {
                        it.next().setSelected(false)
                    }
                    val item = adapter.getItem(i)
                    if (item != null) {
                        item.setSelected(true)
                    }
                    selectedPosition = i
                    adapter.notifyDataSetChanged()
                }
            }
        })
        ImageLoader2.loadDefault(
                getContext(), AvRoomDataManager.get().avatar,
                findViewById<View>(R.id.ivAvatar) as ImageView?
        )
        (findViewById<View>(R.id.recyclerView) as RecyclerView).setLayoutManager(GridLayoutManager(getContext(), 4))
        adapter.bindToRecyclerView(findViewById(R.id.recyclerView))
        val walletInfo = PayModel.get().getCurrentWalletInfo()
        // Shows 0 when no wallet info is cached yet; the event handler later replaces it.
        val str =
                if (walletInfo == null) "0" else walletInfo.goldNum.toString()
        findViewById<TextView>(R.id.tvGold)!!.text = str
        loadRankPanel()
    }

    override fun onStop() {
        super.onStop()
        subscription?.dispose()
        EventBus.getDefault().unregister(this)
    }

    /**
     * MAIN delivers on the UI thread, which the TextView update needs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWalletInfoUpdate(updateWalletInfoEvent: UpdateWalletInfoEvent?) {
        val walletInfo = PayModel.get().getCurrentWalletInfo()
        findViewById<TextView>(R.id.tvGold)!!.text =
                if (walletInfo == null) "0" else walletInfo.getGoldNum().toString()
        // Since selectedPosition is no longer -1 after the first load, this reload refreshes only
        // the texts and keeps the grid data and the user's selection.
        loadRankPanel()
    }

    private fun setClickListeners(vararg views: View?) {
        for (view in views) {
            view?.setOnClickListener(this)
        }
    }

    private fun configureWindow() {
        setCanceledOnTouchOutside(true)
        // Starts expanded with hiding disabled, so dragging down cannot dismiss it, while the
        // outside-tap setting above still cancels it.
        val bottomSheetBehavior: BottomSheetBehavior<FrameLayout> = behavior
        bottomSheetBehavior.setSkipCollapsed(false)
        bottomSheetBehavior.setHideable(false)
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED)
        bottomSheetBehavior.setPeekHeight(ScreenUtil.dip2px(1000f))
        (getContext().getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getRealMetrics(
                DisplayMetrics()
        )

        val window: Window? = getWindow()
        if (window != null) {
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
            window.setDimAmount(0.5f)
        }
    }

    @SuppressLint("SetTextI18n")
    private fun loadRankPanel() {
        // Fetches the panel for the current room; a null result changes nothing.
        subscription = GiftModel.get().getRankGiftPanel(UserUtils.getCurrentRoomUid())
            .subscribe(object : Consumer<RankGiftPanelInfo?> {
                override fun accept(rankGiftPanelInfo: RankGiftPanelInfo?) {
                    if (rankGiftPanelInfo != null) {
                        findViewById<TextView>(R.id.tvHeatValue)!!.text = rankGiftPanelInfo.hotVal
                        // Only the first result fills the grid. selectedPosition jumps to 0 and
                        // the first gift is flagged before setNewData so it draws highlighted.
                        // With a null or empty gift list it still becomes 0, and the null check in
                        // onClick then sends nothing.
                        if (selectedPosition == -1) {
                            selectedPosition = 0
                            val itemData = rankGiftPanelInfo.giftList?.firstOrNull()
                            if (itemData != null) {
                                itemData.setSelected(true)
                            }
                            adapter.setNewData(rankGiftPanelInfo.giftList)
                        }
                        findViewById<DMTextView>(R.id.tvKeyNum)!!.text = rankGiftPanelInfo.prizeKeyNum
                        // A null rank or any rank other than 1 shows the gap to the entry above,
                        // from diffPre. Rank "1" shows the lead over the next entry, from
                        // diffNext. Rank "3" with diffPre "120" puts 120 in the gap text.
                        if (rankGiftPanelInfo.rank == null || Integer.parseInt(rankGiftPanelInfo.rank) != 1) {
                            findViewById<TextView>(R.id.tvDiffValue)!!.text =
                                "还差" + rankGiftPanelInfo.diffPre + "热度值超越上一名"
                        } else {
                            findViewById<TextView>(R.id.tvDiffValue)!!.text =
                                "领先下一名" + rankGiftPanelInfo.diffNext + "热度值"
                        }
                    }
                }
            })
    }

    override fun onClick(view: View) {
        when (view.getId()) {
            com.tiantian.seekdreams.R.id.btnRecharge -> ChargeActivity.start(getContext())
            com.tiantian.seekdreams.R.id.btnSend -> {
                // Before the first panel result there is no selection, so a toast asks the user to
                // retry instead of sending.
                if (selectedPosition == -1) {
                    ToastUtil.showToast("数据初始化中,请稍后再试~")
                    return
                }
                val item = adapter.getItem(selectedPosition)
                if (item != null) {
                    // Sends the selected gift from the current user in the current room;
                    // subscribe() starts the request and no result is handled in this dialog.
                    GiftModel.get().sendRoomGift(
                        item,
                        UserUtils.getUserUid(),
                        UserUtils.getCurrentRoomUid(),
                        1, 6,
                        null,
                        false
                    ).subscribe()
                }
            }
            com.tiantian.seekdreams.R.id.ivAvatar -> {
                val currentRoomInfo = AvRoomDataManager.get().mCurrentRoomInfo
                // Carries the current room info's uid as text. With no room info, the safe call
                // yields null and toString() turns it into "null".
                RxBus.getInstance().post(ShowUserInfoDialog(currentRoomInfo?.getUid().toString(), -2))
            }
            com.tiantian.seekdreams.R.id.ivHelp -> DialogWebViewActivity.start(getContext(), UriProvider.getHitRankHelpUrl())
            com.tiantian.seekdreams.R.id.ivRank -> DialogWebViewActivity.start(getContext(), UriProvider.getHitRankUrl())
            com.tiantian.seekdreams.R.id.stvGotoOpenBox -> {
                val context = getContext()
                DreamCatcherActivity.start(context)
                // The only button that dismisses the dialog after opening another screen.
                dismiss()
            }
            else -> {}
        }
    }

    init {
        // Created at construction, so it exists before onCreate attaches the click listener and
        // binds it.
        adapter = RankGiftAdapter()
    }
}
