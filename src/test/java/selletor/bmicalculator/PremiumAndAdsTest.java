/*
 * Tests how premium ownership reported by the billing service shapes the app: the purchase entry's
 * title and icon, the stored premium flag, the premium dialog, and whether the banner and
 * interstitial appear. Ownership is set through BillingService's static markOwned before launch,
 * so the store's answer during startup already reports it. Network loss and the banner's lifecycle
 * are checked as well.
 */
package selletor.bmicalculator;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.vending.billing.BillingService;
import com.google.android.gms.ads.AdView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import selletor.bmicalculator.billing.BillingManager;
import selletor.bmicalculator.bodyfat.BmiFragment;
import selletor.bmicalculator.utils.AppPreferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static selletor.bmicalculator.AppDriver.choose;
import static selletor.bmicalculator.AppDriver.drawerMenu;
import static selletor.bmicalculator.AppDriver.idle;
import static selletor.bmicalculator.AppDriver.launch;
import static selletor.bmicalculator.AppDriver.screen;

@RunWith(RobolectricTestRunner.class)
public class PremiumAndAdsTest {

    @After
    public void forgetPurchases() {
        BillingService.clearOwned();
    }

    private static MenuItem purchaseEntry(MainActivity activity) {
        return drawerMenu(activity).findItem(R.id.nav_purchase);
    }

    private static void assertPurchaseEntry(MainActivity activity, String title, int iconRes) {
        assertEquals(title, purchaseEntry(activity).getTitle().toString());
        // The icon is identified by the resource it was created from.
        assertEquals(iconRes, shadowOf(purchaseEntry(activity).getIcon()).getCreatedFromResId());
    }

    private static FrameLayout adContainer(MainActivity activity) {
        return activity.findViewById(R.id.layoutAd);
    }

    /**
     * Choosing the purchase entry opens a dialog instead of a screen; the latest dialog shown is
     * returned.
     */
    private static Dialog openPremiumDialog(MainActivity activity) {
        choose(activity, R.id.nav_purchase);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void freeUserGetsBuyPremiumTheBmiScreenABannerAndAnInterstitial() {
        MainActivity activity = launch().get();
        assertFalse(new AppPreferences(activity).isPremiumUser());
        assertPurchaseEntry(activity, "Buy Premium", R.drawable.ic_user_normal);
        assertTrue(screen(activity) instanceof BmiFragment);
        AdView banner = (AdView) adContainer(activity).getChildAt(0);
        // With a network, the banner is the first child of the ad container and is loaded by the
        // time launch returns.
        assertTrue(banner.isLoaded() && banner.isShown());
        choose(activity, R.id.nav_bfh);
        // Leaving BMI shows the interstitial, which clears the pending flag.
        assertFalse("the loaded interstitial was shown", new AppPreferences(activity).isAdPending());
    }

    @Test
    public void ownedPremiumIsStoredAndShowsNoAds() {
        // Marked before launch so that setup's ownership query already answers owned.
        BillingService.markOwned(BillingManager.PREMIUM_PRODUCT_ID);
        MainActivity activity = launch().get();
        assertTrue(new AppPreferences(activity).isPremiumUser());
        assertPurchaseEntry(activity, "Premium", R.drawable.ic_user_premium);
        assertTrue(screen(activity) instanceof BmiFragment);
        // No banner has been added to the container.
        assertEquals(0, adContainer(activity).getChildCount());
        choose(activity, R.id.nav_bfh);
        // The interstitial is not shown on leaving BMI, so the flag stays pending.
        assertTrue(new AppPreferences(activity).isAdPending());
    }

    @Test
    public void upgradeAsksTheStoreAndAnUnpaidAnswerKeepsTheAds() {
        MainActivity activity = launch().get();
        Dialog dialog = openPremiumDialog(activity);
        assertTrue(((TextView) dialog.findViewById(R.id.tvDialogMessage)).getText().toString()
                .startsWith("Upgrade to premium"));
        Button button = dialog.findViewById(R.id.btnPurchase);
        assertEquals("UPGRADE NOW", button.getText().toString());
        // Nothing is owned, so the store answers not purchased; the dialog closes and the free
        // state, banner included, stays.
        button.performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertPurchaseEntry(activity, "Buy Premium", R.drawable.ic_user_normal);
        assertFalse(new AppPreferences(activity).isPremiumUser());
        assertTrue(((AdView) adContainer(activity).getChildAt(0)).isShown());
    }

    @Test
    public void premiumUserReadsThanksAndOkayStartsNoPurchase() {
        BillingService.markOwned(BillingManager.PREMIUM_PRODUCT_ID);
        MainActivity activity = launch().get();
        // Were a purchase started now, the store's unpaid answer would turn the entry back.
        BillingService.clearOwned();
        Dialog dialog = openPremiumDialog(activity);
        assertTrue(((TextView) dialog.findViewById(R.id.tvDialogMessage)).getText().toString()
                .startsWith("You have already upgraded"));
        Button button = dialog.findViewById(R.id.btnPurchase);
        assertEquals("OKAY", button.getText().toString());
        // OKAY only closes the dialog: the entry still reads Premium, so no purchase reached the
        // store.
        button.performClick();
        idle();
        assertPurchaseEntry(activity, "Premium", R.drawable.ic_user_premium);
    }

    @Test
    public void withoutANetworkThereAreNoAdsAndNothingFails() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, NetworkUtils reports offline, so no banner is added and leaving
        // screens keeps the interstitial pending.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        ActivityController<MainActivity> controller = launch();
        MainActivity activity = controller.get();
        assertEquals(0, adContainer(activity).getChildCount());
        choose(activity, R.id.nav_wth);
        choose(activity, R.id.nav_cc);
        assertTrue(new AppPreferences(activity).isAdPending());
        // Running the lifecycle through to destroy with no banner must not throw.
        controller.pause().resume().pause().stop().destroy();
    }

    @Test
    public void bannerIsPausedResumedAndDestroyedWithTheActivity() {
        ActivityController<MainActivity> controller = launch();
        AdView banner = (AdView) adContainer(controller.get()).getChildAt(0);
        assertFalse(banner.isPaused());
        // Pause, resume and destroy of the activity are each passed on to the banner.
        controller.pause();
        assertTrue(banner.isPaused());
        controller.resume();
        assertFalse(banner.isPaused());
        controller.pause().stop().destroy();
        assertTrue(banner.isDestroyed());
    }
}
