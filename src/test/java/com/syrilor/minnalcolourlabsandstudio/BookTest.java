/*
 * Opens CurlActivity for an album stored through Store and checks the texture and colour that
 * CurlView gives to each side of each page. Order 2 is left out on purpose, so page 2 shows the
 * fallback colours; without an albumID extra no page is built.
 */
package com.syrilor.minnalcolourlabsandstudio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import com.syrilor.AppHost;
import com.syrilor.Pictures;
import com.syrilor.minnalcolourlabsandstudio.pageflip.CurlActivity;
import com.syrilor.minnalcolourlabsandstudio.pageflip.CurlPage;
import com.syrilor.minnalcolourlabsandstudio.pageflip.CurlView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BookTest {
    private final AppHost host = new AppHost();

    @Test
    public void pageZeroIsTheCoverAndPageNTheImageOfOrderN() {
        // Orders 1, 3 and 4 are stored and order 2 is missing.
        Store.image("book", 1, Pictures.halves(Color.RED, Color.BLUE));
        Store.image("book", 3, Pictures.halves(Color.GREEN, Color.YELLOW));
        Store.image("book", 4, Pictures.halves(Color.CYAN, Color.MAGENTA));
        CurlActivity activity = host.start(Store.intent(CurlActivity.class, "albumID", "book"));
        CurlView view = activity.findViewById(R.id.curl);

        // Page 2's back colour moving away from white shows that loading has reached it.
        assertTrue(host.runUntil(() -> view.getPage(2) != null && view.getPage(2).getColor(CurlPage.SIDE_BACK) != Color.WHITE, 5000));
        // The view opens at index 1, not at the cover.
        assertEquals(1, view.getCurrentIndex());
        // Pages 0 and 1 both carry the order-1 picture. The front centre reads its second colour
        // and the back centre its first.
        Pictures.assertCentre(Color.BLUE, view.getPage(0).getTexture(CurlPage.SIDE_FRONT));
        Pictures.assertCentre(Color.RED, view.getPage(0).getTexture(CurlPage.SIDE_BACK));
        Pictures.assertCentre(Color.BLUE, view.getPage(1).getTexture(CurlPage.SIDE_FRONT));
        Pictures.assertCentre(Color.RED, view.getPage(1).getTexture(CurlPage.SIDE_BACK));
        // With order 2 absent, page 2 has no front texture and fixed front and back colours
        // instead.
        assertNull(view.getPage(2).getTexture(CurlPage.SIDE_FRONT));
        assertEquals(Color.argb(127, 170, 130, 255), view.getPage(2).getColor(CurlPage.SIDE_FRONT));
        assertEquals(Color.rgb(255, 190, 150), view.getPage(2).getColor(CurlPage.SIDE_BACK));
    }

    @Test
    public void withoutAnAlbumNothingLoads() {
        // The intent carries no albumID, so even after 500 ms page 0 is still null.
        CurlActivity activity = host.start(Store.intent(CurlActivity.class));
        host.run(500);

        assertNotNull(activity.findViewById(R.id.curl));
        assertNull(((CurlView) activity.findViewById(R.id.curl)).getPage(0));
    }
}
