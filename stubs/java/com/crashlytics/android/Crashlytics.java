// Stand-in for the Crashlytics kit (the real SDK can't be had here): a kit that does nothing.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
}
