/*
 * Hosts the tabbed contact lists: a ViewPager fed by a PageAdapter with tabs, a search field that
 * filters the page now shown, and a FAB that starts speech recognition. Typed text goes through
 * SearchTextWatcher to filterContactsByInput, which acts on the adapter's current fragment. Spoken
 * text comes back in onActivityResult, is matched against every contact in ContactsRepo by
 * StringSimilarityFinder, and is posted on the EventBus as a MessageEvent for subscribers.
 * Changing pages empties the search field and hides the keyboard, and shows the FAB only on the
 * first tab. Row buttons open the call screen or an SMS app for a contact.
 */
package studio.obralia.Activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

import studio.obralia.Adapter.PageAdapter;
import studio.obralia.R;
import studio.obralia.base.BaseActivity;
import studio.obralia.base.BaseFragment;
import studio.obralia.base.BaseFragmentWithContactList;
import studio.obralia.data.Contact;
import studio.obralia.repo.ContactsRepo;
import studio.obralia.sms.FABActions;
import studio.obralia.sms.IntentManager;
import studio.obralia.sms.MessageEvent;
import studio.obralia.sms.StringSimilarityFinder;

public class ContactsActivity extends BaseActivity
        implements ViewPager.OnPageChangeListener, BaseFragment.OnRowButtonsActionClick, FABActions {

    private ViewPager viewPager;
    /**
     * Reassigned on each filter call to whichever page the adapter reports as current, so typing
     * always acts on the visible list.
     */
    private BaseFragmentWithContactList baseFragmentWithContactList;
    private FloatingActionButton fab;
    private StringSimilarityFinder similarityFinder;
    private TabLayout tabsStrip;
    private EditText etSearchable;

    /**
     * Filter contacts by a string.
     *
     * @param filter String with a filter.
     */
    private void filterContactsByInput(@NonNull Editable filter) {
        String input = filter.toString();
        // The current page is cast to BaseFragmentWithContactList, so every page the adapter
        // returns as current must be of that type.
        baseFragmentWithContactList =
                (BaseFragmentWithContactList) ((PageAdapter) viewPager.getAdapter()).getCurrent();
        // No current page yet means the input is simply ignored.
        if (baseFragmentWithContactList == null) {
            return;
        }
        // An empty field restores the full list instead of filtering by an empty string.
        if (input.equals("")) {
            baseFragmentWithContactList.resetListAfterSearch();
        } else {
            baseFragmentWithContactList.filterContactsByString(input);
        }

    }

    /**
     * Remove focus from EditText when it is focused
     */
    private void removeFocus() {
        // Clearing focus on the whole window takes the caret out of the search field before the
        // page changes.
        this.getWindow().getDecorView().clearFocus();
    }

    /**
     * Method is used to initialize STT.
     */
    private void startSpeechToText() {
        final Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);

        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault());
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.speak_something));

        try {
            // Request code 1 must match the case handled in onActivityResult.
            startActivityForResult(intent, 1);
        } catch (ActivityNotFoundException | SecurityException e) {
            Toast.makeText(getApplicationContext(),
                    "Sorry! Speech recognition is not supported in this device.",
                    Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Hide FAB.
     */
    @Override
    public void hideFAB() {
        if (fab != null) {
            fab.hide();
        }
    }

    /**
     * Hide keyboard method.
     *
     * @param activity current activity.
     */
    public void hideSoftKeyboard(Activity activity) {
        // The keyboard is hidden only when some view has focus, because its window token is
        // needed.
        if (activity != null ) {
            InputMethodManager inputMethodManager =
                    (InputMethodManager) activity.getSystemService(
                            Activity.INPUT_METHOD_SERVICE);
            if (activity.getCurrentFocus() != null) {
                inputMethodManager.hideSoftInputFromWindow(
                    activity.getCurrentFocus().getWindowToken(), 0);
            }
        }
    }

    /**
     * Method for STT.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 1: {
                // A cancelled recognition or a missing result intent leaves the lists unchanged.
                if (resultCode == Activity.RESULT_OK && null != data) {

                    ArrayList<String> result =
                            data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    // Only the first candidate in the recognizer's list is matched against
                    // contacts.
                    String speechResult = result.get(0);

                    List<Contact> matchedContacts =
                            similarityFinder.matchContactsToResult(
                                    ContactsRepo.getInstance().getAllContactsFromRepo(),
                                    speechResult);
                    // The matched list is not applied here; whichever component subscribes to
                    // MessageEvent shows it.
                    EventBus.getDefault().post(new MessageEvent(matchedContacts));
                }
                break;
            }

        }
    }

    @Override
    public void onBackPressed() {

        // Finishes this screen directly rather than going back through the pager.
        this.finish();
    }

    @Override
    public void onCallButtonClick(Contact contact) {
        final Intent phoneIntent =
                IntentManager.getCallActivityIntent(getApplicationContext(), contact);
        startActivity(phoneIntent);
        // Applies a fade to the transition into the call screen.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setActionBar(getString(R.string.contacts));
        similarityFinder = new StringSimilarityFinder(this);
        fab = findViewById(R.id.fab);
        // The FAB starts speech input; it is shown or hidden per page in onPageSelected.
        fab.setOnClickListener(new SpeechClickListener(this));

        PageAdapter adapter =
                new PageAdapter(this.getSupportFragmentManager(), getApplicationContext());
        viewPager = findViewById(R.id.viewpager);
        viewPager.setAdapter(adapter);
        tabsStrip = findViewById(R.id.tabs);
        // The tab strip may be missing from the layout, so it is linked to the pager only when
        // found.
        if (tabsStrip != null) {
            tabsStrip.setupWithViewPager(viewPager);
        }

        viewPager.addOnPageChangeListener(this);
        etSearchable = findViewById(R.id.et_search);
        // Every edit triggers a filter of the current page after the text has changed.
        etSearchable.addTextChangedListener(new SearchTextWatcher(this));

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Focus and keyboard go first; emptying the field then fires SearchTextWatcher, which
        // resets the current page's list through filterContactsByInput.
        removeFocus();
        hideSoftKeyboard(ContactsActivity.this);
        if (etSearchable != null) {
            etSearchable.setText("");
        }

        // Only the first tab offers speech search; positions past 2 leave the FAB as it is.
        switch (position) {
            case 0: {
                showFAB();
                break;
            }
            case 1: {
                hideFAB();
                break;
            }
            case 2: {
                hideFAB();
                break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onSmsButtonClick(Contact contact) {
        // Only the number is handed on; the name and photo are not used for SMS.
        final Intent smsIntent =
                IntentManager.getSMSAppIntent(contact.getNumber());
        try {
            startActivity(smsIntent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, R.string.invalid_sms_app, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Show FAB.
     */
    @Override
    public void showFAB() {
        if (fab != null) {
            fab.show();
        }
    }

    /**
     * Passes the final text of each edit to filterContactsByInput; the before and on-change hooks
     * do nothing.
     */
    class SearchTextWatcher implements TextWatcher {

        private final ContactsActivity activity;

        SearchTextWatcher(ContactsActivity activity) {
            this.activity = activity;
        }

        @Override
        public void afterTextChanged(Editable s) {
            activity.filterContactsByInput(s);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }
    }


    /**
     * Lets the FAB start speech recognition through the activity.
     */
    class SpeechClickListener implements View.OnClickListener {

        private final ContactsActivity activity;

        SpeechClickListener(ContactsActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.startSpeechToText();
        }
    }

}
