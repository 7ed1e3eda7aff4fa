/*
 * Keeps a stack of Robolectric ActivityControllers as the back stack; its top is the front
 * activity. start pushes one. Each step advances the main looper, answers the front activity's
 * newest permission request, and then either pushes the activity it started or pops it if it is
 * finishing. run and runUntil repeat step against wall-clock time. screen, dialogs, texts, toast
 * and png read what is showing. startServer must come before any app request, since only then is
 * the proxy set.
 */
package com.syrilor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.tonyodev.fetch2.Download;
import com.tonyodev.fetch2.Downloader;
import com.tonyodev.fetch2.Fetch;
import com.tonyodev.fetch2.FetchListener;
import com.tonyodev.fetch2.Request;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

/**
 * Runs the apps' activities under Robolectric the way Android would: starts the studio server
 * stand-in and points the apps' requests at it through the proxy settings, runs the main looper
 * in step with real time, answers permission requests, starts the activities that the front one
 * starts and goes back when one finishes. The start command and the tests drive the apps through it.
 */
public class AppHost {
    /**
     * One process per JVM, shared by every host and destroyed by the shutdown hook.
     */
    private static Process server;

    /**
     * Every controller here has already been set up; peek is the front activity.
     */
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    /**
     * The shadow keeps returning the last permission request, so without this list every step
     * would answer the same request again. contains compares with the requests' equals.
     */
    private final List<Object> answered = new ArrayList<>();
    /**
     * Class name of the last popped activity, reported by screen once the stack is empty.
     */
    private String lastFinished;
    /** How the user answers permission requests. */
    public boolean grantPermissions = true;

    /**
     * Each test is a new app process: the libraries' process-wide state (Picasso's default
     * instance, bound to an earlier test's app, and the slider's loading service) starts anew.
     */
    public AppHost() {
        try {
            // Setting the private "singleton" field to null makes the next Picasso.with build a
            // new instance for this application. A missing field fails the constructor with
            // IllegalStateException.
            java.lang.reflect.Field picasso = com.squareup.picasso.Picasso.class.getDeclaredField("singleton");
            picasso.setAccessible(true);
            picasso.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        ss.com.bannerslider.Slider.init(null);
    }

    /** Starts the server stand-in once, on a free port, and sets the proxy to it. */
    public static synchronized void startServer() throws Exception {
        if (server != null) {
            return;
        }
        String port;
        // Binding port 0 lets the system choose a free port. The socket is closed at once, so the
        // server can bind that port.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = String.valueOf(socket.getLocalPort());
        }
        // Runs the server's source file with this JVM's java launcher, passing the port and the
        // data directory. All of its output goes to target/studio-server.log.
        server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/server/StudioServer.java", port, "stubs/server/data")
                .redirectErrorStream(true).redirectOutput(new File("target/studio-server.log")).start();
        Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
        // Polls by connecting every 100 ms with a 200 ms connect timeout. The attempt made when
        // tries reaches 151 (the 152nd) rethrows its exception instead of sleeping.
        for (int tries = 0; ; tries++) {
            try (Socket socket = new Socket()) {
                socket.connect(new InetSocketAddress("127.0.0.1", Integer.parseInt(port)), 200);
                break;
            } catch (Exception e) {
                if (tries > 150) {
                    throw e;
                }
                Thread.sleep(100);
            }
        }
        // With these properties set, plain-HTTP URL connections in this JVM go through the
        // server's port whatever host the apps' URLs name; https uses separate properties.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", port);
    }

    public <T extends Activity> T start(Intent intent) {
        // setup carries the activity through create, start, resume and visible. One step then runs
        // whatever startup posted before the activity is returned.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(activityClass(intent), intent).setup();
        stack.push(controller);
        step();
        @SuppressWarnings("unchecked") T activity = (T) controller.get();
        return activity;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            // The intent must name a component, or getComponent() is null and this throws
            // NullPointerException. A class missing from the classpath becomes
            // IllegalArgumentException.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public Activity front() {
        return stack.isEmpty() ? null : stack.peek().get();
    }

