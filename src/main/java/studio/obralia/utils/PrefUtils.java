package studio.obralia.utils;

import android.content.Context;
import android.preference.PreferenceManager;

import studio.obralia.R;

/**
 * Reads and writes the default shared preferences. Every key comes from a string resource.
 */
public class PrefUtils {


    /**
     * Return true if the 'Auto Call' option is enabled.
     */
    public static boolean isAutoCallEnabled(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(context.getString(R.string.key_auto_call), false);
    }

    /**
     * Return true if the 'Show only one contact result' option is enabled.
     */
    public static boolean isShowingOnlyOneContactResultEnabled(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(context.getString(R.string.key_one_contact), false);
    }

    /**
     * Return true if the 'Automatically pick first contact' option is enabled.
     */
    public static boolean isAutoPickFirstContactEnabled(Context context) {
        // Unlike the other flags, this one reads as true until it is stored.
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(context.getString(R.string.key_auto_pick), true);
    }

    /**
     * Return true if the 'Show dial window before call' option is enabled.
     */
    public static boolean isShowingDialWindowBeforeCallEnabled(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(context.getString(R.string.key_show_dial_window_before_call), false);
    }


    /**
     * Get the delay before an automatic call.
     */
    public static int getDelayBeforeAutoCall(Context context) {
        // The delay is stored as a string and parsed on every call. A non-numeric stored value
        // throws NumberFormatException, and so does the resource default.
        return Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context)
                .getString(context.getString(R.string.key_time_before_call),
                        context.getString(R.string.default_auto_call_delay)));
    }

    /**
     * Get the search tolerance.
     */
    public static double getSearchTolerance(Context context) {
        // Stored as a string like the delay. A non-numeric value throws NumberFormatException.
        return Double.parseDouble(PreferenceManager.getDefaultSharedPreferences(context)
                .getString(context.getString(R.string.key_search_tolerance),
                        context.getString(R.string.default_search_tolerance)));
    }

    /**
     * Return true while the rate dialog should be shown; on until stored.
     */
    public static boolean isShowRateDialog(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(context.getString(R.string.key_show_rate_dialog), true);
    }

    /**
     * Store whether the app should show the rate dialog.
     *
     * @param showNotification The value to store.
     */
    public static void setShowRateDialog(Context context, boolean showNotification) {
        // The value goes in under key_show_rate_dialog. apply() makes it visible in memory at once
        // but writes it to disk in the background.
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putBoolean(context.getString(R.string.key_show_rate_dialog), showNotification)
                .apply();
    }
}
