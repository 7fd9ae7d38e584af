/*
 * Runs voice-room audio on the ZEGO audio-room SDK behind the AudioEngineManager contract: it
 * builds and configures a ZegoAudioRoom plus a ZegoMediaPlayer for background music, then logs
 * into the room. initRtcEngine creates both objects and ends by calling enterChannel. On login,
 * enterChannel reapplies the mute, speaker, publishing and music state that the inherited flags
 * hold. Sound-level callbacks turn audio levels into mic positions in the shared
 * speakQueueMembersPosition list and post it as a room event. leaveChannel and resetChannel null
 * zegoAudioRoom, so most other methods become no-ops until the engine is initialised again.
 */
package com.minevo.xchat_android_core.manager;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import base.app.config.AppCredentials;

import com.minevo.xchat_android_core.auth.AuthModel;
import com.minevo.xchat_android_core.player.PlayerModel;
import com.minevo.xchat_android_library.utils.config.BasicConfig;
import com.minevo.xchat_android_library.utils.AccountUtils;
import com.minevo.xchat_android_library.utils.LogUtil;
import com.zego.zegoaudioroom.ZegoAudioLivePublisherDelegate;
import com.zego.zegoaudioroom.ZegoAudioRoom;
import com.zego.zegoaudioroom.ZegoAudioRoomDelegate;
import com.zego.zegoaudioroom.ZegoAudioStream;
import com.zego.zegoaudioroom.ZegoAudioStreamType;
import com.zego.zegoaudioroom.ZegoAuxData;
import com.zego.zegoaudioroom.ZegoLoginAudioRoomCallback;
import com.zego.zegoavkit2.IZegoMediaPlayerCallback;
import com.zego.zegoavkit2.ZegoMediaPlayer;
import com.zego.zegoavkit2.soundlevel.IZegoSoundLevelCallback;
import com.zego.zegoavkit2.soundlevel.ZegoSoundLevelInfo;
import com.zego.zegoavkit2.soundlevel.ZegoSoundLevelMonitor;
import com.zego.zegoliveroom.ZegoLiveRoom;
import com.zego.zegoliveroom.entity.ZegoBigRoomMessage;
import com.zego.zegoliveroom.entity.ZegoPublishStreamQuality;
import com.zego.zegoliveroom.entity.ZegoRoomMessage;
import com.zego.zegoliveroom.entity.ZegoUserState;

import java.util.HashMap;
import java.util.Map;

public class ZegoEngineManager extends AudioEngineManager {
    private static final String TAG = "ZegoEngineManager";
    private ZegoAudioRoom zegoAudioRoom;
    private ZegoMediaPlayer zegoMediaPlayer;
    /**
     * True while this client is not publishing through setRole; setRole starts or stops publishing
     * only when this flag shows a real role change.
     */
    private boolean isAudienceRole = true;
    /**
     * Own capture level from the last capture callback, or null after muting. It is volatile
     * because the sound-level callbacks and setMute read and write it, possibly from different
     * threads.
     */
    private volatile ZegoSoundLevelInfo mySoundLevel;

    private void addToSpeakerList(ZegoSoundLevelInfo zegoSoundLevelInfo) {
        // Integer.MIN_VALUE is the sentinel for "no position", so such streams never enter the
        // list.
        int micPosition = getMicPosition(zegoSoundLevelInfo);
        if (micPosition != Integer.MIN_VALUE) {
            // Own level and remote levels can resolve to the same seat, so the contains check
            // keeps each position in the list once.
            if (!speakQueueMembersPosition.contains(micPosition)) {
                speakQueueMembersPosition.add(micPosition);
            }
        }
    }

