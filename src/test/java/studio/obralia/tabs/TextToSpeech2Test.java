/*
 * Opens MainActivityOFMenu with the "TTS" extra and checks that the TextToSpeech2 controls reach
 * its engine and the audio manager. These are the language spinner, the pitch, speech-rate and
 * volume seekbars, and the speak button. Removing the fragment must then shut the engine down.
 */
package studio.obralia.tabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import studio.obralia.R;
import studio.obralia.Test.MainActivityOFMenu;
import studio.obralia.TestPhone;

@RunWith(RobolectricTestRunner.class)
public class TextToSpeech2Test {

    @Test
    public void controlsSetLanguagePitchRateAndVolumeAndSpeakSpeaksTheText() {
        MainActivityOFMenu activity = Robolectric.buildActivity(MainActivityOFMenu.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivityOFMenu.class).putExtra("TTS", 1))
                .setup().get();
        TextToSpeech2 fragment = (TextToSpeech2) activity.getSupportFragmentManager()
                .findFragmentById(R.id.frameLayout);

        ((Spinner) activity.findViewById(R.id.static_spinner)).setSelection(2);
        // A spinner reports its selection only after layout, so this pass lets position 2 set
        // Locale.UK on the engine.
        TestPhone.layout(activity.getWindow().getDecorView());
        assertEquals(Locale.UK, shadowOf(fragment.tts).getCurrentLanguage());

        ((SeekBar) activity.findViewById(R.id.sBPitchRate)).setProgress(4);
        ((SeekBar) activity.findViewById(R.id.sBSpeechRate)).setProgress(14);
        ((SeekBar) activity.findViewById(R.id.tVVolume)).setProgress(7);
        // Volume progress is used as the music stream volume directly, so 7 gives 7.
        assertEquals(7, ((AudioManager) activity.getSystemService(Context.AUDIO_SERVICE))
                .getStreamVolume(AudioManager.STREAM_MUSIC));

        ((EditText) activity.findViewById(R.id.eTPronounce)).setText("Good morning");
        activity.findViewById(R.id.btnSpeak).performClick();
        assertEquals("Good morning", shadowOf(fragment.tts).getLastSpokenText());
        // Pitch and rate are read from the engine's params bundle, which holds each value times
        // 100. Pitch progress 4 ends as 50 (0.5), and rate progress 14 as 150 (1.5).
        Bundle params = ReflectionHelpers.getField(fragment.tts, "mParams");
        assertEquals(50, params.getInt("pitch"));
        assertEquals(150, params.getInt("rate"));

        // commitNow removes the fragment at once, so its teardown has run before shutdown is
        // checked.
        activity.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        assertTrue(shadowOf(fragment.tts).isShutdown());
    }
}
