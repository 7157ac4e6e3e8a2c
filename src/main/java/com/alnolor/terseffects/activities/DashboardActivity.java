/*
 * Shows a home screen that may display the interstitial preloaded by LauncherActivity, offers
 * buttons to open MainActivity or share the app, and fills a one-column list of other apps. The
 * list comes from the JSON array text that LauncherActivity saved in PreferenceUtility. A POST to
 * LauncherActivity.URL only triggers the parsing, because its reply body is never read. Back
 * replaces this screen with MoreActivity.
 */
package com.alnolor.terseffects.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.alnolor.terseffects.R;
import com.alnolor.terseffects.adapters.RecycleAdapter;
import com.alnolor.terseffects.models.Itemm;
import com.alnolor.terseffects.models.PreferenceUtility;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DashboardActivity extends AppCompatActivity {
    /**
     * Holds the ad settings and the more-apps text that LauncherActivity wrote from its server
     * reply.
     */
    private PreferenceUtility prefs;
    private RecyclerView recyclerView;

    private LinearLayout start;
    private ImageView share;

    /**
     * Backing list for RecycleAdapter. It is appended to on each successful reply and never
     * cleared, so each call to more_app adds its entries again.
     */
    ArrayList<Itemm> arrayList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        
        prefs = new PreferenceUtility(DashboardActivity.this);
        // The interstitial shows only when the splash check is "0", the ad type is "1", the Google
        // interstitial id is non-empty and the static ad from LauncherActivity has finished
        // loading. In any other case the screen opens without an ad.
        if (prefs.getSplash_ad_chk().equalsIgnoreCase("0")) {
            if (prefs.getAd_type().equalsIgnoreCase("1")) {
                if (!prefs.getGgl_full().equalsIgnoreCase("")) {
                    if (LauncherActivity.mInterstitialAd != null && LauncherActivity.mInterstitialAd.isLoaded()) {
                        LauncherActivity.mInterstitialAd.show();
                    }
                }
            }
        }
        recyclerView = findViewById(R.id.recyclerView);
         // Runs after recyclerView is assigned, because the response callback sets its layout
         // manager and adapter.
         more_app();
        start = findViewById(R.id.start);
        share = findViewById(R.id.share);

        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DashboardActivity.this, MainActivity.class);
                startActivity(intent);
            }
        });

        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            // The subject is the app label resolved from labelRes, and the body appends this
            // package name to a store link. The chooser lets the user pick the target app.
            int stringId = getApplicationInfo().labelRes;
                            String Pname = getPackageName();
                            Intent i = new Intent(Intent.ACTION_SEND);
                            i.setType("text/plain");
                            i.putExtra(Intent.EXTRA_SUBJECT,
                                    getString(stringId));
                            String sAux = "https://play.google.com/store/apps/details?id=" + Pname;
                            i.putExtra(Intent.EXTRA_TEXT,
                                    "Install this cool application:  " + sAux);
                            startActivity(Intent
                                    .createChooser(i, "Share link:"));
            }
        });
    }

    /**
     * Posts the package name and, on any JSON reply, builds the list from the cached prefs string
     * rather than from the reply. A missing key in any element makes getString throw
     * JSONException, which skips the remaining entries and the adapter setup, so the list stays
     * empty.
     */
    public void more_app(){
      
            AndroidNetworking.post(LauncherActivity.URL)
                    .addBodyParameter("pname", getPackageName())
                    .setTag("test")
                    .setPriority(Priority.MEDIUM)
                    .build()
                    .getAsJSONObject(new JSONObjectRequestListener() {
                        @Override
                        public void onResponse(JSONObject response) {

                            try {

                                        String more_app = prefs.getMore_data();
                                        // A null or empty cached string leaves the recycler
                                        // without an adapter.
                                        if(more_app!=null && !more_app.equalsIgnoreCase(""))
                                        {
                                            // For example, stored text holding two objects yields
                                            // two Itemm entries, added in array order.
                                            JSONArray jsonArray = new JSONArray(more_app);

                                            for (int i = 0; i < jsonArray.length(); i++) {

                                                JSONObject jsonObject = jsonArray.getJSONObject(i);


                                                String app_name = jsonObject.getString("app_name");
                                                String app_logo = jsonObject.getString("app_logo");
                                                String app_link = jsonObject.getString("app_link");
                                                String package_name = jsonObject.getString("package_name");


                                                Itemm item = new Itemm();
                                                item.setAppname(app_name);
                                                item.setAppicon(app_logo);
                                                item.setAppurl(app_link);
                                                item.setPname(package_name);
                                                arrayList.add(item);


                                            }


                                            GridLayoutManager gridLayoutManager = new GridLayoutManager(DashboardActivity.this, 1);
                                            gridLayoutManager.setOrientation(RecyclerView.VERTICAL);
                                            // A vertical grid with one span lays items out as a
                                            // plain single-column list.
                                            recyclerView.setLayoutManager(new GridLayoutManager(DashboardActivity.this, 1, GridLayoutManager.VERTICAL, false));
                                            recyclerView.setAdapter(new RecycleAdapter(arrayList, DashboardActivity.this));
                                        }
                                    }


                                    catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                }



                        @Override
                        public void onError(ANError error) {
                            // A network failure is only logged, and the list stays empty.
                            Log.e("JsonError", error.toString());
                        }
                    });


        }


    @Override
    public void onBackPressed() {
        // Back always goes to MoreActivity and finishes this screen instead of returning to the
        // previous one.
        startActivity(new Intent(DashboardActivity.this, MoreActivity.class));
        finish();
    }
}