    // The uid is the second "-"-separated part of the stream ID
    private int getUidFromSteamID(String streamID) {
        // Empty and dash-free IDs give -2 and -1, which never equal 0, so getMicPosition looks
        // them up as uids instead of falling back to the current user.
        if (TextUtils.isEmpty(streamID))
            return -2;
        String[] splits = streamID.split("-");
        if (splits.length <= 1)
            return -1;
        String strUid = splits[1];
        int intUid = AccountUtils.toInt(strUid);
        return intUid;
    }

    // Maps a linear 0-100 volume onto Zego's volume curve
    private static int getZegoVolumeByLinearValue(int value) {
        // Converts the 0–100 ratio to decibels and clamps it to [-40, 0]. For example, 50 gives
        // log10(0.5)*20 ≈ -6.02 dB, and 0 gives negative infinity, which clamps to -40.
        float volume = (float) Math.log10(value / 100f) * 20f;
        if (volume > 0) {
            volume = 0;
        } else if (volume < -40) {
            volume = -40;
        }
        float baseVolume;
        // Three linear pieces map -40..0 dB back to 0..1. For example, -6.02 gives -6.02/30+1 ≈
        // 0.799, which returns 79; 10 gives -20 dB, so (−20+35)/40 = 0.375, which returns 37; and
        // 100 returns 100.
        if (volume > -15) {
            baseVolume = volume / 30 + 1;
        } else if (volume > -27) {
            baseVolume = (volume + 35) / 40;
        } else {
            baseVolume = (volume + 40) / 65;
        }
        return (int) (baseVolume * 100);
    }

    private void removeCallbacks() {
        // Detaches all eight room delegates before logout so that callbacks stop reaching this
        // manager; the sound-level monitor and media player callbacks are not touched here.
        zegoAudioRoom.setAudioRoomDelegate(null);
        zegoAudioRoom.setAudioPublisherDelegate(null);
        zegoAudioRoom.setAudioPlayerDelegate(null);
        zegoAudioRoom.setAudioLiveEventDelegate(null);
        zegoAudioRoom.setAudioRecordDelegate(null);
        zegoAudioRoom.setAudioDeviceEventDelegate(null);
        zegoAudioRoom.setAudioPrepareDelegate(null);
        zegoAudioRoom.setAudioAVEngineDelegate(null);
    }

    @Override
    public void adjustAudioMixingVolume(int volume) {
        if (zegoMediaPlayer == null) {
            return;
        }
        // The player receives the curve-mapped value, not the raw 0–100 input.
        zegoMediaPlayer.setVolume(getZegoVolumeByLinearValue(volume));
    }

    @Override
    public void adjustRecordingSignalVolume(int volume) {
        if(zegoAudioRoom == null){
            return;
        }
        zegoAudioRoom.setCaptureVolume(getZegoVolumeByLinearValue(volume));
    }

    @Override
    protected void enterChannel(final long roomId, int uid, int role, int switchRole) {
        zegoAudioRoom.loginRoom(String.valueOf(roomId), new ZegoLoginAudioRoomCallback() {
            @Override
            public void onLoginCompletion(int code) {
                // A zero code is success; any other code is only logged.
                if (code == 0) {
                    // inRoom stays true across reJoinChannel, so the IM-side join runs only on the
                    // first successful login of a session.
                    if (!inRoom) {
                        IMNetEaseManager.get().joinAvRoom();
                    }
                    inRoom = true;
                    // zegoAudioRoom is a fresh instance after every init, so the stored mute and
                    // speaker flags are pushed to it again.
                    zegoAudioRoom.enableMic(!isMute);
                    zegoAudioRoom.enableSpeaker(!isRemoteMute);
                    // A client that was broadcasting before a rejoin is flipped back to audience
                    // first, so that setRole sees a transition and calls startPublish again;
                    // manual publish means nothing is sent otherwise.
                    if(!isAudienceRole && !isMute){
                        isAudienceRole = true;
                        setRole(io.agora.rtc.Constants.CLIENT_ROLE_BROADCASTER);
                    }
                    // Music that was playing before a rebuild restarts from the current
                    // PlayerModel track.
                    if (isMusicPlaying) {
                        startAudioMixing(PlayerModel.get().getCurrent().getLocalUri(), false, 1);
                    }
                } else {
                    LogUtil.error("Zego onLoginCompletion: code: " + code);
                    Map<String,String> map = new HashMap<>();
                    map.put("state","1");
                    map.put("zegoCode",String.valueOf(code));

                }
            }
        });
    }

