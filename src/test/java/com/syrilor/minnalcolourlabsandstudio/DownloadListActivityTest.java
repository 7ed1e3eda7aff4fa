/*
 * Runs DownloadListActivity against a local server and checks that an album's images land in the
 * database in order with their metadata, after which the screen closes. Further cases cover a
 * paused screen and a retried failure, an unknown album, a denied permission, and the back-button
 * confirmation that deletes the album. AppHost.grantPermissions is switched off where a test must
 * stop the screen from downloading by itself.
 */
package com.syrilor.minnalcolourlabsandstudio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;

import com.syrilor.AppHost;
import com.syrilor.dharshudigibooksalem.ConstantValues;
import com.syrilor.Pictures;
import com.syrilor.minnalcolourlabsandstudio.databasehelper.DatabaseHelper;
import com.syrilor.minnalcolourlabsandstudio.model.ImageData;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DownloadListActivityTest {
    private final AppHost host = new AppHost();
    /**
     * This DatabaseHelper is the one from this package, not the one that the other app's tests
     * use.
     */
    private final DatabaseHelper db = new DatabaseHelper(AppHost.context());

    @BeforeClass
    public static void server() throws Exception {
        AppHost.startServer();
    }

    @Test
    public void downloadsEveryImageIntoTheDatabaseAndCloses() {
        // The stored member ID is taken from reg_username in the "pref" preferences, so that value
        // must be written before the screen starts.
        AppHost.context().getSharedPreferences("pref", Context.MODE_PRIVATE).edit().putString("reg_username", "9876543210").commit();
        DownloadListActivity activity = host.start(Store.intent(DownloadListActivity.class, "albumID", Store.ALBUM));
        RecyclerView rows = activity.findViewById(R.id.recyclerView);

        // Waits for all four rows to be listed, and then for the screen to finish by itself.
        assertTrue(host.runUntil(() -> rows.getAdapter().getItemCount() == 4, 20000));
        assertTrue(host.runUntil(activity::isFinishing, 20000));
        List<ImageData> stored = db.getAllImageItem(Store.ALBUM);
        assertEquals(4, stored.size());
        // Expected centre colours of the four served images, in order.
        int[] colours = {Color.rgb(192, 57, 43), Color.rgb(41, 128, 185), Color.rgb(39, 174, 96), Color.rgb(142, 68, 173)};
        for (int i = 0; i < 4; i++) {
            ImageData image = stored.get(i);
            // Row i has order i + 1 and image ID 1001 + i; for example, the first row has order
            // "1" and ID "1001".
            assertEquals(String.valueOf(i + 1), image.getImageOrder());
            assertEquals(String.valueOf(1001 + i), image.getImageID());
            assertEquals("Arun", image.getBoy_name());
            assertEquals("Priya", image.getGirl_name());
            assertEquals("2026-02-14", image.getMarriage_date());
            assertEquals("9876543210", image.getMemberid());
            Pictures.assertCentre(colours[i], ConstantValues.getImage(image.getPicture()));
        }
    }

    @Test
    public void aScreenInTheBackgroundStillCountsAndARetriedFailureCountsOnce() throws Exception {
        // The activity is paused before the permission result arrives with request code 200, to
        // stand for a screen in the background; it must still finish.
        DownloadListActivity activity = Robolectric.buildActivity(DownloadListActivity.class,
                Store.intent(DownloadListActivity.class, "albumID", Store.ALBUM)).setup().pause().get();
        activity.onRequestPermissionsResult(200, new String[1], new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(host.runUntil(activity::isFinishing, 20000));

        // With permissions withheld, the second screen does not start on its own, and the helper
        // drives the download instead.
        host.grantPermissions = false;
        DownloadListActivity retried = host.start(Store.intent(DownloadListActivity.class, "albumID", Store.ALBUM));
        // With two files expected, a failure that is retried and then completes must count once,
        // leaving the count at 1 and the screen open.
        retried.TotalFileCount = 2;
        host.failRetryAndComplete(retried);
        assertEquals(1, retried.CurrentFileCount);
        assertFalse(retried.isFinishing());
    }

    @Test
    public void anUnknownAlbumSaysSoAndOkCloses() {
        DownloadListActivity activity = host.start(Store.intent(DownloadListActivity.class, "albumID", "NO-SUCH-ALBUM"));

        // An unknown album leads to a dialog, and its confirm button closes the screen.
        assertTrue(host.runUntil(() -> !AppHost.dialogs().isEmpty(), 20000));
        assertTrue(host.screen().contains("Album Not Found!"));
        AppHost.dialogs().get(0).findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        host.step();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aDeniedPermissionWarnsAndDownloadsNothing() {
        // When permission is denied, a toast is shown, the list stays empty and nothing is stored.
        host.grantPermissions = false;
        DownloadListActivity activity = host.start(Store.intent(DownloadListActivity.class, "albumID", Store.ALBUM));
        host.run(1500);

        assertEquals(activity.getString(R.string.label_permission_denied), AppHost.toast());
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        assertTrue(db.getAllImageItem(Store.ALBUM).isEmpty());
    }

    @Test
    public void backAsksAndOnlyYesDeletesTheAlbumAndLeaves() {
        host.grantPermissions = false;
        DownloadListActivity activity = host.start(Store.intent(DownloadListActivity.class, "albumID", Store.ALBUM));
        host.run(500);
        // Adds a row after start-up so that there is something for the confirmation to delete.
        Store.image(Store.ALBUM, 1, Pictures.halves(Color.RED, Color.BLUE));

        activity.onBackPressed();
        host.step();
        assertTrue(host.screen().contains("Are you sure?"));
        // Cancel keeps both the row and the screen.
        AppHost.dialogs().get(0).findViewById(cn.pedant.SweetAlert.R.id.cancel_button).performClick();
        host.run(500);
        assertFalse(activity.isFinishing());
        assertEquals(1, db.getAllImageItem(Store.ALBUM).size());

        activity.onBackPressed();
        host.step();
        // Takes the newest dialog, since the one cancelled earlier may still be listed; the
        // deletion is awaited because it finishes later.
        AppHost.dialogs().get(AppHost.dialogs().size() - 1).findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        assertTrue(host.runUntil(() -> db.getAllImageItem(Store.ALBUM).isEmpty(), 5000));
        assertTrue(activity.isFinishing());
    }
}
