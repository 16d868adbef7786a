/*
 * Drives the photo chooser screen through a fake gallery and checks what it stores in the app
 * preferences. The Gallery provider is registered under the authority "gallery.test" and answers
 * every query with the file path the test placed in its static field, so a picked content Uri
 * leads back to a real PNG written into a temporary folder. The tests cover four cases: picking
 * and applying a photo, picks that yield no local file, an apply that cannot write its frame, and
 * cancel.
 */
package com.pelvalix.fxg.alwaysondisplay.PhotoWatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.pelvalix.fxg.alwaysondisplay.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import unnamed.AppPrefs;

@RunWith(RobolectricTestRunner.class)
public class PhotoChooserTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final AppPrefs prefs = new AppPrefs(RuntimeEnvironment.getApplication());

    /** The gallery: answers a picked image's file path, as the media store does. */
    public static class Gallery extends ContentProvider {
        /**
         * Static, so the test can set it before Robolectric creates the provider instance; the
         * query returns whatever it holds, including null.
         */
        static String path;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // A one-column cursor named like the media store's DATA column, with a single row, so
            // the screen's lookup of that column finds the path at row 0.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{path});
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            // Every Uri reports as a PNG, whatever its path.
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private ChooseActivityPhoto_Soft open() {
        // setup() runs create, start and resume, so the screen's views and click listeners exist
        // when the test uses them.
        return Robolectric.buildActivity(ChooseActivityPhoto_Soft.class).setup().get();
    }

    /**
     * Writes a real 40 by 30 PNG into the rule's temporary folder, which JUnit deletes after each
     * test, so both the preview and the later decode have an actual image to load.
     */
    private File photo() throws Exception {
        File photo = folder.newFile("beach.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return photo;
    }

    @Test
    public void pickedPhotoIsStoredAndShownThenApplySavesTheFrameAndSelectsThePhotoClock() throws Exception {
        File photo = photo();
        // Set before the provider is built, so its first query already answers the new file's
        // path.
        Gallery.path = photo.getAbsolutePath();
        Robolectric.buildContentProvider(Gallery.class).create("gallery.test");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        // Starts with the side clock selected, so the test can see Apply turn it off again.
        prefs.setSideClockSelected(true);

        ChooseActivityPhoto_Soft screen = open();
        screen.findViewById(R.id.btn_sel_img).performClick();
        // Popping the started-for-result request gives the exact Intent the screen expects back in
        // receiveResult, which ties the result to its request code.
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The authority matches the registered Gallery, so the screen's query returns the PNG's
        // path.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://gallery.test/images/1")));
        assertEquals(photo.getAbsolutePath(), prefs.getImagePath());
        assertNotNull(((ImageView) screen.findViewById(R.id.iv_custom)).getDrawable());

        screen.findViewById(R.id.btn_apply_Picture).performClick();
        // Apply is expected to write the frame as TestFolder/temp.jpg under external storage and
        // then point the stored path at that copy rather than at the picked file.
        File saved = new File(Environment.getExternalStorageDirectory().getPath(), "TestFolder/temp.jpg");
        assertEquals(saved.getAbsolutePath(), prefs.getImagePath());
        assertNotNull(BitmapFactory.decodeFile(saved.getAbsolutePath()));
        assertTrue(prefs.isPhotoClockEnabled());
        assertFalse(prefs.isSideClockSelected());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void pickWithNoLocalFileKeepsTheStoredPhoto() throws Exception {
        // Stores a valid photo first, so each failed pick can be seen to leave that path
        // untouched.
        File photo = photo();
        prefs.setImagePath(photo.getAbsolutePath());
        Gallery.path = null;
        Robolectric.buildContentProvider(Gallery.class).create("gallery.test");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        ChooseActivityPhoto_Soft screen = open();
        // Covers two ways of getting no path: "cloud.test" has no registered provider, and
        // "gallery.test" answers a null path because Gallery.path is null.
        for (String picked : new String[]{"content://cloud.test/images/1", "content://gallery.test/images/1"}) {
            screen.findViewById(R.id.btn_sel_img).performClick();
            Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
            shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse(picked)));
            assertEquals(photo.getAbsolutePath(), prefs.getImagePath());
        }
    }

    @Test
    public void applyThatCannotWriteTheFrameKeepsTheScreenAndTheStoredChoice() throws Exception {
        File photo = photo();
        prefs.setImagePath(photo.getAbsolutePath());
        prefs.setSideClockSelected(true);
        // A plain file where the folder should be, so the frame cannot be written.
        File storage = Environment.getExternalStorageDirectory();
        storage.mkdirs();
        // createNewFile returns true only if the file did not exist yet, so the setup itself fails
        // if a leftover folder or file already stood there.
        assertTrue(new File(storage, "TestFolder").createNewFile());

        ChooseActivityPhoto_Soft screen = open();
        screen.findViewById(R.id.btn_apply_Picture).performClick();
        assertEquals(photo.getAbsolutePath(), prefs.getImagePath());
        assertFalse(prefs.isPhotoClockEnabled());
        assertTrue(prefs.isSideClockSelected());
        assertFalse(screen.isFinishing());
        // The failure must show its toast and keep the screen open, so the user can try again.
        assertEquals("Image not saved", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cancelChangesNothing() {
        ChooseActivityPhoto_Soft screen = open();
        screen.findViewById(R.id.btn_cancel_Picture).performClick();
        assertTrue(screen.isFinishing());
        // Fresh prefs read "no" for the image path; cancel must leave that value and the photo
        // clock flag unchanged.
        assertEquals("no", prefs.getImagePath());
        assertFalse(prefs.isPhotoClockEnabled());
    }
}
