package com.quavotia.core.app;

import android.app.Activity;
import android.os.Bundle;

/**
 * Only onCreate runs; the activity is destroyed without being shown.
 */
public class AvoidSmartManagerActivity extends Activity
{
    // Has no UI of its own; closes right after being started.
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        finish();
    }
}