    @Override
    public int getAudioMixingCurrentPosition() {
        if (zegoMediaPlayer == null) {
            return -1;
        }
        // Returns the position as an int, or -1 when there is no player.
        return (int) zegoMediaPlayer.getCurrentDuration();
    }

    @Override
    public int getAudioMixingDuration() {
        if (zegoMediaPlayer == null) {
            return -1;
        }
        return (int) zegoMediaPlayer.getDuration();
    }

    /**
     * Resolves a sound-level stream to a mic position through AvRoomDataManager. It returns
     * Integer.MIN_VALUE when there is no room or the user holds no seat.
     */
    public int getMicPosition(ZegoSoundLevelInfo zegoSoundLevelInfo) {
        if(AvRoomDataManager.get().mCurrentRoomInfo == null){
            return Integer.MIN_VALUE;
        }
        String streamID = zegoSoundLevelInfo.streamID;
        long mic_uid = getUidFromSteamID(streamID);
        // A uid of 0 from the stream ID is taken to be the local user.
        if (mic_uid == 0) {
            mic_uid = (int) AuthModel.get().getCurrentUid();
        }
        int position = AvRoomDataManager.get().getMicPosition(mic_uid);
        // The room owner in a type-2 room who holds no seat is reported at position -1, so the
        // owner still counts as a speaker.
        if (mic_uid == AvRoomDataManager.get().mCurrentRoomInfo.getUid()) {
            if (AvRoomDataManager.get().mCurrentRoomInfo.getType() == 2) {
                if (position == Integer.MIN_VALUE) {
                    position = -1;
                }
            }
        }
        // Besides the lookup, this has a side effect: if the local user has no seat, it drops to
        // the audience role, which stops publishing.
        if (position == Integer.MIN_VALUE) {
            if (mic_uid == AuthModel.get().getCurrentUid()) {
                setRole(io.agora.rtc.Constants.CLIENT_ROLE_AUDIENCE);
            }
        }
        return position;
    }

