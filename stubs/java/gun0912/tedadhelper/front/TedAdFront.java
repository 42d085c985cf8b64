// Stand-in for TedAdHelper's front (interstitial) ad helper (the real library can't be had here):
// no ad is ever shown; showFrontAD reports that at once through the listener's onError, on the
// calling thread, so the app goes on.
package gun0912.tedadhelper.front;

import android.app.Activity;

public final class TedAdFront {
    private TedAdFront() {
    }

    public static void showFrontAD(Activity activity, String facebookKey, String admobKey,
                                   Integer[] adPriorityList, OnFrontAdListener listener) {
        // The library loads ads in the given priority order and calls the listener later; this
        // stub reports onError before showFrontAD returns.
        if (listener != null) {
            listener.onError("no ad here");
        }
    }
}
