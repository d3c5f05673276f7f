/*
 * A contract for saving and reading lists of all contacts and favourite contacts, and for reading
 * a search result list.
 */
package studio.obralia.repo;

import java.util.List;

import studio.obralia.data.Contact;

public interface RepoOperations {

    List<Contact> getAllContactsFromRepo();
    List<Contact> getFavContactsFromRepo();
    List<Contact> getResultFromRepo();
    void saveAllContactsInRepo(List<Contact> contacts);
    void saveFavContactsInRepo(List<Contact> contacts);
}
