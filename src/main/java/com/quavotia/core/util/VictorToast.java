package com.quavotia.core.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast helper bound to one context.
 */
public class VictorToast {

    /**
     * The context is kept as given and is not swapped for the application context.
     */
    private Context mContext;

    public VictorToast(Context context) {
        mContext = context;
    }

    /**
     * duration is Toast.LENGTH_SHORT (0) or Toast.LENGTH_LONG (1).
     */
    public void showToast(String message, int duration) {
        Toast.makeText(mContext, message, duration).show();
    }
}
