/*
 * Drives the app's adapters, database helper, utilities and alert helpers directly under
 * Robolectric, without going through their screens. Each test first seeds rows through
 * Store.image, which writes with DatabaseHelper the way a download would, and then reads them back
 * through the class under test. Background image loads are made deterministic by swapping the
 * AsyncTask executor for a list of captured runnables, which the test runs in a chosen order, and
 * by stepping the main looper with AppHost. The load-window fields on ConstantValues are static
 * and shared between calls, so the flip-adapter test assigns them before each setImageLoadParams
 * call whose result it checks.
 */
package com.syrilor.minnalcolourlabsandstudio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.chrisbanes.photoview.PhotoView;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.syrilor.AppHost;
import com.syrilor.dharshudigibooksalem.ConstantValues;
import com.syrilor.Pictures;
import com.syrilor.minnalcolourlabsandstudio.adapter.AlbumItem;
import com.syrilor.minnalcolourlabsandstudio.adapter.FlipAdapter;
import com.syrilor.minnalcolourlabsandstudio.adapter.MainSliderAdapter;
import com.syrilor.minnalcolourlabsandstudio.adapter.TravelAdapter;
import com.syrilor.minnalcolourlabsandstudio.databasehelper.DatabaseHelper;
import com.syrilor.minnalcolourlabsandstudio.gallery.GalleryItem;
import com.syrilor.minnalcolourlabsandstudio.gallery.PagerAdapter;
import com.syrilor.minnalcolourlabsandstudio.gallery.TabFragment1;
import com.syrilor.minnalcolourlabsandstudio.gallery.TabFragment2;
import com.syrilor.minnalcolourlabsandstudio.model.AlbumSize;
import com.syrilor.minnalcolourlabsandstudio.model.ImageData;
import com.syrilor.minnalcolourlabsandstudio.myutil.MyAlerts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import ss.com.bannerslider.viewholder.ImageSlideViewHolder;

@RunWith(RobolectricTestRunner.class)
public class PublicCallsTest {
    private final AppHost host = new AppHost();
    /**
     * Reads the same database that Store.image writes to, because both are built on
     * AppHost.context().
     */
    private final DatabaseHelper db = new DatabaseHelper(AppHost.context());

    /**
     * Collects the imageOrder strings in list order, so an assertion on toString() checks both
     * which rows came back and their sequence.
     */
    private static List<String> orders(List<ImageData> images) {
        List<String> orders = new ArrayList<>();
        for (ImageData image : images) {
            orders.add(image.getImageOrder());
        }
        return orders;
    }

    @Test
    public void theDatabaseStoresListsSizesAndDeletesAlbums() {
        // Orders 10, 2 and 9 are stored out of sequence. Reading back [2, 9, 10] shows the rows
        // are sorted as numbers, because a text sort would put "10" before "2".
        Store.image("one", 10, Pictures.halves(Color.RED, Color.RED));
        Store.image("one", 2, Pictures.halves(Color.GREEN, Color.GREEN));
        Store.image("one", 9, Pictures.halves(Color.BLUE, Color.BLUE));
        Store.image("two", 1, Pictures.halves(Color.BLACK, Color.BLACK));

        assertEquals("[2, 9, 10]", orders(db.getAllImageItem("one")).toString());
        // With the arguments "1" and "2" the first two orders come back, and with "3" and "2"
        // nothing does. Together these pin how the two limit strings select a window of the three
        // stored rows.
        assertEquals("[2, 9]", orders(db.getAllImageItemUsingLimit("one", "1", "2")).toString());
        assertTrue(db.getAllImageItemUsingLimit("one", "3", "2").isEmpty());
        // Only the row whose order equals the given value, 9, is returned.
        assertEquals("[9]", orders(db.getTwoImageItem("one", "9")).toString());
        // The size counts all three rows. Its picture is the green one stored at order 2, the
        // lowest order, not the red one inserted first at order 10.
        AlbumSize size = db.getAlbumSize("one");
        assertEquals(3, size.getSize());
        Pictures.assertCentre(Color.GREEN, ConstantValues.getImage(size.getPicture()));
        // An album with no rows still yields an AlbumSize object, and its picture is null.
        assertNull(db.getAlbumSize("none").getPicture());
        // The four rows give one entry per album ID, so two entries. The boy name comes back
        // without the surrounding spaces that Store.image adds.
        List<AlbumItem> albums = db.getAllAlbumItem();
        assertEquals(2, albums.size());
        assertEquals("one", albums.get(0).getAlbumID());
        assertEquals("Arun", albums.get(0).getBoy_name());

        // Deleting removes every row of that album and leaves the other album's row in place.
        db.deleteAlbum("one");
        assertTrue(db.getAllImageItem("one").isEmpty());
        assertEquals(1, db.getAllImageItem("two").size());
    }

