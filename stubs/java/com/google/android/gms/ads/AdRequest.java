// Stand-in for com.google.android.gms.ads.AdRequest (Google Mobile Ads SDK), which is not served here.
// The app only builds a plain request with new AdRequest.Builder().build() and hands it to loadAd.
package com.google.android.gms.ads;

public class AdRequest {

    /**
     * The real Builder also offers addTestDevice and other setters.
     */
    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
