/*
 * Builds a LogWrapper pre-filled with the common level, topic and event-id entries, to which
 * callers can append further fields.
 */
package com.minevo.xchat_android_core.statistic;

import com.minevo.xchat_android_core.statistic.protocol.LogProtocol.CommonKey;
import com.minevo.xchat_android_core.statistic.protocol.LogProtocol.Event;
import com.minevo.xchat_android_core.statistic.protocol.LogProtocol.LogLevel;
import com.minevo.xchat_android_core.statistic.protocol.LogProtocol.Topic;

/**
 * <p> 创建日志，写入日志级别、主题和事件
 * <p>1. 日志统计的一些常量可以在 {@link com.minevo.xchat_android_core.statistic.StatLogKey} 中找到
 * <p>2. 日志统计的一些名称可以在 {@link com.minevo.xchat_android_core.statistic.StatID} 中找到
 */
public class LogFactory {

    /**
     * Null arguments are skipped, leaving that key absent, and the level is stored as the decimal
     * string of getLevel(). Wrappers uploaded through LogModel.sendAliyunLog need a topic, because
     * that entry is read and dereferenced there.
     */
    public static LogWrapper create(LogLevel logLevel, Topic topic, Event eventId) {
        LogWrapper wrapper = new LogWrapper();
        if (null != logLevel) {
            wrapper.PutContent(CommonKey.KEY_LOG_LEVEL.getName(), String.valueOf(logLevel.getLevel()));
        }
        if (null != topic) {
            wrapper.PutContent(CommonKey.KEY_TOPIC.getName(), topic.getName());
        }
        if (null != eventId) {
            wrapper.PutContent(CommonKey.KEY_EVENT_ID.getName(), eventId.getName());
        }
        return wrapper;
    }
}
