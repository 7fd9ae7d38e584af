/*
 * A floating music-player widget that mirrors the shared PlayerModel and lets the user control it.
 * A collapsed flag icon slides aside to reveal a music box with a track name, play/pause, next, a
 * list button and a volume bar, and tapping the root slides it back. Clicks and volume changes go
 * to PlayerModel. PlayerModel's pause, play, stop and current-track events come back through
 * EventBus, and each one re-runs refreshState to redraw the UI. The view registers on EventBus in
 * initView and unregisters in onDetachedFromWindow or release.
 */
package com.minevo.doudou.audio.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.minevo.doudou.R;
import com.minevo.doudou.audio.activity.AddMusicListActivity;
import com.minevo.doudou.base.BaseMvpActivity;
import com.minevo.doudou.ui.widget.util.DensityUtil;
import com.minevo.xchat_android_core.player.PlayerModel;
import com.minevo.xchat_android_core.player.bean.LocalMusicInfo;
import com.minevo.xchat_android_core.player.event.CurrentMusicUpdateEvent;
import com.minevo.xchat_android_core.player.event.MusicPauseEvent;
import com.minevo.xchat_android_core.player.event.MusicPlayingEvent;
import com.minevo.xchat_android_core.player.event.MusicStopEvent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 音乐播放控件
 */
