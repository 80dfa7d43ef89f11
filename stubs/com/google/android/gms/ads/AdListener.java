/*
 * Stand-in for the mobile ads SDK's AdListener (com.google.android.gms.ads), which no registry here
 * serves. A stand-in InterstitialAd reports its close here.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }
}
