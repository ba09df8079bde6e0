// Stand-in for com.google.android.gms.ads.InterstitialAd (Google Mobile Ads SDK), which is not served
// here. No ad service is behind it: a load always succeeds, and show opens and at once closes the ad.
// The listener is called on the caller's thread; the app calls loadAd and show from UI code.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    private final Context context;
    private String adUnitId;
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        loaded = true;
        if (adListener != null) {
            adListener.onAdLoaded();
        }
    }

    public boolean isLoaded() {
        return loaded;
    }

    // The ad is used up before the listener hears of it, so a reload from onAdClosed stays loaded.
    public void show() {
        // This runs even when nothing is loaded; the SDK's show then shows nothing.
        loaded = false;
        if (adListener != null) {
            adListener.onAdOpened();
            adListener.onAdClosed();
        }
    }
}
