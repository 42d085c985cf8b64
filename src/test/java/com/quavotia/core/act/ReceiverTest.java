/*
 * Drives the boot and package broadcast receivers directly and uses the test backend to check
 * which broadcasts register the device as a guest. Each registration runs under its own
 * ANDROID_ID, so the guest it creates can be found by device id. The count of guest-signup
 * requests shows that broadcasts about another package send nothing.
 */
package com.quavotia.core.act;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;

import com.quavotia.core.AppTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

public class ReceiverTest extends AppTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Returns the first backend guest whose deviceid matches, or null; the list is read under the
     * backend lock.
     */
    private Backend.Guest guest(String device) {
        synchronized (backend) {
            for (Backend.Guest g : backend.guests) if (g.deviceid.equals(device)) return g;
            return null;
        }
    }

    private void registers(Runnable receive, String device) throws Exception {
        // A distinct ANDROID_ID is set first, so the guest created by this broadcast can be told
        // apart from earlier ones.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, device);
        receive.run();
        waitFor(() -> guest(device) != null);
        assertEquals("", guest(device).pushToken);
    }

    /**
     * Counts exact matches of the signup request line in the backend's request log.
     */
    private int guestCalls() {
        synchronized (backend) { return java.util.Collections.frequency(backend.requests, "POST /_service_singup_guest.php"); }
    }

    @Test
    public void bootAndPackageBroadcasts() throws Exception {
        registers(() -> new BootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED)), "boot-device");
        registers(() -> new PackageReceiver().onReceive(app, new Intent(Intent.ACTION_PACKAGE_REPLACED,
                Uri.parse("package:com.quavotia.core"))), "replaced-device");
        int before = guestCalls();
        new PackageReceiver().onReceive(app, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:x.y")));
        new PackageReceiver().onReceive(app, new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:x.y")));
        // Idling the main looper runs any work the receivers posted before the count is compared.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before, guestCalls());
    }
}
