/*
 * Boots the manifest's launcher activity under Robolectric and drains the main looper. It then
 * prints the toolbar title, the menu from AppDriver.drawerMenu and a tree of the visible views,
 * and renders the decor view to a PNG. printMenu and printTree recurse, adding two spaces of
 * indent per level. The render has to come after layout, because it sizes the bitmap from the
 * decor.
 */
package selletor.bmicalculator;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as Android does, from the manifest's launcher activity, and prints what the first
 * screen shows; also saves it as target/start-screen.png. Run alone: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // This is null when no activity is marked MAIN and LAUNCHER, and then the next statement
        // throws NullPointerException.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // Passing the launch intent lets the activity read the same intent Android would deliver;
        // visible() attaches the window, so its views are measured and laid out.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().visible().get();
        // Runs the tasks posted to the main thread during start-up before any screen state is
        // read.
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("=== " + launcher.getName() + " started from the launcher intent");
        System.out.println("Toolbar title: " + ((AppCompatActivity) activity).getSupportActionBar().getTitle());
        Menu menu = AppDriver.drawerMenu(activity);
        System.out.println("Drawer entries:");
        printMenu(menu, "  ");
        System.out.println("Visible views:");
        View decor = activity.getWindow().getDecorView();
        printTree(decor, "  ");

        // createBitmap throws IllegalArgumentException for a zero width or height, so this needs
        // the decor already laid out above.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        // The native graphics mode set on the class makes draw produce real pixels.
        decor.draw(new Canvas(bitmap));
        File png = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved as " + png.getAbsolutePath());
    }

    private static void printMenu(Menu menu, String indent) {
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            System.out.println(indent + item.getTitle() + (item.getIcon() != null ? " [icon]" : ""));
            if (item.hasSubMenu()) {
                printMenu(item.getSubMenu(), indent + "  ");
            }
        }
    }

    /**
     * An INVISIBLE or GONE view returns here, so its whole subtree is left out as well.
     */
    private static void printTree(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                // Ids generated at runtime have no resource entry, so the lookup throws
                // Resources.NotFoundException, a RuntimeException, and the raw number is printed
                // instead.
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException unnamed) {
                line.append(" #").append(view.getId());
            }
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            if (text.getText().length() > 0) {
                line.append(" \"").append(text.getText()).append('"');
            }
            if (text.getHint() != null) {
                line.append(" hint=\"").append(text.getHint()).append('"');
            }
        }
        if (view instanceof Spinner) {
            line.append(" selected=\"").append(((Spinner) view).getSelectedItem()).append('"');
        }
        // Pixel size from the last layout; a full line reads, for example, TextView #title "BMI"
        // 300x40.
        line.append(" ").append(view.getWidth()).append('x').append(view.getHeight());
        System.out.println(line);
        // A Spinner is a ViewGroup whose children are its adapter's item views; its selected item
        // is printed above instead.
        if (view instanceof ViewGroup && !(view instanceof Spinner)) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTree(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
