/*
 * Orders ContactWithSimilarityLvl entries by similarity from highest to lowest, so a sort puts the
 * best match first.
 */
package studio.obralia.data;

import java.util.Comparator;

public class ContactsComparator implements Comparator<ContactWithSimilarityLvl> {

    @Override
    public int compare(ContactWithSimilarityLvl o1, ContactWithSimilarityLvl o2) {
        // For example, 0.9 against 0.4 returns -1, which places 0.9 first.
        if (o1.getSimilarity() > o2.getSimilarity()) {
            return -1;
        } else if (o1.getSimilarity() == o2.getSimilarity()) {
            return 0;
        } else {
            return 1;
        }
    }
}
