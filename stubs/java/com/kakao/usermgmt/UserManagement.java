// Stand-in for the Kakao SDK's user management (the real SDK can't be had here): requestMe answers
// at once, on the calling thread, from the stand-in Session: the profile given to Session.open(...)
// while it is open, onSessionClosed otherwise.
package com.kakao.usermgmt;

import com.kakao.auth.Session;
import com.kakao.network.ErrorResult;
import com.kakao.usermgmt.callback.MeResponseCallback;
import com.kakao.usermgmt.response.model.UserProfile;

public class UserManagement {
    private static final UserManagement INSTANCE = new UserManagement();

    private UserManagement() {
    }

    public static UserManagement getInstance() {
        return INSTANCE;
    }

    public void requestMe(MeResponseCallback callback) {
        Session session = Session.getCurrentSession();
        UserProfile profile = session.getUserProfile();
        if (session.getAccessToken() == null) {
            callback.onSessionClosed(new ErrorResult(-401 /* ErrorCode.INVALID_TOKEN_CODE */,
                    "the Kakao session is closed"));
        } else if (profile == null) {
            // The SDK reports onNotSignedUp from the server's answer; this stub reports it for an
            // open session that has no profile.
            callback.onNotSignedUp();
        } else {
            callback.onSuccess(profile);
        }
    }
}
