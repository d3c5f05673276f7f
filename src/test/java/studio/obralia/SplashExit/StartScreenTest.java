/*
 * Drives the app from its launcher entry to the menu and back out to the exit screen. The start
 * button must start MenuActivity for a result. Feeding that result back must finish the start
 * screen and start ad_CloseActivity, whose exit button then finishes it.
 */
package studio.obralia.SplashExit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import studio.obralia.Activity.MenuActivity;
import studio.obralia.R;
import studio.obralia.SplashExit.moreapps.Apis;

@RunWith(RobolectricTestRunner.class)
public class StartScreenTest {

    @Test
    public void launcherOpensMenuWhoseBackLeadsToTheExitScreen() throws Exception {
        // Set before the start activity is built, so anything it reads from Apis.Host points at
        // the loopback address.
        Apis.Host = "http://127.0.0.1:9/";
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("studio.obralia");
        // The class is loaded by name from the launch intent, so the test follows whichever
        // activity the manifest marks as launcher.
        Activity start = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                .setup().get();

        start.findViewById(R.id.btn_start).performClick();
        Intent menuIntent = shadowOf(start).getNextStartedActivityForResult().intent;
        assertEquals(MenuActivity.class.getName(), menuIntent.getComponent().getClassName());

        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class, menuIntent).setup().get();
        menu.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(menu).getResultCode());
        // Robolectric doesn't deliver results between activities on its own, so receiveResult
        // hands the menu's result code to the start screen.
        shadowOf(start).receiveResult(menuIntent, shadowOf(menu).getResultCode(), null);
        assertTrue(start.isFinishing());

        Intent exitIntent = shadowOf(start).getNextStartedActivity();
        assertEquals(ad_CloseActivity.class.getName(), exitIntent.getComponent().getClassName());
        Activity exit = Robolectric.buildActivity(ad_CloseActivity.class, exitIntent).setup().get();
        exit.findViewById(R.id.btn_exit).performClick();
        assertTrue(exit.isFinishing());
    }
}
