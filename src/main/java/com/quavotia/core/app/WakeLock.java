package com.quavotia.core.app;

import android.os.PowerManager;

/**
 * Holder of the CPU wake lock that a push popup (Screenbox) releases on every exit path.
 */
public class WakeLock {

    /**
     * Static, so every caller sees and releases the same lock.
     */
    private static PowerManager.WakeLock sCpuWakeLock;

    /**
     * Releases the lock if it is held. Screenbox calls this on every exit path, so repeated calls
     * must be harmless.
     */
    public static void releaseCpuLock() {
        if (sCpuWakeLock != null) {
            if (sCpuWakeLock.isHeld()) {
                sCpuWakeLock.release();
            }
            // Clearing the field makes later calls do nothing. A released lock is never reused.
            sCpuWakeLock = null;
        }
    }
}
