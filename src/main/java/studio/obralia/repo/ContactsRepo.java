/*
 * A process-wide singleton that keeps in-memory lists of all contacts, favourite contacts and a
 * search result. The getters for all contacts and favourites return copies, so callers cannot
 * change the stored lists through them. getResultFromRepo returns the live list. The save methods
 * append instead of replacing, so saving the same contacts twice duplicates them.
 */
package studio.obralia.repo;

import java.util.ArrayList;
import java.util.List;

import studio.obralia.data.Contact;

public class ContactsRepo implements RepoOperations {

    private static final ContactsRepo INSTANCE = new ContactsRepo();
    private List<Contact> allContacts = new ArrayList<>();
    private List<Contact> favContacts = new ArrayList<>();
    private List<Contact> searchResult = new ArrayList<>();

    private ContactsRepo() {}

    public static ContactsRepo getInstance() {
        return INSTANCE;
    }

    @Override
    public List<Contact> getAllContactsFromRepo() {
        return new ArrayList<>(allContacts);
    }

    @Override
    public List<Contact> getFavContactsFromRepo() {
        return new ArrayList<>(favContacts);
    }

    @Override
    public List<Contact> getResultFromRepo() {
        return searchResult;
    }

    public boolean isAllContactListEmpty() {
        return allContacts.isEmpty();
    }

    public boolean isFavContactListEmpty() {
        return favContacts.isEmpty();
    }

    @Override
    public void saveAllContactsInRepo(List<Contact> contacts) {
        // Null or empty input is ignored, so a save can never clear the stored list.
        if (contacts != null && !contacts.isEmpty())
            allContacts.addAll(contacts);
    }

    @Override
    public void saveFavContactsInRepo(List<Contact> contacts) {
        if (contacts != null && !contacts.isEmpty())
            favContacts.addAll(contacts);
    }
}
