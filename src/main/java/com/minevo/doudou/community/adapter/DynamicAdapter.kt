/*
 * Renders each DynamicInfo post as a card: author header, expandable text, optional voice clip,
 * topic chips, and either one large image or a three-column thumbnail grid. convert registers the
 * like, more, avatar and greet views as child clicks. The single ItemChildClickListener set in the
 * constructor dispatches those clicks to profile pages, dialogs, report or delete menus and
 * CommunityModel requests. A like changes the bound DynamicInfo in place, rebinds that row and
 * posts the item on the default EventBus. detailMode and colorIndex are fixed at construction and
 * switch between list and detail rendering.
 */
package com.minevo.doudou.community.adapter

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ctetin.expandabletextviewlibrary.ExpandableTextView
import com.ctetin.expandabletextviewlibrary.app.StatusType
import com.google.android.flexbox.FlexboxLayout
import com.netease.nim.uikit.common.util.sys.ScreenUtil
import com.minevo.doudou.R
import com.minevo.doudou.bindadapter.ViewAdapter
import com.minevo.doudou.common.widget.dialog.ConfirmDialog
import com.minevo.doudou.community.CommunityPlayVoiceView
import com.minevo.doudou.community.DynamicInfoHolder
import com.minevo.doudou.community.ui.DynamicGreetDialog
import com.minevo.doudou.community.ui.DynamicTopicActivity
import com.minevo.doudou.community.ui.ReportDynamicDialog
import com.minevo.doudou.image.ImageLoader2
import com.minevo.doudou.ui.widget.PopupButton
import com.minevo.doudou.user.PhotoPreviewActivity
import com.minevo.doudou.user.UserInfoActivity
import com.minevo.xchat_android_core.UserUtils
import com.minevo.xchat_android_core.auth.AuthModel
import com.minevo.xchat_android_core.community.CommunityModel
import com.minevo.xchat_android_core.community.DynamicInfo
import com.minevo.xchat_android_core.glide.GlideApp
import com.minevo.xchat_android_core.statistic.StatUtil
import com.minevo.xchat_android_library.utils.ClickUtil
import com.minevo.xchat_android_library.utils.DateUtils
import com.minevo.xchat_android_library.utils.DensityUtils
import com.minevo.xchat_android_library.utils.ToastUtil
import io.reactivex.functions.Consumer
import org.greenrobot.eventbus.EventBus

class DynamicAdapter: BaseQuickAdapter<DynamicInfo, BaseViewHolder> {

    /**
     * Card backgrounds picked by index modulo the array size, so with four entries index 5 gets
     * entry 1, the green shape.
     */
    private val backgroundRes = intArrayOf(
            R.drawable.shape_purple_corner_10,
            R.drawable.shape_green_corner_10,
            R.drawable.shape_blue_corner_10,
            R.drawable.shape_yellow_corner_10)

    /**
     * When true, text is shown without a fold control and the image grid keeps its own touches
     * instead of passing them to the row.
     */
    private val detailMode: Boolean
    /**
     * A non-negative value gives every card the same background; the default -1 makes convert
     * choose by row position.
     */
    private val colorIndex: Int
    /**
     * When set, a successful delete calls this instead of removing the row from this adapter.
     */
    private val onDeleteCallback: (() -> Unit)?

    constructor(detailMode: Boolean = false, colorIndex: Int = -1, onDeleteCallback: (() -> Unit)? = null)
            : super(R.layout.item_dynamic) {
        this.detailMode = detailMode
        this.colorIndex = colorIndex
        this.onDeleteCallback = onDeleteCallback

        // This one listener receives every child view registered through addOnClickListener at the
        // end of convert.
        setOnItemChildClickListener(ItemChildClickListener(this))
    }

