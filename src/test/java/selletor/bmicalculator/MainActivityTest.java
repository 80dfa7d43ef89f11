/*
 * Tests the main activity's navigation and exit paths: the styled toolbar title and drawer
 * colours, drawer entries swapping the screen, and the external intents for more apps, sharing and
 * rating, with their web fallback. Also covered are the back-button flow with its rating dialog
 * and the floating button's snackbar. Each test starts from its own launch through AppDriver.
 */
package selletor.bmicalculator;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.support.design.widget.Snackbar;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

import selletor.bmicalculator.bodyfat.BmiFragment;
import selletor.bmicalculator.bodyfat.BmrFragment;
import selletor.bmicalculator.bodyfat.BodyFatFragment;
import selletor.bmicalculator.bodyfat.HelpFragment;
import selletor.bmicalculator.bodyfat.WaistToHeightFragment;
import selletor.bmicalculator.utils.AppPreferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static selletor.bmicalculator.AppDriver.GREEN;
import static selletor.bmicalculator.AppDriver.choose;
import static selletor.bmicalculator.AppDriver.drawerMenu;
import static selletor.bmicalculator.AppDriver.frames;
import static selletor.bmicalculator.AppDriver.idle;
import static selletor.bmicalculator.AppDriver.launch;
import static selletor.bmicalculator.AppDriver.screen;
import static selletor.bmicalculator.AppDriver.spanColor;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The five entries that open a screen; share, rate, more and purchase are left out.
     */
    private static final int[] CALCULATOR_ENTRIES = {R.id.nav_bmi, R.id.nav_bfh, R.id.nav_wth, R.id.nav_cc, R.id.nav_help};

    /**
     * Each listed entry's title span must be GREEN for greenId and black for the rest, so exactly
     * one entry is marked.
     */
    private static void assertOnlyGreen(MainActivity activity, int greenId) {
        for (int id : CALCULATOR_ENTRIES) {
            int color = spanColor(drawerMenu(activity).findItem(id).getTitle());
            assertEquals("entry " + activity.getResources().getResourceEntryName(id),
                    id == greenId ? GREEN : Color.BLACK, color);
        }
    }

    @Test
    public void startShowsStyledBmiTitleGreenEntryAndBmiScreen() {
        MainActivity activity = launch().get();
        CharSequence title = activity.getSupportActionBar().getTitle();
        assertEquals("BMI", title.toString());
        // The title is a spanned string whose span paints it white.
        assertEquals(Color.WHITE, spanColor(title));
        assertOnlyGreen(activity, R.id.nav_bmi);
        // The share entry is styled as well and stays black.
        assertEquals(Color.BLACK, spanColor(drawerMenu(activity).findItem(R.id.nav_share).getTitle()));
        assertTrue(screen(activity) instanceof BmiFragment);
    }

    @Test
    public void drawerEntriesShowTheirScreenTitleAndGreenAndShowTheInterstitialOnce() {
        MainActivity activity = launch().get();
        AppPreferences prefs = new AppPreferences(activity);
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // A fresh start has the interstitial pending.
        assertTrue(prefs.isAdPending());
        // Starts with body fat, so the first step leaves BMI for another screen, and ends back on
        // BMI after visiting each one.
        int[] ids = {R.id.nav_bfh, R.id.nav_wth, R.id.nav_cc, R.id.nav_help, R.id.nav_bmi};
        Class<?>[] screens = {BodyFatFragment.class, WaistToHeightFragment.class, BmrFragment.class,
                HelpFragment.class, BmiFragment.class};
        for (int i = 0; i < ids.length; i++) {
            // Opened without animation so the test can check that choosing an entry closes it.
            drawer.openDrawer(GravityCompat.START, false);
            choose(activity, ids[i]);
            assertEquals(screens[i], screen(activity).getClass());
            // The toolbar title must equal the entry's own title text.
            String entry = drawerMenu(activity).findItem(ids[i]).getTitle().toString();
            assertEquals(entry, activity.getSupportActionBar().getTitle().toString());
            assertOnlyGreen(activity, ids[i]);
            assertFalse(drawer.isDrawerOpen(GravityCompat.START));
            // The first screen left for another shows the interstitial, which clears the flag.
            assertFalse(prefs.isAdPending());
        }
    }

    @Test
    public void moreShareAndRateStartTheirIntents() {
        MainActivity activity = launch().get();
        choose(activity, R.id.nav_more);
        // getNextStartedActivity returns and removes the oldest recorded start, so each choice is
        // read right after it.
        Intent more = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, more.getAction());
        assertEquals("market://search?q=pub:Sample Apps", more.getDataString());

        choose(activity, R.id.nav_share);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        // The shared text carries a store link to the app's details page.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("details?id="));

        choose(activity, R.id.nav_rate);
        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertTrue(rate.getDataString().startsWith("market://details?id="));

        // A device with a browser and no store app gets the store's website instead.
        shadowOf(activity.getApplication()).checkActivities(true);
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("http");
        ShadowPackageManager packages = shadowOf(activity.getPackageManager());
        // A browser activity that accepts VIEW on http is registered, so only the web form of each
        // link resolves.
        packages.addActivityIfNotPresent(browser);
        packages.addIntentFilterForActivity(browser, web);

        choose(activity, R.id.nav_rate);
        // Rate now opens the app's store page on the web instead of the market link.
        assertEquals("http://play.google.com/store/apps/details?id=com.example.bmicalculator",
                shadowOf(activity).getNextStartedActivity().getDataString());
        choose(activity, R.id.nav_more);
        assertEquals("http://play.google.com/store/search?q=pub:Sample Apps",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void backClosesAnOpenDrawerFirst() {
        MainActivity activity = launch().get();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // Back with the drawer open only closes the drawer: no dialog appears and the activity
        // stays.
        drawer.openDrawer(GravityCompat.START, false);
        activity.onBackPressed();
        frames(activity);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void backAsksForARatingAndYesStoresRatedOpensTheStoreAndLeaves() {
        MainActivity activity = launch().get();
        activity.onBackPressed();
        // For a user who has not rated, the first back shows a rating dialog instead of leaving.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Yes records the rating before it opens the store and finishes, and a rated user is no
        // longer asked.
        dialog.findViewById(R.id.btnClearYes).performClick();
        assertTrue(new AppPreferences(activity).isRated());
        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertTrue(rate.getDataString().startsWith("market://details?id="));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backAnsweredNoLeavesWithoutRating() {
        MainActivity activity = launch().get();
        activity.onBackPressed();
        // No finishes too, but stores nothing and starts no activity.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnClearNo).performClick();
        assertFalse(new AppPreferences(activity).isRated());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backLeavesAtOnceForARatedUser() {
        MainActivity activity = launch().get();
        // Setting the flag after launch is enough, since it is read when back is pressed, not at
        // start.
        new AppPreferences(activity).setRated(true);
        activity.onBackPressed();
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void floatingButtonShowsASnackbar() {
        MainActivity activity = launch().get();
        activity.findViewById(R.id.fab).performClick();
        // Snackbar.show works through the main looper, so the looper must run before the snackbar
        // can be found.
        idle();
        View snackbar = findSnackbar((ViewGroup) activity.findViewById(R.id.drawer_layout));
        assertTrue(snackbar != null && snackbar.isShown());
        TextView text = snackbar.findViewById(android.support.design.R.id.snackbar_text);
        assertEquals("Replace with your own action", text.getText().toString());
    }

    /**
     * Depth-first search of the view tree for the first SnackbarLayout, or null when none is
     * attached.
     */
    private static View findSnackbar(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof Snackbar.SnackbarLayout) {
                return child;
            }
            if (child instanceof ViewGroup) {
                View found = findSnackbar((ViewGroup) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
