/*
 * Covers the album download screen, the page-curl book and the gallery against the test server.
 * Results are checked in DatabaseHelper rows and in the textures and colours CurlView pages hold.
 * Downloads are awaited by the activity finishing, and book pages by their textures or colours
 * being set, so each test waits for a state rather than a fixed time.
 */
package com.syrilor.smartalbum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.syrilor.AppHost;
import com.syrilor.Pictures;
import com.syrilor.dharshudigibooksalem.ConstantValues;
import com.syrilor.smartalbum.databasehelper.DatabaseHelper;
import com.syrilor.smartalbum.gallery.GalleryActivity;
import com.syrilor.smartalbum.model.ImageData;
import com.syrilor.smartalbum.pageflip.CurlActivity;
import com.syrilor.smartalbum.pageflip.CurlPage;
import com.syrilor.smartalbum.pageflip.CurlView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import Fragments.DownloadFragment;

@RunWith(RobolectricTestRunner.class)
public class AlbumTest {
    private final AppHost host = new AppHost();
    private final DatabaseHelper db = new DatabaseHelper(AppHost.context());

    @BeforeClass
    public static void server() throws Exception {
        AppHost.startServer();
    }

    @Test
    public void anAlbumIsDownloadedIntoTheDatabaseAndReadAsABook() {
        // The signed-in number is put in preferences first, and the downloaded rows must carry it
        // as their member ID.
        AppHost.context().getSharedPreferences("pref", Context.MODE_PRIVATE).edit().putString("reg_username", "919876500020").commit();
        DownloadListActivity download = host.start(Store.intent(DownloadListActivity.class, "albumID", Store.ALBUM));
        // The download screen finishes itself once the album is stored, and that is the state the
        // wait watches for.
        assertTrue(host.runUntil(download::isFinishing, 20000));
        List<ImageData> stored = db.getAllImageItem(Store.ALBUM);
        // Four images are stored, and the last row has order 4.
        assertEquals(4, stored.size());
        assertEquals("919876500020", stored.get(3).getMemberid());
        assertEquals("4", stored.get(3).getImageOrder());

        CurlActivity book = host.start(Store.intent(CurlActivity.class, "albumID", Store.ALBUM));
        CurlView view = book.findViewById(R.id.curl);
        // Page 2's front texture is awaited because pages fill in after the activity starts. Pages
        // 0 and 2 then show different colours, so each page gets its own picture.
        assertTrue(host.runUntil(() -> view.getPage(2) != null && view.getPage(2).getTexture(CurlPage.SIDE_FRONT) != null, 5000));
        Pictures.assertCentre(Color.rgb(192, 57, 43), view.getPage(0).getTexture(CurlPage.SIDE_FRONT));
        Pictures.assertCentre(Color.rgb(41, 128, 185), view.getPage(2).getTexture(CurlPage.SIDE_FRONT));
    }

    @Test
    public void aScreenInTheBackgroundStillCountsAndARetriedFailureCountsOnce() throws Exception {
        // The activity is set up and paused before the permission result arrives, so the download
        // runs with the screen in the background and must still finish.
        DownloadListActivity activity = Robolectric.buildActivity(DownloadListActivity.class,
                Store.intent(DownloadListActivity.class, "albumID", Store.ALBUM)).setup().pause().get();
        activity.onRequestPermissionsResult(200, new String[1], new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(host.runUntil(activity::isFinishing, 20000));

        // With permissions no longer granted automatically, the retried screen is driven by
        // failRetryAndComplete. With a total of 2 the count ends at 1 and the screen stays open.
        host.grantPermissions = false;
        DownloadListActivity retried = host.start(Store.intent(DownloadListActivity.class, "albumID", Store.ALBUM));
        retried.TotalFileCount = 2;
        host.failRetryAndComplete(retried);
        assertEquals(1, retried.CurrentFileCount);
        assertFalse(retried.isFinishing());
    }

    @Test
    public void aPageWithoutAnImageGetsTheFlatColours() {
        // Only orders 2 and 3 are stored, which leaves a page with no image of its own.
        Store.image("gap", 2, Pictures.halves(Color.RED, Color.BLUE));
        Store.image("gap", 3, Pictures.halves(Color.RED, Color.BLUE));
        CurlView view = host.<CurlActivity>start(Store.intent(CurlActivity.class, "albumID", "gap")).findViewById(R.id.curl);

        // The wait ends when page 1's back colour is no longer white. Page 1 has no image, so its
        // front must then hold the flat colour checked next.
        assertTrue(host.runUntil(() -> view.getPage(1) != null && view.getPage(1).getColor(CurlPage.SIDE_BACK) != Color.WHITE, 5000));
        assertEquals(Color.argb(127, 170, 130, 255), view.getPage(1).getColor(CurlPage.SIDE_FRONT));
        // Page 0 still receives a stored picture as its texture.
        Pictures.assertCentre(Color.BLUE, view.getPage(0).getTexture(CurlPage.SIDE_FRONT));
    }

    @Test
    public void theGalleryShowsItsImagesAndATapOpensTheSlideshowThere() {
        GalleryActivity activity = host.start(Store.intent(GalleryActivity.class));
        RecyclerView grid = activity.findViewById(R.id.recyclerViewGallery);
        // The grid holds 26 items in two columns. Tapping position 5 opens the slideshow labelled
        // "6 of 26", with the pager on the 0-based index 5.
        assertEquals(26, grid.getAdapter().getItemCount());
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        ImageView first = grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imageView);
        assertTrue(host.runUntil(() -> first.getDrawable() instanceof BitmapDrawable, 20000));

        grid.findViewHolderForAdapterPosition(5).itemView.performClick();
        host.run(300);
        assertTrue(host.screen().contains("6 of 26"));
        assertEquals(5, ((ViewPager) AppHost.dialogs().get(0).findViewById(R.id.viewPager)).getCurrentItem());
    }

    @Test
    public void theDownloadFragmentDownloadsItsUploadAndStoresTheImages() {
        // A bare FragmentActivity hosts DownloadFragment, so the fragment's own download runs
        // without the main screen.
        FragmentActivity activity = host.start(Store.intent(FragmentActivity.class));
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new DownloadFragment()).commitNow();

        // The wait ends when three images are stored under the upload ID. The fragment's list then
        // shows the same three, and the second row's decoded picture must have the expected
        // colour.
        assertTrue(host.runUntil(() -> db.getAllImageItem("UPLOAD_ID_PLACEHOLDER").size() == 3, 20000));
        assertEquals(3, ((RecyclerView) activity.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        Pictures.assertCentre(Color.rgb(26, 188, 156), ConstantValues.getImage(db.getAllImageItem("UPLOAD_ID_PLACEHOLDER").get(1).getPicture()));
    }
}
