package com.quavotia.core.app;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import androidx.legacy.content.WakefulBroadcastReceiver;

/**
 * Hands a received GCM message, extras included, to GcmMessageHandler while holding a wake lock.
 * GcmMessageHandler releases it through the inherited static completeWakefulIntent.
 */
public class GcmBroadcastReceiver extends WakefulBroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The received intent is re-targeted at the service, so its extras travel unchanged.
        ComponentName comp = new ComponentName(context.getPackageName(),
                GcmMessageHandler.class.getName());
        // startWakefulService takes a wake lock before starting the service, so the device cannot
        // sleep before the handler runs. The lock is held until completeWakefulIntent is called
        // with this intent.
        startWakefulService(context, (intent.setComponent(comp)));
    }
}
