/*
 * Base activity with shared contact-query constants, fragment and title helpers, and a chain of
 * rate-the-app dialogs. RatingBarDialog records the chosen stars. Its Rate button opens
 * RateAppDialog for 4 or more stars and SendEmailDialog for fewer; its don't-remind button clears
 * a preference and finishes the activity. RateAppDialog opens a store page using an intent
 * IntentManager builds from CommonValues.RATE_APP_URL.
 */
package studio.obralia.base;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import studio.obralia.R;
import studio.obralia.common.CommonValues;
import studio.obralia.sms.IntentManager;
import studio.obralia.utils.PrefUtils;

public class BaseActivity extends AppCompatActivity {

    /**
     * DISPLAY_NAME, PHONE_NUMBER and CONTACT_IMAGE_URI are column indexes into PROJECTION, so
     * reordering PROJECTION breaks them. ALL_CONTACTS and FAV_CONTACTS are the ids of the loaders
     * that fill the two contact lists.
     */
    public static final int  ALL_CONTACTS=0, FAV_CONTACTS=1, DISPLAY_NAME=1, PHONE_NUMBER=2, CONTACT_IMAGE_URI=3;
    /**
     * Index 0 holds the _ID column, which has no named index constant.
     */
    public static final String[] PROJECTION= {
            ContactsContract.Contacts._ID,
            ContactsContract.Contacts.DISPLAY_NAME,
            ContactsContract.CommonDataKinds.Phone.NUMBER,ContactsContract.Contacts.PHOTO_URI};

    /**
     * commit is asynchronous, so the fragment is not yet attached when this returns. Like any
     * commit, it throws if called after the activity's state has been saved. With no back-stack
     * entry, back does not remove the fragment.
     */
    protected void addFragment(@IdRes int containerViewId, @NonNull Fragment fragment, @NonNull String tag) {
        getSupportFragmentManager()
                .beginTransaction()
                .add(containerViewId, fragment, tag)
                .disallowAddToBackStack()
                .commit();
    }

    /**
     * Needs a theme with a support action bar; getSupportActionBar returns null otherwise.
     */
    public void setActionBar(String title) {
        getSupportActionBar().setTitle(title);
    }



    /* *********************************************************************************************
     *
     * RateMyAppDialogs
     *
     * ********************************************************************************************/

    public static class RatingBarDialog extends DialogFragment {

        private LinearLayout layout;
        /**
         * Starts at 5, so pressing Rate without touching the bar takes the four-or-more branch.
         */
        float rating = 5;

        /**
         * The arguments bundle is empty; it is attached only so the fragment has a bundle on
         * recreation.
         */
        public static RatingBarDialog newInstance() {

            Bundle args = new Bundle();

            RatingBarDialog fragment = new RatingBarDialog();
            fragment.setArguments(args);
            return fragment;
        }

        @NonNull
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());

            layout = new LinearLayout(getActivity());

            RatingBar bar = new RatingBar(getActivity());

            layout.setGravity(Gravity.CENTER);

