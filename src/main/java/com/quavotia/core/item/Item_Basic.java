package com.quavotia.core.item;

/**
 * Reply of the like, share, write and delete calls. success is 1 when the server did the work;
 * message is the text the screens show in a toast.
 */
public class Item_Basic {

    /**
     * success stays 0 when the key is missing, and 0 reads as a failure.
     */
    private int success;
    private String message;

    public int getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
