package com.quavotia.core.item;

/**
 * One comment. The adapters call equals on uid and contains on photo, so the server sends both as
 * strings, empty rather than null.
 */
public class Comment {

    /**
     * There are no setters. Gson fills these fields by matching JSON keys, so renaming a field
     * leaves its value null.
     */
    private String idx;
    private String uid;
    private String nickname;
    private String photo;
    private String text;
    private String date;

    /**
     * The comment's own id, which the delete call sends back.
     */
    public String getIdx() {
        return idx;
    }

    public String getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    /**
     * The writer's picture: a file under IMAGE_URL, or a full address.
     */
    public String getPhoto() {
        return photo;
    }

    public String getText() {
        return text;
    }

    /**
     * Written as "yyyy-MM-dd HH:mm:ss".
     */
    public String getDate() {
        return date;
    }
}
