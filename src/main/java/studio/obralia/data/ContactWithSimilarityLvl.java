/*
 * Pairs a Contact with a double similarity score, so a list of contacts can be sorted by score and
 * then unwrapped back to plain contacts. The score is fixed at construction, but the contact can
 * be replaced later.
 */
package studio.obralia.data;

import androidx.annotation.NonNull;

public class ContactWithSimilarityLvl {

    private Contact contact;
    /**
     * ContactsComparator sorts on this value in descending order.
     */
    private double similarity;

    public ContactWithSimilarityLvl(@NonNull Contact contact, double similarity) {
        this.contact = contact;
        this.similarity = similarity;
    }

    public Contact getContact() {
        return contact;
    }

    public double getSimilarity() {
        return similarity;
    }

    public void setContact(Contact contact) {
        this.contact = contact;
    }

    @Override
    public String toString() {
        return "ContactWithSimilarityLvl{" +
                "contact=" + contact +
                ", similarity=" + similarity +
                '}';
    }
}
