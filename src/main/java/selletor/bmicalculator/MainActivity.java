/*
 * Hosts a drawer-driven screen that swaps calculator fragments into one container, shows banner
 * and interstitial ads to users not marked premium, and offers store, share and premium-purchase
 * actions. onCreate builds the toolbar, drawer, styled menu titles and billing manager. Drawer
 * taps then go through onNavigationItemSelected, which replaces the fragment, restyles titles and
 * may show an interstitial. Billing results arrive through the PurchaseListener callbacks, which
 * update the purchase entry and, in onPurchaseUpdate, the stored premium flag. The premium and
 * rated flags in AppPreferences gate ads and the exit dialog, and back presses pass through
 * onBackPressed and that dialog before the activity finishes.
 */
package selletor.bmicalculator;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.FirebaseApp;

import selletor.bmicalculator.billing.BillingManager;
import selletor.bmicalculator.billing.PurchaseListener;
import selletor.bmicalculator.bodyfat.BmiFragment;
import selletor.bmicalculator.bodyfat.BmrFragment;
import selletor.bmicalculator.bodyfat.BodyFatFragment;
import selletor.bmicalculator.bodyfat.HelpFragment;
import selletor.bmicalculator.bodyfat.WaistToHeightFragment;
import selletor.bmicalculator.utils.AppPreferences;
import selletor.bmicalculator.utils.NetworkUtils;
import selletor.bmicalculator.utils.TextSpanUtils;

/**
 * Registered in onCreate as the drawer's item listener and as the billing manager's listener, so
 * both navigation taps and purchase results land in this activity's callbacks.
 */
