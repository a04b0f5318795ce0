/*
 * Drives MainActivity and ActEditClass through Robolectric to check that classes are added,
 * edited, copied and dragged into order. It then reads the classrooms and students tables back
 * through TestDb's content resolver to confirm what was stored. Each test seeds rows with TestDb
 * and launches the main screen with launchMain, which records its controller in the main field
 * that every other helper reads. It waits until the swipe layout stops refreshing before touching
 * the list. Screens opened from the main screen are built from the intent it started, and
 * backToMain pauses and resumes the main controller so its list reloads before rows are checked.
 */
package com.cynovel.hjrp.classes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.PopupMenu;

import com.cynovel.hjrp.MainActivity;
import com.cynovel.hjrp.R;
import com.cynovel.hjrp.TestDb;
import com.cynovel.hjrp.Ui;
import com.cynovel.hjrp.activities.ActEditClass;
import com.cynovel.hjrp.database.HpDatabaseHelper;
import com.cynovel.hjrp.database.TblClassrooms;
import com.cynovel.hjrp.database.TblStudents;
import com.woxthebox.draglistview.DragListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

/** Adding, editing, copying and reordering classes, started from the main screen. */
@RunWith(RobolectricTestRunner.class)
public class ClassesTest {

    /**
     * Controller of the main screen from the latest launchMain. It is null until then, so any
     * helper that reads it needs launchMain to have run first.
     */
    private ActivityController<MainActivity> main;

    private MainActivity launchMain() {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        waitForList();
        return main.get();
    }

    /** The main screen shown again after the edit screen closed: it reloads its list. */
    private void backToMain() {
        main.pause().resume();
        waitForList();
    }

    private void waitForList() {
        SwipeRefreshLayout swipe = main.get().findViewById(R.id.swipeLayout);
        // The list loads while the swipe layout shows its refresh spinner, so rows read before it
        // stops may be missing or stale.
        Ui.waitUntil(() -> !swipe.isRefreshing());
    }

    private RecyclerView list() {
        // Rows are read as the RecyclerView's children, so a row index counts only the views laid
        // out on screen, starting at the top.
        return ((DragListView) main.get().findViewById(R.id.drag_list_view)).getRecyclerView();
    }

    private String title(int row) {
        return Ui.text(list().getChildAt(row), R.id.title);
    }

