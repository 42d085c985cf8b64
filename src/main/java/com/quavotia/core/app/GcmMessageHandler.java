/*
 * Worker-thread handler for push intents. onHandleIntent reads the message fields from the extras,
 * stores idx, posts one notification that opens IntroActivity, raises the launcher badge and, for
 * the screenbox type, starts Screenbox from the main thread. Every intent, including one with no
 * message, ends by handing the intent to GcmBroadcastReceiver.completeWakefulIntent. The remaining
 * helpers (a toast handler, a second notification builder and a top-activity check) are not called
 * from onHandleIntent.
 */
package com.quavotia.core.app;

import android.app.ActivityManager;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.quavotia.core.R;
import com.quavotia.core.act.CenterActivity;
import com.quavotia.core.act.IntroActivity;
import com.quavotia.core.act.Screenbox;

import java.util.List;

import me.leolin.shortcutbadger.ShortcutBadger;

public class GcmMessageHandler extends IntentService {

    /**
     * Every notification here uses this same id, so each new push replaces the one already shown.
     */
    public static int NOTIFICATION_ID = 1;
    private NotificationManager mNotificationManager;
    NotificationCompat.Builder builder;
    private Handler handler;
    String mes;
    private String message = "";

    public GcmMessageHandler() {
        super("GcmMessageHandler");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Created on the thread running onCreate, which ties it to that thread's looper.
        handler = new Handler();
    }

    /**
     * Reads SNSBADGE with a default of 0 and adds one, so 0 becomes 1 and n becomes n+1. It stores
     * the result and pushes the count to the launcher icon; the stored value only grows here.
     */
    public void setBadge(){
        int badgeCount = Config.getPreference(getBaseContext(),"SNSBADGE",0);
        if ( badgeCount==0 ){
            badgeCount = 1;
        }else{
            badgeCount++;
        }
        Config.setPreference(getBaseContext(),"SNSBADGE",badgeCount);
        ShortcutBadger.applyCount(getApplicationContext(), badgeCount);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        final String message = extras.getString("msg");
        final String title = extras.getString("title");
        final String link = extras.getString("link");
        final String tab = extras.getString("tab");
        final String idx = extras.getString("idx");
        final String type = extras.getString("type");
        final String img = extras.getString("img");

        mNotificationManager = (NotificationManager)
                this.getSystemService(Context.NOTIFICATION_SERVICE);

        // A null, empty or literal "null" message posts nothing and changes neither the badge nor
        // the stored idx.
        if ( message == null || message.equals("") || message.equals("null") ) {
        }else {

            final Intent intro = new Intent(this, IntroActivity.class);
            intro.putExtra("ispush", "Y");
            intro.putExtra("tab", tab);
            intro.putExtra("idx", idx);
            // Stored even when idx is null.
            Config.setPreference(getBaseContext(), "SNSDAYID", idx);

            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for all pushes and
            // overwrites its extras, so tapping any shown notification opens the latest tab and
            // idx.
            PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
                    intro, PendingIntent.FLAG_UPDATE_CURRENT);

            NotificationCompat.Builder builder;
            // The pre-Jelly Bean builder differs from the other one only by omitting setPriority.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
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
                // Pattern means wait 1000 ms, then vibrate 1000 ms; it is added when ALARM_3 is on
                // or unset.
                builder.setVibrate(new long[]{1000, 1000});
            }
            // The notification is shown if any of ALARM_ALL, ALARM_1 or ALARM_2 is true; each
            // defaults to true when never stored.
            if (Config.getPreference(getBaseContext(), "ALARM_ALL", true)
                    || true == Config.getPreference(getBaseContext(), "ALARM_1", true) || true == Config.getPreference(getBaseContext(), "ALARM_2", true)) {
                builder.setContentIntent(contentIntent);
                mNotificationManager.notify(NOTIFICATION_ID, builder.build());
            }

            // The badge is raised even when no notification was shown.
            setBadge();

            // Posted to the main looper because this worker thread may finish once onHandleIntent
            // returns. FLAG_ACTIVITY_NEW_TASK is required to start an activity from a service
            // context. The launch only happens for type "screenbox" with ALARM_ALL on.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if ("screenbox".equals(type)) {
                        if (Config.getPreference(getBaseContext(), "ALARM_ALL", true)) {
                            final Intent intent = new Intent(getBaseContext(), Screenbox.class);
                            final Bundle bundle = new Bundle();
                            bundle.putString("idx", idx);
                            bundle.putString("title", title);
                            bundle.putString("message", message);
                            bundle.putString("img", img);
                            intent.putExtras(bundle);
                            Log.e("","IDX "+idx);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            getBaseContext().startActivity(intent);
                        }
                    }
                }
            });
        }
        GcmBroadcastReceiver.completeWakefulIntent(intent);
    }

    private int getNotificationIcon() {
        boolean useWhiteIcon = (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
        return useWhiteIcon ? R.drawable.icon : R.drawable.sicon;
    }
    /**
     * Bound to the looper of the thread that constructs the service; it shows the message field,
     * initially "", as a long toast.
     */
    private Handler toastHandler = new Handler() {

        public void handleMessage(Message msg) {

            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
        }
    };

    /**
     * Sends an empty message from a new thread so the toast itself runs on toastHandler's looper.
     */
    public void GET_GCM() {
        new Thread(new Runnable() {

            @Override
            public void run() {


                toastHandler.sendEmptyMessage(0);
            }
        }).start();
    }

    private void sendNotification(String ms) {
        mNotificationManager = (NotificationManager)
                this.getSystemService(Context.NOTIFICATION_SERVICE);



        Intent intent = new Intent(this, CenterActivity.class);
        intent.putExtra("message", ms);
        intent.putExtra("message", ms);
        intent.putExtra("message", ms);
        intent.putExtra("message", ms);
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);


        NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.sicon)
                .setContentTitle(getResources().getString(R.string.app_name) + ms)
                .setStyle(new NotificationCompat.BigTextStyle()
                        .bigText(ms))
                .setContentText(ms);

        // Empties any actions already on the builder before it is posted.
        if (!builder.mActions.isEmpty()) {
            builder.mActions.clear();
        }

        builder.setContentIntent(contentIntent);
        builder.setAutoCancel(true);

        mNotificationManager.notify(NOTIFICATION_ID, builder.build());
    }


    /**
     * Looks up the class name of the top activity in the most recent task; the result is false
     * whatever that lookup finds.
     */
    private boolean setCheckAppStartContentDetailFree() {
        ActivityManager am = (ActivityManager) this.getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfo = am.getRunningTasks(1);
        ComponentName topActivity = runningTaskInfo.get(0).topActivity;

        String runActivityName = topActivity.getClassName();

        return false;
    }


}