    @Test
    public void theFlipAdapterShowsThePageOfEachOrderAndLoadsWindows() {
        // Two single-colour pages let each view be traced to its position by colour: red is
        // position 0 and blue is position 1.
        Store.image("flip", 1, Pictures.halves(Color.RED, Color.RED));
        Store.image("flip", 2, Pictures.halves(Color.BLUE, Color.BLUE));
        Activity activity = Robolectric.setupActivity(Activity.class);
        FlipAdapter adapter = new FlipAdapter(activity, "flip", 2, null);
        // Load tasks are captured instead of run, so the test decides when each image load
        // finishes.
        List<Runnable> loads = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(loads::add);
        // The view made for position 0 is passed back as the convert view for position 1, as a
        // recycling list would do.
        PhotoView recycled = (PhotoView) adapter.getView(0, null, new FrameLayout(activity));
        adapter.getView(1, recycled, new FrameLayout(activity));
        // Position 1's load finishes first and position 0's stale load finishes last. The recycled
        // view must still show blue, so a late load for an earlier position must not overwrite a
        // view now bound to another position.
        loads.get(1).run();
        loads.get(0).run();
        host.step();
        Pictures.assertCentre(Color.BLUE, ((BitmapDrawable) recycled.getDrawable()).getBitmap());
        // Restores the normal executor, so later loads in this test run without being captured.
        ShadowPausedAsyncTask.reset();

        PhotoView page = (PhotoView) adapter.getView(1, null, new FrameLayout(activity));
        // Waits for the asynchronous load to set a drawable before its colour is checked.
        assertTrue(host.runUntil(() -> page.getDrawable() != null, 5000));
        Pictures.assertCentre(Color.BLUE, ((BitmapDrawable) page.getDrawable()).getBitmap());
        assertEquals(2, adapter.getCount());

        // A one-element array lets the anonymous observer count notifications, and each step below
        // waits for the next count.
        int[] changes = {0};
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                changes[0]++;
            }
        });
        // addItems(8) produces two change notifications.
        adapter.addItems(8);
        assertTrue(host.runUntil(() -> changes[0] == 2, 5000));
        // Starting from page index 0 with a loaded window of 0 to 6, moving to page 4 asks for a
        // forward load. The result is add status 1, direction 1 and offset 7, which is one past
        // the window's high end of 6.
        ConstantValues.AlbumParamOldPageIndex = 0;
        ConstantValues.AlbumParamLow = 0;
        ConstantValues.AlbumParamHigh = 6;
        ConstantValues.setImageLoadParams(4);
        assertEquals(1, ConstantValues.AlbumParamAddStatus);
        assertEquals(1, ConstantValues.AlbumParamDirection);
        assertEquals(7, ConstantValues.AlbumParamOffset);
        // Loading with those parameters gives exactly one more notification, the third.
        adapter.addImages();
        assertTrue(host.runUntil(() -> changes[0] == 3, 5000));
        // Calling with page 4 again and then with page 3 turns the load backwards, giving add
        // status 0 and direction 0.
        ConstantValues.setImageLoadParams(4);
        ConstantValues.setImageLoadParams(3);
        assertEquals(0, ConstantValues.AlbumParamAddStatus);
        assertEquals(0, ConstantValues.AlbumParamDirection);
        // addItemsBefore is given an offset of 1 by hand and must notify once more, the fourth
        // time.
        ConstantValues.AlbumParamOffset = 1;
        adapter.addItemsBefore(1, 0);
        assertTrue(host.runUntil(() -> changes[0] == 4, 5000));
        // Another 300 ms with the count still at 4 shows that no pending load changes the data
        // again.
        host.run(300);
        assertEquals(4, changes[0]);
    }

    @Test
    public void theTravelAdapterWrapsItsPagesAndKeepsOne() {
        // TravelAdapter is built from a context alone, yet it counts the two images stored under
        // Store.ALBUM.
        Store.image(Store.ALBUM, 1, Pictures.halves(Color.RED, Color.RED));
        Store.image(Store.ALBUM, 2, Pictures.halves(Color.BLUE, Color.BLUE));
        TravelAdapter adapter = new TravelAdapter(AppHost.context());
        assertEquals(2, adapter.getCount());
        // Positions wrap around the page count: position 3 with 2 pages maps to 3 mod 2 = 1, the
        // blue page.
        PhotoView page = (PhotoView) adapter.getView(3, null, null);
        Pictures.assertCentre(Color.BLUE, ((BitmapDrawable) page.getDrawable()).getBitmap());

        // Two removals at index 0 still leave one page, so the last page is kept. Position 5 with
        // 1 page then maps to 0, which is now the blue picture because the red one was removed
        // first.
        adapter.removeData(0);
        adapter.removeData(0);
        assertEquals(1, adapter.getCount());
        Pictures.assertCentre(Color.BLUE, ((BitmapDrawable) ((PhotoView) adapter.getView(5, null, null)).getDrawable()).getBitmap());
    }

    @Test
    public void thePagerAdapterGivesTheGridAndTheFixedTab() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        ArrayList<GalleryItem> items = new ArrayList<>();
        items.add(new GalleryItem("http://photos.example/Candidate_Photos_Graphy/1.jpg", ""));
        // getItem maps tab 0 to the image grid and tab 1 to the fixed second tab, and gives null
        // for any other index.
        PagerAdapter adapter = new PagerAdapter(activity.getSupportFragmentManager(), 2, items);
        assertTrue(adapter.getItem(0) instanceof TabFragment1);
        assertTrue(adapter.getItem(1) instanceof TabFragment2);
        assertNull(adapter.getItem(2));

        ViewPager pager = new ViewPager(activity);
        // A ViewPager that hosts fragments needs a view ID, so one is generated before the pager
        // is attached and given the adapter.
        pager.setId(View.generateViewId());
        activity.setContentView(pager);
        pager.setAdapter(adapter);
        host.step();
        List<String> texts = AppHost.texts(pager);
        assertTrue(texts.contains("Videos"));
        RecyclerView grid = pager.findViewById(R.id.recyclerViewGallery);
        assertEquals(1, grid.getAdapter().getItemCount());

        // The static galleryItems list is cleared after newInstance. The grid still showing its
        // one item proves the created fragment does not depend on that static field.
        Fragment recreated = TabFragment1.newInstance(items);
        TabFragment1.galleryItems = null;
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, recreated).commitNow();
        host.step();
        RecyclerView cells = recreated.getView().findViewById(R.id.recyclerViewGallery);
        assertEquals(1, cells.getAdapter().getItemCount());
        // Tapping the single cell opens exactly one dialog.
        cells.getChildAt(0).performClick();
        host.step();
        assertEquals(1, AppHost.dialogs().size());
    }

    @Test
    public void theSliderHasEightDifferentSlides() {
        // Each slide is bound into a fresh ImageView and its pixel at (1, 1) is sampled. Eight
        // distinct colours mean no two slides share a picture.
        MainSliderAdapter adapter = new MainSliderAdapter();
        Set<Integer> colours = new HashSet<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            ImageView slide = new ImageView(AppHost.context());
            adapter.onBindImageSlide(i, new ImageSlideViewHolder(slide));
            colours.add(((BitmapDrawable) slide.getDrawable()).getBitmap().getPixel(1, 1));
        }
        assertEquals(8, colours.size());
    }

    @Test
    public void utilsFormatTimesAndSpeedsAndDeleteTrees() throws Exception {
        // 3723000 ms is 3600 + 120 + 3 seconds, hence 1 h 2 min 3 s. Smaller values drop the empty
        // leading units, and a negative time gives an empty string.
        assertEquals("1 h 2 min 3 s left", Utils.getETAString(AppHost.context(), 3723000));
        assertEquals("2 min 5 s left", Utils.getETAString(AppHost.context(), 125000));
        assertEquals("5 s left", Utils.getETAString(AppHost.context(), 5000));
        assertEquals("", Utils.getETAString(AppHost.context(), -1));
        // Speeds scale by 1000, not 1024: 2500000 B/s is 2.5 MB/s and 1500 B/s is 1.5 KB/s. Values
        // under 1000 stay in bytes, and a negative speed gives an empty string.
        assertEquals("2.5 MB/s", Utils.getDownloadSpeedString(AppHost.context(), 2500000));
        assertEquals("1.5 KB/s", Utils.getDownloadSpeedString(AppHost.context(), 1500));
        assertEquals("999 B/s", Utils.getDownloadSpeedString(AppHost.context(), 999));
        assertEquals("", Utils.getDownloadSpeedString(AppHost.context(), -1));
        // A file URI yields the wildcard type while the content URI yields image/jpeg, so the type
        // is not taken from the .jpg extension.
        assertEquals("*/*", Utils.getMimeType(AppHost.context(), Uri.fromFile(new File("/tmp/x.jpg"))));
        assertEquals("image/jpeg", Utils.getMimeType(AppHost.context(), Pictures.jpegContent()));

        // A nested directory holding a file checks that the deletion recurses and also removes the
        // root it is given.
        File tree = new File(AppHost.context().getCacheDir(), "tree/inner");
        assertTrue(tree.mkdirs());
        assertTrue(new File(tree, "file").createNewFile());
        Utils.deleteFileAndContents(tree.getParentFile());
        assertFalse(tree.getParentFile().exists());
    }

    @Test
    public void alertsShowTheirTitlesAndMessages() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // All four alerts are shown before a single screen dump is taken, and every title and
        // message must appear in it.
        MyAlerts.showNotification(activity, "one");
        MyAlerts.showSuccess(activity, "two");
        MyAlerts.showError(activity, "three");
        MyAlerts.showWarning(activity, "four");
        host.step();
        String screen = host.screen();
        for (String text : new String[]{"Notification", "one", "Info", "two", "three", "Warning", "four"}) {
            assertTrue(text, screen.contains(text));
        }

        // Building the HUD does not show it; it is only visible after show().
        KProgressHUD hud = MyAlerts.progreeDialog(activity, "Please wait", "Loading", false);
        assertFalse(hud.isShowing());
        hud.show();
        assertTrue(hud.isShowing());
        hud.dismiss();

        // Each toast helper's message is read back as the latest toast.
        MyAlerts.showWarningToast(activity, "careful", 1);
        assertEquals("careful", AppHost.toast());
        MyAlerts.showSuccessToast(activity, "done", 1);
        assertEquals("done", AppHost.toast());
    }
}