    @Override
    protected void initRtcEngine(long roomId, final long uid, int role, int switchRole) {
        Log.e(TAG, "initRtcEngine: Env: false");
        // Environment, user, config and device mode are static settings applied before the
        // instance is created and initialised.
        ZegoAudioRoom.setUseTestEnv(false);
        ZegoLiveRoom.setTestEnv(false);
        ZegoAudioRoom.setVerbose(false);
        ZegoAudioRoom.setUser(String.valueOf(uid), String.valueOf(uid));
        // enableLoopBack is read only here and at enableLoopback below, so a change to it needs a
        // full rebuild (see switchLoopBack).
        ZegoLiveRoom.setConfig("adapt_to_system_karaoke=" + (enableLoopBack ? "true" : "false"));
        ZegoLiveRoom.setConfig("audio_encoder_samplerate=48000");
        ZegoAudioRoom.setAudioDeviceMode(2);
        zegoAudioRoom = new ZegoAudioRoom();
        boolean result = zegoAudioRoom.initWithAppId(AppCredentials.ZEGO_APP_ID,
                AppCredentials.ZEGO_APP_SIGN,
                BasicConfig.INSTANCE.getAppContext());
        System.out.println("init Zego App: " + result);
        // Stored PlayerModel volumes are applied through the same 0–100 curve. The mixing call
        // returns early unless zegoMediaPlayer already exists.
        adjustAudioMixingVolume(PlayerModel.get().getCurrentVolume());
        adjustRecordingSignalVolume(PlayerModel.get().getCurrentRecordingVolume());
        // With manual publish, audio is sent only after startPublish, which setRole and setMute
        // call.
        zegoAudioRoom.setManualPublish(true);
        zegoAudioRoom.enableAEC(true);
        zegoAudioRoom.enableAECWhenHeadsetDetected(true);
        zegoAudioRoom.enableAGC(true);
        zegoAudioRoom.enableDTX(true);
        zegoAudioRoom.enableLoopback(enableLoopBack);
        zegoAudioRoom.setAudioBitrate(128000);
        zegoAudioRoom.setAudioRoomDelegate(new ZegoAudioRoomDelegate() {
            @Override
            public void onKickOut(int i, String s, String s1) {

            }

            @Override
            public void onStreamUpdate(ZegoAudioStreamType zegoAudioStreamType, ZegoAudioStream zegoAudioStream) {

            }

            @Override
            public void onStreamExtraInfoUpdated(ZegoAudioStream[] zegoAudioStreams, String s) {

            }

            @Override
            public void onRecvCustomCommand(String s, String s1, String s2, String s3) {

            }

            // A disconnect is forwarded to room listeners as event 27; the other room callbacks do
            // nothing.
            @Override
            public void onDisconnect(int i, String s) {
                IMNetEaseManager.postRoomEvent(new RoomEvent()
                        .setEvent(27));
            }

            @Override
            public void onUserUpdate(ZegoUserState[] zegoUserStates, int i) {

            }

            @Override
            public void onUpdateOnlineCount(String s, int i) {

            }

            @Override
            public void onRecvRoomMessage(String s, ZegoRoomMessage[] zegoRoomMessages) {

            }

            @Override
            public void onRecvBigRoomMessage(String s, ZegoBigRoomMessage[] zegoBigRoomMessages) {

            }
        });
        zegoAudioRoom.setAudioPublisherDelegate(new ZegoAudioLivePublisherDelegate() {
            @Override
            public ZegoAuxData onAuxCallback(int i) {
                return null;
            }

            @Override
            public void onPublishStateUpdate(int errorCode, String streamID,
                                             HashMap<String, Object> map) {
                // Any non-zero publish state code makes the room republish at once, with no retry
                // limit.
                if (errorCode != 0) {
                    zegoAudioRoom.restartPublishStream();
                }
            }

            @Override
            public void onPublishQualityUpdate(String s, ZegoPublishStreamQuality zegoPublishStreamQuality) {

            }
        });

        // Levels are reported every 1500 ms; each report rebuilds the speaker list from scratch.
        ZegoSoundLevelMonitor.getInstance().setCycle(1500);
        ZegoSoundLevelMonitor.getInstance().setCallback(new IZegoSoundLevelCallback() {
            @Override
            public void onCaptureSoundLevelUpdate(ZegoSoundLevelInfo zegoSoundLevelInfo) {
                // The capture report replaces the list with only the local user's position and
                // caches the level, so the next remote report can include it again.
                if (speakQueueMembersPosition.size() > 0) {
                    speakQueueMembersPosition.clear();
                }
                addToSpeakerList(zegoSoundLevelInfo);
                mySoundLevel = zegoSoundLevelInfo;
                IMNetEaseManager.get().getChatRoomEventObservable().onNext(new RoomEvent()
                        .setEvent(13)
                        .setMicPositionList(speakQueueMembersPosition));
            }

            @Override
            public void onSoundLevelUpdate(ZegoSoundLevelInfo[] zegoSoundLevelInfos) {
                if(AvRoomDataManager.get().mCurrentRoomInfo == null){
                    return;
                }
                // The list is rebuilt as the cached own level plus every reported stream. When no
                // remote levels arrive, it returns before posting, leaving only the own position
                // in the list.
                if (speakQueueMembersPosition.size() > 0) {
                    speakQueueMembersPosition.clear();
                }
                if (mySoundLevel != null) {
                    addToSpeakerList(mySoundLevel);
                }
                if (zegoSoundLevelInfos == null || zegoSoundLevelInfos.length == 0) {
                    return;
                }
                for (ZegoSoundLevelInfo streamInfo : zegoSoundLevelInfos) {
                    LogUtil.debug("soundLevel=" + streamInfo.soundLevel);
                    addToSpeakerList(streamInfo);
                }
                // Posts the shared list object itself as event 13, not a copy.
                IMNetEaseManager.get().getChatRoomEventObservable().onNext(new RoomEvent()
                        .setEvent(13)
                        .setMicPositionList(speakQueueMembersPosition));
            }
        });
        ZegoSoundLevelMonitor.getInstance().start();
        zegoMediaPlayer = new ZegoMediaPlayer();
        zegoMediaPlayer.init(1);
        zegoMediaPlayer.setCallback(new IZegoMediaPlayerCallback() {
            @Override
            public void onPlayStart() {

            }

            @Override
            public void onPlayPause() {

            }

            @Override
            public void onPlayStop() {

            }

            @Override
            public void onPlayResume() {

            }

            @Override
            public void onPlayError(int i) {

            }

            @Override
            public void onVideoBegin() {

            }

            @Override
            public void onAudioBegin() {

            }

            @Override
            public void onPlayEnd() {
                // The end of a music track is forwarded as event 28; the other player callbacks do
                // nothing.
                IMNetEaseManager.get().getChatRoomEventObservable().onNext(new RoomEvent()
                        .setEvent(28));
            }

            @Override
            public void onBufferBegin() {

            }

            @Override
            public void onBufferEnd() {

            }

            @Override
            public void onSnapshot(Bitmap bitmap) {

            }

            @Override
            public void onLoadComplete() {

            }

            @Override
            public void onProcessInterval(long l) {

            }

            @Override
            public void onSeekComplete(int i, long l) {

            }
        });
        // The role arguments are passed on, but enterChannel does not read them.
        enterChannel(roomId, (int) uid, role, switchRole);
    }

