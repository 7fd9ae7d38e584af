/*
 * Records a voice clip of up to 60 s with the NIM AudioRecorder, lets the user preview it through
 * the shared AudioPlayerManager, and then save or discard it. One record button drives a state
 * machine kept in recordState: 0 idle, 1 recording, 2 recorded, 3 previewing. Recorder callbacks
 * (onRecordSuccess, onRecordCancel, onRecordFail) and player callbacks (onCompletion, onInterrupt,
 * onPlaying) move the state and refresh the labels. resetRecord returns everything to state 0.
 */
package com.minevo.doudou.community

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.coorchice.library.SuperTextView
import com.netease.nimlib.sdk.media.record.AudioRecorder
import com.netease.nimlib.sdk.media.record.IAudioRecordCallback
import com.netease.nimlib.sdk.media.record.RecordType
import com.minevo.doudou.R
import com.minevo.doudou.community.audio.AudioPlayerManager
import com.minevo.doudou.community.audio.PlayerListener
import com.minevo.xchat_android_library.utils.ToastUtil

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * 录音view
 */
class RecordView(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs), IAudioRecordCallback, PlayerListener {
    private var recordState = 0
    private var timerDisposable: Disposable? = null
    private var audioFile: File? = null//录音文件
    /**
     * Holds whole seconds taken from the timer, not from the recorder's reported length; 2500 ms
     * gives 2.
     */
    var audioSecond = 0//录音时长
        private set
    private var recordDuration = 0
    /**
     * Must be assigned before the save button is tapped, or the lateinit access throws.
     */
    lateinit var onSaveVoiceClick: () -> Unit
    private val timeFormat = SimpleDateFormat("mm:ss", Locale.getDefault())
    private var audioRecorder: AudioRecorder

