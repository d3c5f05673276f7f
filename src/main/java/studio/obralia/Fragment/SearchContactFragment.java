/*
 * Shows the result of a contact search in a RecyclerView, with a hint that stays visible until
 * some result exists. On creation it shows the last result held by ContactsRepo; new results
 * arrive as MessageEvents on EventBus while the fragment is started, and they replace the list.
 * searchResult keeps the full latest result, which the case-insensitive name filter reads and
 * resetListAfterSearch restores, while the adapter shows the current subset. The row buttons pass
 * the contact on screen to the host activity, and an optional preference calls the first result
 * automatically one second after an event.
 */
package studio.obralia.Fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import studio.obralia.R;
import studio.obralia.base.BaseFragment;
import studio.obralia.base.BaseFragmentWithContactList;
import studio.obralia.common.CommonValues;
import studio.obralia.data.Contact;
import studio.obralia.list.ContactsAdapter;
import studio.obralia.list.DividerItemDecorator;
import studio.obralia.repo.ContactsRepo;
import studio.obralia.sms.MessageEvent;
import studio.obralia.utils.LogUtils;
import studio.obralia.utils.PrefUtils;

public class SearchContactFragment extends BaseFragmentWithContactList implements ContactsAdapter.ClickHandler {
  private static final String TAG = LogUtils.makeLogTag (SearchContactFragment.class);
  private List<Contact> searchResult;
  private ContactsAdapter contactsAdapter;
  private RecyclerView contactList;
  private TextView tvTapTo, tvStartSearch;

  private BaseFragment.OnRowButtonsActionClick actionCallback;
  private boolean isAutoPickingOn;
  private boolean canResetList = false;

  public static SearchContactFragment newInstance () {
    Bundle args = new Bundle ();
    SearchContactFragment fragment = new SearchContactFragment ();
    fragment.setArguments (args);
    return fragment;
  }

  @Override
  public void filterContactsByString (@NonNull String filter) {
    List<Contact> filteredList = new ArrayList<> ();
    String contactName;

    // Uses the same matching as the all-contacts tab, a case-insensitive substring test on the
    // name that skips contacts without a name; nothing happens before the first onCreateView.
    if (searchResult != null) {
      for (Contact contact : searchResult) {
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
    try {
      actionCallback = ((BaseFragment.OnRowButtonsActionClick) context);
    } catch (ClassCastException e) {
      throw new ClassCastException (context.toString () + " must implement OnHeadlineSelectedListener");
    }
  }

  @Nullable
  @Override
  public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View v = inflater.inflate (R.layout.fragment_search_result, container, false);

    tvTapTo = v.findViewById (R.id.tap_to);
    tvStartSearch = v.findViewById (R.id.start_search);
    contactList = v.findViewById (R.id.rv_all);

    // An empty stored result leaves the hint views visible and canResetList false.
    List<Contact> searchResultFetched = ContactsRepo.getInstance ().getResultFromRepo ();
    if (searchResultFetched.size () > 0) {
      tvTapTo.setVisibility (View.INVISIBLE);
      tvStartSearch.setVisibility (View.INVISIBLE);
      canResetList = true;
    }

    // The adapter holds the repo's list while searchResult gets its own copy, so the list used for
    // filtering is a separate object from the one the adapter holds.
    contactsAdapter = new ContactsAdapter (searchResultFetched, getActivity (), this);
    this.searchResult = new ArrayList<> (searchResultFetched);

    contactList.setLayoutManager (new LinearLayoutManager (getActivity ()));
    contactList.setItemAnimator (new DefaultItemAnimator ());
    contactList.addItemDecoration (new DividerItemDecorator (getActivity (), 1));
    contactList.setAdapter (contactsAdapter);
    return v;
  }

  @Subscribe
  @UiThread
  public void onMessageEvent (MessageEvent event) {
    // Both hint views are hidden on any event, even when the result list is empty.
    tvTapTo.setVisibility (View.INVISIBLE);
    tvStartSearch.setVisibility (View.INVISIBLE);
    contactsAdapter.swap (event.contactList);
    this.searchResult = event.contactList;
    // Only once a result is held, from this search or an earlier one shown by onCreateView, can
    // resetListAfterSearch restore it. Before that it does nothing.
    canResetList = true;

    isAutoPickingOn = PrefUtils.isAutoPickFirstContactEnabled (getActivity ());
    // Auto-pick needs the preference on and at least one row; otherwise the list waits for a tap.
    if (isAutoPickingOn && contactsAdapter.getItemCount () > 0) {
      // After one second, AutoPickRunnable calls onMyCallButtonClicked(0), so whichever row is
      // first at that moment, possibly after a filter, goes to the call callback.
      new Handler ().postDelayed (new AutoPickRunnable (this), CommonValues.ONE_SECOND_IN_MILLIS);
    }
  }

  @Override
  public void onMyCallButtonClicked (int position) {
    Contact contact = contactsAdapter.getItem (position);
    actionCallback.onCallButtonClick (contact);
  }

  @Override
  public void onMySmsButtonClicked (int position) {
    Contact contact = contactsAdapter.getItem (position);
    actionCallback.onSmsButtonClick (contact);
  }

  @Override
  public void onStart () {
    super.onStart ();
    // Registered only between onStart and onStop, so events arrive while the views from
    // onCreateView exist; an event posted while the fragment is stopped is not delivered here.
    EventBus.getDefault ().register (this);
  }

  @Override
  public void onStop () {
    super.onStop ();
    EventBus.getDefault ().unregister (this);
  }

  @Override
  public void resetListAfterSearch () {
    if (canResetList) {
      // Passes a new copy, so the adapter never holds searchResult itself.
      contactsAdapter.swap (new ArrayList<> (searchResult));
    }
  }

  class AutoPickRunnable implements Runnable {
    final SearchContactFragment fragment;

    AutoPickRunnable (SearchContactFragment fragment) {
      this.fragment = fragment;
    }

    @Override
    public void run () {
      fragment.onMyCallButtonClicked (0);
    }
  }
}
