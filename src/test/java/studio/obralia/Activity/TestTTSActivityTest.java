/*
 * Exercises TestTTSActivity's speech test. Its button starts the platform recognizer for a result,
 * the first recognized phrase is shown on screen, and the back button finishes the activity.
 * Turning on checkActivities makes Robolectric refuse intents that no installed activity handles,
 * as on a device without a recognizer, which the screen reports with a toast.
 */
package studio.obralia.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import studio.obralia.R;

@RunWith(RobolectricTestRunner.class)
public class TestTTSActivityTest {

    @Test
    public void recognizedSpeechIsShownAndBackCloses() {
        TestTTSActivity activity = Robolectric.buildActivity(TestTTSActivity.class).setup().get();
        activity.findViewById(R.id.fab_test).performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, started.intent.getAction());
        // The recognizer is started with request code 2, so the result is matched to that code.
        assertEquals(2, started.requestCode);
        // Of the two guesses, only the first, "hello", is displayed.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(List.of("hello", "yellow"))));
        assertEquals("hello", ((TextView) activity.findViewById(R.id.tv_test_result)).getText().toString());

        // From here on an intent nobody handles cannot start, so the second tap takes the
        // no-recognizer path.
        shadowOf(activity.getApplication()).checkActivities(true);
        activity.findViewById(R.id.fab_test).performClick();
        assertEquals("Sorry! Speech recognition is not supported in this device.", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.back).performClick();
        assertTrue(activity.isFinishing());
    }
}