            // A WRAP_CONTENT width keeps the RatingBar at the star count set below instead of
            // stretching it.
            LinearLayout.LayoutParams linearLayoutParams =
                    new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);

            bar.setLayoutParams(linearLayoutParams);
            bar.setNumStars(5);
            // Ratings run from 0 to 5 in halves. For example, 3.5 leads to the feedback dialog and
            // 4.0 to the store dialog.
            bar.setStepSize(0.5f);

            layout.addView(bar);

            dialog.setView(layout);
            dialog.setIcon(R.mipmap.ic_launcher);
            dialog.setTitle(R.string.how_much_like_app);
            dialog.setMessage(R.string.if_you_like_give_rate);
            dialog.setPositiveButton(R.string.rate, new RateClickListener(this));
            dialog.setNeutralButton(R.string.dont_remind, new DontRemindClickListener(this));

            // Keeps the fragment's rating field current; RateClickListener reads it when Rate is
            // pressed.
            bar.setOnRatingBarChangeListener(new RatingChangeListener(this));

            return dialog.create();
        }

        /**
         * A static class that reaches the fragment through an explicit reference rather than an
         * implicit outer instance.
         */
        static class RateClickListener implements DialogInterface.OnClickListener {

            final RatingBarDialog dialog;

            RateClickListener(RatingBarDialog dialog) {
                this.dialog = dialog;
            }

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The threshold is inclusive. The next dialog goes onto the activity's fragment
                // manager with no tag, and then this dialog is dismissed.
                if (this.dialog.rating >= 4) {
                    RateAppDialog.newInstance().show(this.dialog.getActivity().getSupportFragmentManager(), null);

                    if (dialog != null) {
                        dialog.dismiss();
                    }
                } else {
                    SendEmailDialog.newInstance().show(this.dialog.getActivity().getSupportFragmentManager(), null);

                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            }
        }

        static class DontRemindClickListener implements DialogInterface.OnClickListener {

            final RatingBarDialog dialog;

            DontRemindClickListener(RatingBarDialog dialog) {
                this.dialog = dialog;
            }

            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Stores false for showing the rate dialog, so later code reading the flag through
                // PrefUtils can skip it.
                PrefUtils.setShowRateDialog(dialog.getActivity(), false);

                if (dialogInterface != null) {
                    dialogInterface.dismiss();
                }

                // Finishes the host activity, so this button ends the screen as well as the
                // prompt.
                dialog.getActivity().finish();
            }
        }

        static class RatingChangeListener implements RatingBar.OnRatingBarChangeListener {

            final RatingBarDialog dialog;

            RatingChangeListener(RatingBarDialog dialog) {
                this.dialog = dialog;
            }

            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // fromUser is ignored, so changes made in code are recorded too.
                dialog.rating = rating;
            }
        }
    }

    public static class SendEmailDialog extends DialogFragment {

        public static SendEmailDialog newInstance() {

            Bundle args = new Bundle();

            SendEmailDialog fragment = new SendEmailDialog();
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            EditText view = new EditText(getActivity());
            // setPadding takes raw pixels, so this is 5px on every side, not density-scaled.
            view.setPadding(5, 5, 5, 5);
            Dialog dialogAlert = new AlertDialog.Builder(getActivity())
                    .setView(view)
                    .setPositiveButton(R.string.send, new SendClickListener(view))
                    .setNegativeButton(android.R.string.cancel, new CancelClickListener())
                    .create();
            return dialogAlert;
        }

        /**
         * Opens an e-mail app with the typed feedback as the text.
         */
        class SendClickListener implements DialogInterface.OnClickListener {
            final EditText text;

            SendClickListener(EditText text) {
                this.text = text;
            }

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // ACTION_SENDTO with a bare mailto: URI limits matches to e-mail apps and leaves
                // the recipient for the user to fill in.
                Intent email = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
                email.putExtra(Intent.EXTRA_TEXT, text.getText().toString());
                // The chooser lets the user pick the mail app each time; its title comes from the
                // send string.
                startActivity(Intent.createChooser(email, getString(R.string.send)));
            }
        }

        class CancelClickListener implements DialogInterface.OnClickListener {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        }
    }

    /**
     * Second step for ratings of 4 or more: it asks the user to also rate the app on the store.
     */
    public static class RateAppDialog extends DialogFragment {

        public static RateAppDialog newInstance() {

            Bundle args = new Bundle();

            RateAppDialog fragment = new RateAppDialog();
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            String title = getActivity().getString(R.string.exit_app_dialog_title);
            builder.setTitle(title)
                    .setMessage(R.string.rate_also_on_gp)
                    .setIcon(R.mipmap.ic_launcher)
                    .setNeutralButton(android.R.string.no, new CancelListener(this))
                    .setPositiveButton(R.string.rate, new RateOnStoreListener(this));
            return builder.create();
        }

        static class CancelListener implements DialogInterface.OnClickListener {

            final RateAppDialog dialog;

            CancelListener(RateAppDialog dialog) {
                this.dialog = dialog;
            }

            @Override
            public void onClick(DialogInterface d, int i) {
                d.cancel();
            }
        }

        static class RateOnStoreListener implements DialogInterface.OnClickListener {

            final RateAppDialog dialog;

            RateOnStoreListener(RateAppDialog dialog) {
                this.dialog = dialog;
            }

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Starts the store intent from the fragment's activity because the DialogInterface
                // has no startActivity.
                this.dialog.getActivity().startActivity(
                        IntentManager.getRateAppIntent(CommonValues.RATE_APP_URL));
            }
        }
    }
}
