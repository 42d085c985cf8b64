// Stand-in for the Kakao SDK's entry point (the real SDK can't be had here): init only takes the
// application context from the adapter; no Kakao service is contacted.
package com.kakao.auth;

import android.content.Context;

public final class KakaoSDK {
    private static Context applicationContext;

    private KakaoSDK() {
    }

    public static void init(KakaoAdapter adapter) {
        if (adapter == null || adapter.getApplicationConfig() == null) {
            throw new IllegalArgumentException("KakaoSDK.init needs an adapter with an application config");
        }
        applicationContext = adapter.getApplicationConfig().getApplicationContext();
    }
}
