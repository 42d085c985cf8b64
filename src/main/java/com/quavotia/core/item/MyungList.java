package com.quavotia.core.item;

import java.util.ArrayList;

/**
 * One page of quotes, or the single quote of a detail request as the first entry.
 */
public class MyungList {

    /**
     * For a detail request the quote is entry 0. A missing key leaves the list null.
     */
    private int success;
    private ArrayList<Myung> resultarry;

    public int getSuccess() {
        return success;
    }

    public ArrayList<Myung> getResultarry() {
        return resultarry;
    }
}
