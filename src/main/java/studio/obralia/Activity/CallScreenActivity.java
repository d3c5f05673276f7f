/*
 * Shows a calling screen for the one contact passed in the launching intent, and can count down to
 * an automatic call. onCreate adds a CallingFragment under its tag and, when auto-call is on in
 * preferences, posts an UpdaterRunnable on timerHandler. The runnable reposts itself once a
 * second, writes the seconds left into the fragment, and at zero starts the call app and closes
 * the screen. The OK button calls at once. Abort, pause and destroy each remove the queued
 * runnable, so no automatic call fires after the screen loses the foreground.
 */
package studio.obralia.Activity;

import android.content.ActivityNotFoundException;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentActivity;

import studio.obralia.Fragment.CallingFragment;
import studio.obralia.R;
import studio.obralia.base.BaseActivity;
import studio.obralia.base.BaseFragment;
import studio.obralia.common.CommonValues;
import studio.obralia.data.Contact;
import studio.obralia.sms.IntentManager;
import studio.obralia.utils.LogUtils;
import studio.obralia.utils.PrefUtils;

public class CallScreenActivity extends BaseActivity implements BaseFragment.OnCallScreenButtonsClick {

    public static String TAG = LogUtils.makeLogTag(CallScreenActivity.class);

    final private Handler timerHandler = new Handler();
    private Contact contact;
    private Runnable updater;
    private boolean isAutoCallEnabled;
    /**
     * Default of two seconds, replaced from preferences only when auto-call is enabled.
     */
    private int delayToAutoCall = 2;
    /**
     * Counts OK presses; the count is written into the fragment just before the screen closes.
     */
    private int okClickCount = 0;

    /**
     * Uses post rather than postDelayed, so the first tick runs at once and shows timeFromNow
     * immediately; contact must already be read from the intent.
     */
    void startCountdown(CallingFragment callingFragment, int timeFromNow) {
        updater = new UpdaterRunnable(this, timerHandler, callingFragment,
                timeFromNow, contact.getNumber());
        timerHandler.post(updater);
    }


    @Override
    public void onAbortButtonClick() {
        // Removing this same runnable instance cancels the next queued tick, so the countdown
        // cannot start a call after abort.
        timerHandler.removeCallbacks(updater);
        updater = null;
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_screen);
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        contact = getIntent().getExtras().getParcelable(CommonValues.KEY_CONTACT);
        if (contact != null) {
            addFragment(R.id.call_container, CallingFragment.newInstance(contact),
                    CallingFragment.FRAGMENT_TAG);
        }

        isAutoCallEnabled = PrefUtils.isAutoCallEnabled(this);
        if (isAutoCallEnabled) {
            delayToAutoCall = PrefUtils.getDelayBeforeAutoCall(this);
            // The fragment lookup can return null if the fragment is not attached yet; the
            // runnable then looks it up again on its first tick.
            startCountdown((CallingFragment) getSupportFragmentManager()
                    .findFragmentByTag(CallingFragment.FRAGMENT_TAG), delayToAutoCall);
        }


    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        timerHandler.removeCallbacks(updater);
        updater = null;
    }

    @Override
    public void onOkButtonClick(Contact contact) {

        CallingFragment callingFragment = (CallingFragment) getSupportFragmentManager()
                .findFragmentByTag(CallingFragment.FRAGMENT_TAG);
        okClickCount++;
        callingFragment.updateText(String.valueOf(okClickCount));
        try {
            // The preference flag passed here decides whether the dial window is shown before the
            // call is placed.
            startActivity(IntentManager.getCallAppIntent(contact.getNumber(),
                    PrefUtils.isShowingDialWindowBeforeCallEnabled(CallScreenActivity.this)));
        } catch (ActivityNotFoundException e) {
            // Shown when no app can handle the call intent.
            Toast.makeText(this, R.string.invalid_call_app, Toast.LENGTH_SHORT).show();
        }
        // Runs whether or not a call app was found, so the screen closes in both cases.
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing cancels any running countdown, so leaving the screen never lets a call start in
        // the background.
        timerHandler.removeCallbacks(updater);
        updater = null;
        overridePendingTransition(0, android.R.anim.fade_out);
    }

    /**
     * Counts down once per second on the calling fragment, then starts the call.
     */
    class UpdaterRunnable implements Runnable {

        private CallingFragment callingFragment;
        private FragmentActivity hostActivity;
        /**
         * Decremented once per tick. Starting at 2, the ticks show "2", then "1", and the third
         * tick, about two seconds after the first, shows "0" and starts the call.
         */
        private int secondsLeft;
        private Handler timeHandler;
        private String phoneNr;

        UpdaterRunnable(CallScreenActivity owner,
                        Handler timerHandler, CallingFragment callingFragment, int secondsLeft,
                        String phoneNr) {
            this.hostActivity = owner;
            this.callingFragment = callingFragment;
            this.secondsLeft = secondsLeft;
            this.timeHandler = timerHandler;
            this.phoneNr = phoneNr;
        }


        @Override
        public void run() {
            // A starting value of zero or less skips the countdown and goes straight to the call
            // branch.
            if (this.secondsLeft > 0) {
                if (callingFragment == null) {
                    callingFragment = (CallingFragment) hostActivity.getSupportFragmentManager()
                            .findFragmentByTag(CallingFragment.FRAGMENT_TAG);
                }
                callingFragment.updateText(String.valueOf(secondsLeft));

                this.secondsLeft--;
                this.timeHandler.postDelayed(this, CommonValues.ONE_SECOND_IN_MILLIS);
            } else {
                // Zero is written only when reached exactly; a negative start skips this display
                // but still places the call.
                if (secondsLeft == 0 && phoneNr != null) {
                    callingFragment.updateText(String.valueOf(secondsLeft));
                }
                try {
                    // The fragment's context is used only to read the dial-window preference.
                    hostActivity.startActivity(IntentManager.getCallAppIntent(phoneNr,
                            PrefUtils.isShowingDialWindowBeforeCallEnabled(
                                    callingFragment.getContext())));
                    // Reached only if the call intent started; when no app can handle it, the
                    // exception is caught and the screen stays open.
                    hostActivity.finish();
                } catch (ActivityNotFoundException e) {
                }
            }


        }

    }


}
