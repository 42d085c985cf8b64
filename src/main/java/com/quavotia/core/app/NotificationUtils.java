package com.quavotia.core.app;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import java.util.List;

/**
 * Helpers for push messages: whether the app is in the background, and the notification sound
 * that is played when a message arrives while it is in the foreground.
 */
public class NotificationUtils {

    private static final String TAG = NotificationUtils.class.getSimpleName();

    /**
     * Used only to look up the ringtone.
     */
    private Context mContext;

    public NotificationUtils(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Plays the default notification sound. A device without one plays nothing.
     */
    public void playNotificationSound() {
        try {
            Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            Ringtone r = RingtoneManager.getRingtone(mContext, alarmSound);
            if (r != null) {
                r.play();
            }
        } catch (Exception e) {
            // Any failure in playing the sound is logged and swallowed. The "" + turns a null
            // message into the text "null" before logging.
            Log.e(TAG, "" + e.getMessage());
        }
    }

    /**
     * Returns true when none of this app's processes is in the foreground. Before API 21 the top
     * activity of the running task is compared with the package name instead.
     */
    public static boolean isAppIsInBackground(Context context) {
        boolean isInBackground = true;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // KITKAT_WATCH is API 20, so this branch runs on API 21 and later.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
            List<ActivityManager.RunningAppProcessInfo> runningProcesses = am.getRunningAppProcesses();
            // With no process information the app is reported as being in the background.
            if (runningProcesses == null) {
                return isInBackground;
            }
            for (ActivityManager.RunningAppProcessInfo processInfo : runningProcesses) {
                // Only processes at IMPORTANCE_FOREGROUND count. A process counts as this app's if
                // any package in its pkgList matches.
                if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    for (String activeProcess : processInfo.pkgList) {
                        if (activeProcess.equals(context.getPackageName())) {
                            isInBackground = false;
                        }
                    }
                }
            }
        } else {
            // getRunningTasks(1) returns just the top task. The package of its top activity
            // decides the answer.
            List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
            ComponentName componentInfo = taskInfo.get(0).topActivity;
            if (componentInfo.getPackageName().equals(context.getPackageName())) {
                isInBackground = false;
            }
        }

        return isInBackground;
    }
}
