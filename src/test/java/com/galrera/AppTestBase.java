/*
 * Shared base for the screen tests. Each test gets a fresh ApiServer whose base URL goes into the
 * afbx.api system property, and the server is stopped afterwards. The helpers drive Robolectric's
 * main looper: waitFor spins it until a condition holds, and finishTasks waits out queued
 * AsyncTasks. start and next build activities through their whole lifecycle, and openCacheEntries
 * counts open image cache files through /proc/self/fd.
 */
package com.galrera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import api.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the API replacement on a free port and points the app at it; runs screens as the app
 * joins them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /**
     * Tests may stop this server and assign a new one; stopServer then stops whichever is current.
     */
    protected ApiServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick any free port, so tests never compete for a fixed one.
        server = ApiServer.start(0);
        System.setProperty("afbx.api", server.baseUrl());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper, 50 ms of clock at a time, until the condition holds (10 s at most). */
    protected static void waitFor(BooleanSupplier condition) {
        // The deadline is wall-clock time, while each pass advances the looper clock by 50 ms
        // regardless of how long the pass took.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                // The short real sleep gives network and AsyncTask worker threads time to post
                // their results.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits until the image tasks started so far (run one at a time) have finished and delivered. */
    protected static void finishTasks() {
        // A one-element array, so the anonymous task can set a flag that the lambda below reads.
        boolean[] done = {false};
        // execute uses AsyncTask's serial executor, so this empty task runs after every earlier
        // one and its onPostExecute is posted after theirs.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... none) {
                return null;
            }

            @Override
            protected void onPostExecute(Void none) {
                done[0] = true;
            }
        }.execute();
        waitFor(() -> done[0]);
    }

    /** How many image files of this app's disk caches (not earlier tests') the process holds open. */
    protected static long openCacheEntries() throws IOException {
        // Two levels above the cache directory lies the app's data directory, which serves as the
        // path prefix.
        String data = RuntimeEnvironment.getApplication().getCacheDir().getParentFile().getParent();
        try (Stream<Path> fds = Files.list(Paths.get("/proc/self/fd"))) {
            return fds.filter(fd -> {
                try {
                    String file = Files.readSymbolicLink(fd).toString();
                    // Matches a bitmap directory entry of 32 hex digits followed by ".0", the file
                    // DiskLruCache writes for value index 0 of an MD5 key.
                    return file.startsWith(data) && file.matches(".*bitmap/[0-9a-f]{32}\\.0.*");
                } catch (IOException e) {
                    // A descriptor that closes between listing and reading its link is not
                    // counted.
                    return false;
                }
            }).count();
        }
    }

    /** The bitmap that the row's image view with the given id shows. */
    protected static Bitmap shown(View row, int id) {
        return ((BitmapDrawable) ((ImageView) row.findViewById(id)).getDrawable()).getBitmap();
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup drives create, start, postCreate, resume and visible, so the returned activity is
        // fully shown.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The screen that the given one started, built and shown. */
    protected static Activity next(Activity from) throws ClassNotFoundException {
        // Reading the intent consumes it, so a later call sees the next screen started.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("no screen was started", intent != null);
        return start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
    }
}
