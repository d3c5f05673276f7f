/*
 * Walks the rating prompt that ad_CloseActivity opens through BaseActivity's three dialogs: the
 * star rating, the store prompt and the feedback mail. Each test builds a fresh exit screen and
 * presses dialog buttons. It finds each dialog by its fragment class after idling the main looper,
 * so committed fragment transactions have run. Four stars lead on to the store prompt, fewer lead
 * to the feedback dialog, and the neutral button turns the prompt off for later exit screens.
 */
package studio.obralia.SplashExit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import studio.obralia.base.BaseActivity;
import studio.obralia.common.CommonValues;
import studio.obralia.utils.PrefUtils;

@RunWith(RobolectricTestRunner.class)
public class RatePromptTest {

    private ad_CloseActivity exit;

    @Before
    public void setUp() {
        exit = Robolectric.buildActivity(ad_CloseActivity.class).setup().get();
    }

    /**
     * Returns null when no fragment of that type is attached, which the tests use to prove a
     * dialog was not shown.
     */
    private <T extends DialogFragment> AlertDialog shown(Class<T> type) {
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment fragment : exit.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return (AlertDialog) ((DialogFragment) fragment).getDialog();
            }
        }
        return null;
    }

    /**
     * Idling after the click lets any dialog that the handler shows be committed before the next
     * lookup.
     */
    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private AlertDialog rate(float stars) {
        // The rating dialog's view is a LinearLayout whose first child is the RatingBar, and the
        // stars are set there as a user's drag would set them.
        AlertDialog rating = shown(BaseActivity.RatingBarDialog.class);
        ((RatingBar) ((LinearLayout) shadowOf(rating).getView()).getChildAt(0)).setRating(stars);
        press(rating, AlertDialog.BUTTON_POSITIVE);
        return rating;
    }

    @Test
    public void exitScreenAsksForARatingUntilToldNotToRemind() {
        press(shown(BaseActivity.RatingBarDialog.class), AlertDialog.BUTTON_NEUTRAL);
        // The neutral button both clears the preference and closes the exit screen.
        assertFalse(PrefUtils.isShowRateDialog(exit));
        assertTrue(exit.isFinishing());

        exit = Robolectric.buildActivity(ad_CloseActivity.class).setup().get();
        // A new exit screen reads the cleared preference and shows no rating dialog.
        assertNull(shown(BaseActivity.RatingBarDialog.class));
    }

    @Test
    public void fourStarsLeadToTheStorePage() {
        // Four stars are enough for the store prompt, whose positive button opens RATE_APP_URL.
        rate(4);
        press(shown(BaseActivity.RateAppDialog.class), AlertDialog.BUTTON_POSITIVE);
        Intent store = shadowOf(exit).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(CommonValues.RATE_APP_URL, store.getDataString());
    }

    @Test
    public void fewerStarsLeadToTheFeedbackMail() {
        // 3.5 stars, just under the four that reached the store prompt, skips that prompt and
        // opens the feedback dialog instead.
        rate(3.5f);
        assertNull(shown(BaseActivity.RateAppDialog.class));
        AlertDialog feedback = shown(BaseActivity.SendEmailDialog.class);
        ((EditText) shadowOf(feedback).getView()).setText("Too slow");
        press(feedback, AlertDialog.BUTTON_POSITIVE);
        // The started intent carries the mail intent in its EXTRA_INTENT extra, and the typed text
        // becomes the mail body.
        Intent email = shadowOf(exit).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("Too slow", email.getStringExtra(Intent.EXTRA_TEXT));
    }
}
