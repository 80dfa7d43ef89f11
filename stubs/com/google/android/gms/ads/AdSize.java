/*
 * Stand-in for the mobile ads SDK's AdSize (com.google.android.gms.ads), which no registry here
 * serves: the size, in dp, that a stand-in AdView takes.
 */
package com.google.android.gms.ads;

public final class AdSize {

    public static final AdSize BANNER = new AdSize(320, 50);

    final int widthDp;
    final int heightDp;

    private AdSize(int widthDp, int heightDp) {
        this.widthDp = widthDp;
        this.heightDp = heightDp;
    }
}
