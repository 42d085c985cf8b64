/*
 * Receives Firebase Cloud Messaging messages and routes them. A notification payload is
 * rebroadcast locally, with a sound, only while the app is in the foreground. A data payload
 * becomes a system notification that opens IntroActivity, a badge increment and, for the screenbox
 * type, a Screenbox launch on the main thread. The MSGCNT preference is the badge counter shared
 * across messages, and SNSDAYID keeps the last received idx.
 */
package com.quavotia.core.app;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.quavotia.core.R;
import com.quavotia.core.act.Dlog;
import com.quavotia.core.act.IntroActivity;
import com.quavotia.core.act.Screenbox;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import me.leolin.shortcutbadger.ShortcutBadger;

public class MyFirebaseMessagingService extends FirebaseMessagingService
{

    private static final String TAG = MyFirebaseMessagingService.class.getSimpleName();
    /**
     * Shared id, so each new data-message notification replaces the previous one.
     */
    public static int NOTIFICATION_ID = 1;

    private NotificationUtils notificationUtils;

    String sender;

    private NotificationManager mNotificationManager;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage)
    {
        // Keeps the sender of the latest message on the instance.
        sender = remoteMessage.getFrom();

        Map<String, String> data = remoteMessage.getData();

        if (remoteMessage == null)
            return;

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null)
        {
            Log.e(TAG, "Notification Body: " + remoteMessage.getNotification().getBody());
            handleNotification(remoteMessage.getNotification().getBody());
        }

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0)
        {
            Log.e(TAG, "Data Payload: " + remoteMessage.getData().toString());

            try
            {
                // Both payload kinds are handled when a message carries both; exceptions from data
                // handling are only logged.
                handleDataMessage(data);
            }
            catch (Exception e)
            {
                Log.e(TAG, "Exception: " + e.getMessage());
            }
        }
    }

    /**
     * Does nothing when the app is in the background. In the foreground, listeners registered for
     * Config.PUSH_NOTIFICATION on LocalBroadcastManager receive the body under "message".
     */
    private void handleNotification(String message)
    {
        if (!NotificationUtils.isAppIsInBackground(getApplicationContext()))
        {
            // app is in foreground, broadcast the push message
            Intent pushNotification = new Intent(Config.PUSH_NOTIFICATION);
            pushNotification.putExtra("message", message);
            LocalBroadcastManager.getInstance(this).sendBroadcast(pushNotification);

            // play notification sound
            NotificationUtils notificationUtils = new NotificationUtils(getApplicationContext());
            notificationUtils.playNotificationSound();
        }
    }

    /**
     * Reads the msg, img, type and idx keys; any of them may be null.
     */
    private void handleDataMessage(Map data)
    {
        String message = (String) data.get("msg");
        final String imageUrl = (String) data.get("img");
        final String type = (String) data.get("type");
        final String idx = (String) data.get("idx");

        Dlog.e("message: " + message);
        Dlog.e("imageUrl: " + imageUrl);
        Dlog.e("idx: " + idx);

        mNotificationManager = (NotificationManager)
                this.getSystemService(Context.NOTIFICATION_SERVICE);

        // Null, empty or "null" messages produce no notification, no badge change and no stored
        // idx.
        if ( message == null || message.equals("") || message.equals("null") ) {
        }else {

            final Intent intro = new Intent(this, IntroActivity.class);
            intro.putExtra("ispush", "Y");
            intro.putExtra("idx", idx);
            Config.setPreference(getBaseContext(), "SNSDAYID", idx);
            // The badge rises for every non-empty message, whether or not ALARM_ALL lets the
            // notification show.
            setBadge();

            PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
                    intro, PendingIntent.FLAG_UPDATE_CURRENT);

            final NotificationCompat.Builder builder;

            // From Android O a notification must name a channel. The "global" channel is created
            // with high importance on each message, with vibration taken from ALARM_3 (default
            // true). This branch omits the big-text style and keeps the notification after it is
            // tapped, since auto-cancel is false.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            {
                final String NOTIFICATION_CHANNEL_ID = "global";
                final NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, NOTIFICATION_CHANNEL_ID, NotificationManager.IMPORTANCE_HIGH);

                notificationChannel.enableLights(true);
                notificationChannel.setLightColor(Color.RED);
                notificationChannel.enableVibration(Config.getPreference(getBaseContext(), "ALARM_3", true));

                mNotificationManager.createNotificationChannel(notificationChannel);

                builder = new NotificationCompat.Builder(this, notificationChannel.getId())
                        .setSmallIcon(R.drawable.sicon)
                        .setContentTitle(getResources().getString(R.string.app_name))
                        .setContentText(message)
                        .setAutoCancel(false).setDefaults(Notification.DEFAULT_ALL);
            } else
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                // Below Jelly Bean the builder differs from the next one only by lacking
                // setPriority.
                builder = new NotificationCompat.Builder(this)
                        .setSmallIcon(R.drawable.sicon)
                        .setContentTitle(getResources().getString(R.string.app_name))
                        .setStyle(new NotificationCompat.BigTextStyle()
                                .bigText(message))
                        .setContentText(message).setAutoCancel(true).setDefaults(Notification.DEFAULT_ALL);
            } else {
                builder = new NotificationCompat.Builder(this)
                        .setSmallIcon(R.drawable.sicon)
                        .setContentTitle(getResources().getString(R.string.app_name))
                        .setStyle(new NotificationCompat.BigTextStyle()
                                .bigText(message))
                        .setContentText(message).setAutoCancel(true).setDefaults(Notification.DEFAULT_ALL).setPriority(Notification.PRIORITY_HIGH);
            }


            if (Config.getPreference(getBaseContext(), "ALARM_3", true)) {
                // Wait 1000 ms, then vibrate 1000 ms; this is applied on every API level.
                builder.setVibrate(new long[]{1000, 1000});
            }

            // Only ALARM_ALL is checked here, default true; when it is off, the notification is
            // not shown and completeWakefulIntent is not called.
            if (Config.getPreference(getBaseContext(), "ALARM_ALL", true)) {
                builder.setContentIntent(contentIntent);
                mNotificationManager.notify(NOTIFICATION_ID, builder.build());
                GcmBroadcastReceiver.completeWakefulIntent(intro);
            }

            // Runs on the main looper because handleDataMessage is called off it. It starts
            // Screenbox for type "screenbox" with an empty title, adding SINGLE_TOP to NEW_TASK so
            // a Screenbox already on top receives the intent instead of a second copy being
            // created.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if ("screenbox".equals(type)) {
                        if (Config.getPreference(getBaseContext(), "ALARM_ALL", true)) {
                            final Intent intent = new Intent(getBaseContext(), Screenbox.class);
                            final Bundle bundle = new Bundle();
                            bundle.putString("idx", idx);
                            bundle.putString("title", "");
                            bundle.putString("message", message);
                            bundle.putString("img", imageUrl);
                            intent.putExtras(bundle);
                            Log.e("","IDX "+idx);
                            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                            getBaseContext().startActivity(intent);
                        }
                    }
                }
            });
        }
    }


    /**
     * Reads MSGCNT with a default of 0, adds one, stores it and applies it to the launcher icon.
     * It uses a different key from GcmMessageHandler's SNSBADGE, so the two counters are kept
     * apart.
     */
    public void setBadge(){
        int badgeCount = Config.getPreference(getBaseContext(),"MSGCNT",0);
        if ( badgeCount==0 ){
            badgeCount = 1;
        }else{
            badgeCount++;
        }
        Config.setPreference(getBaseContext(),"MSGCNT",badgeCount);
        ShortcutBadger.applyCount(getApplicationContext(), badgeCount);
    }
}
