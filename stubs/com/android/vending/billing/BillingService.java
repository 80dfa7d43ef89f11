/*
 * Stand-in for the Play Store's billing service, which is not on this machine. It keeps the
 * store's side of the books: which products the user owns. Nothing is owned unless a test's own
 * call to markOwned says so, and a purchase started from the app is never paid, so it ends unpaid
 * with an error message. Like the real service it answers later, on the main thread.
 */
package com.android.vending.billing;

import android.content.Context;
import android.os.Handler;

import java.util.HashSet;
import java.util.Set;

public final class BillingService {

    /** Receives the store's answer: whether the product is owned, and why not where it failed. */
    public interface Callback {
        void onResult(boolean owned, String errorMessage);
    }

    private static final Set<String> ownedProducts = new HashSet<>();

    private final Handler mainHandler;

    /**
     * The app hands over its license key, which the real service's signed answers are checked
     * against. This stand-in signs nothing and pays nothing, so no key changes its answers.
     */
    public BillingService(Context context, String licenseKey) {
        mainHandler = new Handler(context.getMainLooper());
    }

    /** For tests only: records the product as bought on the store, as a real payment would. */
    public static synchronized void markOwned(String productId) {
        ownedProducts.add(productId);
    }

    /** For tests only: forgets every product marked owned. */
    public static synchronized void clearOwned() {
        ownedProducts.clear();
    }

    private static synchronized boolean isOwned(String productId) {
        return ownedProducts.contains(productId);
    }

    public void queryOwned(String productId, Callback callback) {
        answerLater(callback, isOwned(productId), null);
    }

    /** No payment can be made here: an owned product stays owned, anything else ends unpaid. */
    public void purchase(String productId, Callback callback) {
        boolean owned = isOwned(productId);
        answerLater(callback, owned, owned ? null : "The payment was not completed.");
    }

    private void answerLater(final Callback callback, final boolean owned, final String errorMessage) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(owned, errorMessage);
            }
        });
    }
}
