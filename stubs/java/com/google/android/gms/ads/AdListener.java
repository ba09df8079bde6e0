// Stand-in for com.google.android.gms.ads.AdListener (Google Mobile Ads SDK), which is not served here.
// The app overrides onAdLoaded, onAdOpened and onAdClosed; by default each does nothing.
package com.google.android.gms.ads;

/**
 * The real class also has onAdFailedToLoad and other callbacks.
 */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }
}
