/*
 * Exercises the signed-in main screen, where the bottom navigation swaps fragments into one
 * container and each fragment is driven through its views. Before each test the login flag and
 * user details are written to preferences and Design2Activity is started, so the forms open
 * prefilled. A helper submits a form, waits for the expected message and dismisses its dialog. The
 * album test also downloads an album from the test server, then lists, opens and deletes it.
 */
package com.syrilor.smartalbum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;

import com.syrilor.AppHost;
import com.syrilor.Pictures;
import com.syrilor.smartalbum.gallery.GalleryActivity;
import com.syrilor.smartalbum.pageflip.CurlActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

import Fragments.Fragment_Contact;
import Fragments.Fragment_Dashboard;
import Fragments.Fragment_Home;
import Fragments.Fragment_Payment;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private final AppHost host = new AppHost();
    private Design2Activity main;

    @BeforeClass
    public static void server() throws Exception {
        AppHost.startServer();
    }

    @Before
    public void signedIn() {
        // The number, name and email written here are the values the contact and payment forms
        // must show prefilled.
        AppHost.context().getSharedPreferences("pref", Context.MODE_PRIVATE).edit().putBoolean("IsLoggedin", true)
                .putString("reg_username", "919876500010").putString("reg_firstname", "Anu").putString("reg_emailid", "anu@example.com").commit();
        main = host.start(Store.intent(Design2Activity.class));
    }

    /**
     * Selects a navigation item and runs the looper for 200 ms before the fragment is inspected.
     */
    private void open(int item) {
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(item);
        host.run(200);
    }

    private String text(int field) {
        return ((EditText) main.findViewById(field)).getText().toString();
    }

    private void type(int field, String text) {
        ((EditText) main.findViewById(field)).setText(text);
    }

    /**
     * Submits the form and waits for the message, then dismisses the newest dialog so later waits
     * do not match stale text.
     */
    private void sendExpecting(String text) {
        main.findViewById(R.id.sendbtn).performClick();
        assertTrue(text, host.runUntil(() -> host.screen().contains(text), 5000));
        AppHost.dialogs().get(AppHost.dialogs().size() - 1).dismiss();
        host.step();
    }

    @Test
    public void theMainScreenShowsEachFragmentAndOpensTheGallery() {
        // Navigation items and fragment classes are paired by index, and the loop ends on home.
        int[] items = {R.id.navigation_dashboard, R.id.navigation_payment, R.id.navigation_contact, R.id.navigation_home};
        Class<?>[] fragments = {Fragment_Dashboard.class, Fragment_Payment.class, Fragment_Contact.class, Fragment_Home.class};
        for (int i = 0; i < items.length; i++) {
            open(items[i]);
            assertTrue(fragments[i].isInstance(main.getSupportFragmentManager().findFragmentById(R.id.frame_container)));
        }
        // The gallery action in the options menu opens GalleryActivity.
        shadowOf(main).clickMenuItem(R.id.action_gallery);
        host.step();
        assertTrue(host.front() instanceof GalleryActivity);
    }

    @Test
    public void albumsAreAddedListedOpenedAndDeleted() {
        // The add button asks for an album ID in an AlertDialog. The ID is typed with spaces
        // around it, and the download still succeeds.
        main.findViewById(R.id.signbtn).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) ask.findViewById(R.id.edittext)).setText(" " + Store.ALBUM + " ");
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        host.step();
        assertTrue(host.front() instanceof DownloadListActivity);
        // The download screen closes itself and the main screen returns to the front.
        assertTrue(host.runUntil(() -> host.front() == main, 20000));

        RecyclerView list = main.findViewById(R.id.albumlist);
        assertTrue(host.runUntil(() -> list.getChildCount() == 1, 5000));
        // The list shows one album, labelled with the two names joined by " & ".
        assertTrue(AppHost.texts(list).contains("Arun & Priya"));
        list.getChildAt(0).performClick();
        host.step();
        // Tapping the album opens the book with that album's ID.
        assertEquals(Store.ALBUM, host.front().getIntent().getStringExtra("albumID"));
        assertTrue(host.front() instanceof CurlActivity);
        host.front().finish();
        host.step();

        // Delete asks for confirmation first. Confirming shows the deleted message and empties the
        // list.
        list.getChildAt(0).findViewById(R.id.deleteButton).performClick();
        host.step();
        assertTrue(host.screen().contains("The album will be deleted"));
        AppHost.dialogs().get(AppHost.dialogs().size() - 1).findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        assertTrue(host.runUntil(() -> host.screen().contains("Album has been deleted!") && list.getChildCount() == 0, 5000));
    }

    @Test
    public void leavingTheAlbumListWhileItLoadsIsSafe() {
        // Loads are captured instead of run, so they complete only after the fragments that
        // started them have been switched away. Running them late and then stepping must not
        // throw.
        List<Runnable> loads = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(loads::add);
        open(R.id.navigation_dashboard);
        open(R.id.navigation_home);
        open(R.id.navigation_dashboard);
        assertFalse(loads.isEmpty());
        for (Runnable load : loads) {
            load.run();
        }
        host.step();
    }

    @Test
    public void theDashboardSlidesTheEightBanners() {
        open(R.id.navigation_dashboard);
        // The slider's first child is its ViewPager. It holds eight banners, and the first
        // banner's pixel is checked once its image has loaded.
        ViewPager pager = (ViewPager) ((ViewGroup) main.findViewById(R.id.dashboard_slider)).getChildAt(0);

        assertEquals(8, pager.getAdapter().getCount());
        ImageView first = (ImageView) pager.getChildAt(0);
        assertTrue(host.runUntil(() -> first.getDrawable() instanceof BitmapDrawable, 5000));
        assertEquals(Color.rgb(198, 40, 40), ((BitmapDrawable) first.getDrawable()).getBitmap().getPixel(1, 1));
    }

    @Test
    public void aContactQueryIsSentOnlyWhenEveryFieldIsRight() {
        open(R.id.navigation_contact);
        // The contact form is prefilled from the preferences written before the test.
        assertEquals("919876500010", text(R.id.username));
        assertEquals("Anu", text(R.id.firstname));
        assertEquals("anu@example.com", text(R.id.emailid));

        // Each send stops at the first failing check, in this order: empty query, short mobile
        // number, malformed email. Once all checks pass, the thank-you message appears and the
        // query field is cleared.
        sendExpecting("Please fill all the details.");
        type(R.id.query, "When is the album ready?");
        type(R.id.username, "98765");
        sendExpecting("Please enter valid mobile number.");
        type(R.id.username, "919876500010");
        type(R.id.emailid, "anu@");
        sendExpecting("Please enter valid email address.");
        type(R.id.emailid, "anu@example.com");
        sendExpecting("Thank you. We have received your query and will contact you soon.");
        assertEquals("", text(R.id.query));
    }

    @Test
    public void aPaymentRequestOpensTheUnpaidPaymentPage() throws Exception {
        open(R.id.navigation_payment);
        assertEquals("919876500010", text(R.id.username));

        // Checks run in a fixed order, so each value is corrected just enough to reach the next
        // warning. The order is purpose, missing amount, an amount of 9.5 drawing the
        // minimum-amount warning, email, mobile length, non-digits, then name.
        sendExpecting("Please enter Purpose of Payment.");
        type(R.id.purpose, "Album printing");
        sendExpecting("Please enter Amount.");
        type(R.id.amount, "9.5");
        sendExpecting("Please enter  the amount greater than 9.");
        type(R.id.amount, "1500");
        type(R.id.emailid, "anu");
        sendExpecting("Please enter valid Email ID.");
        type(R.id.emailid, "anu@example.com");
        type(R.id.username, "98765");
        sendExpecting("Please enter valid Mobile Number.");
        type(R.id.username, "98765abcde");
        sendExpecting("The phone number is invalid.");
        type(R.id.firstname, "");
        sendExpecting("Please enter your Name.");
        type(R.id.firstname, "Anu");
        type(R.id.username, "9876500010");

        // With every field valid, the payment page opens in a WebView. Fetching the URL it loaded
        // returns a page showing the purpose, the amount and an unpaid status.
        main.findViewById(R.id.sendbtn).performClick();
        assertTrue(host.runUntil(() -> host.front() instanceof PaymentActivity, 5000));
        WebView web = (WebView) ((ViewGroup) host.front().findViewById(android.R.id.content)).getChildAt(0);
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith("http://photoalbum.example/"));
        String page = AppHost.fetch(url, null);
        assertTrue(page.contains("Album printing") && page.contains("1500") && page.contains("Status: Unpaid"));
    }
}
