/*
 * Shows every contact from ContactsRepo in a RecyclerView, narrows the list by a case-insensitive
 * name filter and restores it after a search. The call and SMS buttons on each row pass the
 * contact at the clicked position to the hosting activity, which onAttach requires to be a
 * BaseFragment.OnRowButtonsActionClick. allContacts is the source that each filter reads, while
 * the adapter shows the current subset.
 */
package studio.obralia.Fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

import studio.obralia.R;
import studio.obralia.base.BaseFragment;
import studio.obralia.base.BaseFragmentWithContactList;
import studio.obralia.data.Contact;
import studio.obralia.list.ContactsAdapter;
import studio.obralia.list.DividerItemDecorator;
import studio.obralia.repo.ContactsRepo;
import studio.obralia.utils.LogUtils;

public class AllContactFragment extends BaseFragmentWithContactList implements ContactsAdapter.ClickHandler {
  private static final String TAG = LogUtils.makeLogTag (AllContactFragment.class);
  private List<Contact> allContacts;
  private ContactsAdapter contactsAdapter;
  private RecyclerView contactList;
  private BaseFragment.OnRowButtonsActionClick actionCallback;
  private boolean canResetList = false;

  public static AllContactFragment newInstance () {
    Bundle args = new Bundle ();
    AllContactFragment fragment = new AllContactFragment ();
    fragment.setArguments (args);
    return fragment;
  }

  @Override
  public void filterContactsByString (@NonNull String filter) {
    List<Contact> filteredList = new ArrayList<> ();
    String contactName;

    // Before onCreateView, or when the repo returned null, nothing is filtered and the adapter is
    // not touched.
    if (allContacts != null) {
      for (Contact contact : allContacts) {
        contactName = contact.getName ();
        if (contactName != null) {
          if (StringUtils.containsIgnoreCase (contactName, filter)) {
            filteredList.add (contact);
          }
        }
      }
      contactsAdapter.swap (filteredList);
    }
  }

  @Override
  public void onAttach (Activity context) {
    super.onAttach (context);
    // A host that does not implement the row-button callback fails here, at attach time, rather
    // than on the first button click.
    try {
      actionCallback = ((BaseFragment.OnRowButtonsActionClick) context);
    } catch (ClassCastException e) {
      throw new ClassCastException (context.toString () + " must implement OnHeadlineSelectedListener");
    }
  }

  @Nullable
  @Override
  public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View v = inflater.inflate (R.layout.fragment_all, container, false);

    contactList = v.findViewById (R.id.rv_all);

    // If the repo returns null, no adapter is created and the list stays empty. canResetList also
    // stays false, so resetListAfterSearch then does nothing. The adapter gets a copy, since its
    // swap refills the list it holds, so every filter runs over all contacts.
    allContacts = ContactsRepo.getInstance ().getAllContactsFromRepo ();
    if (allContacts != null) {
      contactsAdapter = new ContactsAdapter (new ArrayList<> (allContacts), getActivity (), this);
      canResetList = true;
    }

    contactList.setLayoutManager (new LinearLayoutManager (getActivity ()));
    contactList.setItemAnimator (new DefaultItemAnimator ());
    contactList.addItemDecoration (new DividerItemDecorator (getActivity (), 1));
    contactList.setAdapter (contactsAdapter);
    return v;
  }

  @Override
  public void onDetach () {
    super.onDetach ();
  }

  @Override
  public void onMyCallButtonClicked (int position) {
    // position indexes the adapter's current, possibly filtered, list, so the contact sent is the
    // one shown on screen.
    actionCallback.onCallButtonClick (contactsAdapter.getItem (position));
  }

  @Override
  public void onMySmsButtonClicked (int position) {
    actionCallback.onSmsButtonClick (contactsAdapter.getItem (position));
  }

  @Override
  public void resetListAfterSearch () {
    if (canResetList) {
      // Re-reads the repo instead of reusing allContacts, and the fresh list also becomes the
      // source for later filters.
      allContacts = ContactsRepo.getInstance ().getAllContactsFromRepo ();
      contactsAdapter.swap (allContacts);
    }
  }
}
