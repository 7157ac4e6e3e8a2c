/*
 * Drives MainActivity under Robolectric: each test builds the screen through open, which sets the
 * storage permission state first, then presses one control and checks the screen, intent or toast
 * that results. The permission cases need a fixed order: the click records a permission request,
 * Robolectric also queues it as a started ACTION_REQUEST_PERMISSIONS intent that must be drained,
 * and only then is onRequestPermissionsResult called by hand to replay or refuse the action. The
 * camera case registers the media store provider before the activity is built. The rate cases read
 * either the market intent or the toast shown when no activity can take it.
 */
package com.alnolor.terseffects.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.alnolor.terseffects.AppHost;
import com.alnolor.terseffects.R;
import com.alnolor.terseffects.constant.CIntent;
import com.alnolor.terseffects.host.MediaStoreProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** Main: Edit, Camera, My Photos, Rate and Back, with the storage permission asked where needed. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The permission state is applied before setup so it is already in place when the activity
     * starts and when its buttons check it; false denies WRITE_EXTERNAL_STORAGE on the shadow
     * application.
     */
    private MainActivity open(boolean storageGranted) {
        if (storageGranted) {
            AppHost.grantStorage();
        } else {
            shadowOf(app).denyPermissions(STORAGE);
        }
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void editWithPermissionOpensChooseImage() {
        MainActivity main = open(true);
        main.findViewById(R.id.btn_edit).performClick();
        assertEquals(ChooseImageActivity.class.getName(), AppHost.nextScreen(main));
    }

    @Test
    public void editWithoutPermissionAsksAndGrantReplays() {
        MainActivity main = open(false);
        main.findViewById(R.id.btn_edit).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertArrayEquals(new String[]{STORAGE}, request.requestedPermissions);
        // Robolectric records the request as a started activity with ACTION_REQUEST_PERMISSIONS.
        // Taking it off the queue lets the null check below prove that the click started nothing
        // else, in particular not the chooser.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(main).getNextStartedActivity().getAction());
        assertNull(shadowOf(main).getNextStartedActivity());

        // The grant is applied before the callback so the permission state and the GRANTED result
        // agree when the pending Edit action is replayed.
        AppHost.grantStorage();
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(ChooseImageActivity.class.getName(), AppHost.nextScreen(main));
    }

    @Test
    public void editDenialToasts() {
        MainActivity main = open(false);
        main.findViewById(R.id.btn_edit).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        // Drains the queued permission-request intent; otherwise the final null check would find
        // it and fail even though no screen was opened.
        shadowOf(main).getNextStartedActivity();
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Storage permission denied", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void cameraPhotoOpensEditorAndCancelOpensNothing() throws Exception {
        MediaStoreProvider.register();
        MainActivity main = open(true);
        main.findViewById(R.id.btn_camera).performClick();
        Intent capture = shadowOf(main).getNextStartedActivity();
        // A cancelled capture with null data must start nothing. The same button is then pressed
        // again for the success path.
        shadowOf(main).receiveResult(capture, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(main).getNextStartedActivity());

        main.findViewById(R.id.btn_camera).performClick();
        capture = shadowOf(main).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // EXTRA_OUTPUT holds a file URI whose path must lie directly in the public Pictures
        // directory.
        File photo = new File(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        assertEquals(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                photo.getParentFile());
        // No camera runs here, so the test writes a 40x30 JPEG at the promised path itself so that
        // the result handler finds a real image there.
        photo.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // RESULT_OK arrives with null data, so the editor can only learn the photo from the path
        // chosen before the launch; it must receive that absolute path under KEY_PATH_EDIT.
        shadowOf(main).receiveResult(capture, Activity.RESULT_OK, null);
        Intent editor = shadowOf(main).getNextStartedActivity();
        assertEquals(PhotoEditorActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(photo.getAbsolutePath(), editor.getStringExtra(CIntent.KEY_PATH_EDIT));
    }

    @Test
    public void myPhotosOpensMyCreation() {
        MainActivity main = open(true);
        main.findViewById(R.id.btn_my_photos).performClick();
        assertEquals(YourPhotoActivity.class.getName(), AppHost.nextScreen(main));
    }

    @Test
    public void rateOpensMarket() {
        MainActivity main = open(true);
        main.findViewById(R.id.rate).performClick();
        Intent market = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        // The market URI is built from the application's own package name.
        assertEquals("market://details?id=" + app.getPackageName(), market.getDataString());
    }

    @Test
    public void rateWithoutMarketAppToasts() {
        MainActivity main = open(true);
        // With checkActivities on, Robolectric throws ActivityNotFoundException for an intent that
        // no activity resolves. The expected toast, leading space included, shows the activity
        // handles that failure.
        shadowOf(app).checkActivities(true);
        main.findViewById(R.id.rate).performClick();
        assertEquals(" unable to find market app", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backClosesMain() {
        MainActivity main = open(true);
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