public class MusicPlayerView extends FrameLayout implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    /**
     * Root container whose clickability tracks the box: true while the box is shown so a tap on it
     * collapses the box, false while collapsed so it does not catch touches.
     */
    private View flRoot;
    private ImageView musicFlag;
    private LinearLayout musicFlagLayout;
    private RelativeLayout musicBoxLayout;
    private ImageView musicListMore;
    private ImageView musicPlayPause;
    private ImageView musicPlayNext;
    private ImageView packUp;
    private SeekBar voiceSeek;
    private TextView musicName;
    /**
     * Passed to AddMusicListActivity.start; it stays null until setImageBg is called.
     */
    private String imageBg;
    public MusicPlayerView(Context context) {
        super(context);
        initView();
    }

    public MusicPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public MusicPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Every constructor registers here, so the matching unregister in onDetachedFromWindow or
        // release must run or the bus keeps a reference to this view.
        EventBus.getDefault().register(this);
        LayoutInflater.from(getContext()).inflate(R.layout.layout_music_player_view, this, true);
        flRoot = findViewById(R.id.fl_root);
        flRoot.setOnClickListener(this);
        // setOnClickListener makes a view clickable, so this call must come after it to leave the
        // root non-clickable at start.
        flRoot.setClickable(false);

        musicFlagLayout = findViewById(R.id.music_flag_layout);
        musicFlagLayout.setOnClickListener(this);
        musicFlag = findViewById(R.id.music_flag);

        packUp = findViewById(R.id.pack_up);
        packUp.setOnClickListener(this);

        musicBoxLayout = findViewById(R.id.music_box_layout);
        musicBoxLayout.setOnClickListener(this);
        musicListMore = findViewById(R.id.music_list_more);
        musicListMore.setOnClickListener(this);
        musicPlayPause = findViewById(R.id.music_play_pause);
        musicPlayPause.setOnClickListener(this);
        voiceSeek = findViewById(R.id.voice_seek);
        // The bar's range is 0 to 100. Its progress is set from PlayerModel before the listener is
        // attached, so this first value is not written back through seekVolume.
        voiceSeek.setMax(100);
        voiceSeek.setProgress(PlayerModel.get().getCurrentVolume());
        voiceSeek.setOnSeekBarChangeListener(this);
        musicName = findViewById(R.id.music_name);
        musicPlayNext = findViewById(R.id.music_play_next);
        musicPlayNext.setOnClickListener(this);

        // Syncs the track name, play/pause icon and rotation with whatever PlayerModel already
        // holds.
        refreshState();
    }

    private void startFlagRotation() {
        Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.rotate_quick_anim);
        LinearInterpolator lin = new LinearInterpolator();
        // A linear interpolator keeps the spin speed even through the whole turn.
        anim.setInterpolator(lin);
        musicFlag.startAnimation(anim);
    }

    /**
     * 显示音乐菜单
     */
    private void showMusicBox() {
        // The flag slides 80dp left over 150ms. The box starts after a 150ms delay and moves from
        // -287dp to (screenWidth - 287dp) / 2, which centres it. For example, at 3px per dp on a
        // 1080px screen it ends at (1080 - 861) / 2 = 109.5px.
        ObjectAnimator translationX = ObjectAnimator.ofFloat(musicFlagLayout, "translationX", 0, -DensityUtil.dip2px(getContext(), 80)).setDuration(150);
        translationX.setInterpolator(new AccelerateDecelerateInterpolator());
        translationX.start();
        ObjectAnimator translationX2 = ObjectAnimator.ofFloat(musicBoxLayout, "translationX", -DensityUtil.dip2px(getContext(), 287), (DensityUtil.getScreenWidth(getContext()) - DensityUtil.dip2px(getContext(), 287)) / 2.0f).setDuration(150);
        translationX2.setInterpolator(new AccelerateDecelerateInterpolator());
        translationX2.setStartDelay(150);
        translationX2.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // The box becomes visible only when its delayed slide begins, so it does not show
                // in place before moving.
                musicBoxLayout.setVisibility(VISIBLE);
            }
        });
        translationX2.start();
    }

    /**
     * 隐藏音乐菜单
     */
    private void hideMusicBox() {
        // Reverses showMusicBox: the box slides back to -287dp first, then the flag returns to 0
        // after a 150ms delay.
        ObjectAnimator translationX2 = ObjectAnimator.ofFloat(musicBoxLayout, "translationX", (DensityUtil.getScreenWidth(getContext()) - DensityUtil.dip2px(getContext(), 287)) / 2.0f, -DensityUtil.dip2px(getContext(), 287)).setDuration(150);
        translationX2.setInterpolator(new AccelerateDecelerateInterpolator());
        translationX2.start();
        ObjectAnimator translationX = ObjectAnimator.ofFloat(musicFlagLayout, "translationX", -DensityUtil.dip2px(getContext(), 80), 0).setDuration(150);
        translationX.setInterpolator(new AccelerateDecelerateInterpolator());
        translationX.setStartDelay(150);
        translationX.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // The box is hidden as the flag starts to return, which is after the box's own
                // 150ms slide has finished.
                musicBoxLayout.setVisibility(GONE);
            }
        });
        translationX.start();
    }

    private void stopFlagRotation() {
        musicFlag.clearAnimation();
    }

    private void refreshState() {
        // With no current track, a placeholder name and the pause icon are shown. Otherwise the
        // song name is shown, and state 1 gets the play icon and the spinning flag while any other
        // state stops the spin.
        LocalMusicInfo localMusicInfo = PlayerModel.get().getCurrent();
        if (localMusicInfo != null) {
            musicName.setText(localMusicInfo.getSongName());
            if (PlayerModel.get().getState() == 1) {
                musicPlayPause.setImageResource(R.drawable.icon_music_play);
                startFlagRotation();
            } else {
                musicPlayPause.setImageResource(R.drawable.icon_music_pause_small);
                stopFlagRotation();
            }
        } else {
            musicName.setText("暂无歌曲播放");
            musicPlayPause.setImageResource(R.drawable.icon_music_pause_small);
            stopFlagRotation();
        }
    }

    /**
     * With the listener attached, a changed progress value fires onProgressChanged, which passes
     * the same volume back to seekVolume.
     */
    public void refreshVolume() {
        voiceSeek.setProgress(PlayerModel.get().getCurrentVolume());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fl_root:
                // Collapses the box and makes the root non-clickable again.
                flRoot.setClickable(false);
                hideMusicBox();
                break;
            case R.id.music_flag_layout:
                flRoot.setClickable(true);
                showMusicBox();
                break;
            case R.id.music_list_more:
                AddMusicListActivity.start(getContext(), imageBg);
                break;

            case R.id.music_play_pause:
                // A null or empty playlist opens the list screen instead of playing. Otherwise
                // state 1 calls pause, state 2 calls play(null), and any other state starts
                // playNext.
                List<LocalMusicInfo> AddMusicListInfos = PlayerModel.get().getPlayerListMusicInfos();

                if (AddMusicListInfos == null || AddMusicListInfos.size() <= 0) {
                    AddMusicListActivity.start(getContext(), imageBg);
                } else {
                    int state = PlayerModel.get().getState();
                    if (state == 1) {
                        //如果在播放，暂停播放
                        PlayerModel.get().pause();
                    } else if (state == 2) {
                        //如果暂停播放，则重新开始播放
                        PlayerModel.get().play(null);
                    } else {
                        int res = PlayerModel.get().playNext();

                        // A negative result is a failure. -3 gets its own message and any other
                        // negative value gets a generic one. The cast requires the view to be
                        // hosted in a BaseMvpActivity.
                        if (res < 0) {
                            if (res == -3) {
                                ((BaseMvpActivity) getContext()).toast("播放列表中还没有歌曲哦！");
                            } else {
                                ((BaseMvpActivity) getContext()).toast("播放失败，文件异常");
                            }
                        }
                    }
                }
                break;
            case R.id.music_play_next:
                // Uses the same empty-list check as play/pause, then calls playNext in any play
                // state.
                List<LocalMusicInfo> AddMusicListInfos2 = PlayerModel.get().getPlayerListMusicInfos();

                if (AddMusicListInfos2 == null || AddMusicListInfos2.size() <= 0) {
                    AddMusicListActivity.start(getContext(), imageBg);
                } else {
                    int res = PlayerModel.get().playNext();
                    if (res < 0) {
                        if (res == -3) {
                            ((BaseMvpActivity) getContext()).toast("播放列表中还没有歌曲哦！");
                        } else {
                            ((BaseMvpActivity) getContext()).toast("播放失败，文件异常");
                        }
                    }
                }

                break;
        }
    }

    /**
     * Handlers run on the main thread because refreshState touches views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCurrentMusicUpdate(CurrentMusicUpdateEvent event) {
        refreshState();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Paired with the register in initView. release may also unregister before detach.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMusicPause(MusicPauseEvent event) {
        refreshState();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMusicPlaying(MusicPlayingEvent event) {
        refreshState();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMusicStop(MusicStopEvent event) {
        refreshState();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // fromUser is ignored, so setProgress calls from code, such as refreshVolume, also reach
        // seekVolume.
        PlayerModel.get().seekVolume(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    public void setImageBg(String imageBg) {
        this.imageBg = imageBg;
    }

    /**
     * Lets the host stop the spin and leave EventBus before the view is detached.
     */
    public void release() {
        stopFlagRotation();
        EventBus.getDefault().unregister(this);
    }
}
