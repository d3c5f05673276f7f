/*
 * Checks how matchContactsToResult ranks and filters contacts against a wished name. It also
 * checks two preferences: key_search_tolerance sets the cut-off, and key_one_contact keeps only
 * the best match. Each match builds a new finder from the application context, so a preference
 * written mid-test takes effect on the next call.
 */
package studio.obralia.sms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import studio.obralia.data.Contact;

@RunWith(RobolectricTestRunner.class)
public class StringSimilarityFinderTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Every contact gets the number "1" and a null third argument, so the names are the only
     * difference.
     */
    private static List<Contact> contacts(String... names) {
        List<Contact> contacts = new ArrayList<>();
        for (String name : names) {
            contacts.add(new Contact(name, "1", null));
        }
        return contacts;
    }

    private static List<String> names(List<Contact> contacts) {
        List<String> names = new ArrayList<>();
        for (Contact contact : contacts) {
            names.add(contact.getName());
        }
        return names;
    }

    private List<String> match(String wish, String... names) {
        return names(new StringSimilarityFinder(context).matchContactsToResult(contacts(names), wish));
    }

    @Test
    public void keepsMatchesAboveToleranceBestFirst() {
        // At the default tolerance, Dana still passes and Anna doesn't, and the exact match Ivan
        // comes first.
        assertEquals(List.of("Ivan", "Ivo", "Dana"), match("Ivan", "Dana", "Ivo", "Anna", "Ivan"));
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("key_search_tolerance", "0.7").commit();
        // Raising the tolerance to "0.7" drops Dana but keeps Ivo.
        assertEquals(List.of("Ivan", "Ivo"), match("Ivan", "Dana", "Ivo", "Anna", "Ivan"));
    }

    @Test
    public void onlyOneResultKeepsTheBestWhateverItsScore() {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean("key_one_contact", true).commit();
        assertEquals(List.of("Anna"), match("Zeta", "Ivo", "Anna"));
    }

    @Test
    public void withNoMatchTheTopFiveAreShownFromFiveContactsOn() {
        // With no match, six contacts still yield five results, but four yield none, so this
        // fallback needs more than four contacts.
        assertEquals(5, match("Xx", "Anna", "Bob", "Carl", "Dora", "Emil", "Fred").size());
        assertTrue(match("Xx", "Anna", "Bob", "Carl", "Dora").isEmpty());
    }

    @Test
    public void emptyInputGivesNoResult() {
        assertTrue(match("", "Anna").isEmpty());
        assertTrue(match("Anna").isEmpty());
        // A null list gives an empty result rather than an exception.
        assertTrue(new StringSimilarityFinder(context).matchContactsToResult(null, "Anna").isEmpty());
    }
}
