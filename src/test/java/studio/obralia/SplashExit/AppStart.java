/*
 * Boots the app as a launcher would and dumps the visible text. It points Apis.Host at a local
 * MoreAppsServer keyed with the app's APIKEY and resolves the launch intent from the package
 * manager. It builds that activity through setup, and when the activity is a start screen that
 * began a fetch, it waits for the loader. It then lays the window out and prints every visible
 * TextView depth-first before stopping the server.
 */
package studio.obralia.SplashExit;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import moreapps.MoreAppsServer;
import studio.obralia.SplashExit.moreapps.Apis;
import studio.obralia.TestPhone;

/**
 * The README's start command, not a test: starts the more-apps stand-in, then the manifest's
 * launcher activity under Robolectric, and prints what the start screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        MoreAppsServer server = new MoreAppsServer(Apis.APIKEY);
        // Apis.Host is static, so this redirects every later fetch in the same process until it is
        // changed again.
        Apis.Host = server.host();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The manifest decides which class starts, so this works whichever activity is the
        // launcher; asSubclass throws if the class is not an Activity.
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // Only a start screen that found the list empty has a loader. join waits at most 10
        // seconds and returns either way.
        if (activity instanceof ad_StartingActivity && ((ad_StartingActivity) activity).appsLoader != null) {
            ((ad_StartingActivity) activity).appsLoader.join(10000);
        }
        View root = activity.getWindow().getDecorView();
        // Layout comes before printing so that list rows exist as child views.
        TestPhone.layout(root);
        System.out.println("Started " + launcher.getName() + "; the screen shows:");
        print(root);
        server.stop();
    }

    private static void print(View view) {
        // A view that is invisible or gone is skipped together with all its children, even
        // children marked visible.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            // Buttons and EditTexts are TextView subclasses, so their labels print too, tagged
            // with the class name.
            System.out.println("  [" + view.getClass().getSimpleName() + "] " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
