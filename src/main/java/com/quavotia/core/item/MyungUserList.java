package com.quavotia.core.item;

import java.util.ArrayList;

/**
 * One page of user posts, or the single post of a detail request as the first entry.
 */
public class MyungUserList {

    /**
     * For a detail request the post is entry 0. A missing key leaves the list null.
     */
    private int success;
    private ArrayList<MyungUser> resultarry;

    public int getSuccess() {
        return success;
    }

    public ArrayList<MyungUser> getResultarry() {
        return resultarry;
    }
}
