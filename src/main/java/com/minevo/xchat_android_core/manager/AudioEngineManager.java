/*
 * Abstract base for the room voice engine, reached as a process-wide singleton whose concrete type
 * is ZegoEngineManager, built by a holder class on the first get(). It keeps shared volatile flags
 * (loopback, music playing, in room, local and remote mute) and two lists of mic positions that
 * isSpeaking and isQueueSpeaking query. Joining goes through joinChannel or
 * joinHighQualityChannel, and both call the subclass's initRtcEngine with profile and scenario 0.
 * Mixing, muting, role and channel control are left to the subclass.
 */
package com.minevo.xchat_android_core.manager;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;

import java.util.ArrayList;
import java.util.List;

/**
 * 声音引擎管理类 封装内部接口
 */
public abstract class AudioEngineManager {

    /**
     * Written only by joinHighQualityChannel; joinChannel leaves whatever value an earlier
     * high-quality join stored.
     */
    protected boolean needRecord;

    public static final int ROLE_BROADCASTER = 1;

    public static final int ROLE_AUDIENCE = 2;

    /*标记是否开启耳返*/
    protected volatile boolean enableLoopBack = false;

    /*标记是否正在播放音乐*/
    protected volatile boolean isMusicPlaying = false;

    /*标记是否进入直播间*/
    protected volatile boolean inRoom;

    /*标记自己的语音状态*/
    public volatile boolean isMute;
    public volatile boolean isRemoteMute;

    /**
     * Holds boxed Integer positions. isSpeaking boxes its int argument and contains compares with
     * equals, so position 3 matches a stored 3.
     */
    protected List<Integer> speakMembersPosition = new ArrayList<>();

    /**
     * Returns false when the list has been set to null instead of throwing.
     */
    public boolean isQueueSpeaking(int pos) {
        return speakQueueMembersPosition != null && speakQueueMembersPosition.contains(pos);
    }

    protected List<Integer> speakQueueMembersPosition = new ArrayList<>();

    public boolean isSpeaking(int pos) {
        return speakMembersPosition != null && speakMembersPosition.contains(pos);
    }


    protected AudioEngineManager() {
    }

    /**
     * 获取引擎实例
     */
    public static AudioEngineManager get() {
        // Helper is initialized on the first get(), and JVM class initialization creates exactly
        // one instance even when several threads make that first call at once.
        return Helper.INSTANCE;
    }

    /**
     * 创建引擎实例
     */
    private static final class Helper {
        private static final AudioEngineManager INSTANCE = new ZegoEngineManager();
    }

    /**
     * 初始化rtc引擎实例
     */
    protected abstract void initRtcEngine(long channelId, long micUid, int profile, int scenario);

    public boolean isEnableLoopBack() {
        return enableLoopBack;
    }


    /**
     * 加入声音频道
     */
    public void joinChannel(long channelId, long micUid) {
        // Passes 0 for both profile and scenario and leaves needRecord untouched.
        initRtcEngine(channelId, micUid, 0, 0);
    }

    /**
     * 以高品质模式加入频道
     */
    public void joinHighQualityChannel(long channelId, long micUid, boolean needRecord) {
        // Stored before initRtcEngine runs, so the flag is already set while the engine starts.
        this.needRecord = needRecord;
        initRtcEngine(channelId, micUid, 0, 0);
    }

    /**
     * 以高品质模式重新进入房间
     *
     * @param channelId     频道id
     * @param micUid        重新进入房间使用的uid
     */
    public abstract void reJoinHighQualityChannel(long channelId, long micUid, boolean needRecord);

    /**
     * 重新进入房间
     *
     * @param channelId     频道id
     * @param micUid        重新进入房间使用的uid
     */
    public abstract void reJoinChannel(long channelId, long micUid);

    /**
     * 启动RTC引擎
     */
    public abstract void startRtcEngine(long channelId);

    /**
     * 重置频道
     */
    public abstract void resetChannel();

    /**
     * 加入频道
     */
    protected abstract void enterChannel(long channelId, int optionalInfo, int channelStatus, int role);

    /*离开频道*/
    public abstract void leaveChannel();

    /*关闭声音*/
    public abstract void setMute(boolean mute);

    /*设置远端静音*/
    public abstract void setRemoteMute(boolean mute);

    /**
     * 开启/禁用耳返
     */
    public void switchLoopBack(boolean enableLoopBack) {
        // Only records the flag in the shared field; the base class makes no engine call here.
        this.enableLoopBack = enableLoopBack;
    }

    /*将身份设置为主播或者观众*/
    public abstract void setRole(int role);

    /**
     * 播放音乐
     */
    public abstract int startAudioMixing(String filePath, boolean loopback, int replace);

    /**
     * 暂停播放音乐
     */
    public abstract int pauseAudioMixing();

    /**
     * 继续播放音乐
     */
    public abstract int resumeAudioMixing();

    /**
     * 停止播放音乐
     */
    public abstract int stopAudioMixing();

    /**
     * 调节背景音乐的音量
     */
    public abstract void adjustAudioMixingVolume(int volume);

    /**
     * 调节录音信号音量
     */
    public abstract void adjustRecordingSignalVolume(int volume);

    /**
     * 获取当前播放的进度
     */
    public abstract int getAudioMixingCurrentPosition();

    /*获取当前总进度*/
    public abstract int getAudioMixingDuration();

    /**
     * 设置远端用户
     */
    public abstract void setRemoteMute(int uid, boolean isMute);

    public void setRemoteMute(ChatRoomMember chatRoomMember) {
        if (chatRoomMember != null) {
            // Parses the member's account as a decimal int. A non-numeric account, or one beyond
            // int range, throws NumberFormatException; for example "12345" gives 12345.
            Integer uid = Integer.valueOf(chatRoomMember.getAccount());
            // Unboxes for the comparison, so a member whose account is "0" is skipped and nothing
            // is changed.
            if (uid == 0) {
                return;
            }
            // Goes through the singleton instead of this, and always passes false for isMute.
            AudioEngineManager.get().setRemoteMute(uid, false);
        }
    }
}
