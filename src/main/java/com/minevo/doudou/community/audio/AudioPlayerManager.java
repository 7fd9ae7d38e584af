/*
 * Keeps one process-wide AudioPlayer, built from the application context, behind static methods.
 * Callers set the data source and listener, then start() plays from the beginning and stop()
 * interrupts. The player is created once, on the first getInstance() call.
 */
package com.minevo.doudou.community.audio;

import com.minevo.xchat_android_library.utils.config.BasicConfig;
import com.minevo.xchat_android_library.utils.LogUtil;

public class AudioPlayerManager {

    private AudioPlayer player;

    /**
     * The JVM initializes this holder class only on first access, so the manager is built lazily
     * and only once.
     */
    private static class InstanceHolder{
        private static AudioPlayerManager instance = new AudioPlayerManager();
    }

    public static AudioPlayerManager getInstance(){
        return InstanceHolder.instance;
    }

    public static boolean isPlaying(){
        return getInstance().player.isPlaying();
    }

    public static void start(){
        LogUtil.log("-------start--------");
        // Runs play(), which restarts playback from scratch with the music stream.
        getInstance().player.play();
    }

    public static void stop(){
        LogUtil.log("---------stop------");
        getInstance().player.interrupt();
    }

    private AudioPlayerManager(){
        player   = new AudioPlayer(BasicConfig.INSTANCE.getAppContext());
    }

    public static void setListener(PlayerListener listener){
        getInstance().player.setListener(listener);
    }

    public static void setDataSource(String dataSource){
        getInstance().player.setDataSource(dataSource);
    }
}
