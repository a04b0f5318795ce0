/*
 * Checks the main screen's class list under Robolectric. Classes and students are inserted through
 * the content provider with TestDb, and Ui.launchMain starts the screen and waits for its loader.
 * The test then reads back the list rows, their counts and the empty-state view. Picking the
 * non-active radio reloads the list, so the test waits on the swipe layout again before reading
 * it.
 */
package com.cynovel.hjrp;

import static org.junit.Assert.assertEquals;
import android.content.ContentValues;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cynovel.hjrp.database.TblClassrooms;
import com.woxthebox.draglistview.DragListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void listsActiveClassesWithDatesAndActiveStudentCount() {
        long std5 = TestDb.addClass("Std 5");
        TestDb.addStudent(std5, "Asha", 1);
        TestDb.addStudent(std5, "Bhavin", 2);
        // This student is set to active_status 1 just below, so only two of the three count as
        // registered.
        long left = TestDb.addStudent(std5, "Chetna", 3);
        ContentValues inactive = new ContentValues();
        inactive.put("active_status", 1);
        TestDb.resolver().update(new com.cynovel.hjrp.database.TblStudents().getUri(), inactive,
                "student_id=?", new String[]{String.valueOf(left)});
        // The same values make this class non-active, so it stays out of the default list until
        // the non-active radio is picked.
        long old = TestDb.addClass("Std 4 (2024)");
        TestDb.resolver().update(new TblClassrooms().getUri(), inactive,
                "class_id=?", new String[]{String.valueOf(old)});

        MainActivity activity = Ui.launchMain();
        RecyclerView list = ((DragListView) activity.findViewById(R.id.drag_list_view)).getRecyclerView();
        // One row, because the non-active class is filtered out of the default list.
        assertEquals(1, list.getAdapter().getItemCount());
        View row = list.getChildAt(0);
        assertEquals("Std 5", Ui.text(row, R.id.title));
        // The stored year-month-day values set by TestDb.addClass are shown day first.
        assertEquals("01-06-2025 થી 31-05-2026", Ui.text(row, R.id.tvFromToDt));
        // Three students were added and one was made inactive, which leaves 2.
        assertEquals("2", Ui.text(row, R.id.tvRegStu));
        assertEquals(View.GONE, activity.findViewById(R.id.llTryAgain).getVisibility());

        activity.findViewById(R.id.radioNonActive).performClick();
        SwipeRefreshLayout swipe = activity.findViewById(R.id.swipeLayout);
        // The radio starts a reload, and the adapter can still hold the old rows until the refresh
        // indicator stops.
        Ui.waitUntil(() -> !swipe.isRefreshing());
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Std 4 (2024)", Ui.text(list.getChildAt(0), R.id.title));
    }

    @Test
    public void showsEmptyMessageWithoutClasses() {
        // A fresh database has no class, so the try-again block shows the empty-list message.
        MainActivity activity = Ui.launchMain();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llTryAgain).getVisibility());
        assertEquals(activity.getString(R.string.msg_empty_class_list),
                ((TextView) activity.findViewById(R.id.tvEmptyMsg)).getText().toString());
    }
}
