package com.cynovel.hjrp;

import android.os.AsyncTask;

import com.cynovel.hjrp.database.HpDatabaseHelper;

import org.robolectric.TestLifecycleApplication;

import butterknife.internal.DebouncingOnClickListener;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Robolectric runs the app as this subclass (it looks for "Test" + the manifest's application
 * class). Robolectric gives every test a fresh data folder, but static state survives between
 * tests: the database helper's shared instance is closed after each test, so the next test opens
 * its own database. A loader or export thread of the test may still open it with that test's
 * context, so each test first waits for the background threads to finish, and the helper is
 * closed once more before each test.
 */
public class TestCynoVelApplication extends CynoVelApplication implements TestLifecycleApplication {

    @Override
    public void beforeTest(Method method) {
        HpDatabaseHelper.getInstance(this).close();
    }

    /**
     * Tests start as a user who has finished the first-run tutorial, with the export folder made
     * (Core.getExportFolder falls back to the storage root when two callers race to make it).
     */
    @Override
    public void prepareTest(Object test) {
        PrefUtils.putBoolean("showtutorial", false);
        new File(Constants.EXPORT_PATH).mkdirs();
    }

    @Override
    public void afterTest(Method method) {
        try {
            Field loaders = Class.forName("android.support.v4.content.ModernAsyncTask").getField("THREAD_POOL_EXECUTOR");
            awaitIdle((ThreadPoolExecutor) loaders.get(null));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        awaitIdle((ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR);
        HpDatabaseHelper.getInstance(this).close();
        try {
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static void awaitIdle(ThreadPoolExecutor executor) {
        long end = System.currentTimeMillis() + 10_000;
        while ((executor.getActiveCount() > 0 || !executor.getQueue().isEmpty()) && System.currentTimeMillis() < end) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }
}
