/*
 * Full-screen home screen with two image buttons; it first requests storage, phone, contacts and
 * call permissions at runtime when any is missing. Each button starts MainActivityOFMenu with an
 * int extra of 1 under "STT" or "TTS", which that activity reads to pick its fragment, and then
 * calls the ad library for an interstitial.
 */
package studio.obralia.Test;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import dsit.admobadslib.AdmobInterstitial;

import studio.obralia.R;

public class Home_Activity extends AppCompatActivity {


    ImageView speechtotext, texttospeech;
    LinearLayout unified_ad;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_);
        // setFlags changes only the bits in the mask, so this hides the status bar and leaves
        // every other window flag as it was.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		/*============================
			Run Time Permssions
		==============================*/
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Below API 23, permissions are granted at install time, so this check runs only on M
            // and later. If any one of the five runtime permissions is missing, all six are
            // requested together; WRITE_SETTINGS is not checked, as this dialog cannot grant it.
            // The result callback gets request code 10.
            if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED
                    ||ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_PHONE_STATE)
                    != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_CONTACTS)
                    != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CALL_PHONE)
                    != PackageManager.PERMISSION_GRANTED){
                // requesting permissions if not provided.
                ActivityCompat.requestPermissions(this,new String[]
                        {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_SETTINGS
                                ,Manifest.permission.READ_PHONE_STATE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_CONTACTS
                                ,Manifest.permission.CALL_PHONE
                        },10);
            }
        }

        // These lookups depend on setContentView having run. An id missing from activity_home_
        // gives null, and the setOnClickListener calls below would then throw.
        speechtotext = findViewById(R.id.speechtotext);
        texttospeech = findViewById(R.id.texttospeech);
        unified_ad=findViewById(R.id.unified_ad);


        speechtotext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getApplicationContext(), MainActivityOFMenu.class);
                // MainActivityOFMenu reads this key with a default of 0 and acts only on exactly
                // 1, so the value has to stay 1.
                i.putExtra("STT", 1);
                startActivity(i);
                // requestPermissions does not block, so this runs whether or not the user has
                // answered the permission dialog.
                AdmobInterstitial.ShowAdmobInterstitial();
            }
        });
        texttospeech.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getApplicationContext(), MainActivityOFMenu.class);
                // Uses a separate key from the other button, and MainActivityOFMenu checks each
                // key on its own.
                i.putExtra("TTS", 1);
                startActivity(i);
                AdmobInterstitial.ShowAdmobInterstitial();
            }
        });

    }




}
