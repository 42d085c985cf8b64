package com.quavotia.core.app;

import android.provider.Settings;

import androidx.core.content.FileProvider;

import com.facebook.soloader.SoLoader;
import com.google.firebase.provider.FirebaseInitProvider;

import org.robolectric.Robolectric;

/**
 * The host's part of the application under Robolectric, which picks it by its name: there are
 * no native library folders here, so SoLoader runs in test mode before Fresco starts; and, as a
 * device does at process start, the manifest's Firebase init provider is created first. A device
 * also has an ANDROID_ID, which Robolectric leaves unset. Each test is a new process with its
 * own data folders, so FileProvider's roots, which it keeps in a static map, are read anew.
 */
public class TestAPP extends APP {
    @Override
    public void onCreate() {
        // Each step here must happen before super.onCreate, which starts the application's own
        // setup.
        SoLoader.setInTestMode();
        Settings.Secure.putString(getContentResolver(), Settings.Secure.ANDROID_ID, "robolectric-device");
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "com.quavotia.core.firebaseinitprovider");
        try {
            // sCache is a private field. If it is renamed, setup fails at once through the
            // exception below instead of keeping stale roots.
            java.lang.reflect.Field roots = FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((java.util.Map<?, ?>) roots.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
