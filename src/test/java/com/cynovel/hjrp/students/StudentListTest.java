/*
 * Robolectric tests of a class's student list. They cover which students show under the active and
 * non-active filters, refreshing, the empty message, reordering rolls by drag, deletion blocked by
 * attendance records, and a row's SMS and call buttons. Each test seeds one class through TestDb
 * and opens the list with StudentScreens.openList. Rows are read by position from the drag list's
 * RecyclerView children, so only rows that are laid out can be read.
 */
package com.cynovel.hjrp.students;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.telephony.SmsManager;
import android.view.View;

import com.cynovel.hjrp.R;
import com.cynovel.hjrp.TestDb;
import com.cynovel.hjrp.Ui;
import com.cynovel.hjrp.activities.ActStudentList;
import com.cynovel.hjrp.database.TblStudents;
import com.woxthebox.draglistview.DragListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StudentListTest {

    private static String name(ActStudentList list, int row) {
        return Ui.text(StudentScreens.row(list, row), R.id.text);
    }

    private static int count(ActStudentList list) {
        // Counts from the adapter, so rows that are not laid out on screen are included.
        return StudentScreens.rows(list).getAdapter().getItemCount();
    }

    @Test
    public void listsActiveOrNonActiveStudentsRefreshesAndShowsEmptyMessage() {
        long std5 = TestDb.addClass("Std 5");
        // Bhavin is added first but with roll 2, so finding Asha at position 0 shows the list is
        // ordered by roll, not by insertion.
        TestDb.addStudent(std5, "Bhavin", 2);
        TestDb.addStudent(std5, "Asha", 1);
        ActStudentList list = StudentScreens.openList();
        assertEquals(2, count(list));
        assertEquals("Asha", name(list, 0));
        // The first row, Asha with roll 1, shows the counter text "#1".
        assertEquals("#1", Ui.text(StudentScreens.row(list, 0), R.id.counter));
        assertEquals(View.GONE, list.findViewById(R.id.llTryAgain).getVisibility());

        // Chetna is stored with active_status 1, the non-active value, so the active list still
        // shows two rows after the refresh.
        long left = TestDb.insert(new TblStudents(), "class_id", std5, "name", "Chetna", "roll", 0,
                "active_status", 1);
        // Reloads after writing straight to the database; waitLoaded then blocks until the new
        // data is shown.
        list.onRefresh();
        Ui.waitLoaded(list);
        assertEquals(2, count(list));
        // Switching to the non-active filter reloads the list with only Chetna in it.
        list.findViewById(R.id.radioNonActive).performClick();
        Ui.waitLoaded(list);
        assertEquals(1, count(list));
        assertEquals("Chetna", name(list, 0));

        ContentValues active = new ContentValues();
        active.put("active_status", 0);
        // Setting Chetna's active_status back to 0 leaves the non-active filter empty, so the
        // try-again panel and empty message appear.
        TestDb.resolver().update(new TblStudents().getUri(), active, "student_id=" + left, null);
        list.onRefresh();
        Ui.waitLoaded(list);
        assertEquals(0, count(list));
        assertEquals(View.VISIBLE, list.findViewById(R.id.llTryAgain).getVisibility());
        assertEquals(list.getString(R.string.msg_empty_list), Ui.text(list.getWindow().getDecorView(), R.id.tvEmptyMsg));
    }

    @Test
    @Config(qualifiers = "h900dp")
    public void draggingAStudentRenumbersTheRolls() {
        long std5 = TestDb.addClass("Std 5");
        long asha = TestDb.addStudent(std5, "Asha", 1);
        long bhavin = TestDb.addStudent(std5, "Bhavin", 2);
        long chetna = TestDb.addStudent(std5, "Chetna", 3);
        ActStudentList list = StudentScreens.openList();
        DragListView dragList = list.findViewById(R.id.drag_list_view);
        // Drags Asha's handle 10 pixels below Chetna's row, moving her to the end. Rolls are then
        // renumbered by the new order: Bhavin 1, Chetna 2, Asha 3.
        Ui.drag(dragList, StudentScreens.row(list, 0).findViewById(R.id.drag_handle),
                StudentScreens.row(list, 2).getBottom() + 10);

        assertEquals(1, TestDb.count(new TblStudents(), "student_id=? AND roll=1", String.valueOf(bhavin)));
        assertEquals(1, TestDb.count(new TblStudents(), "student_id=? AND roll=2", String.valueOf(chetna)));
        assertEquals(1, TestDb.count(new TblStudents(), "student_id=? AND roll=3", String.valueOf(asha)));
    }

    @Test
    public void deletesAStudentOnlyWithoutAttendance() {
        long std5 = TestDb.addClass("Std 5");
        long asha = TestDb.addStudent(std5, "Asha", 1);
        TestDb.addStudent(std5, "Bhavin", 2);
        // Asha gets one attendance record, which must block her deletion; Bhavin has none.
        TestDb.addAttendance(TestDb.addDay(std5, "2025-06-02", "W"), asha, "P");
        ActStudentList list = StudentScreens.openList();

        // Row 1 is Bhavin. Deleting him asks for confirmation, with his name in the message.
        StudentScreens.popup(list, 1, R.string.action_delete);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Delete Bhavin?", shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Ui.waitLoaded(list);
        assertEquals(1, count(list));
        assertEquals(0, TestDb.count(new TblStudents(), "name='Bhavin'"));

        // For Asha, the delete item shows a toast instead of a confirm dialog, and her row stays
        // in the table.
        StudentScreens.popup(list, 0, R.string.action_delete);
        assertEquals(list.getString(R.string.msg_not_deletable), ShadowToast.getTextOfLatestToast());
        assertEquals(1, TestDb.count(new TblStudents(), "student_id=" + asha));
    }

    @Test
    public void messagesAndCallsTheStudentsOwnContact() {
        long std5 = TestDb.addClass("Std 5");
        TestDb.insert(new TblStudents(), "class_id", std5, "name", "Asha", "roll", 1, "active_status", 0,
                "contact", "9876543210");
        // Granted before the list opens; the test expects the SMS to be sent on the first tap.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.SEND_SMS,
                Manifest.permission.READ_PHONE_STATE);
        ActStudentList list = StudentScreens.openList();

        StudentScreens.row(list, 0).findViewById(R.id.btnSMS).performClick();
        // The SMS goes to the contact number stored on the student's own row.
        assertEquals("9876543210",
                shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());

        StudentScreens.row(list, 0).findViewById(R.id.btnCall).performClick();
        Intent dial = shadowOf(list).getNextStartedActivity();
        // The call button opens the dialer with ACTION_DIAL; it does not place the call itself.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:9876543210", dial.getData().toString());
    }
}
