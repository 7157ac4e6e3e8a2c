/*
 * Home screen that sends the user to camera capture, image picking, saved photos or the store
 * rating page. It fills native and interstitial ad slots according to flags read from
 * PreferenceUtility. Camera and image picking both go through checkPermissionStorage first. When
 * storage write access is missing, the request goes out, and onRequestPermissionsResult reruns
 * whichever action isCameraGoto records. A camera shot is written to a timestamped file in the
 * public Pictures folder, and onActivityResult passes its path on to PhotoEditorActivity through
 * gotoEditorImage.
 */
package com.alnolor.terseffects.activities;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.alnolor.terseffects.R;
import com.alnolor.terseffects.base.BaseActivity;
import com.alnolor.terseffects.models.PreferenceUtility;
import com.alnolor.terseffects.utils.ConfirmUtil;
import com.alnolor.terseffects.utils.FBPreLoadAds;
import com.alnolor.terseffects.utils.fb_native_ad;
import com.alnolor.terseffects.utils.ggl_nativead;
import com.facebook.ads.NativeAdLayout;

import java.io.File;

public class MainActivity extends BaseActivity {
    private static final String TAG = MainActivity.class.getName();
    /**
     * Request codes matched in onActivityResult and onRequestPermissionsResult; each callback
     * ignores codes other than its own.
     */
    private static final int CAMERA_REQUEST        = 119;
    private static final int REQUEST_CODE_WRITE_STORAGE = 111;

    private LinearLayout btnCamera, btnMyPhotos;

    private int imageArray[] =
            {
                    R.drawable.camera,
                    R.drawable.photo_editor,
                    R.drawable.my_creation
            };
    public LinearLayout btnEdit;
    /**
     * Absolute path of the file the camera was asked to write. It is set before the capture starts
     * and read back in gotoEditorImage when the result has no data Uri.
     */
    private String      cameraFileName;
    /**
     * Records which action asked for storage permission, true for the camera and false for image
     * picking, so the grant callback can resume that action.
     */
    private boolean     isCameraGoto;
    private PreferenceUtility prefs;
    private HorizontalScrollView hlview;
    private ImageView rate;

    @Override
    public int getLayoutId() {
        return R.layout.activity_main_main;
    }

    @Override
    public boolean hasBack() {
        return false;
    }

    @Override
    public String setTitle() {
        return null;
    }

    @Override
    public void initViews(Bundle savedInstanceState)
    {
        prefs=new PreferenceUtility(this);
        btnEdit = findViewById(R.id.btn_edit);
        btnCamera = findViewById(R.id.btn_camera);
        btnMyPhotos = findViewById(R.id.btn_my_photos);
        hlview=findViewById(R.id.hlview);
        rate=findViewById(R.id.rate);

        // Native ads load only when ad_ntv_chk is "0". Ad type "0" selects the Facebook slot and
        // "1" the Google slot, and each also needs a non-empty unit id, so any other type or an
        // empty id leaves both containers unfilled.
        if (prefs.getAd_ntv_chk().equalsIgnoreCase("0")) {
            if (prefs.getAd_type().equalsIgnoreCase("0")) {
                if (!prefs.getFb_native().equalsIgnoreCase("")) {
                    fb_native_ad fbNativeAd = new fb_native_ad();
                    NativeAdLayout nativeAdLayout = findViewById(R.id.native_ad_container);
                    fbNativeAd.loadnative(this, nativeAdLayout);
                }
            }
            if (prefs.getAd_type().equalsIgnoreCase("1")) {
                if (!prefs.getGgl_native().equalsIgnoreCase("")) {
                    ggl_nativead gglNativeAd = new ggl_nativead();
                    LinearLayout gglnative_layout = findViewById(R.id.google_nativelay);
                    gglNativeAd.loadNativeAds(MainActivity.this, gglnative_layout);
                }
            }
        }
    }
    @Override
    public void initData()
    {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
    }

