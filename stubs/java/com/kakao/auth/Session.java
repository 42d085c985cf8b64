// Stand-in for the Kakao SDK's session (the real SDK can't be had here): the session is closed and
// nothing in the app opens it; only a test's own call to open(...) does, which then tells the
// registered ISessionCallbacks.
package com.kakao.auth;

import android.content.Intent;

import com.kakao.usermgmt.response.model.UserProfile;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Session {
    private static final Session CURRENT = new Session();

    private final List<ISessionCallback> callbacks = new CopyOnWriteArrayList<>();
    private String accessToken;
    private UserProfile userProfile;

    private Session() {
    }

    public static Session getCurrentSession() {
        return CURRENT;
    }

    public void addCallback(ISessionCallback callback) {
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void removeCallback(ISessionCallback callback) {
        callbacks.remove(callback);
    }

    /** No login activity exists here, so no result is ever the session's. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // The SDK returns true for a result that belongs to its own login; this stub always
        // returns false.
        return false;
    }

    /** The token given to open(...), or null while the session is closed. */
    public String getAccessToken() {
        return accessToken;
    }

    /** The profile given to open(...), or null while closed (read by the stand-in UserManagement). */
    public UserProfile getUserProfile() {
        return userProfile;
    }

    /**
     * For tests only: opens the session with the given token and user profile, then calls every
     * registered callback's onSessionOpened() on the calling thread.
     */
    public void open(String accessToken, UserProfile profile) {
        this.accessToken = accessToken;
        this.userProfile = profile;
        for (ISessionCallback callback : callbacks) {
            callback.onSessionOpened();
        }
    }

    /** For tests only: closes the session again (token and profile forgotten; callbacks kept). */
    public void close() {
        this.accessToken = null;
        this.userProfile = null;
    }
}
