/*
 * Static factories for the Intents that open the SMS app, CallScreenActivity with a contact, the
 * dialer or a direct call, and a web page.
 */
package studio.obralia.sms;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;

import studio.obralia.Activity.CallScreenActivity;
import studio.obralia.data.Contact;

import static studio.obralia.common.CommonValues.ADDRESS;
import static studio.obralia.common.CommonValues.KEY_CONTACT;
import static studio.obralia.common.CommonValues.TEL_PREFIX;

public class IntentManager {

    public static Intent getSMSAppIntent(String address) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // This MIME type opens the SMS conversation view, with the recipient passed in the
        // "address" extra.
        intent.setType("vnd.android-dir/mms-sms");
        intent.putExtra(ADDRESS, address);
        return intent;
    }

    public static Intent getCallActivityIntent(Context context, Contact clickedContact) {
        Intent intent = new Intent(context, CallScreenActivity.class);
        // This putExtra overload compiles only because Contact is Parcelable or Serializable.
        intent.putExtra(KEY_CONTACT, clickedContact);
        return intent;
    }

    public static Intent getCallAppIntent(@NonNull String number, boolean dial) {
        Intent callIntent = new Intent();
        // When dial is true, the dialer opens with the number filled in. When it is false,
        // ACTION_CALL places the call directly and needs the CALL_PHONE permission. For example,
        // number "123" gives the data "tel:123".
        callIntent.setAction(dial ? Intent.ACTION_DIAL : Intent.ACTION_CALL);
        callIntent.setData(Uri.parse(TEL_PREFIX + number));
        return callIntent;
    }

    /**
     * A plain ACTION_VIEW on any URI string, for example CommonValues.RATE_APP_URL.
     */
    public static Intent getRateAppIntent(String uriString) {
        return new Intent(Intent.ACTION_VIEW,
                Uri.parse(uriString));
    }
}
