/*
 * Stand-in for the mobile ads SDK's AdRequest (com.google.android.gms.ads), which no registry here
 * serves. A request carries nothing: the stand-ins fetch no ads.
 */
package com.google.android.gms.ads;

public final class AdRequest {

    private AdRequest() {
    }

    public static final class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
