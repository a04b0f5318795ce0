/*
 * Robolectric tests of the subject list that leads into sheet A. Subjects are picked from a list
 * that depends on the class format and the semester, and each row's menu sets the total hetu,
 * opens the sheet or deletes the subject. Both tests reach the screen through PatrakUi.openSheet,
 * then check the screen, the pick dialogs and the database through TestDb side by side.
 */
package com.cynovel.hjrp.patrak;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cynovel.hjrp.R;
import com.cynovel.hjrp.TestDb;
import com.cynovel.hjrp.Ui;
import com.cynovel.hjrp.activities.ActScePatrakA;
import com.cynovel.hjrp.activities.ActScePatrakASubjects;
import com.cynovel.hjrp.database.QrySubjects;
import com.cynovel.hjrp.database.TblParinam;
import com.cynovel.hjrp.database.TblPatrakA;
import com.cynovel.hjrp.database.TblSubjects;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PatrakASubjectsTest {

    /**
     * Waits until both the adapter and the laid-out RecyclerView hold count rows, so callers can
     * use getChildAt right away; with 0 it also waits for the rows of the previous semester to go.
     */
    private static RecyclerView waitForSubjects(ActScePatrakASubjects screen, int count) {
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        Ui.waitUntil(() -> list.getAdapter().getItemCount() == count && list.getChildCount() == count);
        return list;
    }

    @Test
    public void addsSubjectsFromTheListOfTheFormatAndSemester() {
        long classId = TestDb.addClass("Std 4");
        // Answers item 1 of the format question, then picks sheet 0, which starts this subject
        // screen.
        ActScePatrakASubjects screen = PatrakUi.openSheet(1, 0, ActScePatrakASubjects.class); // format 4
        waitForSubjects(screen, 0);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.llTryAgain).getVisibility());
        assertEquals(screen.getString(R.string.msg_empty_subject_list), Ui.text(screen.getWindow().getDecorView(), R.id.tvEmptyMsg));

        PatrakUi.click(screen.findViewById(R.id.btnAddSubjects));
        assertArrayEquals(new CharSequence[]{"ગુજરાતી", "ગણિત", "આસપાસ"}, PatrakUi.items());
        // Semester 1 is selected at first, so the semester-1 list is offered; ticking items 0 and
        // 1 adds Gujarati and maths rows, stored with sbj_sem 1 and their codes.
        PatrakUi.tickAndConfirm(0, 1);
        RecyclerView list = waitForSubjects(screen, 2);
        assertEquals("ગુજરાતી", Ui.text(list.getChildAt(0), R.id.title));
        assertEquals(1, TestDb.count(new TblSubjects(),
                "class_id=? AND sbj_code='ma' AND sbj_sem=1 AND sbj_name='ગણિત'", "" + classId));

        // Semester 2 of format 4 has its own list (with Hindi and English).
        screen.findViewById(R.id.radioSem2).performClick();
        waitForSubjects(screen, 0);
        PatrakUi.click(screen.findViewById(R.id.btnAddSubjects));
        // The semester-2 list offers five subjects; item 2 is stored with code 'en' and sbj_sem 2,
        // and the screen lists only the current semester's rows, hence one row after zero.
        assertEquals(5, PatrakUi.items().length);
        PatrakUi.tickAndConfirm(2);
        waitForSubjects(screen, 1);
        assertEquals(1, TestDb.count(new TblSubjects(), "sbj_code='en' AND sbj_sem=2"));
    }

    @Test
    public void setsTotalHetuWithScoresThenOpensAndDeletesASubject() {
        long classId = TestDb.addClass("Std 6");
        PatrakUi.setFormat(classId, 6);
        long asha = TestDb.addStudent(classId, "Asha", 1);
        TestDb.insert(new TblParinam(), "student_id", asha);
        long sbj = TestDb.insert(new TblSubjects(), "class_id", classId, "sbj_name", "ગુજરાતી",
                "sbj_code", "gu", "sbj_sem", 1);
        TestDb.insert(new TblPatrakA(), "student_id", asha, "sbj_id", sbj, "hetu01", 10, "hetu02", 4);

        // Index -1 skips the format question, since setFormat already stored format 6 for the
        // class.
        ActScePatrakASubjects screen = PatrakUi.openSheet(-1, 0, ActScePatrakASubjects.class);
        RecyclerView list = waitForSubjects(screen, 1);
        // One TblPatrakA row exists for this subject, Asha's, so the row shows 1.
        assertEquals("1", Ui.text(list.getChildAt(0), R.id.tvRegStu));

        list.getChildAt(0).findViewById(R.id.btnMoreOptions).performClick();
        PatrakUi.popupItem(R.id.action_edit_hetu);
        // Key 4 on the total pad stores total_hetu 4, and the ll_21_40 key group is hidden on that
        // pad.
        assertEquals(View.GONE, PatrakUi.key(4).findViewById(R.id.ll_21_40).getVisibility());
        assertEquals(1, TestDb.count(new TblSubjects(), "total_hetu=4"));
        // Two ✔ signs out of 4 hetu: 20 of 40 in the result sheet's semester-1 column.
        assertEquals(1, TestDb.count(new TblParinam(), "student_id=? AND gu1=20", "" + asha));
        // The row's hetu text refreshes after the pad closes, so the test polls until it ends in
        // the new total.
        Ui.waitUntil(() -> Ui.text(list.getChildAt(0), R.id.tvHetu).endsWith("4"));

        list.getChildAt(0).performClick();
        // Tapping the row starts ActScePatrakA, whose title carries the subject name.
        ActScePatrakA sheet = PatrakUi.next(screen, ActScePatrakA.class);
        assertEquals("પત્રક A (ગુજરાતી)", sheet.getTitle().toString());

        list.getChildAt(0).findViewById(R.id.btnMoreOptions).performClick();
        PatrakUi.popupItem(R.id.action_delete_subject);
        PatrakUi.confirm();
        waitForSubjects(screen, 0);
        // Deleting the subject also removes its sheet-A rows, so both the subject query and
        // TblPatrakA end empty.
        assertEquals(0, TestDb.count(new QrySubjects(screen), null));
        assertEquals(0, TestDb.count(new TblPatrakA(), null));
    }
}