    @SuppressLint("SetTextI18n", "ClickableViewAccessibility")
    override fun convert(helper: BaseViewHolder, item: DynamicInfo) {
        val userVo = item.userVo

        // setGone here takes a visible flag, so the greet icon shows only on posts by other users;
        // gender 1 gets the male age badge and any other value the female one.
        helper.setText(R.id.tv_nickname, userVo.nick)
                .setText(R.id.tv_age, userVo.age.toString())
                .setGone(R.id.iv_greet, userVo.uid != AuthModel.get().currentUid)
                .setBackgroundRes(R.id.tv_age, if (userVo.gender == 1) R.drawable.ic_age_man else R.drawable.ic_age_woman)

        ImageLoader2.loadDefault(mContext, userVo.avatar, helper.getView(R.id.iv_avatar))
        ViewAdapter.headWearUrl(helper.getView(R.id.iv_head_wear), userVo.userHeadwear)
        val tvTime = helper.getView<TextView>(R.id.tv_time)
        val tvLike = helper.getView<TextView>(R.id.tv_like)
        val playVoiceView = helper.getView<CommunityPlayVoiceView>(R.id.play_voice_view)
        val rvImage = helper.getView<RecyclerView>(R.id.rv_image)
        val ivOneImage = helper.getView<ImageView>(R.id.iv_one_image)
        val tvExpandable = helper.getView<ExpandableTextView>(R.id.view_expand)
        val flexBoxLayout = helper.getView<FlexboxLayout>(R.id.flex_box_layout)

        val likeIcon =  if (item.isLikeByCurrentUser) R.drawable.ic_community_like else R.drawable.ic_community_dislike

        // Counts above 999 collapse to a fixed label, e.g. 1200 shows as 999+ while 999 shows as
        // 999; the like count below follows the same rule.
        helper.setText(R.id.tv_comment_count, if (item.pyqCommentCount > 999) "999+" else item.pyqCommentCount.toString())
        tvTime.text = DateUtils.formatTime(item.createTime, true)
        tvLike.text = if (item.pyqLikeCount > 999) "999+" else item.pyqLikeCount.toString()
        tvLike.setCompoundDrawablesWithIntrinsicBounds(likeIcon, 0, 0, 0)

        val itemText = item.text
        if (itemText.isNullOrEmpty()) {
            tvExpandable.visibility = View.GONE
        } else {
            tvExpandable.visibility = View.VISIBLE
            // Outside detailMode the text can fold; in detailMode it is always shown in full.
            tvExpandable.setNeedExpend(!detailMode)
            tvExpandable.content = item.text
            tvExpandable.setExpandOrContractClickListener(ExpandStatusListener)
        }

        val constrainLayout = helper.getView<ConstraintLayout>(R.id.constrainLayout)
        // This local shadows the field. When the field is negative, the row position minus header
        // count is used, e.g. adapter position 3 with one header gives 2, the blue shape.
        var colorIndex = colorIndex
        if (this.colorIndex < 0) {
            colorIndex = helper.adapterPosition - headerLayoutCount
        }
        constrainLayout.setBackgroundResource(backgroundRes[colorIndex % backgroundRes.size])

        // All cards get 15dp left, top and right margins, but only the last row gets a bottom
        // margin, so spacing between cards comes from the top margins alone.
        val marginBase = DensityUtils.dip2px(mContext, 15f)
        val params = constrainLayout.layoutParams as RecyclerView.LayoutParams
        params.setMargins(marginBase, marginBase, marginBase,
                if (helper.adapterPosition == itemCount - 1) marginBase else 0)

        if (item.voiceUrl.isNullOrEmpty()) {
            playVoiceView.visibility = View.GONE
        } else {
            playVoiceView.voiceUrl = item.voiceUrl
            playVoiceView.voiceTime = item.voiceSecond
            playVoiceView.visibility = View.VISIBLE
        }

        if (item.pyqTopicVO.isNullOrEmpty()) {
            // Chips are cleared on every bind because a recycled row may still hold chips from the
            // item it showed before.
            flexBoxLayout.removeAllViews()
            flexBoxLayout.visibility = View.GONE
        } else {
            flexBoxLayout.removeAllViews()
            flexBoxLayout.visibility = View.VISIBLE
            val dp5 = DensityUtils.dip2px(mContext, 5f)
            for (dynamicTopic in item.pyqTopicVO) {
                val textView = TextView(mContext)
                textView.setTextColor(Color.parseColor("#FF396E"))
                textView.textSize = 12f
                textView.text = dynamicTopic.title
                // Tapping a chip opens that topic's page and logs a stat event.
                textView.setOnClickListener {
                    DynamicTopicActivity.start(mContext, dynamicTopic)
                    StatUtil.onEvent("dongtai_HThomepage", "动态项_进入话题主页")
                }
                val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                params.setMargins(dp5, dp5, dp5, 0)
                textView.layoutParams = params
                flexBoxLayout.addView(textView)
            }
        }

        // 显示动态图片
        if (item.pictureUrls.isNullOrEmpty()) {
            rvImage.visibility = View.GONE
            ivOneImage.visibility = View.GONE
        } else if (item.pictureUrls.size == 1) {
            rvImage.visibility = View.GONE
            ivOneImage.visibility = View.VISIBLE
            // The preview gets a copy of the URL list and starts at index 0.
            ivOneImage.setOnClickListener {
                PhotoPreviewActivity.start(mContext, ArrayList(item.pictureUrls), 0)
                StatUtil.onEvent("dongtai_checkpicture", "动态项_查看大图")
            }
            // The one image is requested at 200dp through override, rounded by 6dp, cached on disk
            // by ALL, and shows the default cover until loaded.
            GlideApp.with(mContext)
                    .load(item.pictureUrls[0])
                    .dontTransform()
                    .dontAnimate()
                    .override(ScreenUtil.dip2px(200f))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .transforms(RoundedCorners(ScreenUtil.dip2px(6f)))
                    .placeholder(R.drawable.default_cover)
                    .into(ivOneImage)
        } else {
            rvImage.visibility = View.VISIBLE
            ivOneImage.visibility = View.GONE
            // A new grid adapter and a new three-column layout manager are created on every bind
            // of a multi-image post.
            val adapter = DynamicImagesAdapter()
            rvImage.layoutManager = GridLayoutManager(mContext, 3)
            rvImage.adapter = adapter
            rvImage.isFocusable = false
            // With nested scrolling off, the grid does not scroll on its own inside the outer
            // list.
            rvImage.isNestedScrollingEnabled = false
            adapter.setNewData(item.pictureUrls)
            // The tapped cell index i becomes the preview's start position, so the preview opens
            // on the picture that was tapped.
            adapter.onItemClickListener = object : OnItemClickListener {
                override fun onItemClick(quickAdapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
                    PhotoPreviewActivity.start(mContext, ArrayList(item.pictureUrls), i)
                    StatUtil.onEvent("dongtai_checkpicture", "动态项_查看大图")
                }
            }

            if (!detailMode) {
                // In list mode, touches on the grid go to the row's own view, so tapping the grid
                // area acts like tapping the card.
                rvImage.setOnTouchListener(ItemTouchListener(helper))
            }
        }
        helper.addOnClickListener(R.id.tv_like, com.tiantian.seekdreams.R.id.iv_more, R.id.iv_avatar, R.id.iv_greet)
    }

