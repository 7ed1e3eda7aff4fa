/*
 * Both helpers work on AppHost.context(). image opens a new DatabaseHelper for each call and
 * writes one row, and intent fills extras from its arguments taken as key, value pairs.
 */
package com.syrilor.smartalbum;

import android.content.Intent;
import android.graphics.Bitmap;

import com.syrilor.AppHost;
import com.syrilor.dharshudigibooksalem.ConstantValues;
import com.syrilor.smartalbum.databasehelper.DatabaseHelper;
import com.syrilor.smartalbum.model.ImageData;

/** Stores pictures the way a finished download does, and builds this app's intents. */
final class Store {
    static final String ALBUM = "CF3230A5B8154866BB712A8F472D117C";

    private Store() {
    }

    /**
     * The image id is "id" plus the order, and every other field is the same for all rows; the
     * name keeps its outer spaces so tests can see how it is read back.
     */
    static void image(String album, int order, Bitmap picture) {
        ImageData imageData = new ImageData();
        imageData.setAlbumID(album);
        imageData.setImageID("id" + order);
        imageData.setImageOrder(String.valueOf(order));
        imageData.setBoy_name(" Arun ");
        imageData.setGirl_name("Priya");
        imageData.setMarriage_date("2026-02-14");
        imageData.setAlbum_view_access("1");
        imageData.setMemberid("9876543210");
        imageData.setPicture(ConstantValues.getBytes(picture));
        new DatabaseHelper(AppHost.context()).addImageItem(imageData);
    }

    static Intent intent(Class<?> activity, String... extras) {
        Intent intent = new Intent(AppHost.context(), activity);
        // Stepping by two while i + 1 < length drops a key that has no value: ("a", "1", "b") puts
        // only a = 1.
        for (int i = 0; i + 1 < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return intent;
    }
}
