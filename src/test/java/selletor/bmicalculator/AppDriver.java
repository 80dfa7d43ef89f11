/*
 * Test helpers that run the app under Robolectric and act on it through its views. launch starts
 * the activity and drains the main looper, and the other helpers type, pick spinner entries, tap
 * drawer entries and read texts, colours and span colours back. Helpers whose action leaves posted
 * work behind call idle or frames before returning, so callers can assert at once.
 */
package selletor.bmicalculator;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.Spanned;
import android.text.TextPaint;
import android.view.Menu;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import selletor.bmicalculator.utils.CustomTypefaceSpan;

import static org.robolectric.Shadows.shadowOf;

/** Drives the app as a user does: started from the launcher intent, through its real views. */
final class AppDriver {

    /**
     * The colour that MainActivityTest expects on the drawer entry of the screen being shown.
     */
    static final int GREEN = android.graphics.Color.rgb(0, 153, 94);

    private AppDriver() {
    }

    static ActivityController<MainActivity> launch() {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup runs the activity through create, start and resume, and visible attaches its
        // window so views can report as shown.
        ActivityController<MainActivity> controller =
                Robolectric.buildActivity(MainActivity.class, intent).setup().visible();
        // Drains work that startup left on the main looper, such as the store's answers, before
        // tests look at the screen.
        idle();
        return controller;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Draws the screen frame by frame for half a second, as a device does, so that slides end. */
    static void frames(Activity activity) {
        // A 1×1 bitmap is enough, because the drawing only has to happen for views to advance
        // their animations, not to produce pixels.
        Canvas canvas = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        for (int frame = 0; frame < 30; frame++) {
            activity.getWindow().getDecorView().draw(canvas);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    static Menu drawerMenu(Activity activity) {
        return ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
    }

    /** The screen shown in the activity's llMain container. */
    static Fragment screen(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.llMain);
    }

    static void choose(Activity activity, int navId) {
        // Runs the entry's action as a tap would, then gives the drawer and the screen change
        // frames to finish.
        drawerMenu(activity).performIdentifierAction(navId, 0);
        frames(activity);
    }

    /**
     * No idle follows, so a result read straight afterwards relies on the screen reacting within
     * setText.
     */
    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static void select(Activity activity, int spinnerId, int position) {
        ((Spinner) activity.findViewById(spinnerId)).setSelection(position);
        // A spinner reports a new selection later through the main looper, so its listener has not
        // run until this idle.
        idle();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Whether the view's text has the colour of the given colour resource. */
    static boolean coloured(Activity activity, int id, int colorRes) {
        return ((TextView) activity.findViewById(id)).getCurrentTextColor()
                == ContextCompat.getColor(activity, colorRes);
    }

    /** Presses the clear action that the calculator puts in the toolbar. */
    static void clear(Activity activity) {
        activity.findViewById(R.id.menuClearData).performClick();
        idle();
    }

    /** The colour that TextSpanUtils gave a styled title. */
    static int spanColor(CharSequence styled) {
        // Only the first CustomTypefaceSpan is read; text without one makes spans[0] throw.
        CustomTypefaceSpan[] spans = ((Spanned) styled).getSpans(0, styled.length(), CustomTypefaceSpan.class);
        TextPaint paint = new TextPaint();
        spans[0].updateDrawState(paint);
        return paint.getColor();
    }
}
