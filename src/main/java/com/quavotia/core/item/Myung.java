package com.quavotia.core.item;

/**
 * One quote. The three counts are decimal strings: the adapters show them with setText(String)
 * and parse them with Integer.parseInt when a row is tapped.
 */
public class Myung {

    private String id;
    private String text;
    private String imgpath;
    private String image;
    private String imglist;
    /**
     * These counts stay strings from the JSON. An empty or non-numeric count makes
     * Integer.parseInt throw when the row is tapped.
     */
    private String sharecnt;
    private String commentcnt;
    private String likecnt;
    private String sharelink;
    private String shareimg;

    public String getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    /**
     * Folder of the quote's images. It is appended to MAIN_URL as it is, so it starts with "/".
     */
    public String getImgpath() {
        return imgpath;
    }

    /**
     * File name of the grid thumbnail inside imgpath.
     */
    public String getImage() {
        return image;
    }

    /**
     * File names inside imgpath, joined with "***" when there is more than one.
     */
    public String getImglist() {
        // For example, "a.jpg***b.jpg" holds two names, while a single name has no separator.
        return imglist;
    }

    public String getSharecnt() {
        return sharecnt;
    }

    public String getCommentcnt() {
        return commentcnt;
    }

    public String getlikecnt() {
        return likecnt;
    }

    public String getSharelink() {
        return sharelink;
    }

    public String getShareimg() {
        return shareimg;
    }
}
