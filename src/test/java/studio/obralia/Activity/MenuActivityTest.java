/*
 * Tests how MenuActivity loads contacts into ContactsRepo and where its buttons lead. The first
 * test serves four rows through a registered contacts provider and polls until the starred list
 * fills. It then checks both lists and each button's target. The second test hands a cursor
 * straight to onLoadFinished to pin down how repeated numbers are dropped. The repository is reset
 * before each test, because its shared instance would otherwise carry contacts over from an
 * earlier test.
 */
package studio.obralia.Activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.database.MatrixCursor;
import android.os.Looper;

import androidx.loader.content.Loader;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import studio.obralia.R;
import studio.obralia.TestPhone;
import studio.obralia.Test.Home_Activity;
import studio.obralia.base.BaseActivity;
import studio.obralia.data.Contact;
import studio.obralia.repo.ContactsRepo;

@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest {

    @Before
    public void setUp() throws Exception {
        TestPhone.resetRepo();
    }

    /**
     * Joins name and number with a space, so one string checks both fields of each contact.
     */
    private static List<String> names(List<Contact> contacts) {
        List<String> names = new ArrayList<>();
        for (Contact contact : contacts) {
            names.add(contact.getName() + " " + contact.getNumber());
        }
        return names;
    }

    @Test
    public void loadsAllAndStarredContactsAndOpensEachScreen() throws Exception {
        // Each row holds an id, name, number, photo URI and starred flag. The two Annas differ
        // only in number formatting, and Bob has no number.
        TestPhone.registerProvider(new Object[][]{
                {1, "Anna", "123 45-6", "content://photos/1", 1},
                {2, "Anna", "123456", null, 1},
                {3, "Bob", null, null, 0},
                {4, "Ivan", "555", null, 0}});
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        // The load finishes asynchronously, so this waits up to 500 rounds of 10 ms, about 5
        // seconds. Each round idles the main looper so the delivered result can land, and the loop
        // stops as soon as the starred list is non-empty.
        for (int i = 0; i < 500 && ContactsRepo.getInstance().isFavContactListEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // "123456" right after "123 45-6" is dropped as the same number, and Bob, who has no
        // number, is left out; the first Anna keeps her photo URI.
        assertEquals(List.of("Anna 123 45-6", "Ivan 555"),
                names(ContactsRepo.getInstance().getAllContactsFromRepo()));
        assertEquals("content://photos/1",
                ContactsRepo.getInstance().getAllContactsFromRepo().get(0).getImageUrl());
        // Only the starred row that was kept enters the favourites, so Anna appears once.
        assertEquals(List.of("Anna 123 45-6"), names(ContactsRepo.getInstance().getFavContactsFromRepo()));

        // Buttons and target screens pair up by index, and each click is checked against the next
        // started activity.
        int[] buttons = {R.id.btn_start, R.id.btn_test, R.id.btn_settings, R.id.btn_sms};
        Class<?>[] screens = {ContactsActivity.class, TestTTSActivity.class, SettingsActivity.class,
                Home_Activity.class};
        for (int i = 0; i < buttons.length; i++) {
            menu.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(),
                    shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void repeatedNumbersCountOnceOnlyWhenConsecutive() {
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).create().get();
        // Uses BaseActivity.PROJECTION, so the cursor's columns are the ones onLoadFinished reads.
        MatrixCursor cursor = new MatrixCursor(BaseActivity.PROJECTION);
        cursor.addRow(new Object[]{1, "A", "12 34-56", null});
        cursor.addRow(new Object[]{2, "B", "123456", null});
        cursor.addRow(new Object[]{3, "C", "+123456", null});
        cursor.addRow(new Object[]{4, null, "777", null});
        cursor.addRow(new Object[]{5, "D", "12 34-56", null});
        Loader<android.database.Cursor> loader = new Loader<>(RuntimeEnvironment.getApplication());
        loader.registerListener(0, null);
        menu.onLoadFinished(loader, cursor);
        cursor.close();
        // B matches A once spaces and dashes are ignored and comes right after it, so B is
        // dropped. C keeps its "+" and counts as different. The row without a name is absent. D
        // repeats A's number but not right after it, so D stays.
        assertEquals(List.of("A 12 34-56", "C +123456", "D 12 34-56"),
                names(ContactsRepo.getInstance().getAllContactsFromRepo()));
    }
}
