/*
 * Writes a small JPEG into the cache dir and serves its path through a content provider registered
 * under "media". It then opens AlbumActivity, picks grid item 0 and confirms. The picture must
 * come back as the single entry of the static Bimp.tempSelectBitmap list, and the activity must
 * finish with result code 18.
 */
package com.selvotra.f2app.com.king.photo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.GridView;

import com.selvotra.f2.cook.R;
import com.selvotra.f2app.com.king.photo.util.Bimp;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

/** The comment screen's album: the picture chosen there comes back in Bimp.tempSelectBitmap. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AlbumActivityTest {

    /**
     * Path handed from the test to the provider. It is static because Robolectric creates the
     * provider instance, and it must be set before the activity queries.
     */
    static String photo;

    /** The phone's picture store, holding one picture. */
    public static class Pictures extends ContentProvider {
        public boolean onCreate() {
            return true;
        }

        /**
         * Ignores the uri, selection, args and order, and returns one row holding photo under the
         * requested columns. The row has a single value, so the projection must name exactly one
         * column or addRow throws.
         */
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{photo});
            return cursor;
        }

        /**
         * The remaining operations return null or 0. Nothing in this test writes to the store.
         */
        public String getType(Uri uri) {
            return null;
        }

        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void returnsTheChosenPicture() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "dish.jpg");
        FileOutputStream out = new FileOutputStream(file);
        // A real 60x40 JPEG at quality 90 is written so that decoding the path yields a bitmap for
        // the getBitmap check.
        Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        photo = file.getPath();
        // Registers Pictures under authority "media", the authority of MediaStore uris, so queries
        // on those uris reach it.
        Robolectric.setupContentProvider(Pictures.class, "media");
        // tempSelectBitmap is static and outlives a test, so it is cleared here to make the size
        // check of 1 count only this pick.
        Bimp.tempSelectBitmap.clear();

        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class).setup().get();
        ((GridView) album.findViewById(R.id.album_grid)).performItemClick(null, 0, 0);
        // Item 0 is the only picture, and album_ok confirms the selection that has just been made.
        album.findViewById(R.id.album_ok).performClick();

        assertEquals(1, Bimp.tempSelectBitmap.size());
        assertEquals(photo, Bimp.tempSelectBitmap.get(0).getImagePath());
        // The name is the file name at the end of the path.
        assertEquals("dish.jpg", Bimp.tempSelectBitmap.get(0).getImageName());
        assertNotNull(Bimp.tempSelectBitmap.get(0).getBitmap());
        assertEquals(18, shadowOf(album).getResultCode());
        assertTrue(album.isFinishing());
    }
}
