/*
 * Wraps the billing service for the single premium product: setup opens the connection and queries
 * ownership, and purchasePremium starts a buy. Each store answer is forwarded to whichever
 * PurchaseListener is registered when the answer arrives. setup must run before purchasePremium,
 * because only setup assigns the service.
 */
package selletor.bmicalculator.billing;

import android.app.Activity;

import com.android.vending.billing.BillingService;

/**
 * Talks to the store's billing service for the one product the app sells, premium. Answers come
 * later, on the main thread, to the listener set at that time.
 */
public class BillingManager {

    public static final String PREMIUM_PRODUCT_ID = "premium";

    private final Activity activity;
    private BillingService store;
    /**
     * Read inside each callback rather than captured, so a listener set after a request but before
     * its answer still receives it; with none set, the answer is dropped.
     */
    private PurchaseListener listener;

    public BillingManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * Connects to the store with the app's license key, passed on as given, and asks whether
     * premium is owned; the answer arrives through onPurchaseUpdate.
     */
    public void setup(String licenseKey) {
        store = new BillingService(activity, licenseKey);
        store.queryOwned(PREMIUM_PRODUCT_ID, new BillingService.Callback() {
            @Override
            public void onResult(boolean owned, String errorMessage) {
                if (listener != null) {
                    listener.onPurchaseUpdate(owned, errorMessage);
                }
            }
        });
    }

    public void setListener(PurchaseListener listener) {
        this.listener = listener;
    }

    /** Asks the store to buy premium; the answer arrives through onPremiumStatus. */
    public void purchasePremium() {
        store.purchase(PREMIUM_PRODUCT_ID, new BillingService.Callback() {
            @Override
            public void onResult(boolean owned, String errorMessage) {
                if (listener != null) {
                    listener.onPremiumStatus(owned, errorMessage);
                }
            }
        });
    }
}
