/*
 * Runs the screen where a user writes and publishes a community post made of text, up to nine
 * images or one recorded voice clip, plus up to three topic tags. The companion launchers first
 * check phone binding and certification, and may show a certification prompt instead of opening
 * the screen. Inside the activity, image picks, voice recording, text edits and topic picks all
 * update shared lists and views. Each of these changes calls updateReleaseButton, which decides
 * whether publishing is enabled. submitDynamic then reads that same state: it uploads either the
 * images or the audio file, then sends the post and finishes on success.
 */
package com.minevo.doudou.community.ui

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback
import com.netease.nim.uikit.common.activity.UI
import com.minevo.doudou.R
import com.minevo.doudou.base.BaseActivity
import com.minevo.doudou.common.widget.dialog.ConfirmDialog
import com.minevo.doudou.common.widget.dialog.DialogCancelHelper
import com.minevo.doudou.community.CommunityPlayVoiceView
import com.minevo.doudou.community.DynamicRefreshEvent
import com.minevo.doudou.community.GlideImageEngine
import com.minevo.doudou.community.RecordView
import com.minevo.doudou.community.adapter.ImagesAdapter
import com.minevo.doudou.community.audio.AudioPlayerManager
import com.minevo.doudou.ui.login.BinderPhoneActivity
import com.minevo.doudou.ui.webview.CommonWebViewActivity
import com.minevo.doudou.ui.widget.ClearEditText
import com.minevo.doudou.utils.KeyboardHeightHelper
import com.minevo.doudou.utils.KeyboardHeightListener
import com.minevo.xchat_android_core.UriProvider
import com.minevo.xchat_android_core.UserUtils
import com.minevo.xchat_android_core.community.CommunityModel
import com.minevo.xchat_android_core.community.DynamicTopic
import com.minevo.xchat_android_core.file.FileModel
import com.minevo.xchat_android_core.initial.InitialModel
import com.minevo.xchat_android_core.statistic.StatUtil
import com.minevo.xchat_android_core.user.UserModel
import com.minevo.xchat_android_core.utils.net.RxHelper
import com.minevo.xchat_android_library.event.RxBus
import com.minevo.xchat_android_library.utils.ClickUtil
import com.minevo.xchat_android_library.utils.DensityUtils
import com.minevo.xchat_android_library.utils.LogUtil
import com.minevo.xchat_android_library.utils.ToastUtil
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.Function
import java.util.EnumSet

class ReleaseDynamicActivity : BaseActivity(), TextWatcher, KeyboardHeightListener {

    private lateinit var imageAdapter: ImagesAdapter
    /**
     * Keeps every path returned by the picker across repeated picks; each new batch is appended
     * and the whole list is handed back to the adapter.
     */
    private val selectedImagePaths = ArrayList<String>()
    private lateinit var keyboardHeightProvider: KeyboardHeightHelper
    /**
     * Topics chosen for this post, in order of selection; tag views in flexBoxLayout map
     * one-to-one to entries here.
     */
    private val selectedTopics = ArrayList<DynamicTopic>()
    /**
     * Scratch list that is cleared and refilled from selectedTopics right before it is sent, both
     * by submitDynamic and by addTopic.
     */
    private val topicIds = ArrayList<Int>()
    /**
     * Pixel value of 10dp, set in onCreate before any tag view is built; tags use half of it for
     * side margins and all of it for the top margin.
     */
    private var tagMargin: Int = 0
    /**
     * Each of these getters calls findViewById on every access and asserts a non-null result, so
     * they may only be used after setContentView in onCreate.
     */
    private val llPlayVoice: View get() = findViewById(R.id.llPlayVoice)!!
    private val recordView: RecordView get() = findViewById(R.id.recordView)!!
    private val tvRelease: View get() = findViewById(R.id.tvRelease)!!
    private val editContent: EditText get() = findViewById(R.id.editContent)!!
    private val tvAddTopic: View get() = findViewById(R.id.tvAddTopic)!!
    private val ivMoveTips: View get() = findViewById(R.id.ivMoveTips)!!
    private val flexBoxLayout: ViewGroup get() = findViewById(R.id.flexBoxLayout)!!
    private val rvImages: RecyclerView get() = findViewById(R.id.rvImages)!!
    private val ivAddImage: View get() = findViewById(R.id.ivAddImage)!!
    private val ivAddVoice: View get() = findViewById(R.id.ivAddVoice)!!
    private val playVoiceView: CommunityPlayVoiceView get() = findViewById(R.id.playVoiceView)!!
    private val ivDeleteVoice: View get() = findViewById(R.id.ivDeleteVoice)!!
    private val tvCancel: View get() = findViewById(R.id.tvCancel)!!
    private val rootView: View get() = findViewById(R.id.rootView)!!
    private val tvContentCount: TextView get() = findViewById(R.id.tvContentCount)!!
    private val clBottom: View get() = findViewById(R.id.clBottom)!!

