/*
 * Runs as a foreground service with a persistent notification and lets in-process clients bind to
 * reach the service instance. onCreate picks the activity a notification tap opens, builds the
 * PendingIntent with the flags the platform version needs, creates a notification channel on
 * Android O and later, and calls startForeground. onDestroy leaves the foreground state and
 * removes the notification.
 */
package com.dalritix.doctor_hepler.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.dalritix.doctor_hepler.DSplashActivity;
import com.dalritix.doctor_hepler.R;
import com.dalritix.doctor_hepler.base.AppManager;
import com.dalritix.doctor_hepler.ui.MainActivity;

public class AppService extends Service {

    private static final String TAG = "AppService";

    /**
     * The same instance is returned by every onBind call.
     */
    private final MyBinder binder = new MyBinder();

    @Override
    public IBinder onBind(Intent intent) {
        Log.d(TAG, "onBind: ");
      
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "onCreate: ");
        //作用：服务的后台执行
      
        Intent notificationIntent;
        // A tap reopens MainActivity if AppManager holds one; otherwise it starts DSplashActivity.
        if (AppManager.getAppManager().hasActivityByName(MainActivity.class)) {
            notificationIntent = new Intent(this, MainActivity.class);
        }else {
            notificationIntent = new Intent(this, DSplashActivity.class);
        }
        PendingIntent pendingIntent;
        // From Android 12 (S) a PendingIntent must declare its mutability, so FLAG_IMMUTABLE is
        // passed there and older versions pass 0. The PushAutoTrackHelper calls before and after
        // getActivity hand the same arguments, and then the result, to the Sensors Data tracking
        // helper.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PushAutoTrackHelper.hookIntentGetActivity(this, 0,
                    notificationIntent, PendingIntent.FLAG_IMMUTABLE);
            pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);
            PushAutoTrackHelper.hookPendingIntentGetActivity(pendingIntent, this, 0,
                    notificationIntent, PendingIntent.FLAG_IMMUTABLE);
        } else {
            PushAutoTrackHelper.hookIntentGetActivity(this, 0, notificationIntent, 0);
            pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);
            PushAutoTrackHelper.hookPendingIntentGetActivity(pendingIntent, this, 0, notificationIntent, 0);
        }

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification;
        NotificationCompat.Builder builder;
        // From Android O a notification needs a channel, so one is created and its id is set on
        // the builder. The channel has no sound despite high importance and is visible on the lock
        // screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel("Foreground.service", "channel",
                    NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.setShowBadge(true);
            notificationChannel.setSound(null, null);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            notificationManager.createNotificationChannel(notificationChannel);
            builder = new NotificationCompat.Builder(this).setChannelId("Foreground.service");
        } else {
            builder = new NotificationCompat.Builder(this);
        }
        notification = builder
                .setContentTitle("伊康云医")
                .setContentText("正在后台运行")
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.mipmap.logo)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.logo))
                .setContentIntent(pendingIntent)
                .build();
        // The notification is posted under id 1, and startForeground promotes the service to the
        // foreground state.
        startForeground(1, notification);
    }

    @Override
    public void onDestroy() {

        Log.d(TAG, "onDestroy: ");
        // Passing true also removes the notification when the service leaves the foreground.
        stopForeground(true); // 停止前台服务
        super.onDestroy();
    }

    /**
     * A local binder: getService hands back the running AppService so that bound clients in the
     * same process can call it directly.
     */
    public class MyBinder extends Binder {

        public AppService getService() {
            return AppService.this;

        }
    }
}