    /** Runs the looper and the user's answers for this long. */
    public void run(long millis) {
        // Time is measured on the wall clock. Each step advances the looper by 20 ms and sleeps 20
        // ms, so looper time roughly follows real time.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            step();
        }
    }

    /** Runs until the condition holds; false if it did not within the time. */
    public boolean runUntil(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        // The condition is checked before each step, so one that already holds returns true
        // without stepping.
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            step();
        }
        return true;
    }

    public void step() {
        // Moves the looper clock 20 ms forward and runs the tasks that become due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        Activity activity = front();
        if (activity != null) {
            ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
            if (request != null && !answered.contains(request)) {
                answered.add(request);
                // The array starts as zeros, which is PERMISSION_GRANTED. Granting on the shadow
                // application as well makes later permission checks report granted. When denying,
                // every entry becomes PERMISSION_DENIED.
                int[] results = new int[request.requestedPermissions.length];
                if (grantPermissions) {
                    shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
                } else {
                    java.util.Arrays.fill(results, PackageManager.PERMISSION_DENIED);
                }
                // The result is delivered by calling the activity directly, as the system would.
                activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
            }
            // getNextStartedActivity consumes the intent. Intents without a component are dropped,
            // not started. At most one change happens per step: an activity that starts another
            // and also finishes stays beneath it until it is in front again.
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                stack.peek().pause().stop();
                stack.push(Robolectric.buildActivity(activityClass(next), next).setup());
            } else if (activity.isFinishing()) {
                lastFinished = activity.getClass().getName();
                // Destroys the finished activity. The one beneath goes through restart, start and
                // resume. If none is left, front() turns null and lastFinished names the popped
                // class.
                stack.pop().pause().stop().destroy();
                if (!stack.isEmpty()) {
                    stack.peek().restart().start().resume();
                }
            }
        }
        // Runs the tasks that are already due, including those posted by the lifecycle changes
        // above.
        shadowOf(Looper.getMainLooper()).idle();
        try {
            // The real sleep gives background threads, such as downloads and the server, time to
            // progress.
            Thread.sleep(20);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** The showing dialogs, oldest first. */
    public static List<Dialog> dialogs() {
        List<Dialog> showing = new ArrayList<>();
        // The shadow's list also holds dismissed dialogs. Filtering on isShowing keeps the order
        // in which they were shown.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                showing.add(dialog);
            }
        }
        return showing;
    }

    /** The texts of the visible views under root, in layout order. */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A view that is invisible or gone hides its whole subtree. TextViews with empty text are
        // skipped.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** The text of the latest toast, or null. */
    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        // A toast with a custom TextView view gives that view's text; otherwise the shadow's
        // recorded text is used. The toast is the latest one shown, however long ago that was.
        return toast.getView() instanceof TextView ? ((TextView) toast.getView()).getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    /** Everything on the screen: the front activity's texts, then each dialog's, then the toast. */
    public String screen() {
        StringBuilder out = new StringBuilder();
        Activity activity = front();
        // With an empty stack, the last finished activity is named instead.
        out.append("Activity in front: ").append(activity == null ? "none (the last, " + lastFinished + ", finished)" : activity.getClass().getName()).append('\n');
        if (activity != null) {
            for (String text : texts(activity.getWindow().getDecorView())) {
                out.append("  ").append(text).append('\n');
            }
        }
        for (Dialog dialog : dialogs()) {
            out.append("Dialog:\n");
            for (String text : texts(dialog.getWindow().getDecorView())) {
                out.append("  ").append(text).append('\n');
            }
        }
        if (toast() != null) {
            out.append("Toast: ").append(toast()).append('\n');
        }
        return out.toString();
    }

    /** Draws the front activity and the dialogs over it into a PNG file. */
    public void png(File file) throws Exception {
        // Needs an activity in front; otherwise front() is null and this throws
        // NullPointerException.
        View decor = front().getWindow().getDecorView();
        // At least 1 in each dimension, because createBitmap rejects a size of zero.
        int width = Math.max(1, decor.getWidth());
        int height = Math.max(1, decor.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        for (Dialog dialog : dialogs()) {
            View view = dialog.getWindow().getDecorView();
            canvas.save();
            // Centres each dialog: a 400x300 dialog on a 480x800 screen is translated by (40,
            // 250). save and restore limit each translation to one dialog.
            canvas.translate((width - view.getWidth()) / 2f, (height - view.getHeight()) / 2f);
            view.draw(canvas);
            canvas.restore();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Sends a download that fails once, is retried and completes to the activity's own Fetch
     * listener, as its Fetch would.
     */
    public void failRetryAndComplete(Activity activity) throws Exception {
        AtomicInteger attempts = new AtomicInteger();
        // A namespace made unique with nanoTime keeps this Fetch apart from earlier ones. The
        // downloader throws on its first call and afterwards returns 8 bytes with a length of 8.
        Fetch fetch = new Fetch.Builder(activity, "retried" + System.nanoTime()).setDownloader((url, from) -> {
            if (attempts.incrementAndGet() == 1) {
                throw new IOException("refused");
            }
            return new Downloader.Response(new ByteArrayInputStream(new byte[8]), 8, false);
        }).build();
        // Reads the activity's private "fetchListener" field by reflection; an activity without
        // one throws NoSuchFieldException. That listener then gets this Fetch's events as well as
        // its own.
        Field listener = activity.getClass().getDeclaredField("fetchListener");
        listener.setAccessible(true);
        fetch.addListener((FetchListener) listener.get(activity));
        List<Download> queued = new ArrayList<>();
        String file = new File(activity.getCacheDir(), "retried.jpg").getPath();
        // The enqueue callback collects the created downloads; errors from enqueueing are ignored.
        fetch.enqueue(Collections.singletonList(new Request("http://photoalbum.example/retried.jpg", file)), queued::addAll, error -> { });
        // The runUntil results are ignored, so a timeout moves on. Each 300 ms run gives the
        // listener's callbacks time to reach the main looper. The retry targets the first queued
        // download's ID.
        runUntil(() -> attempts.get() == 1, 5000);
        run(300);
        fetch.retry(queued.get(0).getId());
        runUntil(() -> attempts.get() == 2, 5000);
        run(300);
        fetch.close();
    }

    /** The studio server's answer to a GET, or to a form post when form is given. */
    public static String fetch(String url, String form) throws Exception {
        // A non-null form sets doOutput, which makes the request a POST carrying the form as
        // UTF-8. Because of the proxy properties, this request also goes to the server.
        java.net.HttpURLConnection connection = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
        if (form != null) {
            connection.setDoOutput(true);
            connection.getOutputStream().write(form.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        }
        // getInputStream throws IOException for error statuses, so a failed request surfaces as an
        // exception.
        try (java.io.InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
    }

    public static android.content.Context context() {
        // The current Robolectric application.
        return RuntimeEnvironment.getApplication();
    }
}
