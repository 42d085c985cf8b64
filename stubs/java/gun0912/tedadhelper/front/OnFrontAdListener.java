// Stand-in for TedAdHelper's front-ad listener (the real library can't be had here): the methods
// the app's listener overrides.
package gun0912.tedadhelper.front;

import com.facebook.ads.InterstitialAd;

public interface OnFrontAdListener {
    void onFacebookAdCreated(InterstitialAd ad);

    void onLoaded(int previousAd);

    void onAdClicked(int previousAd);

    void onError(String errorMsg);

    void onDismissed(int previousAd);
}
