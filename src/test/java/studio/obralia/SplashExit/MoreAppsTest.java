/*
 * Runs the start and exit screens against a local MoreAppsServer and checks what the shared apps
 * list ends up holding. The list is static, so it is cleared before each test. A list left filled
 * by an earlier test would stop the start screen from fetching at all. Apis.Host is set per test
 * to that test's server.
 */
package studio.obralia.SplashExit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import moreapps.MoreAppsServer;
import studio.obralia.Activity.MenuActivity;
import studio.obralia.R;
import studio.obralia.SplashExit.moreapps.Apis;
import studio.obralia.TestPhone;

@RunWith(RobolectricTestRunner.class)
public class MoreAppsTest {

    @Before
    public void setUp() {
        Apis.apps_list.clear();
    }

    private static ad_StartingActivity start() throws Exception {
        ad_StartingActivity activity = Robolectric.buildActivity(ad_StartingActivity.class).setup().get();
        // appsLoader is set because setUp emptied the list; join returns once the thread ends or
        // after ten seconds.
        activity.appsLoader.join(10000);
        TestPhone.layout(activity.getWindow().getDecorView());
        return activity;
    }

    @Test
    public void startAndExitScreensListTheServersAppsAndOpenTheirLinks() throws Exception {
        MoreAppsServer server = new MoreAppsServer(Apis.APIKEY);
        Apis.Host = server.host();
        try {
            ad_StartingActivity activity = start();
            RecyclerView list = activity.findViewById(R.id.rv_apps);
            // The server's key matches, so its three apps are listed, with "Torch Light" in row 1.
            assertEquals(3, list.getChildCount());
            assertEquals("Torch Light", ((TextView) list.getChildAt(1).findViewById(R.id.txtName)).getText().toString());
            // Tapping the app icon passes the row's url to onSCItemClick, which starts an
            // ACTION_VIEW intent on the market link.
            list.getChildAt(1).findViewById(R.id.ivApp).performClick();
            Intent link = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, link.getAction());
            assertEquals("market://details?id=example.torch.light", link.getDataString());

            // A freshly built exit screen shows the same three rows, because it reads the list the
            // start screen filled.
            ad_CloseActivity exit = Robolectric.buildActivity(ad_CloseActivity.class).setup().get();
            TestPhone.layout(exit.getWindow().getDecorView());
            assertEquals(3, ((RecyclerView) exit.findViewById(R.id.rv_apps)).getChildCount());
        } finally {
            server.stop();
        }
    }

    @Test
    public void aDownServerOrARefusedKeyLeavesTheListEmpty() throws Exception {
        // A server expecting a different key refuses the request, so the loader gives up and the
        // list stays empty.
        MoreAppsServer server = new MoreAppsServer("another key");
        Apis.Host = server.host();
        try {
            assertEquals(0, ((RecyclerView) start().findViewById(R.id.rv_apps)).getChildCount());
        } finally {
            server.stop();
        }
        // With the server stopped, the fetch fails to connect instead, with the same empty result,
        // and the start button still opens the menu.
        ad_StartingActivity activity = start();
        assertTrue(Apis.apps_list.isEmpty());
        activity.findViewById(R.id.btn_start).performClick();
        assertEquals(MenuActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
