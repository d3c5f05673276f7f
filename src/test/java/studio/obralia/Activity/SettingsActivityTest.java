/*
 * Checks that the settings screen's preference fragment shows the stored delay and search
 * tolerance in its summaries, and updates them when SharedPreferences change. Values are written
 * straight to default SharedPreferences, without touching the preference views. The assertions
 * therefore show the fragment follows changes rather than only reading at creation. The tolerance
 * is stored as a number and shown as a label.
 */
package studio.obralia.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import studio.obralia.R;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    private static String summary(SettingsActivity activity, String key) {
        // The screen uses the framework PreferenceFragment, found through getFragmentManager in
        // the frm container rather than through the support manager.
        PreferenceFragment fragment = (PreferenceFragment) activity.getFragmentManager().findFragmentById(R.id.frm);
        return fragment.findPreference(key).getSummary().toString();
    }

    private static void store(String key, String value) {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString(key, value).commit();
    }

    @Test
    public void summariesShowStoredValuesAndFollowChanges() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // The screen holds exactly six top-level preferences.
        assertEquals(6, ((PreferenceFragment) activity.getFragmentManager().findFragmentById(R.id.frm))
                .getPreferenceScreen().getPreferenceCount());
        // With nothing stored, the summaries show the defaults: a delay of 3 and Normal tolerance.
        assertEquals("Current delay: 3", summary(activity, "key_time_before_call"));
        assertEquals("Current tolerance: Normal", summary(activity, "key_search_tolerance"));

        store("key_time_before_call", "5");
        store("key_search_tolerance", "0.7");
        assertEquals("Current delay: 5", summary(activity, "key_time_before_call"));
        // A stored "0.7" is shown as High.
        assertEquals("Current tolerance: High", summary(activity, "key_search_tolerance"));

        activity.findViewById(R.id.back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void toleranceLabelsFollowTheStoredValue() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        store("key_search_tolerance", "0.5");
        // A stored "0.5" is shown as Low.
        assertEquals("Current tolerance: Low", summary(activity, "key_search_tolerance"));
        store("key_search_tolerance", "0.8");
        // "0.8" matches none of the labels, so the summary is the prefix with nothing after it.
        assertEquals("Current tolerance: ", summary(activity, "key_search_tolerance"));
    }
}
