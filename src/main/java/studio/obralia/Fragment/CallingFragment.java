/*
 * Shows the confirm-call screen for one contact, which is passed in as a parcelable argument: the
 * name, a photo or placeholder, and a label for the auto-call countdown. The OK and cancel buttons
 * report to the hosting activity, which onAttach requires to implement
 * BaseFragment.OnCallScreenButtonsClick. The host drives the countdown by calling updateText with
 * the seconds left. When auto-call is off in preferences, the label shows a fixed text instead,
 * set in onCreateView and again in onResume.
 */
package studio.obralia.Fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;

import studio.obralia.R;
import studio.obralia.base.BaseFragment;
import studio.obralia.common.CommonValues;
import studio.obralia.data.Contact;
import studio.obralia.utils.LogUtils;
import studio.obralia.utils.PrefUtils;

public class CallingFragment extends BaseFragment implements View.OnClickListener {
  public static final String FRAGMENT_TAG = "CallingFragmentTag";
  private String TAG = LogUtils.makeLogTag (CallingFragment.class);
  private ImageView contactPhotoUnknown, contactPhoto, btnOk, btnCancel;
  private TextView tvCallingTo, tvContactName;
  private Contact contact;
  private BaseFragment.OnCallScreenButtonsClick actionCallback;
  private boolean isAutoCallEnabled;

  /**
   * The contact travels in the arguments bundle, so it survives when the system re-creates the
   * fragment.
   */
  public static CallingFragment newInstance (Contact contact) {
    CallingFragment fragment = new CallingFragment ();
    Bundle arguments = new Bundle ();
    arguments.putParcelable (CommonValues.KEY_CONTACT, contact);
    fragment.setArguments (arguments);
    return fragment;
  }

  @Override
  public void onAttach (Activity context) {
    super.onAttach (context);
    try {
      actionCallback = ((BaseFragment.OnCallScreenButtonsClick) context);
    } catch (ClassCastException e) {
      throw new ClassCastException (context.toString () + " must implement OnHeadlineSelectedListener");
    }
  }

  @Override
  public void onClick (View v) {
    // Dispatches on the view id; only the two buttons registered in onCreateView reach this
    // method. OK passes the contact read from the arguments, which is null if none was given.
    switch (v.getId ()) {
      case R.id.btn_cancel:
        actionCallback.onAbortButtonClick ();
        break;
      case R.id.btn_ok:
        actionCallback.onOkButtonClick (contact);
        break;
    }
  }

  @Nullable
  @Override
  public View onCreateView (LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
    savedInstanceState) {
    View v = inflater.inflate (R.layout.fragment_call, container, false);

    contactPhotoUnknown = v.findViewById (R.id.call_avatar);
    contactPhoto = v.findViewById (R.id.iv_avatar);
    btnOk = v.findViewById (R.id.btn_ok);
    btnCancel = v.findViewById (R.id.btn_cancel);
    tvCallingTo = v.findViewById (R.id.tv_calling_to);
    tvContactName = v.findViewById (R.id.tv_contact_name);

    btnCancel.setOnClickListener (this);
    btnOk.setOnClickListener (this);

    // With no arguments or no contact, the name label and the photo views keep their layout
    // defaults.
    Bundle arguments = getArguments ();
    if (arguments != null) {
      contact = arguments.getParcelable (CommonValues.KEY_CONTACT);
      if (contact != null) {
        if (contact.getName () != null) {
          tvContactName.setText (contact.getName ());
        }
        // With a URL, Glide loads it into the photo view and the placeholder is hidden with
        // INVISIBLE, which keeps its layout space; without one the placeholder stays shown.
        if (contact.getImageUrl () != null) {
          Glide.with (getContext ()).load (contact.getImageUrl ()).into (contactPhoto);
          contactPhotoUnknown.setVisibility (View.INVISIBLE);
        } else {
          contactPhotoUnknown.setVisibility (View.VISIBLE);
        }
      }
    }

    // Read once each time the view is created; onResume reuses this value rather than reading the
    // preference again.
    isAutoCallEnabled = PrefUtils.isAutoCallEnabled (getActivity ());
    if (!isAutoCallEnabled) {
      tvCallingTo.setText (R.string.auto_call_disabled_tv_text);
    }
    return v;
  }

  @Override
  public void onDetach () {
    super.onDetach ();
  }

  @Override
  public void onResume () {
    super.onResume ();
    // Runs after onCreateView on every resume; with auto-call off the label holds this text until
    // updateText overwrites it.
    if (!isAutoCallEnabled) {
      tvCallingTo.setText (R.string.auto_call_disabled_tv_text);
    }
  }

  /**
   * time must parse as an int, or Integer.valueOf throws NumberFormatException. "3" gives
   * calling_in_text + "3" + the plural seconds text, "1" gives the singular form, and "0" gives
   * only the calling text. Negative values take the singular branch.
   */
  public void updateText (String time) {
    StringBuilder tvTextBuilder = new StringBuilder ();
    int seconds = Integer.valueOf (time);

    if (seconds != 0) {
      tvTextBuilder.append (getActivity ().getString (R.string.calling_in_text));
      tvTextBuilder.append (time);
      if (seconds > 1) {
        tvTextBuilder.append (getActivity ().getString (R.string.seconds));
      } else {
        tvTextBuilder.append (getActivity ().getString (R.string.second));
      }
    } else {
      tvTextBuilder.setLength (0);
      tvTextBuilder.append (getActivity ().getString (R.string.calling));
    }
    tvCallingTo.setText (tvTextBuilder.toString ());
  }
}
