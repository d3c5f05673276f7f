/*
 * Shows the settings screen: it inflates a layout with a back control and a frame, and places a
 * new SettingsFragment in that frame. Both the system back key and the back control just finish
 * the activity.
 */
package studio.obralia.Activity;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import studio.obralia.Fragment.SettingsFragment;
import studio.obralia.R;

public class SettingsActivity extends AppCompatActivity {

  @Override
  public void onBackPressed () {
    finish ();
  }

  @Override
  protected void onCreate (@Nullable Bundle savedInstanceState) {
    super.onCreate (savedInstanceState);
    setContentView (R.layout.activity_settings);
    findViewById (R.id.back).setOnClickListener (new BackClickListener (this));

    // The platform fragment manager is needed here because SettingsFragment extends the framework
    // PreferenceFragment, not an androidx fragment.
    getFragmentManager ().beginTransaction ()
      .replace (R.id.frm, new SettingsFragment ())
      .commit ();
  }

  class BackClickListener implements View.OnClickListener {
    final SettingsActivity activity;

    BackClickListener (SettingsActivity activity) {
      this.activity = activity;
    }

    @Override
    public void onClick (View view) {
      activity.finish ();
    }
  }
}