    /**
     * Each call logs the same fold/unfold stat event, whatever type is passed.
     */
    private object ExpandStatusListener : ExpandableTextView.j {
        override fun a(type: StatusType) {
            StatUtil.onEvent("dongtai_unfoldfoldword", "动态项_展开/折叠文字")
        }
    }

    /**
     * Returns whatever the row's onTouchEvent returns, so the grid consumes a touch only when the
     * row does.
     */
    private class ItemTouchListener constructor(val holder: BaseViewHolder) : View.OnTouchListener {
        override fun onTouch(v: View?, event: MotionEvent): Boolean {
            return holder.itemView.onTouchEvent(event)
        }
    }

    private class ItemChildClickListener constructor(val dynamicAdapter: DynamicAdapter)
        : OnItemChildClickListener {
        override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            // Nothing happens if the position no longer maps to an item.
            val info = dynamicAdapter.getItem(position) ?: return
            when (view.id) {
                R.id.iv_avatar -> {
                    UserInfoActivity.UserInfoLauncher.start(dynamicAdapter.mContext, info.userId)
                    StatUtil.onEvent("dongtai_homepage", "动态项_点击用户头像进入个人主页")
                }

                com.tiantian.seekdreams.R.id.iv_more -> {
                    // Both menu buttons are built up front, but only one of them is added to the
                    // list shown below.
                    val reportButton = PopupButton("举报", object : PopupButton.OnButtonClickListener {
                        override fun onClick() {
                            ReportDynamicDialog.newInstance(info.getId()).show(dynamicAdapter.mContext)
                        }
                    })
                    val deleteButton = PopupButton("删除", object : PopupButton.OnButtonClickListener {
                        override fun onClick() {
                            ConfirmDialog(dynamicAdapter.mContext).showConfirm("删除这条动态？", "删除", "取消",
                                    true, object : ConfirmDialog.ConfirmDialogListener {
                                override fun onConfirm() {
                                    // On success a toast is shown, then either the row at the
                                    // clicked position is removed or onDeleteCallback runs; on
                                    // failure the error's message is toasted.
                                    CommunityModel.deleteDynamic(info.getId())
                                            .subscribe(Consumer<String> {
                                                ToastUtil.showToast("删除成功！")
                                                if (dynamicAdapter.onDeleteCallback == null) {
                                                    dynamicAdapter.remove(position)
                                                } else {
                                                    dynamicAdapter.onDeleteCallback?.invoke()
                                                }
                                            }, Consumer<Throwable> { ToastUtil.showToast(it.message) })
                                }
                            })
                        }
                    })
                    val list = ArrayList<PopupButton>()
                    // 1个按钮
                    if (UserUtils.getUserUid() == info.getUserId()) {
                        list.add(deleteButton)
                    } else {
                        list.add(reportButton)
                    }
                    ConfirmDialog(dynamicAdapter.mContext).showList(list, "取消", false)
                }

                R.id.iv_greet -> {
                    DynamicGreetDialog.newInstance(info).show(dynamicAdapter.mContext)
                }

                R.id.tv_like -> {
                    // A click within 1000 ms of the last one is dropped.
                    if (ClickUtil.isFastClick(1000))
                        return
                    // A post already liked shows a toast and sends no request.
                    if (info.isLikeByCurrentUser) {
                        ToastUtil.showToast("你已点赞过该动态了哦！")
                        return
                    }
                    StatUtil.onEvent("dongtai_like", "动态项_点赞")
                    val dynamicId = info?.id!!
                    // Success and failure each go to their own consumer below.
                    CommunityModel.likeDynamic(dynamicId).subscribe(LikeSuccessConsumer(info, dynamicAdapter, view, position), LikeErrorConsumer)
                }
            }
        }

        /**
         * Shows the failure message as a toast; the shown like count stays unchanged.
         */
        private object LikeErrorConsumer : Consumer<Throwable> {
            override fun accept(t: Throwable?) {
                ToastUtil.showToast(t?.message)
            }
        }

        private class LikeSuccessConsumer constructor(val info: DynamicInfo, val adapter: DynamicAdapter, view: View, val position: Int)
            : Consumer<String> {
            override fun accept(t: String?) {
                // The bound item is changed in place, so the rebind from notifyItemChanged shows
                // the liked icon and a count one higher, e.g. 41 becomes 42.
                info.isLikeByCurrentUser = true
                info.pyqLikeCount = info.pyqLikeCount + 1
                adapter.notifyItemChanged(position)
                // Posts the updated item wrapped in DynamicInfoHolder to any EventBus subscribers.
                EventBus.getDefault().post(DynamicInfoHolder(info))
            }
        }
    }
}
