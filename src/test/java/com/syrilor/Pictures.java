/*
 * Helpers for test pictures. halves builds a 40x20 bitmap in two colours. assertCentre compares a
 * bitmap's centre pixel with a colour within a small tolerance. jpegContent registers a provider
 * under the authority "pictures" that reports image/jpeg, and returns one URI on it.
 */
package com.syrilor;

import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import org.robolectric.shadows.ShadowContentResolver;

/** Solid pictures for the tests, and a check of a picture's colour. */
public final class Pictures {
    private Pictures() {
    }

    /** A picture whose left half is one colour and right half another. */
    public static Bitmap halves(int left, int right) {
        // Columns below 20 take the left colour. The centre pixel assertCentre reads, (20, 10), is
        // therefore in the right half: halves(RED, BLUE) has a blue centre.
        Bitmap bitmap = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 40; x++) {
            for (int y = 0; y < 20; y++) {
                bitmap.setPixel(x, y, x < 20 ? left : right);
            }
        }
        return bitmap;
    }

    /** Asserts that the picture's centre has this colour, give or take what JPEG changes. */
    public static void assertCentre(int expected, Bitmap bitmap) {
        int actual = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        // Sums the absolute red, green and blue differences and ignores alpha. Differences of 7, 8
        // and 8 (23) pass; 8, 8 and 8 (24) fail.
        int distance = Math.abs(Color.red(actual) - Color.red(expected)) + Math.abs(Color.green(actual) - Color.green(expected))
                + Math.abs(Color.blue(actual) - Color.blue(expected));
        // Masking with 0xFFFFFF drops alpha, so the message shows six hex digits.
        assertTrue(String.format("expected #%06X, was #%06X", expected & 0xFFFFFF, actual & 0xFFFFFF), distance < 24);
    }

    /** Serves content://pictures/... as JPEG images, as a picture app's provider would. */
    public static Uri jpegContent() {
        // Only getType answers meaningfully. query returns null, and insert, delete and update do
        // nothing.
        ShadowContentResolver.registerProviderInternal("pictures", new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) { return null; }
            public String getType(Uri uri) { return "image/jpeg"; }
            public Uri insert(Uri uri, ContentValues values) { return null; }
            public int delete(Uri uri, String selection, String[] selectionArgs) { return 0; }
            public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) { return 0; }
        });
        return Uri.parse("content://pictures/1");
    }
}
