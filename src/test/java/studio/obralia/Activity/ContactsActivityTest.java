/*
 * Checks ContactsActivity against a repository filled with four contacts before each launch. It
 * covers the tab pages, text and voice search, and what tapping a row or its SMS icon starts. Each
 * test builds the activity through setup and tears it down through pause, stop and destroy. Rows
 * are read from the RecyclerView on the page the ViewPager's PageAdapter reports as current, after
 * a layout pass. Voice search is driven by capturing the recognizer intent the activity starts and
 * feeding a result back through receiveResult.
 */
package studio.obralia.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import studio.obralia.Adapter.PageAdapter;
import studio.obralia.Fragment.AllContactFragment;
import studio.obralia.R;
import studio.obralia.TestPhone;
import studio.obralia.common.CommonValues;
import studio.obralia.data.Contact;
import studio.obralia.list.ContactsAdapter;

@RunWith(RobolectricTestRunner.class)
public class ContactsActivityTest {

    private ActivityController<ContactsActivity> controller;
    private ContactsActivity activity;

    @Before
    public void setUp() throws Exception {
        // Ivan is the only contact with a photo URI; "iv" matches two names and "I" matches three,
        // which the filter assertions rely on.
        TestPhone.fillRepo(new Contact("Anna", "111", null), new Contact("Ivan", "222", "content://photos/2"),
                new Contact("Ivo", "333", null), new Contact("Mia", "444", null));
        controller = Robolectric.buildActivity(ContactsActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        // Runs the full teardown so the activity does not linger into the next test.
        controller.pause().stop().destroy();
    }

    private RecyclerView shownList() {
        // The window is laid out first, because the RecyclerView has no row views until a layout
        // pass runs.
        TestPhone.layout(activity.getWindow().getDecorView());
        ViewPager pager = activity.findViewById(R.id.viewpager);
        // Follows whichever page the adapter reports as current, so the rows come from the tab on
        // screen.
        return ((PageAdapter) pager.getAdapter()).getCurrent().getView().findViewById(R.id.rv_all);
    }

    private List<String> shownNames() {
        RecyclerView list = shownList();
        List<String> names = new ArrayList<>();
        // Reads the bound row views rather than the adapter's data, so it checks what the screen
        // shows after filtering.
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_name)).getText().toString());
        }
        return names;
    }

    /**
     * Replaces the field's whole text, the same as clearing it and typing anew.
     */
    private void search(String text) {
        ((EditText) activity.findViewById(R.id.et_search)).setText(text);
    }

    @Test
    public void allTabListsContactsAndFiltersOverAllOfThemEachTime() {
        assertEquals("Contacts", activity.getSupportActionBar().getTitle());
        AllContactFragment all = null;
        // The fragment manager may hold several pages; the loop keeps the last AllContactFragment
        // it finds.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof AllContactFragment) {
                all = (AllContactFragment) fragment;
            }
        }
        ContactsAdapter adapter = (ContactsAdapter) ((RecyclerView) all.getView().findViewById(R.id.rv_all)).getAdapter();
        // Calls the fragment's filter directly, bypassing the search field, and reads the result
        // from its adapter.
        all.filterContactsByString("iv");
        assertEquals(2, adapter.getItemCount());
        // Filtering "I" after "iv" yields three names, more than the two left by "iv", so each
        // call filters the full list again rather than the previous result. Mia matching "I" shows
        // the match ignores case.
        all.filterContactsByString("I");
        assertEquals(List.of("Ivan", "Ivo", "Mia"), List.of(adapter.getItem(0).getName(),
                adapter.getItem(1).getName(), adapter.getItem(2).getName()));

        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(1, false);
        // Page 1 is the tab listing every contact in repository order.
        assertEquals(List.of("Anna", "Ivan", "Ivo", "Mia"), shownNames());
        RecyclerView list = shownList();
        assertEquals("222", ((TextView) list.getChildAt(1).findViewById(R.id.tv_phone)).getText().toString());
        // Ivan, the only contact with a photo URI, hides the unknown-avatar placeholder, while
        // Anna, who has no photo, shows it.
        assertEquals(View.INVISIBLE, list.getChildAt(1).findViewById(R.id.avatar_unknown).getVisibility());
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.avatar_unknown).getVisibility());
        search("iv");
        assertEquals(List.of("Ivan", "Ivo"), shownNames());
        // Emptying the search restores the full list.
        search("");
        assertEquals(List.of("Anna", "Ivan", "Ivo", "Mia"), shownNames());
    }

    @Test
    public void voiceSearchShowsRankedMatchesAndCallsTheFirst() {
        // The fab starts speech recognition for a result. That start is then cleared, so the later
        // check for a started activity sees only what the result triggers.
        activity.findViewById(R.id.fab).performClick();
        Intent recognizer = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).clearNextStartedActivities();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, recognizer.getAction());
        // While listening, the tap_to view is visible; it is looked up from the window root, not
        // from inside the list.
        assertEquals(View.VISIBLE, shownList().getRootView().findViewById(R.id.tap_to).getVisibility());

        ArrayList<String> answers = new ArrayList<>(List.of("Ivan", "Anna"));
        // The recognizer offers "Ivan" then "Anna"; the list that follows holds Ivan and Ivo but
        // not Anna, and tap_to is hidden again.
        shadowOf(activity).receiveResult(recognizer, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, answers));
        assertEquals(List.of("Ivan", "Ivo"), shownNames());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.tap_to).getVisibility());
        // Text search then narrows the voice matches, and clearing the field returns to those
        // matches rather than to all four contacts.
        search("ivo");
        assertEquals(List.of("Ivo"), shownNames());
        search("");
        assertEquals(List.of("Ivan", "Ivo"), shownNames());

        // Nothing starts at once. One idled second later, the screen opens CallScreenActivity for
        // Ivan, passed as a Contact in the KEY_CONTACT extra.
        assertNull(shadowOf(activity).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(CallScreenActivity.class.getName(), call.getComponent().getClassName());
        assertEquals("Ivan", ((Contact) call.getParcelableExtra(CommonValues.KEY_CONTACT)).getName());

        // After rebuilding the screen, clearing the search still leaves Ivan and Ivo, the same
        // list the voice search produced earlier.
        controller.pause().stop().destroy();
        controller = Robolectric.buildActivity(ContactsActivity.class).setup();
        activity = controller.get();
        search("ivo");
        search("iv");
        assertEquals(List.of("Ivan", "Ivo"), shownNames());
        search("ivo");
        search("");
        assertEquals(List.of("Ivan", "Ivo"), shownNames());
    }

    @Test
    public void withoutRecognizerOrSmsAppAToastTellsSo() {
        // checkActivities(true) makes Robolectric refuse intents that no installed activity
        // handles, as on a device without a recognizer or an SMS app.
        shadowOf(activity.getApplication()).checkActivities(true);
        activity.findViewById(R.id.fab).performClick();
        assertEquals("Sorry! Speech recognition is not supported in this device.", ShadowToast.getTextOfLatestToast());

        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(1, false);
        // Both missing handlers are reported as toasts, and the test continues past each one
        // without a crash.
        shownList().getChildAt(0).findViewById(R.id.btn_sms).performClick();
        assertEquals(activity.getString(R.string.invalid_sms_app), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rowTapOpensCallScreenAndSmsIconOpensSmsApp() {
        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(1, false);
        // Tapping the third row opens the call screen with that row's contact, Ivo.
        shownList().getChildAt(2).performClick();
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(CallScreenActivity.class.getName(), call.getComponent().getClassName());
        assertEquals("Ivo", ((Contact) call.getParcelableExtra(CommonValues.KEY_CONTACT)).getName());

        // The SMS icon on the fourth row, Mia's, starts an intent with the mms-sms type and her
        // number in the ADDRESS extra.
        shownList().getChildAt(3).findViewById(R.id.btn_sms).performClick();
        Intent sms = shadowOf(activity).getNextStartedActivity();
        assertEquals("vnd.android-dir/mms-sms", sms.getType());
        assertEquals("444", sms.getStringExtra(CommonValues.ADDRESS));
    }
}
