// Stand-in for the Kakao SDK's application config (the real SDK can't be had here): what a
// KakaoAdapter hands to KakaoSDK.init, i.e. the application context.
package com.kakao.auth;

import android.content.Context;

public interface IApplicationConfig {
    Context getApplicationContext();
}
