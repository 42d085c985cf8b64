// Stand-in for the Fabric crash-reporting SDK (the real SDK can't be had here): with(...) does
// nothing and reports nothing anywhere.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    private static final Fabric INSTANCE = new Fabric();

    private Fabric() {
    }

    public static Fabric with(Context context, Kit... kits) {
        // The context and kits are ignored and no kit is started, unlike Fabric, which initializes
        // every kit it is given.
        return INSTANCE;
    }
}