    /** Picks an entry of a class row's more-options popup; returns the screen it opens. */
    private ActEditClass popup(int row, int itemId) {
        // Clicking the row's options button shows the popup, which Robolectric then returns as the
        // latest popup menu. Calling its listener directly with the menu item acts as a tap on
        // that entry.
        list().getChildAt(row).findViewById(R.id.btnMoreOptions).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(itemId));
        return follow();
    }

    private ActEditClass follow() {
        // getNextStartedActivity takes the intent off Robolectric's queue, so each started screen
        // can be followed only once. setup runs the new activity through create, start and resume.
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        return Robolectric.buildActivity(ActEditClass.class, intent).setup().get();
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static String text(Activity screen, int id) {
        return Ui.text(screen.getWindow().getDecorView(), id);
    }

    private static void save(ActEditClass screen) {
        screen.findViewById(R.id.action_done).performClick();
        // Idling the main looper lets work the save posted run before the test checks toasts,
        // finishing or stored rows.
        Ui.idle();
    }

    /** One classroom column of the row with this name. */
    private static String classColumn(String name, String column) {
        try (Cursor c = TestDb.resolver().query(new TblClassrooms().getUri(), new String[]{column},
                "classname=?", new String[]{name}, null)) {
            // Returns null when no classroom has that name. With several matches, only the first
            // row's value is returned.
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    @Test
    public void addClassRefusesEmptyNameAndBadDatesThenSaves() {
        MainActivity activity = launchMain();
        activity.findViewById(R.id.btnAddClass).performClick();
        // peekNextStartedActivity leaves the intent queued, so follow on the next line can still
        // build the screen from it.
        assertEquals(Intent.ACTION_INSERT, shadowOf(activity).peekNextStartedActivity().getAction());
        ActEditClass edit = follow();

        type(edit, R.id.etClassName, "");
        save(edit);
        assertTrue(ShadowToast.showedToast(edit.getString(R.string.enter_classname)));

        type(edit, R.id.etClassName, "Std 6");
        // The date field formats typed digits as dd-MM-yyyy, so 31022025 shows as 31-02-2025.
        // February has no 31st, so the save must refuse it.
        type(edit, R.id.etFromDt, "31022025");
        assertEquals("31-02-2025", text(edit, R.id.etFromDt));
        save(edit);
        assertTrue(ShadowToast.showedToast(edit.getString(R.string.msg_enter_valid_date)));
        type(edit, R.id.etFromDt, "01062025");
        // A seven-digit to-date cannot form a full date. The screen stays open, and neither bad
        // date lets a classroom row be written.
        type(edit, R.id.etToDt, "3105202");
        save(edit);
        assertFalse(edit.isFinishing());
        assertEquals(0, TestDb.count(new TblClassrooms(), null));

        type(edit, R.id.etToDt, "31052026");
        type(edit, R.id.etClassTeacherName, "Meena");
        type(edit, R.id.etSchoolName, "Primary School");
        type(edit, R.id.etSchoolCode, "2401");
        type(edit, R.id.etSchoolTaluko, "Dhoraji");
        type(edit, R.id.etSchoolDistrict, "Rajkot");
        type(edit, R.id.etSchoolAdminName, "Ramesh");
        save(edit);
        assertTrue(edit.isFinishing());
        // Dates typed as dd-MM-yyyy are stored as yyyy-MM-dd, so 01062025 becomes 2025-06-01.
        assertEquals("2025-06-01", classColumn("Std 6", "from_date"));
        assertEquals("2026-05-31", classColumn("Std 6", "to_date"));
        assertEquals("Meena", classColumn("Std 6", "class_teacher_name"));
        assertEquals("Primary School", classColumn("Std 6", "school_name"));
        assertEquals("2401", classColumn("Std 6", "school_code"));
        assertEquals("Dhoraji", classColumn("Std 6", "school_taluko"));
        assertEquals("Rajkot", classColumn("Std 6", "school_district"));
        assertEquals("Ramesh", classColumn("Std 6", "school_admin_name"));
        // A new class is stored with active_status 0. The copy test marks a student who left with
        // 1 and counts 0 as active.
        assertEquals("0", classColumn("Std 6", "active_status"));

        backToMain();
        assertEquals(1, list().getAdapter().getItemCount());
        assertEquals("Std 6", title(0));
    }

    @Test
    public void addClassSavesAfterTheScreenIsRecreated() {
        launchMain().findViewById(R.id.btnAddClass).performClick();
        // The controller is kept here, unlike in follow, so the screen can be recreated as on a
        // configuration change.
        ActivityController<ActEditClass> add = Robolectric.buildActivity(ActEditClass.class,
                shadowOf(main.get()).getNextStartedActivity()).setup();
        type(add.get(), R.id.etClassName, "Std 7");
        // recreate destroys and rebuilds the activity, so the typed name must survive through
        // saved state for the save to store Std 7.
        ActEditClass edit = add.recreate().get();
        save(edit);
        assertTrue(edit.isFinishing());
        assertEquals(1, TestDb.count(new TblClassrooms(), "classname=?", "Std 7"));
    }

    @Test
    public void editKeepsStoredDatesAndUpdatesTheRow() {
        TestDb.addClass("Std 5");
        launchMain();
        ActEditClass edit = popup(0, R.id.action_edit_class);
        assertEquals(Intent.ACTION_EDIT, edit.getIntent().getAction());
        assertEquals("Std 5", text(edit, R.id.etClassName));
        // The class from TestDb.addClass shows its from-date as 01-06-2025. The save must keep it
        // as 2025-06-01 even though the field is never retyped.
        assertEquals("01-06-2025", text(edit, R.id.etFromDt));

        type(edit, R.id.etClassName, "Std 5 A");
        type(edit, R.id.etClassTeacherName, "Kiran");
        save(edit);
        assertTrue(edit.isFinishing());
        // A single row in total shows that the edit updated the existing class instead of
        // inserting a second one.
        assertEquals(1, TestDb.count(new TblClassrooms(), null));
        assertEquals("Kiran", classColumn("Std 5 A", "class_teacher_name"));
        assertEquals("2025-06-01", classColumn("Std 5 A", "from_date"));

        backToMain();
        assertEquals("Std 5 A", title(0));
    }

    @Test
    public void copyMakesANewClassWithTheActiveStudents() {
        long std5 = TestDb.addClass("Std 5");
        TestDb.addStudent(std5, "Asha", 1);
        TestDb.addStudent(std5, "Bhavin", 2);
        long left = TestDb.addStudent(std5, "Chetna", 3);
        ContentValues inactive = new ContentValues();
        inactive.put("active_status", 1);
        // Chetna's active_status is set to 1, marking her as inactive, so the copy must skip her.
        TestDb.resolver().update(new TblStudents().getUri(), inactive, "student_id=?",
                new String[]{String.valueOf(left)});
        launchMain();
        ActEditClass copy = popup(0, R.id.action_copy_class);
        assertEquals(Intent.ACTION_PASTE, copy.getIntent().getAction());
        // The copy screen opens with an empty name rather than reusing Std 5.
        assertEquals("", text(copy, R.id.etClassName));

        type(copy, R.id.etClassName, "Std 6");
        save(copy);
        assertTrue(copy.isFinishing());
        String std6 = classColumn("Std 6", "class_id");
        // Of the three students only Asha and Bhavin are active, so the new class gets 2 rows,
        // with name and roll carried over. The 3 rows of Std 5 stay untouched.
        assertEquals(2, TestDb.count(new TblStudents(), "class_id=? AND active_status=0", std6));
        assertEquals(1, TestDb.count(new TblStudents(), "class_id=? AND name='Bhavin' AND roll=2", std6));
        assertEquals(3, TestDb.count(new TblStudents(), "class_id=?", String.valueOf(std5)));

        backToMain();
        assertEquals(2, list().getAdapter().getItemCount());
    }

    @Test
    public void failedInsertsKeepTheScreenOpenAndCopyNoStudents() {
        long std5 = TestDb.addClass("Std 5");
        TestDb.addStudent(std5, "Asha", 1);
        launchMain();
        // From here on the trigger aborts every insert into classrooms, so both the add and the
        // copy fail inside the database.
        HpDatabaseHelper.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase().execSQL(
                "CREATE TRIGGER refuse BEFORE INSERT ON classrooms BEGIN SELECT RAISE(ABORT, 'full'); END");

        main.get().findViewById(R.id.btnAddClass).performClick();
        ActEditClass add = follow();
        type(add, R.id.etClassName, "Std 7");
        save(add);
        assertTrue(ShadowToast.showedToast(add.getString(R.string.record_update_failed)));
        assertFalse(add.isFinishing());

        ActEditClass copy = popup(0, R.id.action_copy_class);
        type(copy, R.id.etClassName, "Std 6");
        save(copy);
        assertTrue(ShadowToast.showedToast(copy.getString(R.string.copy_class_failed)));
        assertFalse(copy.isFinishing());
        // Only Asha's row remains, so the failed copy left no students behind.
        assertEquals(1, TestDb.count(new TblStudents(), null));
    }

    @Test
    public void cancelAsksBeforeDiscarding() {
        launchMain().findViewById(R.id.btnAddClass).performClick();
        ActEditClass edit = follow();
        type(edit, R.id.etClassName, "Std 7");

        // Both the cancel action and the back key must ask through a dialog. The negative button
        // dismisses it and leaves the screen open with its text.
        edit.findViewById(R.id.action_cancel).performClick();
        Ui.idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Ui.idle();
        assertFalse(edit.isFinishing());

        edit.onBackPressed();
        Ui.idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Ui.idle();
        assertTrue(edit.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(edit).getResultCode());
        assertEquals(0, TestDb.count(new TblClassrooms(), null));
    }

    @Test
    public void draggingStoresTheOrderAndOnlyActiveClassesDrag() {
        TestDb.addClass("Std 1");
        TestDb.addClass("Std 2");
        launchMain();
        // With both classes added in turn, Std 2 is listed first before the drag.
        assertEquals("Std 2", title(0));

        DragListView dragList = main.get().findViewById(R.id.drag_list_view);
        // Dragging the top row's handle to 4 pixels above the second row's bottom edge drops Std 2
        // below Std 1.
        Ui.drag(dragList, list().getChildAt(0).findViewById(R.id.drag_handle), list().getChildAt(1).getBottom() - 4);
        // The new order reaches the database after the drop, so the test waits until Std 2's
        // class_order becomes 2, while Std 1 gets 1.
        Ui.waitUntil(() -> "2".equals(classColumn("Std 2", "class_order")));
        assertEquals("1", classColumn("Std 1", "class_order"));

        // The non-active filter turns dragging off. Back on the active filter, the reloaded list
        // follows the stored order: Std 1, then Std 2.
        main.get().findViewById(R.id.radioNonActive).performClick();
        assertFalse(dragList.isDragEnabled());
        main.get().findViewById(R.id.radioActive).performClick();
        waitForList();
        assertEquals("Std 1", title(0));
        assertEquals("Std 2", title(1));
    }
}
