/*
 * Stand-in for the mobile ads SDK's InterstitialAd (com.google.android.gms.ads), which no registry
 * here serves. loadAd makes it loaded at once, as no ad is fetched; show() uses the loaded ad up
 * and, with no full-screen page to show, reports the close to its listener straight away.
 */
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {

    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    /** Every unit id gets the same stand-in ad. */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        // Loaded at once, with no listener call; the SDK loads asynchronously and then calls
        // onAdLoaded.
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /** Does nothing unless an ad is loaded; a shown ad is gone until the next loadAd. */
    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        if (adListener != null) {
            adListener.onAdClosed();
        }
    }
}
