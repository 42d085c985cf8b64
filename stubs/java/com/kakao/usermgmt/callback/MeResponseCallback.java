// Stand-in for the Kakao SDK's "me" request callback (the real SDK can't be had here).
package com.kakao.usermgmt.callback;

import com.kakao.network.ErrorResult;
import com.kakao.network.callback.ResponseCallback;
import com.kakao.usermgmt.response.model.UserProfile;

public abstract class MeResponseCallback extends ResponseCallback<UserProfile> {
    public abstract void onNotSignedUp();

    public abstract void onSessionClosed(ErrorResult errorResult);
}
