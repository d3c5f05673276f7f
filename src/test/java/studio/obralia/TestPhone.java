/*
 * registerHandler makes the shadow package manager resolve an intent to a named activity, and
 * registerProvider installs Provider under the contacts authority over the static rows. resetRepo
 * and fillRepo clear and refill the ContactsRepo singleton, and layout forces a measure and layout
 * pass. The rows and the repo lists are static, so a test sees whatever an earlier test left
 * unless it sets them again.
 */
package studio.obralia;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;

import java.lang.reflect.Field;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import studio.obralia.data.Contact;
import studio.obralia.repo.ContactsRepo;

/**
 * Test helpers: the phone's contacts provider for Phone.CONTENT_URI, the other apps that answer
 * intents, and the shared state that the app keeps for the whole process.
 */
public class TestPhone {

    /** Registers an app's activity that answers intents matching the given filter. */
    public static void registerHandler(String name, IntentFilter filter) throws Exception {
        ComponentName component = new ComponentName("test.handlers", name);
        ShadowPackageManager packageManager =
                shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packageManager.addActivityIfNotPresent(component);
        // startActivity resolves implicit intents only against filters in the default category, so
        // it is added here for every caller.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        packageManager.addIntentFilterForActivity(component, filter);
    }

    /** Rows of _ID, DISPLAY_NAME, NUMBER, PHOTO_URI and STARRED, in display-name order. */
    public static Object[][] rows = {};

    public static void registerProvider(Object[][] phoneRows) {
        // Stored before the provider is built, because query reads this static field on each call.
        rows = phoneRows;
        // Registering under ContactsContract.AUTHORITY makes resolver queries on contacts URIs,
        // Phone.CONTENT_URI included, reach Provider.query.
        Robolectric.buildContentProvider(Provider.class).create(ContactsContract.AUTHORITY);
    }

    /** Empties ContactsRepo, which keeps its lists for the whole process. */
    public static void resetRepo() throws Exception {
        for (String name : new String[]{"allContacts", "favContacts", "searchResult"}) {
            Field field = ContactsRepo.class.getDeclaredField(name);
            // setAccessible lets the test reach these fields whatever their access. Clearing the
            // lists in place keeps the same list objects in the repo.
            field.setAccessible(true);
            ((List<?>) field.get(ContactsRepo.getInstance())).clear();
        }
    }

    public static void fillRepo(Contact... contacts) throws Exception {
        // Starts from empty lists, so nothing from an earlier test is mixed in with these
        // contacts.
        resetRepo();
        ContactsRepo.getInstance().saveAllContactsInRepo(java.util.Arrays.asList(contacts));
    }

    /** Measures and lays out a view tree, so that lists bind their rows. */
    public static void layout(View root) {
        // Runs work posted to the main looper before measuring, so the views are up to date.
        shadowOf(Looper.getMainLooper()).idle();
        // Exact 1080 by 1920 specs size the tree without a window, so lists have room to lay out
        // their rows.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    public static class Provider extends ContentProvider {

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // The column order of each row in rows. A requested column maps to its index here; for
            // example, NUMBER reads row[2].
            String[] columns = {Phone._ID, Phone.DISPLAY_NAME, Phone.NUMBER, Phone.PHOTO_URI, Phone.STARRED};
            MatrixCursor cursor = new MatrixCursor(projection);
            for (Object[] row : rows) {
                // Any non-null selection is taken as a filter on STARRED, with its value in
                // args[0]. With args {"1"}, only rows whose fifth value prints as "1" are kept.
                // The sort argument is ignored, so rows keep their array order.
                if (selection != null && !args[0].equals(String.valueOf(row[4]))) {
                    continue;
                }
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    values[i] = row[java.util.Arrays.asList(columns).indexOf(projection[i])];
                }
                cursor.addRow(values);
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
