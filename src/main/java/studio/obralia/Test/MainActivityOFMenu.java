/*
 * Shows either the speech-to-text or the text-to-speech fragment in one full-screen frame, picked
 * by the int extras Home_Activity sets, with a matching title. The back icon behaves like the
 * system back key.
 */
package studio.obralia.Test;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import studio.obralia.R;
import studio.obralia.tabs.SpeechToText;
import studio.obralia.tabs.TextToSpeech2;

public class MainActivityOFMenu extends AppCompatActivity {
    FrameLayout frameContainer;
    ImageView back;
    TextView textviewmain;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_ofmenu);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        /*================================
         * Instance Casting
         * ==================================*/
        frameContainer = findViewById(R.id.frameLayout);

        textviewmain=findViewById(R.id.textviewmain);
        back=findViewById(R.id.back);
        /*============================
         *  Button Action
         * ==========================*/
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        Intent i = getIntent();
        // Both extras default to 0, so an intent with neither leaves the frame empty and the title
        // unchanged.
        int voice_sms = i.getIntExtra("STT", 0);
        int read_aloud = i.getIntExtra("TTS", 0);


        if (voice_sms == 1) {
            textviewmain.setText("Voice  To Sms");
            // No back-stack entry is added, so back finishes the activity instead of emptying the
            // frame.
            getSupportFragmentManager().beginTransaction().replace(R.id.frameLayout, new SpeechToText()).commit();
        }

        // This check is separate from the first, so if both extras were 1, this replace runs last
        // and TextToSpeech2 is the fragment that stays.
        if (read_aloud == 1) {

            textviewmain.setText("Text To Voice");
            getSupportFragmentManager().beginTransaction().replace(R.id.frameLayout, new TextToSpeech2()).commit();
        }


    }
}
