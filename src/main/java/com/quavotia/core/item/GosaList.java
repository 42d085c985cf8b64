/*
 * Gson fills this from one idiom page reply: success holds the server's status code and resultarry
 * the page's Gosa_item entries.
 */
package com.quavotia.core.item;

import java.util.ArrayList;

/**
 * One page of idioms.
 */
public class GosaList {

    private int success;
    private ArrayList<Gosa_item> resultarry;

    public int getSuccess() {
        return success;
    }

    public ArrayList<Gosa_item> getResultarry() {
        return resultarry;
    }
}
