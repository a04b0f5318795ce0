package com.cynovel.hjrp;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.woxthebox.draglistview.DragListView;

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

    /** The class row at this position of the main screen's list. */
    public static View classRow(MainActivity main, int position) {
        return ((DragListView) main.findViewById(R.id.drag_list_view)).getRecyclerView().getChildAt(position);
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
