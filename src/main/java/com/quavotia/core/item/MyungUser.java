package com.quavotia.core.item;

import java.io.Serializable;

/**
 * One post written by a user (board post). It is Serializable because the whole object travels
 * as the Intent extra "DATA" to BoardViewActivity. The counts are ints here, unlike Myung.
 */
public class MyungUser implements Serializable {

    /**
     * The id is set explicitly, so the serialized form does not rely on a computed id that shifts
     * whenever the fields change.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Gson fills every field by JSON key, and all of them travel with the object when it is
     * serialized into the Intent.
     */
    private String id;
    private String uid;
    private String nickname;
    private String photo;
    private String content;
    private String date;
    private String imagepath;
    private String img1;
    private String img2;
    private String img3;
    private String shareimg;
    /**
     * Gson reads a JSON number, or a numeric string, into these ints. A non-numeric value makes
     * the whole parse throw.
     */
    private int sharecnt;
    private int commentcnt;
    private int likecnt;
    private int bgidx;
    private int fontidx;
    private int fontsize;

    public String getId() {
        return id;
    }

    /**
     * The author's user id, compared with the stored "MYID" to offer delete and modify.
     */
    public String getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    /**
     * The author's picture: a file under IMAGE_URL, or a full "http://" address.
     */
    public String getPhoto() {
        return photo;
    }

    public String getContent() {
        return content;
    }

    /**
     * Written as "yyyy-MM-dd HH:mm:ss".
     */
    public String getDate() {
        return date;
    }

    /**
     * Folder of img1 to img3. It is appended to IMAGE_URL, which ends with "/", so it has no
     * leading "/".
     */
    public String getImagepath() {
        return imagepath;
    }

    public String getImg1() {
        return img1;
    }

    public String getImg2() {
        return img2;
    }

    public String getImg3() {
        return img3;
    }

    public String getShareimg() {
        return shareimg;
    }

    public int getSharecnt() {
        return sharecnt;
    }

    public int getCommentcnt() {
        return commentcnt;
    }

    public int getLikecnt() {
        return likecnt;
    }

    public int getBgidx() {
        return bgidx;
    }

    public int getFontidx() {
        return fontidx;
    }

    public int getFontsize() {
        return fontsize;
    }
}
