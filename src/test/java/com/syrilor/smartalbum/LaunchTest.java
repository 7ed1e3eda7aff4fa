/*
 * Checks the splash screen's routing. After about five seconds it goes to the intro on a first
 * launch, to registration once IsFirst is false, and to the main screen once IsLoggedin is true,
 * while storing a studio access code and holding the SMS permission. It also checks that a splash
 * closed early starts nothing and that the intro button ends the first-launch state.
 */
package com.syrilor.smartalbum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.syrilor.AppHost;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    private final AppHost host = new AppHost();
    private final SharedPreferences pref = AppHost.context().getSharedPreferences("pref", Context.MODE_PRIVATE);

    @BeforeClass
    public static void server() throws Exception {
        AppHost.startServer();
    }

    /**
     * Advances the looper to 4900 ms and checks the splash is still in front. It then advances 200
     * ms more, to 5100 ms in all, and returns whatever screen replaced the splash, so the delay
     * lies between those two times.
     */
    private Activity launch() {
        FlashActivity flash = host.start(Store.intent(FlashActivity.class));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
        host.step();
        assertEquals(flash, host.front());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        host.step();
        return host.front();
    }

    @Test
    public void theLaunchStoresTheStudioCodeAndGoesWhereTheUserStands() {
        assertTrue(launch() instanceof IntroActivity);
        // The launch writes the access code into preferences, and it is checked by exact value.
        assertEquals("E001EBE9E8CB4A0FB4441B9703FA831D", pref.getString("StudioAccessCode", ""));
        assertEquals(PackageManager.PERMISSION_GRANTED, AppHost.context().checkSelfPermission(Manifest.permission.RECEIVE_SMS));

        // The flags are read on every launch, so changing them between launches selects the next
        // destination.
        pref.edit().putBoolean("IsFirst", false).commit();
        assertTrue(launch() instanceof RegisterActivity);

        pref.edit().putBoolean("IsLoggedin", true).commit();
        assertTrue(launch() instanceof Design2Activity);
    }

    @Test
    public void aSplashLeftWithinItsFiveSecondsOpensNothing() {
        // Finishing the splash before its delay ends and then idling six seconds must start no
        // activity.
        FlashActivity flash = host.start(Store.intent(FlashActivity.class));
        flash.finish();
        host.step();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertNull(shadowOf(flash).getNextStartedActivity());
    }

    @Test
    public void theIntroButtonEndsTheFirstLaunch() {
        // The intro's start button clears IsFirst and opens registration, and the next launch also
        // goes to registration.
        Activity intro = host.start(Store.intent(IntroActivity.class));
        intro.findViewById(R.id.startbtn).performClick();
        host.step();

        assertFalse(pref.getBoolean("IsFirst", true));
        assertTrue(host.front() instanceof RegisterActivity);
        assertTrue(launch() instanceof RegisterActivity);
    }
}
