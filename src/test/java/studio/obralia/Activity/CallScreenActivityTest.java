/*
 * Drives CallScreenActivity under Robolectric through the three ways the screen can end: the OK
 * button, the Cancel button and the automatic countdown. Each case first stores the auto-call and
 * dial-window preferences, then launches the screen with a contact in the KEY_CONTACT extra, so
 * the screen sees the settings when it is created. Time is advanced with the main looper's
 * idleFor, which runs delayed main-thread messages without real waiting.
 */
package studio.obralia.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import studio.obralia.R;
import studio.obralia.common.CommonValues;
import studio.obralia.data.Contact;

@RunWith(RobolectricTestRunner.class)
public class CallScreenActivityTest {

    /**
     * commit writes synchronously, so nothing is still pending when the activity is built and
     * reads the values.
     */
    private static ActivityController<CallScreenActivity> open(boolean autoCall, boolean dialWindow) {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("key_auto_call", autoCall)
                .putBoolean("key_show_dial_window_before_call", dialWindow).commit();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CallScreenActivity.class)
                .putExtra(CommonValues.KEY_CONTACT, new Contact("Ivan", "222", null));
        // setup runs create, start, resume and makes the activity visible, so a countdown begun in
        // any of those steps is already running when this returns.
        return Robolectric.buildActivity(CallScreenActivity.class, intent).setup();
    }

    private static String callingText(CallScreenActivity activity) {
        return ((TextView) activity.findViewById(R.id.tv_calling_to)).getText().toString();
    }

    @Test
    public void okCallsOrDialsAndCancelCloses() {
        CallScreenActivity activity = open(false, false).get();
        assertEquals("Ivan", ((TextView) activity.findViewById(R.id.tv_contact_name)).getText().toString());
        // With both preferences off, OK places the call at once: ACTION_CALL on the tel: URI of
        // the contact's number, after which the screen finishes.
        activity.findViewById(R.id.btn_ok).performClick();
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:222", call.getDataString());
        assertTrue(activity.isFinishing());

        // Turning on the dial-window preference swaps the call for ACTION_DIAL, which opens the
        // dialer instead of calling.
        activity = open(false, true).get();
        activity.findViewById(R.id.btn_ok).performClick();
        assertEquals(Intent.ACTION_DIAL, shadowOf(activity).getNextStartedActivity().getAction());

        activity = open(false, false).get();
        activity.findViewById(R.id.btn_cancel).performClick();
        // Cancel starts nothing and only finishes the screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void autoCallCountsDownThenCalls() {
        CallScreenActivity activity = open(true, false).get();
        // The default delay is 3 seconds, the same default SettingsActivityTest reads as "Current
        // delay: 3". Each idled second lowers the count by one, and the text uses "second" for 1.
        assertEquals("Calling in 3 seconds", callingText(activity));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("Calling in 2 seconds", callingText(activity));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("Calling in 1 second", callingText(activity));
        // After two seconds no call has started yet; the call is made only when the count reaches
        // zero.
        assertNull(shadowOf(activity).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // At zero the text drops the count, the call starts and the screen finishes.
        assertEquals("Calling", callingText(activity));
        assertEquals(Intent.ACTION_CALL, shadowOf(activity).getNextStartedActivity().getAction());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void leavingTheScreenStopsTheCountdown() {
        ActivityController<CallScreenActivity> controller = open(true, false);
        // Pausing right after setup must stop the countdown: five idled seconds, longer than the
        // 3-second delay, start no call and leave the screen open.
        controller.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
        assertFalse(controller.get().isFinishing());
    }
}
