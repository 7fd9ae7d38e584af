/*
 * Foreground service that opens boxes of one type over and over. start puts the type in the intent
 * and starts the service in foreground mode. onStartCommand reads the type into a static field and
 * subscribes to a two-second timer; each tick requests one box opening. On Android O and later it
 * also posts a notification whose tap sends a broadcast to BoxClickReceiver. Each result sets the
 * cached wallet's gold count and is posted on RxBus. The static fields are shared: running follows
 * onCreate and onDestroy, and autoOpenEnabled and boxType are read on every tick.
 */
package com.minevo.doudou.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.content.ContextCompat;

import com.minevo.doudou.R;
import com.minevo.doudou.reciever.BoxClickReceiver;
import com.minevo.xchat_android_core.pay.PayModel;
import com.minevo.xchat_android_core.room.box.BoxModel;
import com.minevo.xchat_android_core.room.box.bean.OpenBoxResult;
import com.minevo.xchat_android_library.event.RxBus;
import com.minevo.xchat_android_library.utils.ToastUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

/**
 * <p> 开盲盒的前台服务 </p>
 */
public class OpenBoxService extends Service {
    /**
     * Timer subscription from the latest onStartCommand; it is disposed in onDestroy.
     */
    private Disposable pollDisposable;

    public static boolean running = false;
    public static boolean autoOpenEnabled = true;
    /**
     * Read inside the tick lambda, so a change here affects the following requests.
     */
    public static int boxType;

    public static void start(Context context, int boxType) {
        Intent intent = new Intent(context, OpenBoxService.class);
        intent.putExtra("boxType", boxType);
        ContextCompat.startForegroundService(context, intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        running = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        running = false;
        if (pollDisposable != null) {
            pollDisposable.dispose();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A sticky restart can deliver a null intent; the service then stops itself rather than
        // polling without a type.
        if (intent == null) {
            stopSelf();
            return START_STICKY;
        }
        // Falls back to type 1 when the extra is missing.
        boxType = intent.getIntExtra("boxType", 1);

        // Open a box every two seconds until an error stops the service
        pollDisposable = Observable.interval(0, 2, TimeUnit.SECONDS)
                .flatMap((Function<Long, ObservableSource<OpenBoxResult>>) aLong -> {
                    // flatMap does not wait for earlier requests, so a reply slower than two
                    // seconds overlaps with the next tick's request.
                    return BoxModel.get().openBox(1, autoOpenEnabled,
                            boxType).toObservable();
                })
                .doOnError(throwable -> {
                    stopSelf();
                    sendBroadcast(new Intent("ACTION_AUTO_OPEN_BOX_FAILED"));
                    ToastUtil.show(throwable.getMessage());
                }).subscribe(openBoxResult -> {
                    PayModel.get().getCurrentWalletInfo().setGoldNum(openBoxResult.getGoldNum());
                    RxBus.getInstance().post(openBoxResult);
                });
        // Below O, ContextCompat starts an ordinary service, so no channel or foreground
        // notification is set up.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = getPackageName() + "2";
            Notification.Builder builder = new Notification.Builder(this, channelId);
            builder.setSmallIcon(R.drawable.app_logo);
            builder.setContentTitle("正在自动筑梦");
            builder.setContentText("点击关闭自动筑梦");
            builder.setTicker("正在自动筑梦");
            Intent closeIntent = new Intent(this,BoxClickReceiver.class);
            // The request code is the current time cast to int, and FLAG_UPDATE_CURRENT refreshes
            // any matching pending intent.
            PendingIntent closePendIntent = PendingIntent.getBroadcast(getApplicationContext(), (int) System.currentTimeMillis(), closeIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setContentIntent(closePendIntent);
            NotificationChannel notificationChannel = new NotificationChannel(channelId, "自动筑梦通知", NotificationManager.IMPORTANCE_HIGH);
            // A null sound keeps the high-importance channel silent.
            notificationChannel.setSound(null, null);
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(notificationChannel);
            // After startForegroundService, Android O and later expect this call soon after the
            // start.
            startForeground(10086, builder.build());
        }

        // Asks the system to recreate the service if it is killed; the recreation reaches the
        // null-intent branch above.
        return START_STICKY;
    }

    /**
     * Stopping runs onDestroy, which disposes the timer and sets running to false.
     */
    public static void stop(Context context) {
        context.stopService(new Intent(context, OpenBoxService.class));
    }
}
