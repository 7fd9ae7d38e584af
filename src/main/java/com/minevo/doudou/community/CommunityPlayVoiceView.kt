/*
 * Plays one voice clip from voiceUrl through the shared AudioPlayerManager and shows its length as
 * mm:ss. When idle, a click does four things: it stops whatever the manager was playing, registers
 * this view as the listener, starts playback and switches to the stop icon. It also runs the frame
 * animation and starts a 100 ms countdown timer. onCompletion, also reached through onInterrupt,
 * restores the play icon, the first animation frame and the full duration, and disposes the timer.
 */
package com.minevo.doudou.community

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.minevo.doudou.R
import com.minevo.doudou.community.audio.AudioPlayerManager
import com.minevo.doudou.community.audio.PlayerListener
import com.minevo.xchat_android_core.statistic.StatUtil

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

import kotlin.math.abs

class CommunityPlayVoiceView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr), PlayerListener {
    var voiceUrl: String? = null
    var voiceTime = 0
        set(value) {
            field = value
            // Setting the length in seconds refreshes the label at once, e.g. 75 shows as 01:15.
            findViewById<TextView>(R.id.tvTime).text = timeFormat.format(value * 1000)
        }
    private var timerDisposable: Disposable? = null
    private var playing = false
    /**
     * UTC keeps the local time-zone offset out of the mm:ss text when a millisecond count is
     * formatted as a Date.
     */
    private val timeFormat = SimpleDateFormat("mm:ss", Locale.getDefault()).apply { timeZone = TimeZone.getTimeZone("UTC") }
    private val playAnimation2: AnimationDrawable

    init {
        LayoutInflater.from(context).inflate(R.layout.view_community_play_voice, this, true)
        // The ImageView in the layout must hold an AnimationDrawable, otherwise this cast throws
        // while the view is being constructed.
        playAnimation2 = findViewById<ImageView>(R.id.ivPlayAnim).drawable as AnimationDrawable
        setOnClickListener {
            StatUtil.onEvent("dongtai_playstopvoice","动态项_播放/停止音频")
            if (playing) {
                AudioPlayerManager.stop()
                // Stopping from here also clears the listener, so the manager reports nothing more
                // to this view.
                AudioPlayerManager.setListener(null)
            } else {
                // Stopping first ends any clip another view started, since the manager is shared.
                AudioPlayerManager.stop()
                AudioPlayerManager.setListener(this)
                AudioPlayerManager.setDataSource(voiceUrl)
                AudioPlayerManager.start()

                findViewById<ImageView>(R.id.ivPlay).setImageResource(R.drawable.ic_community_stop)
                playAnimation2.start()
                playing = true
                timerDisposable?.dispose()
                // Emits 1 to 600 every 100 ms after a 1 s delay, covering at most 60 s. With
                // voiceTime 15, tick 10 shows 15000 - 1000 = 14000 ms as 00:14. Once playback runs
                // past voiceTime, abs keeps the value positive.
                timerDisposable = Observable.intervalRange(1, 600, 1000, 100, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe {
                            findViewById<TextView>(R.id.tvTime).text = timeFormat.format(abs(voiceTime * 1000 - it * 100))
                        }

            }
        }
    }

    override fun onCompletion() {
        playing = false
        findViewById<ImageView>(R.id.ivPlay).setImageResource(R.drawable.ic_community_play)
        playAnimation2.selectDrawable(0)
        findViewById<TextView>(R.id.tvTime).text = timeFormat.format(voiceTime * 1000)
        playAnimation2.stop()
        timerDisposable?.dispose()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // While playing, clears the shared listener so callbacks no longer reach this detached view.
        if (playing) AudioPlayerManager.setListener(null)

    }

    override fun onInterrupt() {
        onCompletion()
    }

    override fun onPrepared() {}

    override fun onPlaying(progressMs: Long) {}

    override fun onError(err: String?) {}
}
