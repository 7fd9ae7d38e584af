/*
 * Thin package-private adapter onto the Baidu StatService analytics calls, reached from outside
 * this package through StatisticManager.
 */
package com.minevo.xchat_android_core.statistic;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Keep;

import com.baidu.mobstat.StatService;

import java.util.Map;

/**
 * 输出选项统计
 */
@Keep
public class StatisticModel {

    void onEvent(Context context, String eventId, String flag, Map<String, String> statisticMap) {
        // With a map, the event is recorded with a count of 1 plus the attributes. With a null
        // map, the overload without attributes is used, so a null map is never passed on this
        // path.
        if (statisticMap != null) {
            StatService.onEvent(context, eventId, flag, 1, statisticMap);
        } else {
            StatService.onEvent(context, eventId, flag);
        }

    }

    void onEventStart(Context context, String eventId, String label) {
        StatService.onEventStart(context, eventId, label);
    }

    void onEventEnd(Context context, String eventId, String label, Map<String, String> map) {
        // Unlike onEvent, the map is passed through as given, null included.
        StatService.onEventEnd(context, eventId, label, map);
    }

    void onPause(Activity activity) {
        StatService.onPause(activity);
    }

    void onResume(Activity activity) {
        StatService.onResume(activity);
    }

    void onPageStart(Context context, String viewName) {
        StatService.onPageStart(context, viewName);
    }

    void onPageEnd(Context context, String viewName) {
        StatService.onPageEnd(context, viewName);
    }

}
