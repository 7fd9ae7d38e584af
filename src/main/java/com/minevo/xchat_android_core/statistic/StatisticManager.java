/*
 * Funnels the app's analytics and logging calls through one lazily created shared instance. Event,
 * page and lifecycle calls go to StatisticModel, while log storage, zipping, upload and server
 * reporting go to LogModel. Callers reach it through Instance(), and the two models are created
 * once in the private constructor and never replaced. The upload and server-report methods
 * subscribe to their own Rx chains and only log results or print errors, so callers get no
 * completion signal. deleteLogFiles is the only method that hands its Single back for the caller
 * to subscribe.
 */
package com.minevo.xchat_android_core.statistic;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.orhanobut.logger.Logger;
import com.minevo.xchat_android_core.file.FileModel;
import com.minevo.xchat_android_core.statistic.protocol.StatisticsProtocol;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import java.io.File;
import java.util.Map;

/**
 * 统计上传数据管理
 */
@Keep
public class StatisticManager {

    /**
     * Receives every event, page and activity lifecycle call; it is set once in the constructor.
     */
    private final StatisticModel mStatisticModel;

    private static final String TAG = "erban_log";

    private final LogModel mLogModel;


    private StatisticManager() {
        mStatisticModel = new StatisticModel();
        mLogModel = new LogModel();
    }

    /**
     * volatile so that the double-checked lock below publishes a fully constructed instance to
     * other threads.
     */
    private static volatile StatisticManager mInstance;

    /**
     * The unsynchronized first check skips the lock once the instance exists. The second check
     * inside the lock stops two threads that both saw null from each creating an instance.
     */
    public static StatisticManager Instance() {
        if (mInstance == null) {
            synchronized (StatisticManager.class) {
                if (mInstance == null) {
                    mInstance = new StatisticManager();
                }
            }
        }

        return mInstance;
    }


    @SuppressLint("CheckResult")
    public void uploadLog2QiNiu() {
        // If the zip step yields an empty path or a file that does not exist, filter completes
        // empty and toSingle turns that into a NoSuchElementException. The upload is then skipped
        // and the error handler prints the stack trace.
        mLogModel.zipLogFiles()
                .filter((Predicate<String>) s -> !TextUtils.isEmpty(s) && new File(s).exists())
                .toSingle()
                .flatMap((Function<String, SingleSource<String>>) s -> FileModel.get().uploadFile(s))
                .subscribe(s -> {
                    Logger.i("上传七牛日志成功回调：" + s);
                    File file = new File(s);
                    if (file.exists() && file.delete()) {
                        Logger.e("删除上传日志本地文件成功!");
                    }
                }, Throwable::printStackTrace);
    }


    /**
     * Hands the log to the log model, which uploads it to Aliyun's log service.
     */
    public void sendAliyunLog(LogWrapper wrapper) {
        mLogModel.sendAliyunLog(wrapper);
    }

    /**
     * 日志存储到本地，并交给 sendAliyunLog 处理
     */
    public void logToLocalFileAndSendAliyun(LogWrapper wrapper) {
        // The log is stored locally before it is sent; if local storage throws, sendAliyunLog is
        // never reached.
        mLogModel.logToLocalFile(wrapper);
        sendAliyunLog(wrapper);
    }

    /**
     * 调用即日志存储到本地无上传
     */
    public void logToLocalFile(String log) {
        mLogModel.logToLocalFile(log);
    }

    public void onEvent(Context context, StatisticsProtocol.Event event, String flag, Map<String, String> statisticMap) {
        // Only the event's getName() string reaches the model, so that string, not the enum
        // constant, identifies the event.
        mStatisticModel.onEvent(context, event.getName(), flag, statisticMap);
    }

    public void onEventStart(Context context, StatisticsProtocol.Event event, String flag) {
        mStatisticModel.onEventStart(context, event.getName(), flag);
    }

    public void onEventEnd(Context context, StatisticsProtocol.Event event, String flag, Map<String, String> statisticMap) {
        mStatisticModel.onEventEnd(context, event.getName(), flag, statisticMap);
    }

    public void onPause(Activity activity) {
        mStatisticModel.onPause(activity);
    }

    public void onResume(Activity activity) {
        mStatisticModel.onResume(activity);
    }

    public void onPageStart(Context context, String viewName) {
        mStatisticModel.onPageStart(context, viewName);
    }

    public void onPageEnd(Context context, String viewName) {
        mStatisticModel.onPageEnd(context, viewName);
    }

    public void sortLogFileByLastModified() {
        mLogModel.sortLogFileByLastModified();
    }

    public Single<Boolean> deleteLogFiles() {
        return mLogModel.deleteLogFiles();
    }

    @SuppressLint("CheckResult")
    public void sendStatisticToService(Map<String, String> statisticKeyValue) {
        // The BiConsumer receives either a result or a throwable. The result value itself is
        // ignored, and on success the sent map is logged.
        mLogModel.sendStatisticToService(statisticKeyValue)
                .subscribe((result, throwable) -> {
                    if (throwable != null) {
                        Logger.e("向服务端发送日志失败....");
                        throwable.printStackTrace();
                    } else {
                        Logger.i("向服务端发送日志成功:%s", statisticKeyValue.toString());
                    }
                });
    }
}