public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener, PurchaseListener {

    private Toolbar toolbar;
    /**
     * Drawer entries are looked up once in onCreate and must exist before any styling call,
     * because their titles are re-wrapped in colored spans whenever the selection changes.
     */
    private MenuItem bmiItem, bodyFatItem, waistToHeightItem, calorieItem, moreItem, shareItem, rateItem, helpItem, secondaryItem, purchaseItem;
    /**
     * Same object as this, assigned in onCreate before anything that needs a Context.
     */
    private Context context;
    private InterstitialAd interstitialAd;
    private AdRequest adRequest;
    /**
     * Set only by the exit dialog's No button; while true, back presses finish the activity
     * without asking. It is held in memory only, so a new instance starts false.
     */
    private boolean exitConfirmed;
    /**
     * Null until loadBannerAd creates it; the lifecycle methods check for null before pausing,
     * resuming or destroying it.
     */
    private AdView adView;
    private AppPreferences prefs;
    /**
     * Shared by the exit and premium dialogs: each build overwrites it, and onDestroy dismisses
     * whichever one was built last if it is still showing.
     */
    private Dialog dialog;
    private FrameLayout adContainer;
    private BillingManager billingManager;
    private ProgressDialog progressDialog;
    /**
     * Read from resources in onCreate and handed to BillingManager.setup.
     */
    private String licenseKey;

    /**
     * Replaces whatever is in the llMain container without adding to the back stack, so Back never
     * pops fragments and always goes through onBackPressed's drawer and exit-dialog logic.
     */
    private void showFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.llMain, fragment).commit();
    }

    /**
     * Loads the banner ad and the interstitial ad for non-premium users.
     */
    private void loadBannerAd() {
        // Ads are skipped for premium users and when NetworkUtils reports no connection; in either
        // case adView stays as it was and no interstitial is loaded.
        if (!prefs.isPremiumUser() && NetworkUtils.isNetworkAvailable(context)) {
            adView = new AdView(this);
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
            // Placed in adContainer, which removeAds empties to drop the banner.
            adContainer.addView(adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
            // The interstitial is loaded only here, so interstitialAd remains null until this
            // branch has run once.
            loadInterstitialAd();
        }
    }

    /**
     * Starts loading a new interstitial; showInterstitialAd checks isLoaded first, so a show
     * request made before loading finishes does nothing.
     */
    private void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);

        // The listener only forwards onAdClosed to the base class, so closing the ad neither
        // reloads it nor changes any state.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }
        });
    }

    /**
     * Called from onPremiumStatus for premium users: empties the banner container and switches the
     * purchase entry to the premium icon.
     */
    private void removeAds() {
        adContainer.removeAllViews();
        purchaseItem.setIcon(getResources().getDrawable(R.drawable.ic_user_premium));
    }

    /**
     * Rating prompt shown on Back until the user has rated or declined; both buttons dismiss it
     * and call onBackPressed again so that the second pass can finish the activity.
     */
    private void showExitDialog() {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_c_picker);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        // Copies the window's current attributes first so only the size changes: full screen
        // width, height fitted to the content.
        lp.copyFrom(window.getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        Button btnClearYes = (Button) dialog.findViewById(R.id.btnClearYes);
        Button btnClearNo = (Button) dialog.findViewById(R.id.btnClearNo);
        btnClearYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // The rated flag is stored before onBackPressed so the repeated back press can see
                // prefs.isRated() and reach super.onBackPressed instead of reopening this dialog.
                prefs.setRated(true);
                rateApp();
                onBackPressed();
            }
        });
        btnClearNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                prefs.setRated(false);
                // Declining stores rated as false but sets exitConfirmed, which alone lets the
                // next onBackPressed finish; a new instance will ask again.
                exitConfirmed = true;
                onBackPressed();
            }
        });
        dialog.show();
    }

    /**
     * Resets six drawer titles to plain black; toString drops any earlier span, so a green title
     * is restyled from its bare text. Callers paint the chosen entry only after this call, since
     * calling it later would turn that entry black again.
     */
    private void tintMenuItems() {
        bmiItem.setTitle(TextSpanUtils.createStyledText(context, bmiItem.getTitle().toString(), Color.BLACK));
        purchaseItem.setTitle(TextSpanUtils.createStyledText(context, purchaseItem.getTitle().toString(), Color.BLACK));
        bodyFatItem.setTitle(TextSpanUtils.createStyledText(context, bodyFatItem.getTitle().toString(), Color.BLACK));
        waistToHeightItem.setTitle(TextSpanUtils.createStyledText(context, waistToHeightItem.getTitle().toString(), Color.BLACK));
        calorieItem.setTitle(TextSpanUtils.createStyledText(context, calorieItem.getTitle().toString(), Color.BLACK));
        helpItem.setTitle(TextSpanUtils.createStyledText(context, helpItem.getTitle().toString(), Color.BLACK));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Must be set here, before AppPreferences and every later styling or dialog call that
        // reads context.
        context = this;
        prefs = new AppPreferences(context);
        MobileAds.initialize(context, getResources().getString(R.string.app_id));
        FirebaseApp.initializeApp(context);
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Wait...");
        adContainer = (FrameLayout) findViewById(R.id.layoutAd);
        licenseKey = getResources().getString(R.string.license_key);
        billingManager = new BillingManager(this);
        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Snackbar.make(view, "Replace with your own action", Snackbar.LENGTH_LONG).setAction("Action", null).show();
            }
        });
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // The toggle follows drawer open and close events, and syncState aligns the toolbar icon
        // with the drawer's current state.
        drawer.setDrawerListener(toggle);
        toggle.syncState();
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        Menu drawerMenu = navigationView.getMenu();

        // More, share, rate, secondary and purchase get their black title here; the remaining
        // entries are styled by tintMenuItems below.
        bmiItem = drawerMenu.findItem(R.id.nav_bmi);
        bodyFatItem = drawerMenu.findItem(R.id.nav_bfh);
        waistToHeightItem = drawerMenu.findItem(R.id.nav_wth);
        calorieItem = drawerMenu.findItem(R.id.nav_cc);
        moreItem = drawerMenu.findItem(R.id.nav_more);
        moreItem.setTitle(TextSpanUtils.createStyledText(context, moreItem.getTitle().toString(), Color.BLACK));
        shareItem = drawerMenu.findItem(R.id.nav_share);
        shareItem.setTitle(TextSpanUtils.createStyledText(context, shareItem.getTitle().toString(), Color.BLACK));
        rateItem = drawerMenu.findItem(R.id.nav_rate);
        rateItem.setTitle(TextSpanUtils.createStyledText(context, rateItem.getTitle().toString(), Color.BLACK));
        helpItem = drawerMenu.findItem(R.id.nav_help);
        secondaryItem = drawerMenu.findItem(R.id.menuSecondary);
        secondaryItem.setTitle(TextSpanUtils.createStyledText(context, secondaryItem.getTitle().toString(), Color.BLACK));
        purchaseItem = drawerMenu.findItem(R.id.nav_purchase);
        purchaseItem.setTitle(TextSpanUtils.createStyledText(context, purchaseItem.getTitle().toString(), Color.BLACK));

        // The initial state mirrors a BMI selection: white action-bar title, all titles black,
        // then the BMI entry recolored green (RGB 0, 153, 94).
        getSupportActionBar().setTitle(TextSpanUtils.createStyledText(context, bmiItem.getTitle().toString(), Color.WHITE));
        tintMenuItems();
        bmiItem.setTitle(TextSpanUtils.createStyledText(context, bmiItem.getTitle().toString(), Color.rgb(0, 153, 94)));

        // Billing starts with the license key read above; the listener set next receives
        // onPremiumStatus and onPurchaseUpdate.
        billingManager.setup(licenseKey);
        billingManager.setListener(this);
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // An open drawer is closed first; otherwise the activity finishes only if the user has
        // rated or pressed No in the exit dialog, and any other back press shows that dialog.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else if (prefs.isRated() || exitConfirmed) {
            super.onBackPressed();
        } else {
            showExitDialog();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The settings action is consumed with no effect; other options go to the base class.
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Each calculator entry runs the same sequence: replace the fragment, set the white
        // action-bar title, reset all titles, then paint the tapped one green. Every entry but BMI
        // then tries an interstitial.
        if (id == R.id.nav_bmi) {
            showFragment(BmiFragment.newInstance());
            getSupportActionBar().setTitle(TextSpanUtils.createStyledText(context, item.getTitle().toString(), Color.WHITE));
            tintMenuItems();
            item.setTitle(TextSpanUtils.createStyledText(context, item.getTitle().toString(), Color.rgb(0, 153, 94)));
        } else if (id == R.id.nav_wth) {
            showFragment(WaistToHeightFragment.newInstance());
            getSupportActionBar().setTitle(TextSpanUtils.createStyledText(context, item.getTitle().toString(), Color.WHITE));
            tintMenuItems();
            item.setTitle(TextSpanUtils.createStyledText(context, item.getTitle().toString(), Color.rgb(0, 153, 94)));
            showInterstitialAd();
        } else if (id == R.id.nav_bfh) {
            showFragment(BodyFatFragment.newInstance());
            getSupportActionBar().setTitle(TextSpanUtils.createStyledText(context, item.getTitle().toString(), Color.WHITE));
            tintMenuItems();
            item.setTitle(TextSpanUtils.createStyledText(context, item.getTitle().toString(), Color.rgb(0, 153, 94)));
            showInterstitialAd();
        } else if (id == R.id.nav_cc) {
            showFragment(BmrFragment.newInstance());
            getSupportActionBar().setTitle(TextSpanUtils.createStyledText(context, item.getTitle().toString(), Color.WHITE));
            tintMenuItems();
            item.setTitle(TextSpanUtils.createStyledText(context, item.getTitle().toString(), Color.rgb(0, 153, 94)));
            showInterstitialAd();
        } else if (id == R.id.nav_help) {
            showFragment(HelpFragment.newInstance());
            getSupportActionBar().setTitle(TextSpanUtils.createStyledText(context, item.getTitle().toString(), Color.WHITE));
            // Help also sets the title directly on the toolbar, which setSupportActionBar made the
            // action bar.
            toolbar.setTitle(TextSpanUtils.createStyledText(context, item.getTitle().toString(), Color.WHITE));
            tintMenuItems();
            item.setTitle(TextSpanUtils.createStyledText(context, item.getTitle().toString(), Color.rgb(0, 153, 94)));
            showInterstitialAd();
        } else if (id == R.id.nav_more) {
            openMoreApps();
        } else if (id == R.id.nav_share) {
            shareApp();
        } else if (id == R.id.nav_rate) {
            rateApp();
        } else if (id == R.id.nav_purchase) {
            // Resets every title to black without highlighting any, then opens the premium dialog.
            tintMenuItems();
            showPremiumDialog();
        }

        // The drawer closes after any item, and returning true marks the item as handled.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public void onPremiumStatus(boolean isPremiumUser, String errorMessage) {
        if (isPremiumUser) {
            removeAds();
        }
        if (isPremiumUser) {
            purchaseItem.setTitle(TextSpanUtils.createStyledText(context, "Premium", Color.BLACK));
            purchaseItem.setIcon(getResources().getDrawable(R.drawable.ic_user_premium));
        } else {
            purchaseItem.setTitle(TextSpanUtils.createStyledText(context, "Buy Premium", Color.BLACK));
            purchaseItem.setIcon(getResources().getDrawable(R.drawable.ic_user_normal));
        }
    }

    /**
     * Message, button label and button action follow the stored premium flag at build time; for a
     * premium user the button just dismisses the dialog.
     */
    private void showPremiumDialog() {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_premium);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        lp.copyFrom(window.getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        TextView tvDialogMessage = (TextView) dialog.findViewById(R.id.tvDialogMessage);
        Button btnPurchase = (Button) dialog.findViewById(R.id.btnPurchase);
        btnPurchase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Re-checked at click time so a premium user never starts a purchase from this
                // button.
                if (!prefs.isPremiumUser()) {
                    billingManager.purchasePremium();
                }
            }
        });
        String buttonText;
        if (!prefs.isPremiumUser()) {
            String message = "Upgrade to premium and enable following features and much more in the future.\n" +
                    "1. Remove all Ads permanently.\n" +
                    "2. All the upcoming new features in future.";
            tvDialogMessage.setText(message);
            buttonText = "UPGRADE NOW";
        } else {
            String message = "You have already upgraded to premium. Enjoy the ad free app with exciting new upcoming " +
                    "features. Thank you for upgrading.";
            tvDialogMessage.setText(message);
            buttonText = "OKAY";
        }
        btnPurchase.setText(buttonText);
        dialog.show();
    }

    private void openMoreApps() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Tries the store app's market scheme first; if no activity handles it, startActivity
        // throws and the web address is used instead.
        intent.setData(Uri.parse("market://search?q=pub:Sample Apps"));
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No store app: the same search on the store's website
            intent.setData(Uri.parse("http://play.google.com/store/search?q=pub:Sample Apps"));
            startActivity(intent);
        }
    }

    /**
     * Used by the drawer's rate entry and by the exit dialog's Yes button.
     */
    private void rateApp() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        //Try Google play
        intent.setData(Uri.parse("market://details?id=com.example.bmicalculator"));
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No store app: the same page on the store's website
            intent.setData(Uri.parse("http://play.google.com/store/apps/details?id=com.example.bmicalculator"));
            startActivity(intent);
        }
    }

    private void shareApp() {
        // Plain-text share with the store page link as body and the app name as subject; the
        // system picks the receiving app.
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        String shareBody = "http://play.google.com/store/apps/details?id=com.example.bmicalculator";
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "BMI Calculator");
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        startActivity(sharingIntent);
    }

    @Override
    public void onPurchaseUpdate(boolean isPremiumUser, String errorMessage) {
        if (isPremiumUser) {
            prefs.setPremiumUser(true);
            purchaseItem.setTitle(TextSpanUtils.createStyledText(context, "Premium", Color.BLACK));
            purchaseItem.setIcon(getResources().getDrawable(R.drawable.ic_user_premium));
        } else {
            prefs.setPremiumUser(false);
            purchaseItem.setTitle(TextSpanUtils.createStyledText(context, "Buy Premium", Color.BLACK));
            purchaseItem.setIcon(getResources().getDrawable(R.drawable.ic_user_normal));
        }
        showFragment(BmiFragment.newInstance());
        if (!isPremiumUser) {
            loadBannerAd();
        }
    }

    /**
     * Shows the interstitial ad to non-premium users when it is ready and an ad is pending.
     */
    public void showInterstitialAd() {
        // Showing needs an existing, fully loaded interstitial and a pending ad in prefs. Clearing
        // the pending flag afterwards means later navigation shows nothing until that flag is true
        // again.
        if (!prefs.isPremiumUser()) {
            if (interstitialAd != null && interstitialAd.isLoaded() && prefs.isAdPending()) {
                interstitialAd.show();
                prefs.setAdPending(false);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // adView is null when ads were never loaded, so each lifecycle call is guarded.
        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    public void onPause() {
        // The ad view is paused before the base onPause runs, and resumed after the base onResume.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Destroys the banner and dismisses any showing dialog before the base teardown, so no
        // dialog window stays attached to a destroyed activity.
        if (adView != null) {
            adView.destroy();
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        super.onDestroy();
    }

}
