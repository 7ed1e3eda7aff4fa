/*
 * Builds intents from the start.args property, starting FlashActivity when none is named. Each
 * intent is started in turn and run for start.seconds. The screen is then printed and, if an
 * activity is in front, drawn to start.png. start.deny set to true makes the host deny permission
 * requests.
 */
package com.syrilor;

import android.content.ComponentName;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The start command's launcher, not a test. start.args names activities, each followed by its
 * string extras as key=value; they are started in turn on the studio server stand-in, each run for
 * start.seconds. Then the screen is printed and drawn to start.png. Run through ./start.sh.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    private static final String DEFAULT_ACTIVITY = "com.syrilor.smartalbum.FlashActivity";

    @Test
    public void start() throws Exception {
        AppHost.startServer();
        List<Intent> intents = new ArrayList<>();
        // Arguments are split on whitespace. A key=value argument attaches to the latest intent
        // and splits at its first '=', so "A x=1 B y=a=b" gives A with x "1" and B with y "a=b".
        // Extras given before any activity name go to a FlashActivity intent.
        for (String arg : System.getProperty("start.args", "").trim().split("\\s+")) {
            if (arg.contains("=")) {
                if (intents.isEmpty()) {
                    intents.add(intent(DEFAULT_ACTIVITY));
                }
                intents.get(intents.size() - 1).putExtra(arg.substring(0, arg.indexOf('=')), arg.substring(arg.indexOf('=') + 1));
            } else if (!arg.isEmpty()) {
                intents.add(intent(arg));
            }
        }
        // An empty start.args splits into one empty string, which is skipped, so this fallback
        // applies.
        if (intents.isEmpty()) {
            intents.add(intent(DEFAULT_ACTIVITY));
        }
        AppHost host = new AppHost();
        // Boolean.getBoolean is true only if the property equals "true", ignoring case.
        host.grantPermissions = !Boolean.getBoolean("start.deny");
        for (Intent intent : intents) {
            host.start(intent);
            // Each activity starts on top of the earlier ones. The default of 8 seconds runs each
            // one for 8000 ms.
            host.run(Long.parseLong(System.getProperty("start.seconds", "8")) * 1000);
        }
        System.out.println("\n" + host.screen());
        if (host.front() != null) {
            File png = new File(System.getProperty("start.png", "target/start.png")).getAbsoluteFile();
            host.png(png);
            System.out.println("Screen written to " + png);
        }
    }

    private static Intent intent(String activity) {
        // The name must be a fully qualified class name; the package comes from the application
        // context.
        return new Intent().setComponent(new ComponentName(AppHost.context(), activity));
    }
}