    @Override
    public void initAction() {

        // setOnScrollChangeListener exists on View only from API 23, hence the version guard;
        // older devices get no listener.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            hlview.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    hlview.setVerticalScrollbarPosition(View.SCROLLBAR_POSITION_LEFT);
                }
            });
        }
        // Clearing the flag before the permission check makes a later grant resume image picking
        // rather than the camera.
        btnEdit.setOnClickListener(view -> {
            isCameraGoto=false;
            gotoChooseImage();
        });
        btnMyPhotos.setOnClickListener(view ->
        {
            gotoMyPhotos();
        });
        btnCamera.setOnClickListener(v -> openCamera());

        rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The market scheme needs an installed store app to resolve it; when none can,
                // startActivity throws ActivityNotFoundException and a toast is shown instead.
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(MainActivity.this, " unable to find market app", Toast.LENGTH_LONG).show();
                }
            }
        });

    }

    /**
     * Hands the target intent to FBPreLoadAds for its interstitial flow. The listener here only
     * logs each ad event and does not start the intent itself.
     */
    public void LoadAd(final Intent intent) {
        FBPreLoadAds mFBPreLoadAds = new FBPreLoadAds();
        mFBPreLoadAds.ShowInterstitialWithIntentAds(MainActivity.this, intent, new FBPreLoadAds.OnInterstitialAdsListener() {
            @Override
            public void onAdsDismissed() {
                Log.w("msg", "Interstitial ad dismissed.");
            }

            @Override
            public void onAdsLoaded() {
                Log.w("msg", "Interstitial ad displayed.");
            }

            @Override
            public void onAdsFailedToLoad(int error) {
                Log.e("msg", "Interstitial ad failed to load: " + error);
            }

            @Override
            public void onAllEmpty() {
                Log.e("msg", "Interstitial ad failed to load!");
            }

            @Override
            public void onAdClicked() {
                Log.w("msg", "Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression() {
                Log.w("msg", "Interstitial ad impression logged!");
            }
        });
    }

    private void gotoMyPhotos()
    {
        // Any chk_full value other than "0" opens the photo list at once. With "0", ad type "0"
        // goes through LoadAd and type "1" opens the list directly. An empty unit id for the
        // matching type, or any other type, opens nothing.
        if (!prefs.getChk_full().equalsIgnoreCase("0")) {
            startActivity(new Intent(MainActivity.this, YourPhotoActivity.class));
        }
        else {
            if (prefs.getAd_type().equalsIgnoreCase("0")) {
                if (!prefs.getFb_full().equalsIgnoreCase("")) {
                    LoadAd(new Intent(MainActivity.this, YourPhotoActivity.class));
                }
            }

            if (prefs.getAd_type().equalsIgnoreCase("1")) {
                if (!prefs.getGgl_full().equalsIgnoreCase("")) {
                    startActivity(new Intent(MainActivity.this, YourPhotoActivity.class));
                }
            }
        }
    }

    private void openCamera()
    {
        // Set first so that, if permission has to be requested, the grant callback calls
        // openCamera again.
        isCameraGoto=true;
        if (checkPermissionStorage()) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());

            Intent intent = new Intent();
            intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
            String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath();
            // The file name is the current time in epoch milliseconds, so each shot gets a new
            // file in the public Pictures folder.
            File file = new File(path + "/" + System.currentTimeMillis() + ".jpg");

            cameraFileName = file.toString();
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
            // The outcome arrives in onActivityResult under CAMERA_REQUEST.
            startActivityForResult(intent, CAMERA_REQUEST);

        }
    }

    private void gotoChooseImage() {
        // Does nothing when permission is missing; the request it triggers leads back here through
        // onRequestPermissionsResult.
        if (checkPermissionStorage()) {

            // Same routing rules as gotoMyPhotos, with ChooseImageActivity as the target.
            if (!prefs.getChk_full().equalsIgnoreCase("0")) {
                startActivity(new Intent(MainActivity.this, ChooseImageActivity.class));
            }
            else {
                if (prefs.getAd_type().equalsIgnoreCase("0")) {
                    if (!prefs.getFb_full().equalsIgnoreCase("")) {
                        LoadAd(new Intent(MainActivity.this, ChooseImageActivity.class));
                    }
                }

                if (prefs.getAd_type().equalsIgnoreCase("1")) {
                    if (!prefs.getGgl_full().equalsIgnoreCase("")) {
                        startActivity(new Intent(MainActivity.this, ChooseImageActivity.class));
                    }
                }

            }


        }
    }

    /**
     * Returns true at once when WRITE_EXTERNAL_STORAGE is granted. Otherwise it starts an
     * asynchronous request under REQUEST_CODE_WRITE_STORAGE and returns false, so callers stop and
     * wait for the callback.
     */
    private boolean checkPermissionStorage() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE_WRITE_STORAGE);
            return false;
        }
    }

    private void gotoEditorImage(Intent data) {
        //Get Path image from it
        String selectedPath = null;
        // A Uri returned by the camera app takes priority; otherwise the path saved in openCamera
        // is used. If both are null, selectedPath stays null and no editor opens.
        Uri uri = data != null ? data.getData() : null;

        if (uri == null && cameraFileName != null) {
            uri = Uri.fromFile(new File(cameraFileName));
        }
        if (uri != null) {
            // For the file Uri built from cameraFileName, getPath gives back that same absolute
            // path.
            selectedPath = uri.getPath();
        } else if (cameraFileName != null) {
            File file = new File(cameraFileName);
            if (!file.exists()) {
                file.mkdir();
            }
            selectedPath = file.getPath();
        }
        if (selectedPath != null) {
            //send path image to EditImage Activity
            Intent photoEditorIntent = new Intent(MainActivity.this, PhotoEditorActivity.class);
            // The editor reads the image location from the KEY_PATH_EDIT extra.
            photoEditorIntent.putExtra("KEY_PATH_EDIT", selectedPath);
            startActivity(photoEditorIntent);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed captures open nothing, and neither does any other request code.
        if (requestCode == CAMERA_REQUEST && resultCode == RESULT_OK) {
            gotoEditorImage(data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int iRequestCode, @NonNull String[] perms, @NonNull int[] iResults) {
        if (iRequestCode == REQUEST_CODE_WRITE_STORAGE) {
            // Only one permission is requested, so the first result decides. An empty results
            // array, as when the request is interrupted, counts as denied.
            if (iResults.length > 0 && iResults[0] == PackageManager.PERMISSION_GRANTED) {
                if(isCameraGoto){
                    openCamera();
                }else {
                    gotoChooseImage();
                }

            } else {
                ConfirmUtil.toastMessage(this, "Storage permission denied");
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Closes this screen directly and does not call the default back handling.
        finish();
    }

}
