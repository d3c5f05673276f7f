/*
 * Carries a contact list as an event payload. The field is final, but the list itself stays
 * mutable.
 */
package studio.obralia.sms;

import java.util.List;

import studio.obralia.data.Contact;

public class MessageEvent {

    public final List<Contact> contactList;

    public MessageEvent(List<Contact> contactList) {
        this.contactList = contactList;
    }
}
