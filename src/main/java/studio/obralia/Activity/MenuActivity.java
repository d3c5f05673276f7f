/*
 * Main menu screen: it starts loading an interstitial ad, sends four buttons to other screens, and
 * loads the phone's contacts into ContactsRepo in the background. Two cursor loaders query the
 * phone data table, one for every row and one for starred rows only, both ordered by display name.
 * onLoadFinished turns each cursor into Contact objects with addDataToList and saves the list into
 * the repo singleton only while that repo list is still empty, so the first completed load is the
 * one kept. Three buttons show an interstitial right after starting their screen; the SMS button
 * does not.
 */
package studio.obralia.Activity;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;

import dsit.admobadslib.AdmobInterstitial;

import java.util.ArrayList;
import java.util.List;

import studio.obralia.R;
import studio.obralia.Test.Home_Activity;
import studio.obralia.base.BaseActivity;
import studio.obralia.data.Contact;
import studio.obralia.repo.ContactsRepo;

public class MenuActivity extends AppCompatActivity
        implements LoaderManager.LoaderCallbacks<Cursor>, View.OnClickListener {

    private ImageView btnStart, btnSettings, btnTest,btn_sms;
    /**
     * Appended to on each load callback, so a repeated callback adds the rows again here, though
     * the repo is filled only once.
     */
    private List<Contact> allContacts = new ArrayList<>();
    private List<Contact> favContacts = new ArrayList<>();

    /**
     * Rows missing a name or number are skipped, and a row is dropped only when its number equals
     * the previous kept one after removing spaces and hyphens. Since both loaders sort by name,
     * duplicates must be adjacent to be caught. Any exception stops reading, keeping the rows
     * added so far.
     */
    private void addDataToList(Cursor data, List<Contact> list) {
        // Indices follow the order of BaseActivity.PROJECTION.
        if (data != null) {
            try {

                // For an empty cursor isAfterLast is already true, so nothing is added.
                data.moveToFirst();
                // Starts empty, so a first number made only of spaces and hyphens strips to "" and
                // is skipped.
                String lastNumberAdded = "";

                while (!data.isAfterLast()) {

                    String mName = data.getString(BaseActivity.DISPLAY_NAME);
                    String mPhoneNumber = data.getString(BaseActivity.PHONE_NUMBER);

                    if (mPhoneNumber == null || mName == null) {

                    } else {

                        // Skip consecutive rows carrying the same number
                        if (!areNumbersSame(mPhoneNumber, lastNumberAdded)) {
                            final String photoUri = data.getString(BaseActivity.CONTACT_IMAGE_URI);
                            list.add(new Contact(mName, mPhoneNumber, photoUri));
                            lastNumberAdded = mPhoneNumber;
                        }

                    }

                    data.moveToNext();
                }
            } catch (Exception e) {

            }
        }

    }

    /**
     * Example: "555 12-34" and "5551234" both become "5551234" and match, but "(555)1234" does
     * not, since only spaces and hyphens are removed.
     */
    private boolean areNumbersSame(@NonNull String string1, @NonNull String string2) {
        string1 = string1.replaceAll(" ", "");
        string1 = string1.replaceAll("-", "");
        string2 = string2.replaceAll(" ", "");
        string2 = string2.replaceAll("-", "");
        return string1.equals(string2);
    }

    @Override
    public void onBackPressed() {
        // Reports RESULT_OK to a caller that started this screen for a result.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_start:
                startActivity(new Intent(this, ContactsActivity.class));
                // The ad appears only if one has finished loading; otherwise the new screen opens
                // without it.
                AdmobInterstitial.ShowAdmobInterstitial();
                break;
            case R.id.btn_test:
                startActivity(new Intent(this, TestTTSActivity.class));
                AdmobInterstitial.ShowAdmobInterstitial();
                break;
            case R.id.btn_settings:
                startActivity(new Intent(this, SettingsActivity.class));
                AdmobInterstitial.ShowAdmobInterstitial();
                break;

            case R.id.btn_sms:
                startActivity(new Intent(this, Home_Activity.class));
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_menu1);
        // Loading starts here so an ad can be ready by the first button press.
        AdmobInterstitial.LoadAdmobInterstitial(MenuActivity.this, getString(R.string.interstitial_full_screen));
        btnStart = findViewById(R.id.btn_start);
        btnSettings = findViewById(R.id.btn_settings);
        btnTest = findViewById(R.id.btn_test);
        btn_sms = findViewById(R.id.btn_sms);

        btnSettings.setOnClickListener(this);
        btnStart.setOnClickListener(this);
        btnTest.setOnClickListener(this);
        btn_sms.setOnClickListener(this);

        // The ALL_CONTACTS loader reads all phone rows and the FAV_CONTACTS loader only starred
        // ones, both sorted by display name.
        getSupportLoaderManager().initLoader(BaseActivity.ALL_CONTACTS, null, this);
        getSupportLoaderManager().initLoader(BaseActivity.FAV_CONTACTS, null, this);

    }

    @Override
    public androidx.loader.content.Loader<Cursor> onCreateLoader(int id,
                                                                 @Nullable Bundle bundle) {

        Uri uriPhone = Phone.CONTENT_URI;
        switch (id) {
            case BaseActivity.ALL_CONTACTS: {
                return new CursorLoader(this, uriPhone, BaseActivity.PROJECTION, null, null,
                        Phone.DISPLAY_NAME + " ASC");
            }
            case BaseActivity.FAV_CONTACTS: {
                // The starred column is bound to "1", so only favourites are returned.
                return new CursorLoader(this, uriPhone, BaseActivity.PROJECTION, Phone.STARRED + "=?",
                        new String[]{"1"}, Phone.DISPLAY_NAME + " ASC");
            }
        }
        // Any other loader id gets no loader.
        return null;

    }

    @Override
    public void onLoadFinished(androidx.loader.content.Loader<Cursor> loader, Cursor data) {
        final int id = loader.getId();
        switch (id) {
            case BaseActivity.ALL_CONTACTS: {
                addDataToList(data, allContacts);
                // Saves only if the repo list is still empty, so contacts already stored are not
                // replaced.
                if (ContactsRepo.getInstance().isAllContactListEmpty()) {
                    ContactsRepo.getInstance().saveAllContactsInRepo(allContacts);
                }
                break;
            }
            case BaseActivity.FAV_CONTACTS: {
                addDataToList(data, favContacts);
                if (ContactsRepo.getInstance().isFavContactListEmpty()) {
                    ContactsRepo.getInstance().saveFavContactsInRepo(favContacts);
                }

                break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void onLoaderReset(androidx.loader.content.Loader<Cursor> loader) {

    }
}
