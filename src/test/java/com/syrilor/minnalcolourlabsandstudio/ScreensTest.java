/*
 * Checks the gallery screen end to end against the test server that AppHost starts once for the
 * class. It counts the grid's items and checks the two-column layout, waits for the first picture
 * to load, and then taps a cell and reads the slideshow dialog that opens.
 */
package com.syrilor.minnalcolourlabsandstudio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.syrilor.AppHost;
import com.syrilor.minnalcolourlabsandstudio.gallery.GalleryActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    private final AppHost host = new AppHost();

    /**
     * The server is started once for the whole class, before any test creates an activity that
     * fetches from it.
     */
    @BeforeClass
    public static void server() throws Exception {
        AppHost.startServer();
    }

    @Test
    public void theGalleryShowsItsImagesInTwoColumnsAndATapOpensTheSlideshowThere() {
        GalleryActivity activity = host.start(Store.intent(GalleryActivity.class));
        RecyclerView grid = activity.findViewById(R.id.recyclerViewGallery);

        // The grid shows the 26 entries the server returns, laid out in two spans.
        assertEquals(26, grid.getAdapter().getItemCount());
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        ImageView first = grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imageView);
        // Pictures load asynchronously, so the first cell's drawable is awaited before any cell is
        // tapped.
        assertTrue(host.runUntil(() -> first.getDrawable() instanceof BitmapDrawable, 20000));

        // Tapping adapter position 3 opens the slideshow at that image. Its label counts from 1
        // ("4 of 26"), while the pager's current item stays 0-based at 3.
        grid.findViewHolderForAdapterPosition(3).itemView.performClick();
        host.run(300);
        assertTrue(host.screen().contains("4 of 26"));
        ViewPager pager = AppHost.dialogs().get(0).findViewById(R.id.viewPager);
        assertEquals(3, pager.getCurrentItem());
    }
}
