/*
 * Scores each contact name against a query string with Jaro-Winkler similarity, sorts the contacts
 * best first and filters them using stored preferences. Preferences are re-read on every call, so
 * changes to the tolerance or to the single-result setting apply to the next search. The result is
 * never null and keeps the best-first order.
 */
package studio.obralia.sms;

import android.content.Context;

import info.debatty.java.stringsimilarity.JaroWinkler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import studio.obralia.data.Contact;
import studio.obralia.data.ContactWithSimilarityLvl;
import studio.obralia.data.ContactsComparator;
import studio.obralia.utils.LogUtils;
import studio.obralia.utils.PrefUtils;

public class StringSimilarityFinder {

    private static final String TAG = LogUtils.makeLogTag(StringSimilarityFinder.class);
    private JaroWinkler jaroWinkler;
    private Context context;
    private double tolerance;
    private boolean isShowOnlyFirstContactOn;

    public StringSimilarityFinder(Context context) {
        jaroWinkler = new JaroWinkler();
        this.context = context;
    }

    /**
     * Loads the tolerance threshold and the show-only-first flag into fields. It must run before
     * the filtering in matchContactsToResult.
     */
    private void getPrefs() {
        tolerance = PrefUtils.getSearchTolerance(context);
        isShowOnlyFirstContactOn = PrefUtils.isShowingOnlyOneContactResultEnabled(context);
    }

    public List<Contact> matchContactsToResult(List<Contact> contacts, final String wish) {
        List<ContactWithSimilarityLvl> contactsWithSimilarityLvl = new ArrayList<>();
        List<Contact> result = new ArrayList<>();
        getPrefs();
        // A null or empty contact list or query yields an empty list, not null.
        if (contacts == null || contacts.isEmpty() || wish == null || wish.isEmpty()) {
            // nothing to match, an empty result is returned
        } else {
            for (Contact contact : contacts) { // map each contact name to similarity lvl
                contactsWithSimilarityLvl.add(new ContactWithSimilarityLvl(contact,
                jaroWinkler.similarity(wish, contact.getName())));
            }
            // sort list based on similarity lvl
            if (contactsWithSimilarityLvl.size() > 1)
                Collections.sort(contactsWithSimilarityLvl, new ContactsComparator());

            // With the single-result setting on, the best match is returned whatever its score,
            // and tolerance is not checked.
            if (isShowOnlyFirstContactOn) {
                result.add(contactsWithSimilarityLvl.get(0).getContact());
            } else {

                for (ContactWithSimilarityLvl contactWithSimilarityLvl : contactsWithSimilarityLvl) {
                    // The list is sorted, so the contacts kept here stay in descending order. For
                    // example, with tolerance 0.6 and scores 0.9, 0.7 and 0.5, the first two are
                    // kept.
                    if (contactWithSimilarityLvl.getSimilarity() >= tolerance) { // cut by tolerance point
                        result.add(contactWithSimilarityLvl.getContact());
                    }
                }
            }

            // if search was wrong, then show top 5 results,whatever similarity is!
            if (result.size() == 0 && contactsWithSimilarityLvl.size() >= 5) {
                // This runs only when tolerance kept nothing and at least five scores exist. With
                // four or fewer contacts, the result stays empty. The show-only-first branch
                // always adds one contact, so it never reaches this loop.
                for (int i = 0; i < 5; i++)
                    result.add(contactsWithSimilarityLvl.get(i).getContact());
            }
        }
        return result;
    }

}