    companion object {
        @JvmStatic
        fun launch(context: Context) {
            // Checks happen in order: without a bound phone the user goes to phone binding, and a
            // certified user opens the editor at once. Uncertified or unknown users fall through
            // to the server-configured auth type below.
            val userInfo = UserModel.get().cacheLoginUserInfo

            if (userInfo != null) {
                if (userInfo.isBindPhone.not()) {
                    val intent = Intent(context, BinderPhoneActivity::class.java)
                    context.startActivity(intent)
                    return
                }
                if (userInfo.isCertified) {
                    val intent = Intent(context, ReleaseDynamicActivity::class.java)
                    context.startActivity(intent)
                    return
                }
            }
            val initInfo = InitialModel.get().cacheInitInfo
            // Code 0 opens the editor without a prompt. Codes 1 and 2 show the same certification
            // prompt: with 1, cancelling still opens the editor, while with 2 cancelling only
            // closes the dialog. Any other value does nothing.
            when (initInfo.pyqAuthTypeCode) {
                0 -> {
                    val intent = Intent(context, ReleaseDynamicActivity::class.java)
                    context.startActivity(intent)
                }
                1 -> ConfirmDialog(context).show(buildCertificationTip(context),
                    context.getString(R.string.go_to_certification), RealNameConfirmListener(context))
                2 -> ConfirmDialog(context).show(buildCertificationTip(context),
                    context.getString(R.string.go_to_certification), RealNameSkipListener(context))
            }

        }

        //添加动态，可指定话题
        fun launchWithTopic(context: Context, dynamicTopic: DynamicTopic) {
            // Same gating as launch, except every path that opens the editor also puts the given
            // topic into the "dynamicTopic" extra, which onCreate reads back and shows as a preset
            // tag.
            val userInfo = UserModel.get().cacheLoginUserInfo

            if (userInfo != null) {
                if (userInfo.isBindPhone.not()) {
                    val intent = Intent(context, BinderPhoneActivity::class.java)
                    context.startActivity(intent)
                    return
                }
                if (userInfo.isCertified) {
                    val intent = Intent(context, ReleaseDynamicActivity::class.java)
                    intent.putExtra("dynamicTopic", dynamicTopic)
                    context.startActivity(intent)
                    return
                }
            }
            val initInfo = InitialModel.get().cacheInitInfo
            when (initInfo.pyqAuthTypeCode) {
                0 -> {
                    val intent = Intent(context, ReleaseDynamicActivity::class.java)
                    intent.putExtra("dynamicTopic", dynamicTopic)
                    context.startActivity(intent)
                }
                1 -> ConfirmDialog(context).show(buildCertificationTip(context),
                    context.getString(R.string.go_to_certification), RealNameTopicListener(context, dynamicTopic))
                2 -> ConfirmDialog(context).show(buildCertificationTip(context),
                    context.getString(R.string.go_to_certification), RealNameDismissListener(context))
            }
        }

        /**
         * 认证提醒显示富文本样式
         */
        private fun buildCertificationTip(context: Context): SpannableStringBuilder {
            // Colors only the last four characters of the prompt text; for a 20-character string
            // the span covers indices 16 to 20. With SPAN_INCLUSIVE_EXCLUSIVE, text inserted at
            // the span start would take the color.
            val text = context.getString(R.string.tips_need_to_certification)
            val spanBuilder = SpannableStringBuilder(text)
            spanBuilder.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_725bfe)),
                text.length - 4,
                text.length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            return spanBuilder
        }

        /**
         * Used when auth type is 1: confirming opens the real-name web page, and cancelling still
         * opens an empty editor.
         */
        private class RealNameConfirmListener(private val context: Context) :
            ConfirmDialog.ConfirmDialogListener {
            override fun onConfirm() {
                CommonWebViewActivity.start(context, UriProvider.getMengshengRealNamePage())
            }

            override fun onCancel() {
                //跳转到编辑动态页面
                val intent = Intent(context, ReleaseDynamicActivity::class.java)
                context.startActivity(intent)
            }
        }

        /**
         * Topic-carrying version of RealNameConfirmListener, used by launchWithTopic for auth type
         * 1. On cancel it forwards the topic so the editor starts with that tag.
         */
        private class RealNameTopicListener(
            private val context: Context,
            private val topic: DynamicTopic
        ) : ConfirmDialog.ConfirmDialogListener {
            override fun onConfirm() {
                CommonWebViewActivity.start(context, UriProvider.getMengshengRealNamePage())
            }

            override fun onCancel() {
                //跳转到编辑动态页面
                val intent = Intent(context, ReleaseDynamicActivity::class.java)
                intent.putExtra("dynamicTopic", topic)
                context.startActivity(intent)
            }
        }

        /**
         * Used for auth type 2. Cancelling only dismisses the dialog, so the user cannot reach the
         * editor without certifying.
         */
        private class RealNameSkipListener(private val context: Context) :
            ConfirmDialog.ConfirmDialogListener {
            override fun onConfirm() {
                CommonWebViewActivity.start(context, UriProvider.getMengshengRealNamePage())
            }

            override fun onCancel() {
                DialogCancelHelper.smartCancelDialog(this)
            }

        }

        private class RealNameDismissListener(private val context: Context) :
            ConfirmDialog.ConfirmDialogListener {
            override fun onConfirm() {
                CommonWebViewActivity.start(context, UriProvider.getMengshengRealNamePage())
            }

            override fun onCancel() {
                DialogCancelHelper.smartCancelDialog(this)
            }

        }
    }


    /**
     * Images and audio are mutually exclusive, so the recorder cannot open while any image is
     * selected. It also cannot open once a saved clip is shown with a recorded path. Otherwise,
     * after the recording and storage permissions are granted, the recorder panel's visibility is
     * toggled.
     */
    private fun toggleVoiceRecorder() {
        if (imageAdapter.data.size > 0) {
            toast("图片和音频不支持同时发布")
            return
        }
        if (llPlayVoice.visibility == View.VISIBLE && recordView.getAudioPath() != null) {
            toast("每次仅支持发布一段音频")
            return
        }
        checkPermission(object : UI.CheckPermListener {
            override fun superPermission() {
                hideIME()
                // The toggle runs 100 ms after the keyboard hide request rather than right away.
                // onKeyboardHeightChanged hides the recorder for tall keyboard heights, so the
                // order of these two events matters.
                recordView.postDelayed({
                    if (recordView.visibility == View.GONE) {
                        recordView.visibility = View.VISIBLE
                    } else {
                        recordView.visibility = View.GONE
                    }
                }, 100)
            }
        }, R.string.ask_again, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
    }

    private fun updateReleaseButton() {
        // Enabled when any one kind of content exists. Whitespace-only text also enables it, but
        // submitDynamic trims such text to empty and then shows the "content cannot be empty"
        // toast instead of posting. onBackPressed also uses this enabled state to decide whether
        // to ask before leaving.
        tvRelease.isEnabled = imageAdapter.data.size > 0 || editContent.text?.isNotEmpty() == true || recordView.getAudioPath() != null
    }

    private fun submitDynamic() {
        // Taps less than 1000 ms apart are ignored, so one post is not submitted twice.
        if(ClickUtil.isFastDoubleClick(1000)){
            return
        }
        //检测用户是否被禁言
        if (UserUtils.getUserInfo() != null && UserUtils.getUserInfo().isMute) {
            ToastUtil.show("您已被禁言，请稍后再试~")
            return
        }
        //删除连续回车，只保连续回车一次
        var content = editContent.text.toString()
        // Any run of two or more line breaks, including blank lines that hold only spaces,
        // collapses to exactly one blank line. For example, "a\n\n \n\nb" becomes "a\n\nb", while
        // a single "\n" is kept.
        content = content.replace("(\\r?\\n(\\s*\\r?\\n)+)".toRegex(), "\n\n")
        content = content.trim()

        //取出所有话题id
        topicIds.clear()
        selectedTopics.forEach {
            topicIds.add(it.id)
        }

        // Only one branch is chosen, in priority order: images, then audio, then text only. If all
        // are empty, upload stays null and nothing is sent.
        var upload: Single<String>? = null
        if (imageAdapter.data.isNotEmpty()) {
            // Each path is uploaded through ImagePathUploader, and the results are gathered with
            // toList. Only after every upload emits is releaseDynamic called with the whole list,
            // so any single failing upload skips the release and reaches the error handler.
            upload = Observable.fromIterable(imageAdapter.data)
                .flatMap(ImagePathUploader)
                .toList()
                .flatMap { CommunityModel.releaseDynamic(content, null, null, it, topicIds) }
        } else if (recordView.getAudioPath() != null) {
            // The audio is uploaded under a name built from "audio" and the current time in
            // milliseconds. The upload result is then passed to releaseDynamic together with the
            // recorded length in seconds.
            upload = FileModel.get().uploadFile(recordView.getAudioPath(), "audio" + System.currentTimeMillis())
                .flatMap { CommunityModel.releaseDynamic(content, it, recordView.audioSecond, null, topicIds) }
        } else if (content.isNotEmpty()) {
            upload = CommunityModel.releaseDynamic(content, null, null, null, topicIds)
        } else {
            toast("发布内容不能为空")
        }

        upload?.let {
            dialogManager.showProgressDialog(this, "发布中...")
            // doOnEvent fires on both success and error, so the progress dialog is dismissed on
            // either outcome. On success the screen closes, the returned string is toasted, and a
            // DynamicRefreshEvent is posted on RxBus.
            it.compose(RxHelper.handleSchedulers())
                .doOnEvent { _, _ -> dialogManager.dismissDialog() }
                .subscribe({
                    finish()
                    toast(it)
                    RxBus.getInstance().post(DynamicRefreshEvent())
                    StatUtil.onEvent("dongtaipublish_publish", "动态发布页_发布")
                }, {
                    toast(it.message)
                })
        }
    }

    private fun loadDynamicTopics() {
        // The result only controls whether the add-topic entry is visible: it shows for a
        // non-empty list and hides for null, empty or a failed request. bindToLifecycle ties the
        // subscription to this activity's lifecycle.
        CommunityModel.getDynamicTopic(2)
            .compose(bindToLifecycle())
            .subscribe({
                tvAddTopic.visibility = if (it.isNullOrEmpty()) View.GONE else View.VISIBLE
            }) { tvAddTopic.visibility = View.GONE }
    }

    private fun addTopic() {
        StatUtil.onEvent("dongtaipublish_addHT", "动态发布页_添加话题")
        // At most three topics are allowed; the picker is not opened when three are already
        // chosen.
        if (selectedTopics.size >= 3) {
            toast("最多只能添加3个话题")
            return
        }
        topicIds.clear()
        selectedTopics.forEach {
            topicIds.add(it.id)
        }
        // The current topic ids go to the picker, whose result returns through onActivityResult
        // under the same code, 101.
        AddTopicActivity.start(this, topicIds, 101)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results that are not RESULT_OK, such as a cancelled picker, are ignored for both request
        // codes.
        if (resultCode == Activity.RESULT_OK) {
            when(requestCode){
                // Matches the number passed in openImagePicker. The newly picked paths are
                // appended to the ones already kept, so two rounds of 3 and 2 images give a list
                // of 5. The drag-hint icon appears once there are at least two images.
                43588 -> {
                    selectedImagePaths.addAll(Matisse.obtainPathResult(data))
                    imageAdapter.setNewData(selectedImagePaths)
                    if (selectedImagePaths.size > 1) {
                        ivMoveTips.visibility = View.VISIBLE
                    }
                    updateReleaseButton()
                }
                101 ->{
                    if(data != null){
                        // The returned extra is cast to DynamicTopic and gets the same tag styling
                        // as the preset topic in onCreate. Its clear listener is a
                        // TopicTagRemoveListener, which removes the tag without the statistics
                        // event the preset tag's listener records.
                        val dynamicTopic = data.getSerializableExtra("extraTopic")
                        dynamicTopic?.let {
                            val topic = it as DynamicTopic
                            selectedTopics.add(topic)
                            val clearEditText = ClearEditText(this)
                            clearEditText.setTextColor(Color.parseColor("#FF396E"))
                            clearEditText.textSize = 12f
                            clearEditText.setText(topic.title)
                            val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                            params.setMargins(tagMargin/2, tagMargin, tagMargin/2, 0)
                            clearEditText.layoutParams = params
                            clearEditText.setOnTextClearListener(TopicTagRemoveListener(topic, this, data))
                            flexBoxLayout.addView(clearEditText)
                        }
                    }
                }
            }
        }
    }

    override fun onBackPressed() {
        // The enabled release button serves as the test for unsaved content. Confirming calls the
        // superclass onBackPressed through the qualified super, because a plain call here would
        // target the anonymous listener.
        if(tvRelease.isEnabled){
            //显示确认关闭弹窗
            dialogManager.showOkCancelDialog("退出动态发布？已编辑内容不保留", "退出", "取消", true, object : ConfirmDialog.ConfirmDialogListener {
                override fun onConfirm() {
                    StatUtil.onEvent("dongtaipublish_quit", "动态发布页_中途退出")
                    super@ReleaseDynamicActivity.onBackPressed()
                }

                override fun onCancel() {
                    DialogCancelHelper.smartCancelDialog(this)
                }

            })
        }else{
            super.onBackPressed()
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_release_dynamic)
        StatUtil.onEvent("dongtaipublish", "进入动态发布页")
        // Any audio playing elsewhere is stopped when the editor opens.
        AudioPlayerManager.stop()

        imageAdapter = ImagesAdapter()
        // Images show in a three-column grid. Items can be dragged by their R.id.image_view child,
        // and swiping is enabled through the shared ItemTouchHelper. A child click removes that
        // item and hides the drag hint once fewer than two remain.
        rvImages.layoutManager = GridLayoutManager(this, 3)
        val itemDragAndSwipeCallback = ItemDragAndSwipeCallback(imageAdapter)
        val itemTouchHelper = ItemTouchHelper(itemDragAndSwipeCallback)
        itemTouchHelper.attachToRecyclerView(rvImages)
        imageAdapter.enableDragItem(itemTouchHelper, R.id.image_view, true)
        imageAdapter.enableSwipeItem()
        imageAdapter.onItemChildClickListener = BaseQuickAdapter.OnItemChildClickListener { _, _, position ->
            imageAdapter.remove(position)
            updateReleaseButton()
            if (imageAdapter.data.size < 2) {
                ivMoveTips.visibility = View.GONE
            }
        }
        imageAdapter.bindToRecyclerView(rvImages)
        editContent.addTextChangedListener(this)
        tvRelease.setOnClickListener{ submitDynamic() }
        ivAddImage.setOnClickListener { openImagePicker() }
        ivAddVoice.setOnClickListener { toggleVoiceRecorder() }
        tvAddTopic.setOnClickListener { addTopic() }
        // After a recording is saved, the playback row is shown with the recorder's path and
        // length. The release button is then re-evaluated, since audio alone is enough to publish.
        recordView.onSaveVoiceClick = {
            llPlayVoice.visibility = View.VISIBLE
            playVoiceView.voiceUrl = recordView.getAudioPath()
            playVoiceView.voiceTime = recordView.audioSecond
            updateReleaseButton()
        }
        ivDeleteVoice.setOnClickListener {
            dialogManager.showOkCancelDialog("删除该音频？", "删除", "取消", true, object : ConfirmDialog.ConfirmDialogListener {
                override fun onConfirm() {
                    // Deleting the clip resets the recorder, so getAudioPath no longer reports a
                    // path. That reopens image picking and may disable publishing.
                    recordView.resetRecord()
                    llPlayVoice.visibility = View.GONE
                    updateReleaseButton()
                }

                override fun onCancel() {
                    DialogCancelHelper.smartCancelDialog(this)
                }
            })
        }
        tvCancel.setOnClickListener { onBackPressed() }
        keyboardHeightProvider = KeyboardHeightHelper(this)
        keyboardHeightProvider.setKeyboardHeightListener(this)
        // The keyboard height helper starts only after posting to the root view, not during
        // onCreate. onDestroy closes it.
        rootView.post{
            keyboardHeightProvider.start()
        }
        //将话题标签显示出来
        tagMargin = DensityUtils.dpToPx(this, 10f)
        // A topic preset by launchWithTopic becomes the first tag. Its clear listener removes both
        // the view and the topic and records a deletion statistic.
        val userDynamicTopic = intent.getSerializableExtra("dynamicTopic")
        if(userDynamicTopic != null){
            val topic = userDynamicTopic as DynamicTopic
            //只添加指定的一个话题
            selectedTopics.add(topic)
            val clearEditText = ClearEditText(this)
            clearEditText.setTextColor(Color.parseColor("#FF396E"))
            clearEditText.textSize = 12f
            clearEditText.setText(topic.title)
            val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            params.setMargins(tagMargin/2, tagMargin, tagMargin/2, 0)
            clearEditText.layoutParams = params
            clearEditText.setOnTextClearListener(object : ClearEditText.OnTextClearListener{
                override fun onTextClear(view: View?) {
                    flexBoxLayout.removeView(view)
                    selectedTopics.remove(topic)

                    StatUtil.onEvent("dongtaipublish_delHT", "动态发布页_删减话题")
                }

            })
            flexBoxLayout.addView(clearEditText)
        }
        //加载话题，决定是否显示添加话题入口
        loadDynamicTopics()

    }

    override fun onDestroy() {
        super.onDestroy()
        // Resetting the recorder here also releases any unsent recording when the screen is
        // destroyed.
        recordView.resetRecord()
        keyboardHeightProvider.close()
    }


    @SuppressLint("SetTextI18n")
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        updateReleaseButton()
        if (s.length > 500) {
            editContent.setText(s.subSequence(0, 500))
            editContent.setSelection(500)
            tvContentCount.text = "500/500"
        } else {
            tvContentCount.text = "${s.length}/500"
        }
    }

    override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun afterTextChanged(sequence: Editable) {}

    private fun openImagePicker() {
        // 录音面板显示或已有录音时不能选择图片
        if (recordView.visibility == View.VISIBLE || recordView.getAudioPath() != null) {
            toast("图片和音频不支持同时发布!")
        } else {
            // With nine images no picker opens. Otherwise the value passed below is the number of
            // slots left, so four images give 9 - 4 = 5.
            if (imageAdapter.itemCount == 9) {
                toast("最多选择9张图片哦!")
            } else {
                checkPermission(object : UI.CheckPermListener {
                    override fun superPermission() {
                        hideIME()
                        val selectionCreator = Matisse.from(this@ReleaseDynamicActivity)
                            .choose(EnumSet.of(MimeType.JPEG, MimeType.PNG, MimeType.WEBP))//图片类型
                        selectionCreator.d(R.style.Matisse_Dracula)
                        selectionCreator.a(true)
                        selectionCreator.c(9 - imageAdapter.itemCount)//只能选择9张
                        selectionCreator.b(true)
                        selectionCreator.b(10)
                        selectionCreator.a(GlideImageEngine())//加载方式
                        // This number is the one onActivityResult matches to append the picked
                        // paths.
                        selectionCreator.a(43588)
                    }
                }, R.string.ask_again, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
            }
        }
    }

    /**
     * A reported height above 300 also hides the recorder panel. The bottom bar always gets bottom
     * padding equal to the height, so it sits above the keyboard, and a height of 0 removes the
     * padding.
     */
    override fun onKeyboardHeightChanged(height: Int, orientation: Int) {
        LogUtil.print("height=$height")
        if(height > 300){
            recordView.visibility = View.GONE
        }
        clBottom.setPadding(0, 0, 0, height)
    }


    /**
     * A single stateless instance serves every image in submitDynamic's flatMap. It uploads each
     * path under a name built from "image" and the current time in milliseconds, and it adapts the
     * Single result to an Observable.
     */
    private object ImagePathUploader : Function<String, Observable<String>> {
        override fun apply(path: String): Observable<String> {
            return FileModel.get().uploadFile(path, "image" + System.currentTimeMillis()).toObservable()
        }
    }

    /**
     * Clear listener for tags added from the topic picker. It removes the tag view from the
     * activity's layout and the topic from selectedTopics. The removal uses equals on
     * DynamicTopic, so when equal topics are listed only the first is removed.
     */
    private class TopicTagRemoveListener : ClearEditText.OnTextClearListener {
        private val activity: ReleaseDynamicActivity
        private val topic :DynamicTopic

        constructor(topic: DynamicTopic, ac: ReleaseDynamicActivity, intent: Intent) {
            activity = ac
            this.topic = topic
        }

        override fun onTextClear(view: View?) {
            activity.flexBoxLayout.removeView(view)
            activity.selectedTopics.remove(topic)
        }
    }
}
