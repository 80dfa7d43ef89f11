/*
 * Stand-in for the mobile ads SDK's MobileAds (com.google.android.gms.ads), which no registry here
 * serves. It only lets the app's start run: no ad network is reached.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    /** Nothing to set up: the stand-in ad views fetch nothing, whatever the app id. */
    public static void initialize(Context context, String applicationId) {
    }
}
