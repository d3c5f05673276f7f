/*
 * Shows the exit screen. A vertical list shows the shared Apis.apps_list entries, the exit button
 * only finishes, and the back button reopens ad_StartingActivity before finishing. When the
 * preference allows, a RatingBarDialog opens on top. Tapping a list entry calls onSCItemClick with
 * that entry's link. No request for the list is made here, so the screen shows only what the start
 * screen's loader has already put into the static list.
 */
package studio.obralia.SplashExit;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import studio.obralia.R;
import studio.obralia.SplashExit.moreapps.Apis;
import studio.obralia.SplashExit.moreapps.SCAdapter;
import studio.obralia.SplashExit.moreapps.SCItemClickListener;
import studio.obralia.base.BaseActivity;
import studio.obralia.sms.IntentManager;
import studio.obralia.utils.PrefUtils;

/**
 * Exit screen: lists more apps, asks for a rating while that is on, and either closes or goes
 * back to the start screen.
 */
public class ad_CloseActivity extends BaseActivity implements SCItemClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ad_activity_close);
        RecyclerView rvApps = findViewById(R.id.rv_apps);
        rvApps.setLayoutManager(new LinearLayoutManager(this));
        // The list is the same static object the start screen fills, so if that fetch failed or
        // never ran, this list is empty.
        rvApps.setAdapter(new SCAdapter(this, Apis.apps_list));

        findViewById(R.id.btn_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ad_CloseActivity.this, ad_StartingActivity.class));
                // Finishing after starting the start screen keeps the exit screen from staying
                // beneath it in the back stack.
                finish();
            }
        });

        // Checked on every create, so once the preference is off, later exit screens open with no
        // dialog.
        if (PrefUtils.isShowRateDialog(this)) {
            RatingBarDialog.newInstance().show(getSupportFragmentManager(), null);
        }
    }

    @Override
    public void onSCItemClick(String url) {
        // MoreAppsTest expects this to start an ACTION_VIEW intent carrying the tapped link.
        startActivity(IntentManager.getRateAppIntent(url));
    }
}
