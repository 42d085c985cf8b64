// Stand-in for the Kakao SDK's user profile (the real SDK can't be had here): a test builds one and
// hands it to Session.open(...); UserManagement.requestMe answers with it.
package com.kakao.usermgmt.response.model;

public class UserProfile {
    private final long id;
    private final String nickname;
    private final String profileImagePath;

    public UserProfile(long id, String nickname, String profileImagePath) {
        this.id = id;
        this.nickname = nickname;
        this.profileImagePath = profileImagePath;
    }

    public long getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getProfileImagePath() {
        return profileImagePath;
    }

    @Override
    public String toString() {
        return "UserProfile{id=" + id + ", nickname='" + nickname + "', profileImagePath='"
                + profileImagePath + "'}";
    }
}
