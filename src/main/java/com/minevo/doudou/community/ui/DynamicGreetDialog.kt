/*
 * Shows one dynamic post in a dialog, with its author's nickname, avatar and age, the post's text
 * and time, and a greet button. newInstance stores the DynamicInfo as a Serializable argument, and
 * init reads it back to fill the views. The post is shown in one of three ways: picture, voice or
 * text only. The greet button gets a GreetClickListener that holds both the info and this dialog,
 * so it can close the dialog once the greeting succeeds.
 */
package com.minevo.doudou.community.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import com.minevo.doudou.R
import com.minevo.doudou.base.BaseDialog
import com.minevo.doudou.databinding.DialogDynamicGreetBinding
import com.minevo.doudou.utils.image.loadImage
import com.minevo.doudou.utils.image.loadResourceImage
import com.minevo.xchat_android_core.community.DynamicInfo
import com.minevo.xchat_android_library.utils.DateUtils

class DynamicGreetDialog : BaseDialog<DialogDynamicGreetBinding>() {
    private var dynamicInfo: DynamicInfo? = null

    override fun initBinding(inflater: LayoutInflater) = DialogDynamicGreetBinding.inflate(inflater)

    override fun init() {
        // With no arguments or no stored info this is null, and only the close button gets wired.
        dynamicInfo = arguments?.getSerializable(KEY_INFO) as DynamicInfo?
        dynamicInfo?.let { info ->
            info.userVo?.let {
                binding.tvNickname.text = it.nick
                loadImage(binding.ivAvatar, it.avatar)
                binding.tvAge.text = it.age.toString()
                // Only gender 1 gets the man badge; every other value, including unset ones, gets
                // the woman badge.
                binding.tvAge.setBackgroundResource(if (it.gender == 1) R.drawable.ic_age_man else R.drawable.ic_age_woman)
            }
            binding.tvContent.text = info.text
            binding.tvTime.text = DateUtils.formatTime(info.createTime, true)
            val pictureUrls = info.pictureUrls
            // A picture wins over a voice clip, so a post with both is shown as a picture post.
            if (!pictureUrls.isNullOrEmpty()) {
                // Only the first picture URL is shown, however many the list has.
                loadImage(binding.ivDynamic, pictureUrls.first(), 5f)
                val text = info.text
                // Empty text is replaced by a fixed label so the content line is never blank.
                binding.tvContent.text = if (text.isNullOrEmpty()) "图片动态" else text
                binding.ivDynamic.visibility = View.VISIBLE
                // INVISIBLE rather than GONE keeps the view's space, so the layout does not shift
                // between post types.
                binding.tvDynamic.visibility = View.INVISIBLE
            } else {
                val voiceUrl = info.voiceUrl
                if (!voiceUrl.isNullOrEmpty()) {
                    val text = info.text
                    binding.tvContent.text = if (text.isNullOrEmpty()) "语音动态" else text
                    loadResourceImage(binding.ivDynamic, R.drawable.ic_community_notify_voice, 5f)
                    binding.ivDynamic.visibility = View.VISIBLE
                    binding.tvDynamic.visibility = View.INVISIBLE
                } else { // 文字动态
                    // For a text-only post the text goes into both tvContent and tvDynamic.
                    binding.ivDynamic.visibility = View.INVISIBLE
                    binding.tvDynamic.visibility = View.VISIBLE
                    binding.tvContent.text = info.text
                    binding.tvDynamic.text = info.text
                }
            }

            // Wired only when the info exists, so a dialog without arguments cannot send a
            // greeting.
            binding.tvGreet.setOnClickListener(GreetClickListener(info, this))
        }
        binding.ivClose.setOnClickListener {
            dismissAllowingStateLoss()
        }
    }

    companion object {
        private const val KEY_INFO = "DynamicInfo"

        /**
         * Callers must use this factory, because init reads the post only from the arguments
         * bundle.
         */
        fun newInstance(dynamicInfo: DynamicInfo): DynamicGreetDialog {
            val dialog = DynamicGreetDialog()
            val bundle = Bundle()
            bundle.putSerializable(KEY_INFO, dynamicInfo)
            dialog.arguments = bundle
            return dialog
        }
    }
}
