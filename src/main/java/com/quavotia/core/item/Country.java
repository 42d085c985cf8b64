package com.quavotia.core.item;

/**
 * A title with a drawable resource id, shown as a card by FriendsSimpleAdapter. It is built in
 * code, not read from JSON.
 */
public class Country {

    private String title;
    private int thumbnail;

    /**
     * Both values are stored as given. thumbnail is not checked to be a real drawable id.
     */
    public Country(String title, int thumbnail) {
        this.title = title;
        this.thumbnail = thumbnail;
    }

    public String getTitle() {
        return title;
    }

    /**
     * A drawable resource id, handed to ImageView.setImageResource.
     */
    public int getThumbnail() {
        return thumbnail;
    }
}
