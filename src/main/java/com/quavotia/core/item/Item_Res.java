package com.quavotia.core.item;

/**
 * Reply of the login, sign-up, upload and short link calls. issuccess is 1 on success; msg is the
 * server's text for a failure. The user fields are filled by login and sign-up, shareimg by the
 * uploads and sharelink by the short link call.
 */
public class Item_Res {

    /**
     * issuccess stays 0 when the reply lacks the key, so such a reply counts as a failure.
     */
    private int issuccess;
    private String msg;
    /**
     * Only login and sign-up fill these four fields. After any other call they stay null.
     */
    private String user_idx;
    private String token;
    private String nickname;
    private String photo;
    private String shareimg;
    private String sharelink;

    public int getIssuccess() {
        return issuccess;
    }

    public String getMsg() {
        return msg;
    }

    public String getUser_idx() {
        return user_idx;
    }

    public String getToken() {
        return token;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPhoto() {
        return photo;
    }

    /**
     * The stored file name of an uploaded image; ProfileActivity calls equals on it, so an empty
     * string and not null means "no new picture".
     */
    public String getShareimg() {
        return shareimg;
    }

    public String getSharelink() {
        return sharelink;
    }
}
