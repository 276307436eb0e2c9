/*
 * Tests changing the profile portrait from the album or the camera. It covers the popup from
 * tapping the portrait, the picker intent started for a result, ClipActivity started with the
 * picture's path, and the upload that replaces the user's portrait link. Results reach the main
 * screen through receiveResult, and ClipActivity is built from the exact intent the app started,
 * so the whole round trip runs through the app's own result handling. External storage state is
 * switched with ShadowEnvironment to check that neither source opens without it.
 */
package com.my.hexin.o2.s;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.my.hexin.o2.s.changeHeadIcon.ClipActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Change the portrait. */
public class PortraitTest extends AppTestBase {

    private MainActivity main;
    private View my;

    private void openMy() {
        // Storage is marked mounted before the screen opens, so each test starts where both
        // sources are allowed.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        main = openMain();
        click(main.getWindow().getDecorView(), R.id.radio_btn5);
        my = shown(main).getView();
        // Each call takes one entry off the queue, and the loop ends once the queue is empty.
        while (shadowOf(main).getNextStartedActivityForResult() != null) {
            // forget the sign-in's start of the main screen: only the pictures' starts count
        }
    }

    /** Taps the portrait and then a choice of the popup it opens. */
    private void choose(int choice) {
        click(my, R.id.cv_my_icon);
        // The popup is a private field of the fragment shown at the time, and it is read after the
        // tap that shows it.
        PopupWindow pop = ReflectionHelpers.getField(shown(main), "mHeadIconPop");
        assertTrue(pop.isShowing());
        click(pop.getContentView(), choice);
        assertFalse(pop.isShowing());
    }

    /** A 400x300 JPEG picture, as a camera or the album keeps it. */
    private static void writePicture(File file) throws Exception {
        // The 400 by 300 size lets a square clip come out smaller than the picture, and the fill
        // colour makes the JPEG decode to a real image.
        Bitmap picture = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.rgb(30, 120, 200));
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /** Hands the picture's result to the app, runs the clipper it opens, and hands its result back. */
    private void clip(ShadowActivity.IntentForResult picker, Intent pickerResult, File picture) {
        // The picker's result is handed back with the picker's own intent, so the app matches it
        // to its request.
        shadowOf(main).receiveResult(picker.intent, Activity.RESULT_OK, pickerResult);
        ShadowActivity.IntentForResult clipper = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(ClipActivity.class.getName(), clipper.intent.getComponent().getClassName());
        // The clipper must get the picture's file path; for the album, that is the file behind the
        // file Uri handed back.
        assertEquals(picture.getPath(), clipper.intent.getStringExtra("path"));

        ClipActivity clip = Robolectric.buildActivity(ClipActivity.class, clipper.intent).setup().get();
        click(clip.getWindow().getDecorView(), R.id.id_action_clip);
        // Clipping must set RESULT_OK and finish ClipActivity before its result intent is handed
        // to the main screen.
        assertEquals(Activity.RESULT_OK, shadowOf(clip).getResultCode());
        assertTrue(clip.isFinishing());
        shadowOf(main).receiveResult(clipper.intent, Activity.RESULT_OK, shadowOf(clip).getResultIntent());
    }

    @Test
    public void albumPictureIsClippedSquareShownAndBecomesThePortraitOnTheServer() throws Exception {
        openMy();
        String before = main.user.getUser_portrait();
        choose(R.id.albums);
        ShadowActivity.IntentForResult album = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, album.intent.getAction());

        File picture = new File(main.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "shop.jpg");
        writePicture(picture);
        clip(album, new Intent().setData(Uri.fromFile(picture)), picture);

        Bitmap icon = ((BitmapDrawable) ((ImageView) my.findViewById(R.id.cv_my_icon)).getDrawable()).getBitmap();
        // The shown portrait must be square and no taller than the picture's 300-pixel side.
        assertEquals(icon.getWidth(), icon.getHeight());
        assertTrue(icon.getHeight() <= 300);
        // The upload changes the user's portrait link, so the test waits until the link differs
        // from the one before.
        idleUntil("the upload", () -> !before.equals(main.user.getUser_portrait()));
        assertTrue(main.user.getUser_portrait().startsWith("http://127.0.0.1:" + server.port() + "/o2sh/img/"));

        // Compares the file the app kept under the head_icon name in its files folder with the
        // bytes served at the new link, so what was sent is exactly what the local server now
        // serves.
        byte[] sent = Files.readAllBytes(new File(main.getFilesDir(), main.getString(R.string.head_icon)).toPath());
        File served = new File(main.getCacheDir(), "served.jpg");
        try (InputStream in = new URL(main.user.getUser_portrait()).openStream()) {
            Files.copy(in, served.toPath());
        }
        assertArrayEquals(sent, Files.readAllBytes(served.toPath()));
        Bitmap image = BitmapFactory.decodeFile(served.getPath());
        assertEquals(image.getWidth(), image.getHeight());
    }

    @Test
    public void withoutStorageNeitherSourceOpensAndTheCamerasPictureIsClippedThenRemoved() throws Exception {
        openMy();
        // Storage is unmounted after the screen has opened, so the check has to happen at the
        // moment each choice is made.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        for (int choice : new int[]{R.id.albums, R.id.photograph}) {
            ShadowToast.reset();
            choose(choice);
            assertEquals(main.getString(R.string.headicon_no_sdcard), ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(main).getNextStartedActivityForResult());
        }

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        String before = main.user.getUser_portrait();
        choose(R.id.photograph);
        ShadowActivity.IntentForResult camera = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The camera intent names its output file, and the test writes the picture there as a
        // camera would.
        File photo = new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        writePicture(photo);

        // The camera hands back no data intent, so the app has to rely on the output file it
        // named.
        clip(camera, null, photo);
        idleUntil("the upload", () -> !before.equals(main.user.getUser_portrait()));
        // The camera's picture file must be deleted once the upload is done.
        assertFalse(photo.exists());
    }
}