    @Override
    public void leaveChannel() {
        if (zegoAudioRoom != null) {
            // Music is stopped while the player still exists, so isMusicPlaying ends false and the
            // next login does not restart it.
            stopAudioMixing();
            removeCallbacks();
            zegoAudioRoom.logoutRoom();
            zegoAudioRoom = null;
        }
        if (zegoMediaPlayer != null) {
            zegoMediaPlayer.uninit();
        }
        // Stopping the monitor is guarded so that an exception there does not skip the flag reset
        // below.
        try {
            ZegoSoundLevelMonitor.getInstance().stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The flags return to an unmuted audience state for the next session.
        isMute = false;
        isRemoteMute = false;
        needRecord = false;
        inRoom = false;
        isAudienceRole = true;
    }

    @Override
    public int pauseAudioMixing() {
        if (zegoMediaPlayer == null) {
            return -1;
        }
        zegoMediaPlayer.pause();
        // Clearing the flag keeps a later rejoin from restarting the paused track.
        isMusicPlaying = false;
        return 0;
    }

    @Override
    public void reJoinChannel(long roomId, long uid) {
        // Logs out and drops the room, and stops and releases the old player. initRtcEngine then
        // builds new ones, while the inherited flags carry mute, music and inRoom state into
        // enterChannel.
        resetChannel();
        if (zegoMediaPlayer != null) {
            zegoMediaPlayer.stop();
            zegoMediaPlayer.uninit();
        }
        initRtcEngine(roomId, uid, 0, 0);
    }

    @Override
    public void reJoinHighQualityChannel(long roomId, long uid, boolean openCamera) {

    }

    @Override
    public void resetChannel() {
        if (zegoAudioRoom != null) {
            removeCallbacks();
            zegoAudioRoom.logoutRoom();
            zegoAudioRoom = null;
        }
    }

    @Override
    public int resumeAudioMixing() {
        if (zegoMediaPlayer == null) {
            return -1;
        }
        // A position above 0 means the loaded track can resume. Otherwise, for example on a player
        // just rebuilt by a rejoin, the current PlayerModel track starts again from the beginning.
        if (zegoMediaPlayer.getCurrentDuration() > 0) {
            zegoMediaPlayer.resume();
        } else {
            startAudioMixing(PlayerModel.get().getCurrent().getLocalUri(), false, 1);
        }
        isMusicPlaying = true;
        return 0;
    }

    @Override
    public void setMute(boolean isMute) {
        // Both objects must exist; before init or after leaveChannel the call is ignored and
        // isMute keeps its old value.
        if (zegoAudioRoom == null || zegoMediaPlayer == null) {
            return;
        }
        zegoAudioRoom.enableMic(!isMute);
        if (isMute) {
            zegoAudioRoom.stopPublish();
            this.isMute = true;
            // Dropping the cached level stops the next remote sound-level report from marking the
            // local user as speaking.
            mySoundLevel = null;
        } else {
            zegoAudioRoom.startPublish();
            this.isMute = false;
        }
    }

    @Override
    public void setRemoteMute(boolean isMute) {
        if (zegoAudioRoom == null) {
            return;
        }
        // The flag changes only when the SDK accepts the speaker change.
        if (zegoAudioRoom.enableSpeaker(!isMute)) {
            isRemoteMute = isMute;
        }
    }

    @Override
    public void setRole(int role) {
        if (zegoAudioRoom == null) {
            return;
        }
        // While muted, role changes are ignored entirely and isAudienceRole is left as it was.
        if (this.isMute) {
            return;
        }
        if (role == io.agora.rtc.Constants.CLIENT_ROLE_BROADCASTER && this.isAudienceRole) {
            zegoAudioRoom.startPublish();
        } else if (role == io.agora.rtc.Constants.CLIENT_ROLE_AUDIENCE && !this.isAudienceRole) {
            zegoAudioRoom.stopPublish();
        }
        // Any role other than broadcaster is stored as audience.
        isAudienceRole = role == io.agora.rtc.Constants.CLIENT_ROLE_BROADCASTER ? false : true;
    }

    @Override
    public int startAudioMixing(String path, boolean loopback, int replace) {
        if (zegoMediaPlayer == null || TextUtils.isEmpty(path)) {
            return -1;
        }
        // Stopping first lets a new track replace the one playing. The replace argument is not
        // used; -1 is returned for a missing player or an empty path.
        zegoMediaPlayer.stop();
        zegoMediaPlayer.start(path, loopback);
        isMusicPlaying = true;
        return 0;
    }

    @Override
    public void startRtcEngine(long uid) {
        // Joins the room id that AvRoomDataManager currently holds.
        joinChannel(AvRoomDataManager.get().getRoomId(), uid);
    }

    @Override
    public int stopAudioMixing() {
        if (zegoMediaPlayer != null) {
            zegoMediaPlayer.stop();
            isMusicPlaying = false;
        }
        return 0;
    }

    @Override
    public void switchLoopBack(boolean needLoopBack) {
        // The superclass handles the flag, then a full rejoin rebuilds the engine so that the
        // loopback and karaoke settings in initRtcEngine take effect.
        super.switchLoopBack(needLoopBack);
        reJoinChannel(AvRoomDataManager.get().getRoomId(), AuthModel.get().getCurrentUid());
    }

    @Override
    public void setRemoteMute(int uid, boolean mute) {
        if (zegoAudioRoom == null) {
            return;
        }
        if (mute) {
            // The uid's decimal string is passed as the stream ID to stop or start playing that
            // stream.
            zegoAudioRoom.stopPlay(String.valueOf(uid));
        } else {
            zegoAudioRoom.startPlay(String.valueOf(uid));
        }
    }
}
