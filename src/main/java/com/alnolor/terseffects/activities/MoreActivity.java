/*
 * Full-screen list of other apps, built from a JSON array cached in PreferenceUtility, with a
 * confirm dialog on back. onCreate sends a POST to LauncherActivity.URL carrying this package
 * name. Whether that request succeeds or fails, the list is then parsed from the cached string and
 * bound to a single-column RecyclerView through RecycleAdapter.
 */
package com.alnolor.terseffects.activities;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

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

public class MoreActivity extends AppCompatActivity {

    private PreferenceUtility prefs;
    private RecyclerView recycle;
    /**
     * Filled only by more_app and then handed to RecycleAdapter as its data.
     */
    ArrayList<Itemm> arrayList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Hides the status bar for this window; it is applied before setContentView inflates the
        // layout.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_more);
        prefs = new PreferenceUtility(this);
        recycle=findViewById(R.id.rv);
        more_app();
    }

    public void more_app()
    {
        // The server reply is never read here: onResponse builds the list only from
        // prefs.getMore_data(), so the request's only effect in this code is sending pname.
        AndroidNetworking.post(LauncherActivity.URL)
                .addBodyParameter("pname",getPackageName())
                .setTag("test")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {

                        try
                        {
                            String data=prefs.getMore_data();

                            // A null or empty cache shows no list, because no layout manager or
                            // adapter is set.
                            if (data != null && !data.equalsIgnoreCase(""))
                            {
                                JSONArray array = new JSONArray(data);



                                // Each element must hold app_name, app_logo, app_link and
                                // package_name as strings. A missing key throws JSONException,
                                // which skips the adapter setup, so entries parsed before it stay
                                // in arrayList but are never shown.
                                for (int j = 0; j < array.length(); j++)
                                {

                                    JSONObject obj = array.getJSONObject(j);
                                    String app_name = obj.getString("app_name");
                                    String app_logo = obj.getString("app_logo");
                                    String app_link = obj.getString("app_link");
                                    String pname=obj.getString("package_name");

                                    Itemm item = new Itemm();

                                    item.setAppname(app_name);
                                    item.setAppicon(app_logo);
                                    item.setAppurl(app_link);
                                    item.setPname(pname);

                                    arrayList.add(item);
                                }

                                GridLayoutManager mgridLayoutManager = new GridLayoutManager(MoreActivity.this,1);
                                mgridLayoutManager.setOrientation(RecyclerView.VERTICAL);

                                // A span count of 1 with vertical orientation lays the items out
                                // as a plain single-column list.
                                recycle.setLayoutManager(new GridLayoutManager(MoreActivity.this , 1, GridLayoutManager.VERTICAL, false));
                                RecycleAdapter recycleAdapter = new RecycleAdapter(arrayList,MoreActivity.this);
                                recycle.setAdapter(recycleAdapter);
                            }
                        }
                        catch (JSONException e)
                        {
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onError(ANError anError) {
                        Log.e("JsonError", anError.toString());
                        // The list comes from the cached data, which a reply does not change, so it
                        // shows without one.
                        onResponse(null);
                    }
                });
    }
    @Override
    public void onBackPressed() {

        // Back does not call super, so the screen stays until the user picks an option in this
        // dialog.
        final Dialog dialog = new Dialog(MoreActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Not cancelable, so touching outside or pressing back leaves the dialog up; only the two
        // buttons close it.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.back_dialog);

        TextView txtDialog = dialog.findViewById(R.id.txtdialog);

        ImageView btnYes = dialog.findViewById(R.id.btn_yes);
        final ImageView btnNo = dialog.findViewById(R.id.btn_no);

        dialog.show();
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // finishAffinity closes this activity and the ones below it in the task that share
                // its affinity.
                finishAffinity();
            }
        });
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Opens DashboardActivity without finishing this one, so MoreActivity stays below
                // it on the back stack.
                Intent intent = new Intent(MoreActivity.this, DashboardActivity.class);
                startActivity(intent);

            }
        });

    }
}
