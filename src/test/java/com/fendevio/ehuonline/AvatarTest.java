/*
 * Drives the avatar chain from Main's user centre. choose opens the chooser activity, taps one of
 * its buttons or presses back, and hands the chooser's result to Main, which then starts the
 * gallery pick, the camera or nothing. The test answers each of those by calling receiveResult on
 * Main with what that app would return. cropAndUpload answers the crop with a one-colour bitmap
 * and checks the upload through the session, the saved file, the served bytes and the painted
 * avatar. MediaScanner is registered only in the camera step.
 */
package com.fendevio.ehuonline;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.fendevio.ehuonline.ui.activity.Activity_Main;
import com.fendevio.ehuonline.ui.activity.login.Activity_Login;
import com.fendevio.ehuonline.ui.activity.user.Activity_AvatarCatch;
import com.fendevio.ehuonline.ui.fragment.Fragment_UserCenter;
import com.fendevio.ehuonline.util.UserSession;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Issue 7: the avatar chain, answered as the chooser, camera, gallery and crop apps would. */
public class AvatarTest extends AppTestBase {

    /** Android's media provider as the camera's intent needs it: it turns the output file into a content Uri */
    public static class MediaScanner extends ContentProvider {
        /**
         * Path passed by the last call, kept static so the test can read it without the provider
         * instance.
         */
        static String scanned;

        /**
         * Answers any method with the same fixed content Uri under EXTRA_STREAM.
         */
        public Bundle call(String method, String arg, Bundle extras) {
            scanned = arg;
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/8"));
            return out;
        }

        /**
         * The remaining members do nothing; onCreate returns true so the provider loads.
         */
        public boolean onCreate() { return true; }
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        public String getType(Uri u) { return null; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    Activity_Main main;

    @Before
    public void openMain() {
        // Logged in before Main is built, so the user centre has a user and the avatar tap goes to
        // the chooser.
        logIn(PHONE);
        main = Robolectric.buildActivity(Activity_Main.class).setup().get();
    }

    /** taps the avatar, runs the chooser with that button (null: back) and hands its result to Main */
    Intent choose(String button) {
        MainScreenTest.tapUserCentre(main, R.id.uc_avatar);
        Intent started = waitForStarted(main);
        assertEquals(Activity_AvatarCatch.class.getName(), started.getComponent().getClassName());
        Activity_AvatarCatch chooser = Robolectric.buildActivity(Activity_AvatarCatch.class, started).setup().get();
        // A null label means leaving the chooser with the back key instead of a button.
        if (button == null) chooser.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        else tap(MainScreenTest.find(chooser.getWindow().getDecorView(), Button.class, button));
        // Main gets the chooser's result code and intent as if the chooser had returned.
        shadowOf(main).receiveResult(started, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        // Whatever Main started in answer, or null when it started nothing.
        return shadowOf(main).getNextStartedActivity();
    }

    /** answers the crop of that image with a bitmap of one colour, waits for the upload, checks the saved and
     * served image and that the user centre's avatar paints that colour */
    void cropAndUpload(Uri image, int colour) throws Exception {
        // The upload is detected by the avatar URL changing from this value.
        String before = UserSession.currentUser.getAvatar();
        Intent crop = shadowOf(main).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(image, crop.getData());
        // 183 by 183 pixels of one colour, so the painted avatar can be checked by its centre
        // pixel.
        Bitmap cropped = Bitmap.createBitmap(183, 183, Bitmap.Config.ARGB_8888);
        cropped.eraseColor(colour);
        // The crop returns its bitmap in the "data" extra.
        shadowOf(main).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
        waitFor(() -> UserSession.currentUser.getAvatar() != null && !UserSession.currentUser.getAvatar().equals(before));
        File saved = new File(EhuOnlineApp.appDir, "PORTRAIT_temp.jpg");
        // The saved portrait's path is stored under USER_PORTRAIT_DIR.
        assertEquals(saved.getPath(), RuntimeEnvironment.getApplication().getSharedPreferences("USER_PORTRAIT", 0)
                .getString("USER_PORTRAIT_DIR", null));
        HttpURLConnection c = (HttpURLConnection) new URL(UserSession.currentUser.getAvatar()).openConnection();
        // The bytes served at the new avatar URL equal the saved file's.
        assertArrayEquals(Files.readAllBytes(saved.toPath()), c.getInputStream().readAllBytes());
        final View avatar = MainScreenTest.tab(main, Fragment_UserCenter.class).getView().findViewById(R.id.uc_avatar);
        // The image is painted after the URL changes, so the centre pixel is polled until it has
        // the crop's colour.
        waitFor(() -> drawn(avatar).getPixel(avatar.getWidth() / 2, avatar.getHeight() / 2) == colour);
    }

    @Test
    public void galleryThenCameraUploadTheCroppedAvatar() throws Exception {
        // The app's folder exists before anything is written into it.
        assertTrue(new File(EhuOnlineApp.appDir).isDirectory());
        Intent pick = choose("从相册选择");
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // The gallery's answer is the picked image's content Uri, which must become the crop's
        // input.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        cropAndUpload(picked, Color.RED);

        // Registered before the camera button, whose intent is prepared through this provider.
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
        Intent capture = choose("拍照");
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        File photo = new File(EhuOnlineApp.appDir, "temp.jpg");
        // The camera is pointed at temp.jpg in the app folder, and that path reached the provider.
        assertEquals(photo.getPath(), MediaScanner.scanned);
        // The camera returns no intent; the photo is in the file, which becomes the crop's input.
        shadowOf(main).receiveResult(capture, Activity.RESULT_OK, null);
        // Blue differs from the red avatar before it, so the pixel check sees the new image.
        cropAndUpload(Uri.fromFile(photo), Color.BLUE);
    }

    @Test
    public void aCropThatCannotBeSavedIsNotUploaded() {
        File saved = new File(EhuOnlineApp.appDir, "PORTRAIT_temp.jpg");
        assertTrue(saved.mkdirs()); // a folder where the portrait goes: the file cannot be opened
        String avatar = UserSession.currentUser.getAvatar();
        Intent pick = choose("从相册选择");
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent crop = shadowOf(main).getNextStartedActivity();
        // A valid crop still arrives; only saving it fails.
        shadowOf(main).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(183, 183, Bitmap.Config.ARGB_8888)));
        // The failed save shows the upload-failure toast and leaves the avatar URL unchanged.
        assertEquals(main.getString(R.string.app_tip_uploadfail), waitForToast());
        assertEquals(avatar, UserSession.currentUser.getAvatar());
        // The folder was created empty, so delete removes it.
        assertTrue(saved.delete());
    }

    @Test
    public void cancelOrBackUploadsNothingAndNobodyLoggedInGetsLogin() {
        String avatar = UserSession.currentUser.getAvatar();
        // Both the cancel button and back leave Main with nothing to start.
        assertNull(choose(main.getString(R.string.btn_cancel)));
        assertNull(choose(null));
        assertEquals(avatar, UserSession.currentUser.getAvatar());

        // Without a session, the avatar tap opens login instead of the chooser.
        UserSession.currentUser = null;
        MainScreenTest.tapUserCentre(main, R.id.uc_avatar);
        assertEquals(Activity_Login.class.getName(), waitForStarted(main).getComponent().getClassName());
    }
}
