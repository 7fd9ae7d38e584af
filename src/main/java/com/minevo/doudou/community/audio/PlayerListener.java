package com.minevo.doudou.community.audio;

/**
 * 播放器回调方法
 */
public interface PlayerListener {
    /**
     * 播放器准备完成，可以在这里处理各种视图显示
     */
    void onPrepared();

    /**
     * 播放中，更新记录位置
     *
     * @param progressMs :当前播放器进度
     */
    void onPlaying(long progressMs);

    /**
     * 播放完毕
     */
    void onCompletion();

    /**
     * 发生错误
     *
     * @param err :错误描述
     */
    void onError(String err);

    /**
     * 不正常中断
     */
    void onInterrupt();
}
