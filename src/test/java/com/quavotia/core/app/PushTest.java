/*
 * Drives the push paths under Robolectric: Firebase data and notification messages through
 * MyFirebaseMessagingService, and the GCM path, where GcmBroadcastReceiver starts
 * GcmMessageHandler and the test then runs its onHandleIntent by hand. Most tests feed the same
 * screenbox message built by data() or its intent form. assertPosted checks what that message
 * leaves behind: the notification, the badge counter and idx in Config's preferences, and the
 * Screenbox activity found after the main looper runs. Other tests check that ALARM_ALL off posts
 * nothing, that a notification message becomes a local PUSH_NOTIFICATION broadcast, and that the
 * wake lock is released.
 */
package com.quavotia.core.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.RemoteMessage;
import com.quavotia.core.AppTest;
import com.quavotia.core.R;
import com.quavotia.core.act.IntroActivity;
import com.quavotia.core.act.Screenbox;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPowerManager;

public class PushTest extends AppTest {
    /**
     * The shadow of this manager records each posted notification, which assertPosted and the
     * channel lookup read.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    /**
     * Expects exactly one notification, so a test calling it must post only once. badgeKey names
     * the counter preference the path bumps (MSGCNT for Firebase, SNSBADGE for GCM), and badge is
     * its value after the message. The notification is returned so the caller can check the
     * vibration each path sets in its own way.
     */
    private Notification assertPosted(String badgeKey, int badge) {
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals(app.getString(R.string.app_name), n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("새 명언", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(IntroActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("7", open.getStringExtra("idx"));
        assertEquals(badge, Config.getPreference(app, badgeKey, 0));
        assertEquals("7", Config.getPreference(app, "SNSDAYID"));
        // The Screenbox start is looked for only after pending main-looper tasks run, so a start
        // posted to the main thread is counted too.
        shadowOf(Looper.getMainLooper()).idle();
        Intent box = shadowOf(app).getNextStartedActivity();
        assertEquals(Screenbox.class.getName(), box.getComponent().getClassName());
        assertEquals("새 명언", box.getStringExtra("message"));
        assertEquals("7", box.getStringExtra("idx"));
        return n;
    }

    /**
     * The idx 7 and the message text are what assertPosted looks for in the content intent, the
     * SNSDAYID preference and the Screenbox extras.
     */
    private static RemoteMessage data() {
        return new RemoteMessage.Builder("x@gcm.googleapis.com").addData("msg", "새 명언")
                .addData("img", "").addData("type", "screenbox").addData("idx", "7").build();
    }

    @Test
    public void firebaseDataMessage() {
        // Starting from 2, one message must leave MSGCNT at 3, one more than the stored count.
        Config.setPreference(app, "MSGCNT", 2);
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(data());
        // On the Firebase path vibration belongs to the notification channel, looked up by the
        // notification's channel id.
        assertTrue(nm.getNotificationChannel(assertPosted("MSGCNT", 3).getChannelId()).shouldVibrate());
    }

    @Test
    public void firebaseAlarmOffAndForegroundNotification() {
        // With ALARM_ALL false the data message must post nothing and, once the looper is idled,
        // must have started no activity.
        Config.setPreference(app, "ALARM_ALL", false);
        MyFirebaseMessagingService s = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        s.onMessageReceived(data());
        assertEquals(0, shadowOf(nm).getAllNotifications().size());
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());

        // A one-slot array lets the anonymous receiver hand the extra back to the test method.
        final String[] got = new String[1];
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent i) {
                got[0] = i.getStringExtra("message");
            }
        }, new IntentFilter(Config.PUSH_NOTIFICATION));
        Bundle b = new Bundle();
        // The gcm.n.* keys are how RemoteMessage holds a notification message, gcm.n.body being
        // its body; the test expects that body to arrive as the message extra of a
        // PUSH_NOTIFICATION broadcast although alarms are off.
        b.putString("gcm.n.e", "1");
        b.putString("gcm.n.body", "알림");
        s.onMessageReceived(new RemoteMessage(b));
        // LocalBroadcastManager delivers through a main-thread handler, so the receiver runs only
        // when the looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("알림", got[0]);
    }

    @Test
    public void gcmMessage() {
        Intent gcm = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("msg", "새 명언")
                .putExtra("img", "").putExtra("type", "screenbox").putExtra("idx", "7");
        // The receiver only starts GcmMessageHandler, which Robolectric records but does not run,
        // so the next lines build that service and call onHandleIntent with the recorded intent.
        new GcmBroadcastReceiver().onReceive(app, gcm);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(GcmMessageHandler.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(GcmMessageHandler.class, started).create().get().onHandleIntent(started);
        // On the GCM path vibration is a pattern on the notification itself, and SNSBADGE starts
        // from its default 0, so one message gives 1.
        assertArrayEquals(new long[]{1000, 1000}, assertPosted("SNSBADGE", 1).vibrate);
    }

    @Test
    public void pushesWithoutTypeOrImageAndEmptyGcmReleaseTheWakeLock() {
        // A data message with neither type nor img must still post a notification.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(
                new RemoteMessage.Builder("x@gcm.googleapis.com").addData("msg", "새 명언").addData("idx", "7").build());
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
        // The GCM path runs once with a message and once with an empty one; after each, the latest
        // wake lock must no longer be held.
        for (String msg : new String[]{"새 명언", ""}) {
            new GcmBroadcastReceiver().onReceive(app, new Intent("com.google.android.c2dm.intent.RECEIVE")
                    .putExtra("msg", msg).putExtra("idx", "7"));
            Intent started = shadowOf(app).getNextStartedService();
            Robolectric.buildService(GcmMessageHandler.class, started).create().get().onHandleIntent(started);
            assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
        }
        shadowOf(Looper.getMainLooper()).idle();
        // None of the three messages carries a type, and none may have started an activity.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
