/*
 * Builds the preference screen from XML and keeps the summaries of the delay-before-call and
 * search-tolerance lists in step with the stored values. onCreate fills both summaries once. While
 * the fragment is resumed, it listens for shared preference changes and refreshes both on any
 * change. Each summary is the current_value template with the value and a label put in.
 */
package studio.obralia.Fragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;

import studio.obralia.R;
import studio.obralia.utils.PrefUtils;

public class SettingsFragment extends PreferenceFragment
    implements SharedPreferences.OnSharedPreferenceChangeListener {
  private ListPreference delayBeforeCallPref;
  private ListPreference searchTolerancePref;
  private String delayBeforeCallValue;
  private String searchToleranceValue;

  private String mapToleranceValueToSummary(String value) {
    // A stored tolerance other than the three listed values gives an empty summary value.
    String result = "";

    switch (value) {
      case "0.6":
        result = getActivity().getString(R.string.normal_tolerance);
        break;
      case "0.5":
        result = getActivity().getString(R.string.low_tolerance);
        break;
      case "0.7":
        result = getActivity().getString(R.string.high_tolerance);
        break;
    }

    return result;
  }

  private void replaceDelayBeforeCall() {
    // The delay is shown as stored, turned into text by String.valueOf.
    delayBeforeCallValue = String.valueOf(PrefUtils.getDelayBeforeAutoCall(getActivity()));
    replaceStringPrefs(delayBeforeCallPref, delayBeforeCallValue, getString(R.string.delay));
  }

  private void replaceSearchTolerance() {
    // The stored value must print exactly as "0.5", "0.6" or "0.7" to match a case in
    // mapToleranceValueToSummary.
    searchToleranceValue =
        String.valueOf(PrefUtils.getSearchTolerance(getActivity()));
    replaceStringPrefs(
        searchTolerancePref,
        mapToleranceValueToSummary(searchToleranceValue),
        getString(R.string.tolerance));
  }

  private void replaceStringPrefs(Preference preference, String value, String replacer) {
    // Every "$" in the template becomes the value, and then every occurrence of the value string
    // resource becomes the replacer label. Because of this order, the second replace also applies
    // to any of that resource text that came in with the value.
    preference.setSummary(getString(R.string.current_value).replace("$", value).replace(getString(R.string.value), replacer));
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    addPreferencesFromResource(R.xml.settings);
    delayBeforeCallPref =
        (ListPreference) findPreference(getString(R.string.key_time_before_call));
    searchTolerancePref =
        (ListPreference) findPreference(getString(R.string.key_search_tolerance));
    replaceDelayBeforeCall();
    replaceSearchTolerance();
  }

  @Override
  public void onPause() {
    super.onPause();
    getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
  }

  @Override
  public void onResume() {
    super.onResume();
    // Paired with onPause, so summaries refresh only while the screen is in front.
    getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
  }

  @Override
  public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
    // The key is ignored; both summaries are rebuilt on every change.
    replaceDelayBeforeCall();
    replaceSearchTolerance();
  }
}
