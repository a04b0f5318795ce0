/*
 * Robolectric test of a student's profile screen, opened from the list. It checks the header
 * fields, attendance totals that include the starting attendance, a per-month breakdown, the two
 * call buttons, and the reload after an edit. The edit screen's result is handed back to the
 * profile by hand, because Robolectric does not deliver it on its own.
 */
package com.cynovel.hjrp.students;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.cynovel.hjrp.R;
import com.cynovel.hjrp.TestDb;
import com.cynovel.hjrp.Ui;
import com.cynovel.hjrp.activities.ActEditStudent;
import com.cynovel.hjrp.activities.ActStudentList;
import com.cynovel.hjrp.activities.ActStudentProfile;
import com.cynovel.hjrp.database.TblStudents;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StudentProfileTest {

    private static String text(Activity screen, int id) {
        return Ui.text(screen.getWindow().getDecorView(), id);
    }

    @Test
    public void showsDetailsAndAttendanceDialsAndRefreshesAfterAnEdit() {
        long std5 = TestDb.addClass("Std 5");
        // The starting figures of 10 present out of 12 days must show as 10 present and 2 absent
        // in the past columns.
        long asha = TestDb.insert(new TblStudents(), "class_id", std5, "name", "Asha", "roll", 1,
                "active_status", 0, "gender", 1, "category", 0, "father_name", "Mahesh", "gr", 101,
                "bdt", "2015-06-05", "contact", "9876543210", "contact2", "9123456780",
                "starting_attendance", 10, "starting_total_days", 12);
        // Three recorded days: P and A in June, L in July. P counts as full present, L as present
        // late, and A as absent without reason.
        TestDb.addAttendance(TestDb.addDay(std5, "2025-06-02", "W"), asha, "P");
        TestDb.addAttendance(TestDb.addDay(std5, "2025-06-03", "W"), asha, "A");
        TestDb.addAttendance(TestDb.addDay(std5, "2025-07-01", "W"), asha, "L");
        ActStudentList list = StudentScreens.openList();
        StudentScreens.row(list, 0).findViewById(R.id.btnProfile).performClick();
        ActStudentProfile profile = StudentScreens.next(list, ActStudentProfile.class);

        assertEquals("Asha", text(profile, R.id.tv_header_school_name));
        // The stored bdt 2015-06-05 is shown as 05-06-2015 after a label.
        assertEquals("જન્મ તારીખ: 05-06-2015", text(profile, R.id.tv_header_birthdate));
        assertEquals("1", text(profile, R.id.tv_roll_no));
        assertEquals("Mahesh", text(profile, R.id.tv_fathername));
        // 10 past days plus P plus L gives 12 present, out of 12 + 3 = 15 days, which is 12 / 15 =
        // 80.00 %.
        assertEquals("12 / 15", text(profile, R.id.tv_attn));
        assertEquals("80.00 %", text(profile, R.id.tv_percent));
        assertEquals("1", text(profile, R.id.tv_present_full));
        assertEquals("1", text(profile, R.id.tv_present_late));
        assertEquals("1", text(profile, R.id.tv_absent_no_reason));
        assertEquals("0", text(profile, R.id.tv_absent_illness));
        assertEquals("10", text(profile, R.id.tv_present_past));
        assertEquals("2", text(profile, R.id.tv_absent_past));
        LinearLayout months = profile.findViewById(R.id.ll_monthly_attn);
        // Only June and July have records, so there is one child view for each.
        assertEquals(2, months.getChildCount());
        View june = months.getChildAt(0);
        assertEquals("Jun-2025", Ui.text(june, R.id.tv_month));
        assertEquals("હાજરી 1 / 2", Ui.text(june, R.id.tv_attn));
        // June has P and A, so 1 present out of 2 gives 50.00 %.
        assertEquals("50.00 %", Ui.text(june, R.id.tv_percent));

        profile.findViewById(R.id.btnCall1).performClick();
        assertEquals("tel:9876543210", shadowOf(profile).getNextStartedActivity().getData().toString());
        profile.findViewById(R.id.btnCall2).performClick();
        Intent dial = shadowOf(profile).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:9123456780", dial.getData().toString());

        shadowOf(profile).clickMenuItem(R.id.action_edit);
        // Peeks rather than takes the intent, so it stays queued for StudentScreens.next, and
        // keeps a reference to route the result back.
        Intent editIntent = shadowOf(profile).peekNextStartedActivity();
        ActEditStudent edit = StudentScreens.next(profile, ActEditStudent.class);
        EditStudentTest.type(edit, R.id.etName, "Asha Shah");
        StudentScreens.tap(edit, R.id.btnActionDone);
        // The edit's result makes the profile reload. The new name shows, and the month views are
        // rebuilt, not appended, so there are still two.
        shadowOf(profile).receiveResult(editIntent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        assertEquals("Asha Shah", text(profile, R.id.tv_header_school_name));
        assertEquals(2, months.getChildCount());
    }
}
