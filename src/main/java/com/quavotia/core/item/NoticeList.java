package com.quavotia.core.item;

import java.util.ArrayList;

/**
 * The notices of one app type. The list is assigned to the adapters' public List field as it is.
 */
public class NoticeList {

    /**
     * This reply has no success flag. A missing key leaves the list null.
     */
    private ArrayList<Notice> resultarry;

    public ArrayList<Notice> getResultarry() {
        return resultarry;
    }
}
