/*
 * Runs the start screen. It binds a RecyclerView to the static Apis.apps_list. While that list is
 * empty, it fetches the entries on a background thread, then fills the list and refreshes the
 * adapter on the main thread. The start button opens MenuActivity for a result, and only a
 * RESULT_OK from that request moves on to ad_CloseActivity and ends this screen. The loader thread
 * is kept in a field so that AppStart and MoreAppsTest can join it.
 */
package studio.obralia.SplashExit;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

import studio.obralia.Activity.MenuActivity;
import studio.obralia.R;
import studio.obralia.SplashExit.moreapps.Apis;
import studio.obralia.SplashExit.moreapps.MoreHolder;
import studio.obralia.SplashExit.moreapps.SCAdapter;
import studio.obralia.SplashExit.moreapps.SCItemClickListener;
import studio.obralia.sms.IntentManager;

/**
 * Start screen: lists more apps and opens the menu. When the menu closes with RESULT_OK, the exit
 * screen follows.
 */
public class ad_StartingActivity extends AppCompatActivity implements SCItemClickListener {

    /**
     * This request code ties onActivityResult back to the menu launch; results for any other code
     * are ignored.
     */
    static final int MENU_REQUEST = 1;
    SCAdapter scAdapter;
    /**
     * Stays null when the list was already filled at create time, because then no thread is
     * started.
     */
    Thread appsLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ad_activity_starting);
        RecyclerView rvApps = findViewById(R.id.rv_apps);
        rvApps.setLayoutManager(new LinearLayoutManager(this));
        // Kept in a field so the loader can notify it after filling the shared list.
        scAdapter = new SCAdapter(this, Apis.apps_list);
        rvApps.setAdapter(scAdapter);

        findViewById(R.id.btn_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(ad_StartingActivity.this, MenuActivity.class),
                        MENU_REQUEST);
            }
        });

        // The list is fetched while it is empty; a failed request leaves it so.
        if (Apis.apps_list.isEmpty()) {
            appsLoader = new Thread(new AppsLoader());
            appsLoader.start();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other outcome, such as backing out of the menu with RESULT_CANCELED, leaves this
        // screen in place.
        if (requestCode == MENU_REQUEST && resultCode == RESULT_OK) {
            startActivity(new Intent(this, ad_CloseActivity.class));
            // Finishing means back from the exit screen does not return here; the exit screen's
            // own back button starts a new instance instead.
            finish();
        }
    }

    @Override
    public void onSCItemClick(String url) {
        startActivity(IntentManager.getRateAppIntent(url));
    }

    /**
     * Reads the JSON array of apps that Apis.Host answers for GLOB_ID and APIKEY, then adds them to
     * Apis.apps_list on the main thread.
     */
    class AppsLoader implements Runnable {

        @Override
        public void run() {
            // Entries gather in a local list, so the shared list is never touched off the main
            // thread and a half-parsed response never reaches it.
            final ArrayList<MoreHolder> apps = new ArrayList<>();
            try {
                // Host and GLOB_ID are joined with no separator between them, so any slash the URL
                // needs must already be part of Host.
                InputStream in = new URL(Apis.Host + Apis.GLOB_ID + "?key=" + Apis.APIKEY).openStream();
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                // Reads until read returns -1 at end of stream, copying only the n bytes each call
                // filled.
                for (int n; (n = in.read(buffer)) != -1; ) {
                    body.write(buffer, 0, n);
                }
                in.close();
                // The whole body is decoded as UTF-8 and must be a top-level JSON array; an object
                // or malformed text throws.
                JSONArray entries = new JSONArray(body.toString("UTF-8"));
                for (int i = 0; i < entries.length(); i++) {
                    JSONObject entry = entries.getJSONObject(i);
                    // Each element needs title, logo_img and url keys. getString throws if any is
                    // missing, which drops the whole response, not just that entry.
                    apps.add(new MoreHolder(entry.getString("title"), entry.getString("logo_img"),
                            entry.getString("url")));
                }
            } catch (Exception e) {
                // Any failure (no connection, an HTTP error status, bad JSON or a missing key)
                // returns without posting. The shared list stays empty, and the next create tries
                // again.
                return;
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Rechecked on the main thread: if another loader filled the list first, this
                    // result is dropped instead of duplicating the entries.
                    if (Apis.apps_list.isEmpty()) {
                        Apis.apps_list.addAll(apps);
                        // Tells this screen's adapter to redraw every row after the shared list
                        // changed.
                        scAdapter.notifyDataSetChanged();
                    }
                }
            });
        }
    }
}
