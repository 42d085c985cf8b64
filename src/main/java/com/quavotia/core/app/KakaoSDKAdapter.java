package com.quavotia.core.app;

import android.content.Context;

import com.kakao.auth.IApplicationConfig;
import com.kakao.auth.KakaoAdapter;

/**
 * Adapter handed to KakaoSDK.init in APP. It gives the SDK the application context, which is
 * taken from APP.getInstance(); APP sets that instance before it calls init.
 */
public class KakaoSDKAdapter extends KakaoAdapter {

    @Override
    public IApplicationConfig getApplicationConfig() {
        // A new config is returned on each call. The context is looked up when the SDK asks for
        // it, not when this adapter is built.
        return new IApplicationConfig() {
            @Override
            public Context getApplicationContext() {
                return APP.getInstance().getApplicationContext();
            }
        };
    }
}