    init {
        LayoutInflater.from(context).inflate(R.layout.view_community_record, this, true)
        audioRecorder = AudioRecorder(context, RecordType.AAC, 60, this)

        // 600 steps of 100 ms make a full circle in 60 s, matching the timer's last tick.
        findViewById<CircleBarView>(R.id.circleBar).setMaxNum(600f)

        findViewById<ImageButton>(R.id.ibRecord).setOnClickListener {
            when (recordState) {
                0 -> {
                    recordState = 1
                    audioRecorder.startRecord()
                    timerDisposable?.dispose()
                    findViewById<TextView>(R.id.tvRecordStatus).text = "录音中"
                    findViewById<TextView>(R.id.tvRecordTips).text = "点击完成录音"
                    // Ticks 1 to 600, one every 100 ms, starting after 1 ms. Tick 25 sets
                    // recordDuration to 2500 and shows 00:02, and tick 600 finishes the recording
                    // without cancelling.
                    timerDisposable = Observable.intervalRange(1, 600, 1, 100, TimeUnit.MILLISECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe {
                                findViewById<CircleBarView>(R.id.circleBar).setProgressNum(it.toFloat())
                                recordDuration = it.toInt() * 100
                                findViewById<SuperTextView>(R.id.tvRecordTime).text = timeFormat.format(recordDuration)
                                audioSecond = recordDuration / 1000
                                if (it == 600L) {
                                    audioRecorder.completeRecord(false)
                                }
                            }
                    findViewById<ImageButton>(R.id.ibRecord).setImageResource(R.drawable.ic_community_end_record)
                }
                1 -> {
                    // Passes true when less than one second was recorded, which comes back through
                    // onRecordCancel with the too-short toast. The state stays 1 until
                    // onRecordSuccess moves it to 2.
                    audioRecorder.completeRecord(recordDuration < 1000)
                }
                2 -> {
                    recordState = 3
                    findViewById<TextView>(R.id.tvRecordStatus).text = "录音完成"
                    findViewById<TextView>(R.id.tvRecordTips).text = "试听中"
                    // Plays the recorded file; audioFile is set by onRecordSuccess before the
                    // state can first reach 2.
                    AudioPlayerManager.setDataSource(audioFile?.path)
                    AudioPlayerManager.setListener(this)
                    AudioPlayerManager.start()
                    findViewById<ImageButton>(R.id.ibRecord).setImageResource(R.drawable.ic_community_end_record)
                }
                3 -> {
                    AudioPlayerManager.stop()
                }
            }
        }

        findViewById<ImageView>(R.id.ivSave).setOnClickListener {
            // Hides the recorder before the callback runs, so the owner can read getAudioPath and
            // audioSecond there.
            visibility = View.GONE
            onSaveVoiceClick.invoke()
        }
        findViewById<ImageView>(R.id.ivDelete).setOnClickListener {
            resetRecord()
        }
    }

    /**
     * Returns null before a successful recording and after resetRecord.
     */
    fun getAudioPath(): String? {
        return audioFile?.path
    }

    /**
     * Runs when the preview ends, and through onInterrupt when it is cut off. It returns to state
     * 2 so the next tap plays the clip again.
     */
    override fun onCompletion() {
        recordState = 2
        findViewById<TextView>(R.id.tvRecordStatus).text = "录音完成"
        findViewById<TextView>(R.id.tvRecordTips).text = "点击播放"
        findViewById<ImageButton>(R.id.ibRecord).setImageResource(R.drawable.ic_community_play_record)
    }

    override fun onInterrupt() {
        onCompletion()
    }

    override fun onPrepared() {}

    override fun onError(err: String?) {}

    /**
     * Shows the time left in the preview, e.g. recordDuration 12300 and l 2300 show 00:10.
     */
    override fun onPlaying(l: Long) {
        findViewById<SuperTextView>(R.id.tvRecordTime).text = timeFormat.format(recordDuration - l)
    }

    override fun onRecordCancel() {
        ToastUtil.show("语音过短，请重新录制")
        resetRecord()
    }

    override fun onRecordFail() {
        ToastUtil.show("录音失败,请检查是否授予必要权限或者正在麦上")
        resetRecord()
    }

    override fun onRecordReachedMaxTime(maxTime: Int) {
    }

    override fun onRecordReady() {
    }

    override fun onRecordStart(audioFile: File, recordType: RecordType) {
    }

    /**
     * The recorder's audioLength is not used; audioSecond keeps the value counted by the timer.
     */
    override fun onRecordSuccess(audioFile: File, audioLength: Long, recordType: RecordType) {
        this.audioFile = audioFile
        recordState = 2
        timerDisposable?.dispose()
        findViewById<TextView>(R.id.tvRecordStatus).text = "录音完成"
        findViewById<TextView>(R.id.tvRecordTips).text = "点击播放"
        findViewById<ImageView>(R.id.ivDelete).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.ivSave).visibility = View.VISIBLE
        findViewById<ImageButton>(R.id.ibRecord).setImageResource(R.drawable.ic_community_play_record)
    }

    /**
     * Returns to state 0 from any state: it drops the file, stops the timer and any playback, and
     * hides delete and save. It also restores the idle labels and an empty progress circle.
     */
    fun resetRecord() {
        audioFile = null
        timerDisposable?.dispose()
        recordState = 0
        AudioPlayerManager.stop()
        findViewById<ImageButton>(R.id.ibRecord).setImageResource(R.drawable.ic_community_record)
        findViewById<ImageView>(R.id.ivDelete).visibility = View.GONE
        findViewById<ImageView>(R.id.ivSave).visibility = View.GONE
        findViewById<CircleBarView>(R.id.circleBar).setProgressNum(0f)
        findViewById<CircleBarView>(R.id.circleBar).setMaxNum(600f)
        findViewById<SuperTextView>(R.id.tvRecordTime).text = "00:00"
        findViewById<TextView>(R.id.tvRecordTips).text = "录制一段1-60s的录音"
        findViewById<TextView>(R.id.tvRecordStatus).text = "点击录音"
        audioSecond = 0
        recordDuration = 0
    }
}
