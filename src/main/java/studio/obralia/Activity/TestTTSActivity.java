/*
 * A test screen for speech input: tapping the floating button sends a free-form speech recognition
 * request, and the first transcription that comes back is written into the result text view. The
 * request and its result are matched by request code 2, which startSpeechToText sends and
 * onActivityResult checks. The inner listener classes only forward clicks to the activity.
 */
package studio.obralia.Activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.Locale;

import studio.obralia.R;

public class TestTTSActivity extends AppCompatActivity {

  private FloatingActionButton fab;
  private TextView tvResult;

  private void startSpeechToText () {

    // The request asks for free-form speech in the device's default locale and shows the
    // speak_something prompt to the user.
    Intent intent = new Intent (RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
    intent.putExtra (RecognizerIntent.EXTRA_LANGUAGE_MODEL,
      RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
    intent.putExtra (
      RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault ());
    intent.putExtra (RecognizerIntent.EXTRA_PROMPT,
      getString (R.string.speak_something));

    // If no installed app handles the recognizer intent, or the launch is refused, the user sees a
    // short toast instead of a crash.
    try {
      // Request code 2 must match the case in onActivityResult, or the result is ignored.
      startActivityForResult (intent, 2);
    } catch (ActivityNotFoundException | SecurityException e) {
      Toast.makeText (getApplicationContext (),
        "Sorry! Speech recognition is not supported in this device.",
        Toast.LENGTH_SHORT).show ();
    }
  }

  @Override
  protected void onActivityResult (int requestCode, int resultCode, Intent data) {
    super.onActivityResult (requestCode, resultCode, data);
    switch (requestCode) {
      case 2: {
        // A cancelled recognition or absent result data leaves the text that was already shown in
        // place.
        if (resultCode == RESULT_OK && null != data) {
          ArrayList<String> result = data
            .getStringArrayListExtra (RecognizerIntent.EXTRA_RESULTS);

          tvResult.setText (result.get (0));
        }
        break;
      }

    }
  }

  @Override
  public void onBackPressed () {
    finish ();
  }

  @Override
  protected void onCreate (@Nullable Bundle savedInstanceState) {
    super.onCreate (savedInstanceState);
    setContentView (R.layout.activity_test);
    fab = findViewById (R.id.fab_test);
    tvResult = findViewById (R.id.tv_test_result);

    findViewById (R.id.back).setOnClickListener (new BackButtonListener (this));
    fab.setOnClickListener (new SpeechClickListener (this));
  }

  @Override
  protected void onDestroy () {
    super.onDestroy ();
  }

  @Override
  protected void onResume () {
    super.onResume ();
  }

  class BackButtonListener implements View.OnClickListener {
    final TestTTSActivity activity;

    BackButtonListener (TestTTSActivity activity) {
      this.activity = activity;
    }

    @Override
    public void onClick (View view) {
      // Goes through onBackPressed, so the on-screen back control and the system back key both end
      // in finish.
      activity.onBackPressed ();
    }
  }

  class SpeechClickListener implements View.OnClickListener {
    final TestTTSActivity activity;

    SpeechClickListener (TestTTSActivity activity) {
      this.activity = activity;
    }

    @Override
    public void onClick (View view) {
      activity.startSpeechToText ();
    }
  }
}
