/*
 * Drives DownloadListActivity against the server started once per class. The tests cover a full
 * download into the database, counting while paused and a retried failure, an unknown album, a
 * denied permission, deleting on back, and a FileAdapter row's buttons against a Fetch whose
 * downloader blocks and then fails.
 */
package com.syrilor.dharshudigibooksalem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;

import com.syrilor.AppHost;
import com.syrilor.Pictures;
import com.syrilor.dharshudigibooksalem.databasehelper.DatabaseHelper;
import com.syrilor.dharshudigibooksalem.model.ImageData;
import com.tonyodev.fetch2.AbstractFetchListener;
import com.tonyodev.fetch2.Download;
import com.tonyodev.fetch2.Fetch;
import com.tonyodev.fetch2.Request;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class DownloadListActivityTest {
    /**
     * JUnit creates a new instance for each test, so every test gets a fresh AppHost and Picasso
     * state.
     */
    private final AppHost host = new AppHost();
    private final DatabaseHelper db = new DatabaseHelper(AppHost.context());

    @BeforeClass
    public static void server() throws Exception {
        // Later calls to startServer return at once, so the server is shared across classes.
        AppHost.startServer();
    }

    @Test
    public void downloadsEveryImageIntoTheDatabaseAndCloses() {
        // Stores "9876543210" as the user name in the "pref" preferences; each stored image is
        // expected to carry it as its member ID.
        AppHost.context().getSharedPreferences("pref", Context.MODE_PRIVATE).edit().putString("reg_username", "9876543210").commit();
        DownloadListActivity activity = host.start(Store.intent(DownloadListActivity.class, "albumID", Store.ALBUM));
        RecyclerView rows = activity.findViewById(R.id.recyclerView);

        // Waits first for four rows, then for the activity to finish on its own. Each wait allows
        // 20 s, since the downloads go over real HTTP.
        assertTrue(host.runUntil(() -> rows.getAdapter().getItemCount() == 4, 20000));
        assertTrue(host.runUntil(activity::isFinishing, 20000));
        List<ImageData> stored = db.getAllImageItem(Store.ALBUM);
        assertEquals(4, stored.size());
        // Expected centre colours of the album's four images, in order.
        int[] colours = {Color.rgb(192, 57, 43), Color.rgb(41, 128, 185), Color.rgb(39, 174, 96), Color.rgb(142, 68, 173)};
        for (int i = 0; i < 4; i++) {
            ImageData image = stored.get(i);
            // Image i has order i + 1 and ID 1001 + i, both as strings: i = 2 gives order "3" and
            // ID "1003".
            assertEquals(String.valueOf(i + 1), image.getImageOrder());
            assertEquals(String.valueOf(1001 + i), image.getImageID());
            assertEquals("Arun", image.getBoy_name());
            assertEquals("Priya", image.getGirl_name());
            assertEquals("2026-02-14", image.getMarriage_date());
            assertEquals("9876543210", image.getMemberid());
            // The stored picture, turned into a Bitmap by ConstantValues.getImage, must have the
            // expected centre colour.
            Pictures.assertCentre(colours[i], ConstantValues.getImage(image.getPicture()));
        }
    }

    @Test
    public void aScreenInTheBackgroundStillCountsAndARetriedFailureCountsOnce() throws Exception {
        // Built outside the host and left paused, so the host never drives it. The permission
        // result (code 200, one null name, granted) is delivered by hand, and the activity must
        // still finish.
        DownloadListActivity activity = Robolectric.buildActivity(DownloadListActivity.class,
                Store.intent(DownloadListActivity.class, "albumID", Store.ALBUM)).setup().pause().get();
        activity.onRequestPermissionsResult(200, new String[1], new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(host.runUntil(activity::isFinishing, 20000));

        // Denied permissions keep this second activity from downloading on its own. With
        // TotalFileCount 2, a single completed file must not finish it. The failed-then-retried
        // download must count exactly once.
        host.grantPermissions = false;
        DownloadListActivity retried = host.start(Store.intent(DownloadListActivity.class, "albumID", Store.ALBUM));
        retried.TotalFileCount = 2;
        host.failRetryAndComplete(retried);
        assertEquals(1, retried.CurrentFileCount);
        assertFalse(retried.isFinishing());
    }

    @Test
    public void anUnknownAlbumSaysSoAndOkCloses() {
        DownloadListActivity activity = host.start(Store.intent(DownloadListActivity.class, "albumID", "NO-SUCH-ALBUM"));

        assertTrue(host.runUntil(() -> !AppHost.dialogs().isEmpty(), 20000));
        assertTrue(host.screen().contains("Album Not Found!"));
        // Clicks the SweetAlert confirm button; one step lets the resulting finish take effect.
        AppHost.dialogs().get(0).findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        host.step();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aDeniedPermissionWarnsAndDownloadsNothing() {
        host.grantPermissions = false;
        DownloadListActivity activity = host.start(Store.intent(DownloadListActivity.class, "albumID", Store.ALBUM));
        // After 1.5 s there must be a toast, no rows and nothing stored for the album.
        host.run(1500);

        assertNotNull(AppHost.toast());
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        assertTrue(db.getAllImageItem(Store.ALBUM).isEmpty());
    }

    @Test
    public void backAsksAndOnlyYesDeletesTheAlbumAndLeaves() {
        // Permission is denied so nothing downloads. One image is stored after start, so the
        // deletion has something to remove.
        host.grantPermissions = false;
        DownloadListActivity activity = host.start(Store.intent(DownloadListActivity.class, "albumID", Store.ALBUM));
        host.run(500);
        Store.image(Store.ALBUM, 1, Pictures.halves(Color.RED, Color.BLUE));

        activity.onBackPressed();
        host.step();
        assertTrue(host.screen().contains("Are you sure?"));
        // Cancelling keeps both the activity and the stored image.
        AppHost.dialogs().get(0).findViewById(cn.pedant.SweetAlert.R.id.cancel_button).performClick();
        host.run(500);
        assertFalse(activity.isFinishing());
        assertEquals(1, db.getAllImageItem(Store.ALBUM).size());

        activity.onBackPressed();
        host.step();
        // Takes the newest showing dialog, which is the one opened by the second back press.
        AppHost.dialogs().get(AppHost.dialogs().size() - 1).findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        // The deletion may complete later, so the test waits up to 5 s for it.
        assertTrue(host.runUntil(() -> db.getAllImageItem(Store.ALBUM).isEmpty(), 5000));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aRowsControlsPauseResumeRetryAndRemoveItsDownload() throws Exception {
        // Every download attempt blocks on the latch until release, then throws. With a concurrent
        // limit of 1, only one attempt runs at a time.
        CountDownLatch release = new CountDownLatch(1);
        AtomicInteger attempts = new AtomicInteger();
        Fetch fetch = new Fetch.Builder(AppHost.context(), "controls").setDownloadConcurrentLimit(1).setDownloader((url, from) -> {
            attempts.incrementAndGet();
            try {
                release.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            throw new IOException("refused");
        }).build();
        List<String> actions = new ArrayList<>();
        // The listener records each action in order and forwards it to the Fetch by download ID.
        FileAdapter adapter = new FileAdapter(new ActionListener() {
            public void onRemoveDownload(int id) { actions.add("remove"); fetch.remove(id); }
            public void onPauseDownload(int id) { actions.add("pause"); fetch.pause(id); }
            public void onResumeDownload(int id) { actions.add("resume"); fetch.resume(id); }
            public void onRetryDownload(int id) { actions.add("retry"); fetch.retry(id); }
        }, AppHost.context());
        // Forwards each status change to the adapter under the name of the callback.
        fetch.addListener(new AbstractFetchListener() {
            public void onPaused(Download download) { adapter.update(download, -1, 0, "onPaused"); }
            public void onResumed(Download download) { adapter.update(download, -1, 0, "onResumed"); }
            public void onError(Download download) { adapter.update(download, -1, 0, "onError"); }
            public void onRemoved(Download download) { adapter.update(download, -1, 0, "onRemoved"); }
        });
        fetch.enqueue(Collections.singletonList(new Request("http://photoalbum.example/php/a.jpg", "/tmp/a.jpg")),
                downloads -> adapter.addDownload(downloads.get(0), Store.ALBUM, "", "", "", "1", "a.jpg", "1", "", "", "", "", ""), error -> { });
        host.step();
        FileAdapter.ViewHolder row = adapter.onCreateViewHolder(new FrameLayout(AppHost.context()), 0);

        // A freshly bound row offers Pause; clicking it and binding again must offer Resume, and
        // that click resumes.
        for (String label : new String[]{"Pause", "Resume"}) {
            adapter.onBindViewHolder(row, 0);
            assertEquals(label, row.actionButton.getText().toString());
            row.actionButton.performClick();
            host.step();
        }
        release.countDown();
        // Rebinds on every step until both blocked attempts have failed and the button reads
        // Retry. The two attempts are the one started before the pause and the one started on
        // resume.
        assertTrue(host.runUntil(() -> { adapter.onBindViewHolder(row, 0); return row.actionButton.getText().toString().equals("Retry"); }, 5000));
        assertEquals(2, attempts.get());
        row.actionButton.performClick();
        // The latch is already released, so the third attempt, started by Retry, fails at once.
        assertTrue(host.runUntil(() -> attempts.get() == 3, 5000));
        row.removeButton.performClick();
        host.run(200);
        // Remove must take the row out of the adapter, and the actions must have arrived in click
        // order.
        assertEquals(0, adapter.getItemCount());
        assertEquals("[pause, resume, retry, remove]", actions.toString());
    }
}
