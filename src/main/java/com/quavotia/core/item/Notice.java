package com.quavotia.core.item;

/**
 * One notice: its title, its body and the date it was written.
 */
public class Notice {

    /**
     * Gson fills these by key. credate is kept as the server's text and is not parsed.
     */
    private String title;
    private String contents;
    private String credate;

    public String getTitle() {
        return title;
    }

    public String getContents() {
        return contents;
    }

    public String getCredate() {
        return credate;
    }
}
