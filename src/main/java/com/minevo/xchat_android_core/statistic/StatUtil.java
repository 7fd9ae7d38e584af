/*
 * Forwards statistic events to StatService with the application context from BasicConfig, so
 * callers supply only an event id and a label.
 */
package com.minevo.xchat_android_core.statistic;

import com.baidu.mobstat.StatService;
import com.minevo.xchat_android_library.utils.LogUtil;
import com.minevo.xchat_android_library.utils.config.BasicConfig;

public class StatUtil {

    public static void onEvent(String eventId, String label) {
        // An id longer than 30 characters only prints a warning, and the event is still sent.
        if(eventId.length() > 30){
            LogUtil.print(eventId+"长度大于30,请修改,否则有可能无法正确统计");
        }
        StatService.onEvent(BasicConfig.INSTANCE.getAppContext(), eventId, label);
    }

    public static void onEventEnd(String eventId, String label) {
        StatService.onEventEnd(BasicConfig.INSTANCE.getAppContext(), eventId, label);
    }

    public static void onEventStart( String eventId, String label) {
        StatService.onEventStart(BasicConfig.INSTANCE.getAppContext(), eventId, label);
    }

}
