/*
 * start(context, room) sends a start command carrying the room title, and onStartCommand turns it
 * into a foreground notification. start(context) without a room stops the service instead.
 * onCreate registers the screen on/off receiver that onDestroy unregisters, and the static running
 * flag tracks the lifetime between them.
 */
package com.minevo.doudou.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.minevo.doudou.R;
import com.minevo.doudou.reciever.NotificationClickReceiver;
import com.minevo.doudou.reciever.OnePixelReceiver;
import com.minevo.xchat_android_core.room.bean.RoomInfo;

/**
 * Keeps the app alive while the user is in a voice room: a foreground service whose notification
 * names the room and reopens it when tapped, and which starts the one-pixel screen while the
 * screen is off. Started without a room it stops itself.
 */
public class DaemonService extends Service {

    static final String EXTRA_ROOM_TITLE = "roomTitle";
    static final String EXTRA_IN_ROOM = "inRoom";
    static final int NOTIFICATION_ID = 10010;

    /**
     * True from onCreate to onDestroy; volatile so other threads read the current value.
     */
    public static volatile boolean running;

    private OnePixelReceiver onePixelReceiver;

    /**
     * Shows the in-room notification for roomInfo.
     */
    public static void start(Context context, RoomInfo roomInfo) {
        // A null room takes the stop path rather than starting the service.
        if (roomInfo == null) {
            start(context);
            return;
        }
        Intent intent = new Intent(context, DaemonService.class);
        intent.putExtra(EXTRA_IN_ROOM, true);
        intent.putExtra(EXTRA_ROOM_TITLE, roomInfo.getTitle());
        // On newer Android, startForegroundService requires startForeground to follow soon after,
        // which onStartCommand does for in-room intents.
        ContextCompat.startForegroundService(context, intent);
    }

    /**
     * No room any more: the service stops.
     */
    public static void start(Context context) {
        // Despite its name, this overload only stops the service; calling it when the service is
        // not running does nothing.
        context.stopService(new Intent(context, DaemonService.class));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        running = true;
        onePixelReceiver = new OnePixelReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        // Screen on and off are runtime-only broadcasts, so the receiver is registered here and
        // lives as long as the service.
        registerReceiver(onePixelReceiver, filter);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, or any intent without the in-room flag, stops the service, so it keeps
        // running only with a room.
        if (intent == null || !intent.getBooleanExtra(EXTRA_IN_ROOM, false)) {
            stopSelf();
            return START_NOT_STICKY;
        }
        String title = intent.getStringExtra(EXTRA_ROOM_TITLE);
        // An empty or missing title falls back to the generic "房间" label.
        startForeground(NOTIFICATION_ID, buildNotification(TextUtils.isEmpty(title) ? "房间" : title));
        // Sticky, so the system may recreate the service after killing it. Such a restart gets a
        // null intent and stops at the check above.
        return START_STICKY;
    }

    private Notification buildNotification(String roomTitle) {
        // One channel per package, named after the package plus ".daemon"; creating the same
        // channel again on every start only updates it.
        String channelId = getPackageName() + ".daemon";
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId, "房间通知", NotificationManager.IMPORTANCE_LOW);
            // No sound, so repeated posts of this low-importance notification stay silent.
            channel.setSound(null, null);
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null) {
                manager.createNotificationChannel(channel);
            }
            builder = new Notification.Builder(this, channelId);
        } else {
            builder = new Notification.Builder(this);
        }
        Intent clickIntent = new Intent(this, NotificationClickReceiver.class);
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // FLAG_IMMUTABLE is added from API 23, where it exists; later Android versions require
            // a mutability flag.
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        // A tap sends a broadcast to NotificationClickReceiver rather than opening an activity
        // directly. Request code 0 with FLAG_UPDATE_CURRENT reuses a single PendingIntent.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 0, clickIntent, flags);
        return builder.setSmallIcon(R.drawable.app_logo)
                .setContentTitle("正在房间中")
                .setContentText(roomTitle)
                .setContentIntent(pendingIntent)
                .setOngoing(true)
                .build();
    }

    @Override
    public void onDestroy() {
        running = false;
        if (onePixelReceiver != null) {
            try {
                unregisterReceiver(onePixelReceiver);
            } catch (IllegalArgumentException ignored) {
                // Not registered.
            }
            onePixelReceiver = null;
        }
        // Passing true also removes the notification.
        stopForeground(true);
        super.onDestroy();
    }
}
