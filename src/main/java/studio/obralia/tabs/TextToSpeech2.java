/*
 * Hosts a text-to-speech screen: the view holds a text field, three seek bars, an accent spinner,
 * a speak button and a back button. onCreateView wires the controls to shared fields, then creates
 * the TextToSpeech engine and the AudioManager. The pitch and rate listeners write the pitch and
 * speechRate fields, which speakOut reads on each click. The spinner stores the setLanguage return
 * code in result, which onInit checks once the engine reports its status asynchronously.
 */
package studio.obralia.tabs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.util.Locale;

import studio.obralia.R;
import studio.obralia.Test.Home_Activity;

public class TextToSpeech2 extends Fragment implements TextToSpeech.OnInitListener {
    /**
     * Holds the last code returned by tts.setLanguage, and stays 0 until the spinner's first
     * selection callback.
     */
    int result;
    public AudioManager audioManager = null;
    /**
     * Pitch and rate stay 0.0 until their seek bar listeners run, and speakOut passes them to the
     * engine as they stand.
     */
    double pitch = 0.0;
    /**
     * These are the initial seek bar positions that onCreateView applies, and volume_val is also
     * the starting STREAM_MUSIC index.
     */
    int pitch_val = 10;
    double speechRate = 0.0;
    int speed_val = 10;
    int volume_val = 5;
    String language;
    ImageView back;
    EditText eTPronounce;
    SeekBar sBPitchRate, sBSpeechRate, sBvolume;
    ImageButton btnSpeak;
    public TextToSpeech tts;

    /**
     * The arguments Bundle is left empty, so the fragment is configured only through its fields
     * and views.
     */
    public static TextToSpeech2 newInstance() {
        TextToSpeech2 fragment = new TextToSpeech2();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Fragment needs a public no-argument constructor so the framework can recreate it after a
     * configuration change.
     */
    public TextToSpeech2() {

    }

    /**
     * Pitch and rate are reapplied before every utterance, so seek bar moves take effect on the
     * next click. QUEUE_ADD puts the text after any speech still playing rather than cutting it
     * off.
     */
    public void speakOut() {

        String text = eTPronounce.getText().toString();
        tts.setPitch((float) pitch);
        tts.setSpeechRate((float) speechRate);
        tts.speak(text, TextToSpeech.QUEUE_ADD, null);
    }

    @Override
    @SuppressLint("ResourceType")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(
                R.layout.activity_pitch_speed, container, false);
        sBSpeechRate = view.findViewById(R.id.sBSpeechRate);
        sBPitchRate = view.findViewById(R.id.sBPitchRate);
        sBvolume = view.findViewById(R.id.tVVolume);
        eTPronounce = view.findViewById(R.id.eTPronounce);
        btnSpeak = view.findViewById(R.id.btnSpeak);
        back = view.findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This launches Home_Activity as a new activity instead of popping this fragment
                // off the back stack.
                startActivity(new Intent(getActivity(), Home_Activity.class));
            }
        });


        /* code for spinner */
        Spinner spinner = view.findViewById(R.id.static_spinner);

        ArrayAdapter<CharSequence> staticAdapter = ArrayAdapter
                .createFromResource(getContext(), R.array.brew_array,
                        R.layout.spinner_item);


        
        staticAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(staticAdapter);
        spinner.setOnItemSelectedListener(
                new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view,
                                               int i, long l) {

                        // The cast assumes the adapter items are Strings, which holds for an
                        // adapter built by createFromResource over a string array.
                        Log.v("item", (String) adapterView.getItemAtPosition(i));

                        language = adapterView.getItemAtPosition(i).toString();


                        // String.matches tests the whole label as a regular expression, so these
                        // plain words act as exact comparisons. The placeholder entry falls back
                        // to US English, so a setLanguage code is stored even before the user
                        // picks an accent.
                        if (language.matches("Select accent")) {
                            result = tts.setLanguage(Locale.US);
                        }
                        if (language.matches("US")) {
                            result = tts.setLanguage(Locale.US);
                        }
                        if (language.matches("UK")) {
                            result = tts.setLanguage(Locale.UK);
                        }

                        if (language.matches("CANADA")) {
                            result = tts.setLanguage(Locale.CANADA);
                        }

                        if (language.matches("GERMAN")) {
                            result = tts.setLanguage(Locale.GERMAN);
                        }

                        if (language.matches("FRANCE")) {
                            result = tts.setLanguage(Locale.FRANCE);
                        }

                        if (language.matches("ITALIAN")) {
                            result = tts.setLanguage(Locale.ITALIAN);
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {
                    }
                });


        /* for volume */
        sBvolume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar sB, int progress, boolean fromUser) {
                // The progress value is used directly as the stream volume index. Flags of 0
                // change the volume without showing the system volume panel or playing a sound.
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        /* for speech rate */
        sBSpeechRate.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar sB, int progress, boolean fromUser) {
                // The offset keeps the rate above zero. For example, progress 0 gives (0+1)/10 =
                // 0.1, and progress 10 gives 1.1, a little faster than normal speech.
                speechRate = ((double) progress + 1.0f) / 10;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });



        /* for pitchrate */
        sBPitchRate.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar sB, int progress, boolean fromUser) {

                // This uses the same mapping as the speech rate, so a bar position of 10 sets a
                // pitch of 1.1.
                pitch = ((double) progress + 1.0f) / 10;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });



        /* for speaking */
        btnSpeak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                speakOut();
            }
        });

        // The engine and AudioManager are created before the setProgress calls below. When those
        // calls change a bar's value, its listener fires, and the volume listener needs
        // audioManager.
        tts = new TextToSpeech(getContext(), this);
        audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);

        // Setting the starting positions here makes the listeners derive pitch and speechRate, for
        // example (10+1)/10 = 1.1, instead of leaving them at 0.0.
        sBPitchRate.setProgress(pitch_val);
        sBSpeechRate.setProgress(speed_val);
        sBvolume.setProgress(volume_val);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume_val, 0);
        return view;
    }

    @Override
    public void onDestroyView() {
        // onCreateView binds a new engine each time, so the one bound for this view is released.
        tts.shutdown();
        super.onDestroyView();
    }

    private void initializeControls() {
    }

    /**
     * The engine calls this once after the constructor call in onCreateView, with the outcome of
     * binding to it.
     */
    @Override
    public void onInit(int status) {
        if (status == TextToSpeech.SUCCESS) {
            // enable speaking only when the selected language is usable
            if (result != TextToSpeech.LANG_MISSING_DATA
                    && result != TextToSpeech.LANG_NOT_SUPPORTED) {
                btnSpeak.setEnabled(true);
            }

        } else {
            // When binding fails, a short toast is shown and the speak button is left in whatever
            // state the layout gave it.
            Toast.makeText(getContext(), "TTS Engine Initilization Failed!", Toast.LENGTH_SHORT)
                    .show();
        }
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
