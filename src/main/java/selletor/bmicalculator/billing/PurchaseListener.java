package selletor.bmicalculator.billing;

/**
 * Receives the store's answers from BillingManager on the main thread.
 */
public interface PurchaseListener {

    /** The answer to BillingManager.setup: whether premium is already owned. */
    void onPurchaseUpdate(boolean isPremiumUser, String errorMessage);

    /** The answer to BillingManager.purchasePremium; errorMessage says why it did not go through. */
    void onPremiumStatus(boolean isPremiumUser, String errorMessage);
}
