package com.quavotia.core.fra;

import android.content.Context;

/**
 * Only constructed: GosaFragment keeps its favourites in Config's preferences.
 */
public class TinyDB {

    /**
     * The context is neither stored nor read, so building a TinyDB has no effect.
     */
    public TinyDB(Context appContext) {
    }
}
