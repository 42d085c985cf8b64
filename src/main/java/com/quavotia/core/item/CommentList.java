package com.quavotia.core.item;

import java.util.ArrayList;

/**
 * The comments of one quote, user post or board post.
 */
public class CommentList {

    /**
     * If a JSON key is missing, success stays 0 and resultarry stays null.
     */
    private int success;
    private ArrayList<Comment> resultarry;

    public int getSuccess() {
        return success;
    }

    public ArrayList<Comment> getResultarry() {
        return resultarry;
    }
}
