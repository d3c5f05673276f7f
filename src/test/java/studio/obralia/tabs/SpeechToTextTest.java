/*
 * Hosts the SpeechToText fragment in MainActivityOFMenu through the "STT" extra and tests its
 * features. These are the language list, dictation, clipboard, SMS, email and share intents,
 * saving and reopening text files, and the contact pickers with their saved defaults. Helpers
 * click views by id and answer each started activity through receiveResult, because Robolectric
 * runs none of them. External storage is marked mounted before each test, so saving has somewhere
 * to write.
 */
package studio.obralia.tabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.speech.RecognizerIntent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import studio.obralia.R;
import studio.obralia.Test.MainActivityOFMenu;
import studio.obralia.TestPhone;

@RunWith(RobolectricTestRunner.class)
public class SpeechToTextTest {

    /**
     * Set by open and read by every other helper, so each test calls open first. A later open
     * replaces it with a new activity.
     */
    private MainActivityOFMenu activity;

    @Before
    public void setUp() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    private SpeechToText open() {
        activity = Robolectric.buildActivity(MainActivityOFMenu.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivityOFMenu.class).putExtra("STT", 1))
                .setup().get();
        // Runs anything posted during setup before the fragment is fetched and inspected.
        shadowOf(Looper.getMainLooper()).idle();
        // The cast fails if the extra led MainActivityOFMenu to place another fragment in
        // frameLayout.
        return (SpeechToText) activity.getSupportFragmentManager().findFragmentById(R.id.frameLayout);
    }

    private EditText box(int id) {
        return activity.findViewById(id);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    private void dictate(String words) {
        click(R.id.fab_stt);
        // The mic button must start the recognizer for a result. The helper then answers RESULT_OK
        // with a one-item EXTRA_RESULTS list holding the words.
        Intent recognizer = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(recognizer, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(List.of(words))));
    }

    private Intent pick(int button, String picked) {
        // Each pick installs a one-row provider whose number column holds picked, then answers the
        // picker with a data URI for row 1. The fragment reads the value through that URI.
        TestPhone.registerProvider(new Object[][]{{1, "Anna", picked, null, 0}});
        click(button);
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://com.android.contacts/data/1")));
        // Returned so callers can check which content type the picker asked for.
        return picker;
    }

    private void saveAs(String name) {
        click(R.id.button_stt_save_txt);
        // The save button opens a dialog whose view is an EditText for the file name. The name is
        // typed there and confirmed with the positive button.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(name);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void languageListComesFromTheRecognizerOrItsFallback() {
        Spinner languages = open().stt_language_spinner;
        // With nothing answering the language-details broadcast, the fragment shows its own 15
        // entries, the second being English (United Kingdom).
        assertEquals(15, languages.getCount());
        assertEquals("English (United Kingdom)", languages.getItemAtPosition(1));

        // Acts as the recognizer, putting two language tags into the ordered broadcast's result
        // extras for the fragment to read.
        RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                getResultExtras(true).putStringArrayList(RecognizerIntent.EXTRA_SUPPORTED_LANGUAGES,
                        new ArrayList<>(List.of("de-DE", "fr")));
            }
        }, new IntentFilter(RecognizerIntent.ACTION_GET_LANGUAGE_DETAILS));
        languages = open().stt_language_spinner;
        // The two tags follow a leading Default language entry, making 3 items, each shown by
        // display name: de-DE as German (Germany) and fr as French.
        assertEquals(3, languages.getCount());
        assertEquals("Default language", languages.getItemAtPosition(0));
        assertEquals("German (Germany)", languages.getItemAtPosition(1));
        assertEquals("French", languages.getItemAtPosition(2));
    }

    @Test
    public void dictationIsCapitalisedPrefixedAndAppended() throws Exception {
        // A handler for ACTION_RECOGNIZE_SPEECH lets the mic start a recognizer. Without it, the
        // install dialog shows instead.
        TestPhone.registerHandler("Recognizer", new IntentFilter(RecognizerIntent.ACTION_RECOGNIZE_SPEECH));
        SpeechToText fragment = open();
        dictate("so i think i'm here");
        assertEquals("So I think I'm here", box(R.id.edittext_dictation).getText().toString());
        dictate("and i stay");
        // A later dictation is appended after a space, capitalised the same way, rather than
        // replacing the text.
        assertEquals("So I think I'm here and I stay", box(R.id.edittext_dictation).getText().toString());
        Intent recognizer = shadowOf(activity).getNextStartedActivity();
        // The recognizer intent carries the chosen supported locale, which is supportedLocales[0]
        // when the spinner is untouched.
        assertEquals(fragment.supportedLocales[0].toString(), recognizer.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));

        click(R.id.button_stt_reset);
        // Entry 1 of the time-date spinner puts today's date as dd.MM.yyyy and " - " before the
        // dictation.
        fragment.stt_time_date_spinner.setSelection(1);
        dictate("hello there");
        assertEquals(new SimpleDateFormat("dd.MM.yyyy").format(new Date()) + " - Hello there",
                box(R.id.edittext_dictation).getText().toString());
    }

    @Test
    public void resetCopySendAndShareActOnTheDictation() throws Exception {
        // SMS and mail handlers are registered so the sms: VIEW and mailto: SENDTO intents resolve
        // to an activity.
        IntentFilter sms = new IntentFilter(Intent.ACTION_VIEW);
        sms.addDataScheme("sms");
        TestPhone.registerHandler("Sms", sms);
        IntentFilter mail = new IntentFilter(Intent.ACTION_SENDTO);
        mail.addDataScheme("mailto");
        TestPhone.registerHandler("Mail", mail);
        open();
        box(R.id.edittext_dictation).setText("Meet at noon");
        box(R.id.edittext_number).setText("555");
        box(R.id.edittext_email).setText("ann@example.com");

        click(R.id.button_stt_clipboard);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Meet at noon", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        click(R.id.button_stt_send_sms);
        Intent message = shadowOf(activity).getNextStartedActivity();
        // The SMS is a VIEW on sms: plus the number, with the text in the sms_body extra.
        assertEquals("sms:555", message.getDataString());
        assertEquals("Meet at noon", message.getStringExtra("sms_body"));

        click(R.id.button_stt_send_email);
        // Email and share are started wrapped in another intent, so the test reads the inner one
        // from EXTRA_INTENT.
        Intent email = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:ann@example.com", email.getDataString());
        assertEquals("Meet at noon", email.getStringExtra(Intent.EXTRA_TEXT));

        click(R.id.share_text);
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", share.getType());
        assertEquals("Meet at noon", share.getStringExtra(Intent.EXTRA_TEXT));

        click(R.id.button_stt_reset);
        assertEquals("", box(R.id.edittext_dictation).getText().toString());
        assertEquals("", box(R.id.edittext_number).getText().toString());
        assertEquals("", box(R.id.edittext_email).getText().toString());
    }

    @Test
    public void savedDictationOpensAgain() throws Exception {
        open();
        box(R.id.edittext_dictation).setText("Shopping list");
        saveAs("plan (v2)");
        // Files are written under external storage in "Text Speech/Files", with ".txt" added to
        // the name as typed, spaces and parentheses included.
        File saved = new File(Environment.getExternalStorageDirectory(), "Text Speech/Files/plan (v2).txt");
        assertEquals("Shopping list", new String(Files.readAllBytes(saved.toPath())));

        click(R.id.button_stt_reset);
        click(R.id.button_stt_open);
        ListView files = (ListView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        // The only saved file is item 0. Picking it fills the empty dictation box with the file's
        // contents.
        files.performItemClick(null, 0, 0);
        assertEquals("Shopping list", box(R.id.edittext_dictation).getText().toString());

        box(R.id.edittext_dictation).setText("Shopping list, eggs");
        click(R.id.button_stt_open);
        files = (ListView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        files.performItemClick(null, 0, 0);
        // Opening while the box holds text only shows the file_open toast and leaves the text as
        // it is.
        assertEquals(activity.getString(R.string.file_open), ShadowToast.getTextOfLatestToast());
        assertEquals("Shopping list, eggs", box(R.id.edittext_dictation).getText().toString());

        // After a file is opened, save writes back to it without asking for a name, replacing its
        // contents with the edited text.
        click(R.id.button_stt_save_txt);
        assertEquals("Shopping list, eggs", new String(Files.readAllBytes(saved.toPath())));
    }

    @Test
    public void saveRefusesBlankTextBlankNamesAndExistingFiles() throws Exception {
        open();
        click(R.id.button_stt_save_txt);
        assertEquals(activity.getString(R.string.empty_dictation), ShadowToast.getTextOfLatestToast());

        box(R.id.edittext_dictation).setText("First");
        // A name of only spaces counts as blank and is refused with invalid_filename.
        saveAs("   ");
        assertEquals(activity.getString(R.string.invalid_filename), ShadowToast.getTextOfLatestToast());
        saveAs("notes");
        box(R.id.edittext_dictation).setText("Second");
        saveAs("notes");
        // Saving under an existing name is refused with file_exits, and the first file keeps
        // "First".
        assertEquals(activity.getString(R.string.file_exits), ShadowToast.getTextOfLatestToast());
        File saved = new File(Environment.getExternalStorageDirectory(), "Text Speech/Files/notes.txt");
        assertEquals("First", new String(Files.readAllBytes(saved.toPath())));
    }

    @Test
    public void pickersFillTheirBoxesAndDefaultsAreKept() throws Exception {
        // Filters on the phone and email content types let each pick intent resolve to an
        // activity.
        TestPhone.registerHandler("Numbers", new IntentFilter(Intent.ACTION_PICK, Phone.CONTENT_TYPE));
        TestPhone.registerHandler("Emails", new IntentFilter(Intent.ACTION_PICK, Email.CONTENT_TYPE));
        open();
        assertEquals(Phone.CONTENT_TYPE, pick(R.id.button_stt_add_number, "12-34 56").getType());
        // Dashes and spaces are removed from a picked number, so "12-34 56" becomes "123456". The
        // next pick removes the space from the address the same way.
        assertEquals("123456", box(R.id.edittext_number).getText().toString());
        assertEquals(Email.CONTENT_TYPE, pick(R.id.button_stt_add_email, "ann @example.com").getType());
        assertEquals("ann@example.com", box(R.id.edittext_email).getText().toString());

        // The default buttons store the current number and email, which a newly opened fragment
        // loads back into its boxes.
        click(R.id.button_stt_default_number);
        click(R.id.button_stt_default_email);
        open();
        assertEquals("123456", box(R.id.edittext_number).getText().toString());
        assertEquals("ann@example.com", box(R.id.edittext_email).getText().toString());
    }

    @Test
    public void withoutRecognizerTheInstallDialogShows() {
        open();
        click(R.id.fab_stt);
        // With no recognizer registered, nothing is started and a dialog titled voice_install
        // appears instead.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(activity.getString(R.string.voice_install),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void localesAreReadFromTheirStringForms() {
        // getLocaleFromString needs no attached fragment, so a bare instance is enough.
        SpeechToText fragment = new SpeechToText();
        // Input is trimmed, and a one-part tag gives a locale with an empty country.
        assertEquals(new Locale("en", ""), fragment.getLocaleFromString(" en "));
        // Both "-" and "_" separate the parts, and everything from the third part on becomes the
        // variant, here "Latn_x".
        assertEquals(new Locale("en", "GB"), fragment.getLocaleFromString("en-GB"));
        assertEquals(new Locale("sr", "RS", "Latn_x"), fragment.getLocaleFromString("sr_RS_Latn_x"));
        // The word DEFAULT maps to the default locale, and null input gives null.
        assertEquals(Locale.getDefault(), fragment.getLocaleFromString("DEFAULT"));
        assertNull(fragment.getLocaleFromString(null));
    }
}
