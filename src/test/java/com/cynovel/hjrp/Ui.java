package com.cynovel.hjrp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.woxthebox.draglistview.DragListView;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Helpers for driving screens under Robolectric's paused main looper. */
public final class Ui {
    private Ui() {
    }

    /** Runs what is due on the main looper, including the next layout and drawing frame. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /**
     * Loaders and AsyncTasks work on real background threads: keeps running the main looper until
     * the condition holds (then once more, so the views are laid out), or fails after five
     * seconds.
     */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        idle();
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in 5 s");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            idle();
        }
        idle();
    }

    /** Starts the main screen and waits until its class list has loaded. */
    public static MainActivity launchMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitLoaded(main);
        return main;
    }

    /** Waits until the screen's swipe-refresh list has loaded. */
    public static void waitLoaded(Activity activity) {
        SwipeRefreshLayout swipe = activity.findViewById(R.id.swipeLayout);
        waitUntil(() -> !swipe.isRefreshing());
    }

    /** Drags a row of a DragListView by its handle down to toY (in the list's coordinates). */
    public static void drag(DragListView list, View handle, float toY) {
        int[] listAt = new int[2];
        int[] handleAt = new int[2];
        list.getLocationInWindow(listAt);
        handle.getLocationInWindow(handleAt);
        float x = handleAt[0] - listAt[0] + handle.getWidth() / 2f;
        float y = handleAt[1] - listAt[1] + handle.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 20; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x,
                    y + (toY - y) * i / 20, 0));
            idle();
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, x, toY, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** The class row at this position of the main screen's list. */
    public static View classRow(MainActivity main, int position) {
        return ((DragListView) main.findViewById(R.id.drag_list_view)).getRecyclerView().getChildAt(position);
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
