// Stand-in for the Kakao SDK's adapter type (the real SDK can't be had here): the app subclasses
// it (com.quavotia.core.app.KakaoSDKAdapter) to give KakaoSDK.init the application context.
package com.kakao.auth;

public abstract class KakaoAdapter {
    public abstract IApplicationConfig getApplicationConfig();
}
