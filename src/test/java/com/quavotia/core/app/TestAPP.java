package com.quavotia.core.app;

import com.facebook.soloader.SoLoader;

/**
 * The host's part of the application under Robolectric, which picks it by its name: there are
 * no native library folders here, so SoLoader runs in test mode before Fresco starts.
 */
public class TestAPP extends APP {
    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
