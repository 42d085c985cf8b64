package com.quavotia.core.item;

/**
 * One idiom. gosa is the group's title and the word a web search is made for; gosak is shown as
 * the child row's title and desc as its explanation.
 */
public class Gosa_item {

    /**
     * The field names are the JSON keys Gson matches, so renaming one leaves it null.
     */
    private String gosa;
    private String gosak;
    private String desc;

    public String getGosa() {
        return gosa;
    }

    public String getGosak() {
        return gosak;
    }

    public String getDesc() {
        return desc;
    }
}
