/*
 * Checks that Home_Activity requests its permissions as it is set up. Each of its two buttons must
 * open MainActivityOFMenu with the matching title and fragment.
 */
package studio.obralia.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import studio.obralia.R;
import studio.obralia.tabs.SpeechToText;
import studio.obralia.tabs.TextToSpeech2;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /**
     * Clicks the button, builds the MainActivityOFMenu that the click started from that same
     * intent, and checks its header text. It returns the fragment in frameLayout so the caller can
     * test its type.
     */
    private static Fragment open(Home_Activity home, int button, String title) {
        home.findViewById(button).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        MainActivityOFMenu menu = Robolectric.buildActivity(MainActivityOFMenu.class, intent).setup().get();
        assertEquals(title, ((TextView) menu.findViewById(R.id.textviewmain)).getText().toString());
        return menu.getSupportFragmentManager().findFragmentById(R.id.frameLayout);
    }

    @Test
    public void asksForPermissionsAndOpensBothCorners() {
        Home_Activity home = Robolectric.buildActivity(Home_Activity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        // The code 10 and the six permissions are what Home_Activity passed in its last permission
        // request.
        assertEquals(10, request.requestCode);
        assertEquals(6, request.requestedPermissions.length);

        assertTrue(open(home, R.id.speechtotext, "Voice  To Sms") instanceof SpeechToText);
        assertTrue(open(home, R.id.texttospeech, "Text To Voice") instanceof TextToSpeech2);
    }
}
