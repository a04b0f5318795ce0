/*
 * Robolectric tests of sheet A, the per-subject grid of hetu signs for each student. They cover
 * adding students, entering signs through the sign pad, copying a row and a whole subject,
 * deleting a student, switching between active and non-active students, pushing scores and
 * exporting to Excel. Every test starts from the same Std 6 class in format 6, with three students
 * who each have a result row, a Gujarati subject with total_hetu 2 and a Hindi subject. open keeps
 * the subject screen, so a second call returns to it. Each step is checked in the table cells and
 * in TblPatrakA and TblParinam.
 */
package com.cynovel.hjrp.patrak;

import static com.cynovel.hjrp.patrak.PatrakUi.table;
import static com.cynovel.hjrp.patrak.PatrakUi.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cynovel.hjrp.R;
import com.cynovel.hjrp.TestDb;
import com.cynovel.hjrp.Ui;
import com.cynovel.hjrp.activities.ActScePatrakA;
import com.cynovel.hjrp.activities.ActScePatrakASubjects;
import com.cynovel.hjrp.common.Core;
import com.cynovel.hjrp.database.TblParinam;
import com.cynovel.hjrp.database.TblPatrakA;
import com.cynovel.hjrp.database.TblStudents;
import com.cynovel.hjrp.database.TblSubjects;
import com.cynovel.tablefixheaders.TableFixHeaders;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;

@RunWith(RobolectricTestRunner.class)
public class PatrakATest {

    private long classId, asha, bhavin, chetna, gujarati, hindi;
    private ActScePatrakASubjects subjects;

    @Before
    public void setUp() {
        classId = TestDb.addClass("Std 6");
        PatrakUi.setFormat(classId, 6);
        asha = TestDb.addStudent(classId, "Asha", 1);
        bhavin = TestDb.addStudent(classId, "Bhavin", 2);
        chetna = TestDb.addStudent(classId, "Chetna", 3);
        // One TblParinam row per student, which parinam later matches on student_id and a score
        // column.
        for (long student : new long[]{asha, bhavin, chetna}) {
            TestDb.insert(new TblParinam(), "student_id", student);
        }
        gujarati = TestDb.insert(new TblSubjects(), "class_id", classId,
                "sbj_name", "ગુજરાતી", "sbj_code", "gu", "sbj_sem", 1, "total_hetu", 2);
        hindi = TestDb.insert(new TblSubjects(), "class_id", classId,
                "sbj_name", "હિન્દી", "sbj_code", "hi", "sbj_sem", 1);
    }

    /** From the class row to the subjects, then the subject at 'position'. */
    private ActScePatrakA open(int position) {
        if (subjects == null) {
            subjects = PatrakUi.openSheet(-1, 0, ActScePatrakASubjects.class);
        }
        RecyclerView list = subjects.findViewById(R.id.recycler_view);
        // Both subject rows must be laid out before the row at position is tapped; the sheet is
        // then built from the intent that tap starts.
        Ui.waitUntil(() -> list.getChildCount() == 2);
        list.getChildAt(position).performClick();
        return PatrakUi.next(subjects, ActScePatrakA.class);
    }

    /**
     * Builds the selection by concatenation, for example "student_id=5 AND gu1=20", and counts
     * matching result rows; with one row per student the answer is 1 or 0.
     */
    private static int parinam(long student, String column) {
        return TestDb.count(new TblParinam(), "student_id=" + student + " AND " + column);
    }

    @Test
    public void addsStudentsAndPutsSignsWhoseTalliesAndScoreFollow() {
        ActScePatrakA sheet = open(0);
        TableFixHeaders table = table(sheet, 0);
        // No student is on the sheet yet, so the try-again view shows and the Excel export only
        // reports that there are no records.
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.llTryAgain).getVisibility());
        shadowOf(sheet).clickMenuItem(R.id.action_excel);
        assertEquals("No records found", ShadowToast.getTextOfLatestToast());

        PatrakUi.click(sheet.findViewById(R.id.btnAddStudent));
        assertArrayEquals(new CharSequence[]{"Asha", "Bhavin", "Chetna"}, PatrakUi.items());
        PatrakUi.tickAndConfirm(0, 1);
        table(sheet, 2);
        assertEquals("1. Asha", PatrakUi.name(table, 0).getText().toString());
        assertEquals("✔", PatrakUi.header(table, 22).getText().toString());

        PatrakUi.cell(table, 0, 0).performClick();
        // Key 10 enters ✔ and stores hetu01=10 for Asha.
        PatrakUi.key(10);
        Ui.waitUntil(() -> text(table, 0, 0).equals("✔"));
        // Columns 20 to 23 hold the row's tallies and score: column 20 counts X signs, column 22
        // counts ✔ signs, and column 23 is the score, here 20 for one ✔ out of total_hetu 2, half
        // of 40, which is also written to gu1.
        assertEquals("0 0 1 20", text(table, 0, 20) + " " + text(table, 0, 21) + " "
                + text(table, 0, 22) + " " + text(table, 0, 23));
        assertEquals(1, TestDb.count(new TblPatrakA(), "student_id=? AND hetu01=10", "" + asha));
        assertEquals(1, parinam(asha, "gu1=20"));

        // A ✔ turned into another sign takes its score out of the result sheet too.
        PatrakUi.cell(table, 0, 0).performClick();
        // Key 1 turns the cell into X: the X tally becomes 1, and the ✔ tally and the score fall
        // to 0.
        PatrakUi.key(1);
        Ui.waitUntil(() -> text(table, 0, 0).equals("X"));
        assertEquals("1 0 0 0", text(table, 0, 20) + " " + text(table, 0, 21) + " "
                + text(table, 0, 22) + " " + text(table, 0, 23));
        assertEquals(1, parinam(asha, "gu1=0"));

        // Students already on the sheet are not offered again.
        PatrakUi.click(sheet.findViewById(R.id.btnAddStudent));
        assertArrayEquals(new CharSequence[]{"Chetna"}, PatrakUi.items());
    }

    @Test
    public void copiesAndPastesARowAndAWholeSubjectAndDeletesAStudent() {
        // Asha and Bhavin are on the Gujarati sheet before it opens, Asha with two stored hetu
        // values and Bhavin with none.
        TestDb.insert(new TblPatrakA(), "student_id", asha, "sbj_id", gujarati, "hetu01", 10, "hetu02", 5);
        TestDb.insert(new TblPatrakA(), "student_id", bhavin, "sbj_id", gujarati);
        ActScePatrakA sheet = open(0);
        TableFixHeaders table = table(sheet, 2);

        PatrakUi.name(table, 0).performClick();
        // The paste item stays out of the name popup until a row has been copied.
        assertFalse(PatrakUi.popupHas(R.id.action_paste));
        PatrakUi.popupItem(R.id.action_copy);
        PatrakUi.popup(table, 1, R.id.action_paste);
        assertEquals("Copied", ShadowToast.getTextOfLatestToast());
        // Pasting row 0 onto row 1 copies both hetu values to Bhavin, and his gu1 score becomes
        // 40.
        Ui.waitUntil(() -> text(table, 1, 1).equals("X✔"));
        assertEquals(1, TestDb.count(new TblPatrakA(), "student_id=? AND hetu01=10 AND hetu02=5", "" + bhavin));
        assertEquals(1, parinam(bhavin, "gu1=40"));

        // Copy-all takes every row of the Gujarati sheet; open(1) goes back to the kept subject
        // screen and opens Hindi, which starts with no students.
        shadowOf(sheet).clickMenuItem(R.id.action_copy_all_data);
        ActScePatrakA other = open(1);
        TableFixHeaders otherTable = table(other, 0);
        shadowOf(other).clickMenuItem(R.id.action_paste_all_data);
        // Paste-all creates Hindi rows for both students with the same hetu values, so the table
        // grows to two rows.
        table(other, 2);
        assertEquals("✔", text(otherTable, 1, 0));
        assertEquals(2, TestDb.count(new TblPatrakA(), "sbj_id=? AND hetu01=10 AND hetu02=5", "" + hindi));

        // Deleting Asha from the Hindi sheet leaves Bhavin as the first row and leaves both
        // Gujarati rows in place.
        PatrakUi.popup(otherTable, 0, R.id.action_delete_student);
        PatrakUi.confirm();
        table(other, 1);
        assertEquals("2. Bhavin", PatrakUi.name(otherTable, 0).getText().toString());
        assertEquals(2, TestDb.count(new TblPatrakA(), "sbj_id=?", "" + gujarati));
    }

    @Test
    public void switchesToNonActiveStudentsPushesScoresAndExportsToExcel() throws Exception {
        TestDb.insert(new TblPatrakA(), "student_id", asha, "sbj_id", gujarati, "hetu01", 10, "hetu02", 3);
        TestDb.insert(new TblPatrakA(), "student_id", chetna, "sbj_id", gujarati, "hetu01", 10);
        // active_status 1 makes Chetna non-active, so the table first lists only Asha, the active
        // student with a row.
        PatrakUi.update(new TblStudents(), "active_status", 1, "student_id", chetna);
        ActScePatrakA sheet = open(0);
        TableFixHeaders table = table(sheet, 1);

        sheet.findViewById(R.id.radioNonActive).performClick();
        Ui.waitUntil(() -> PatrakUi.name(table, 0).getText().toString().equals("3. Chetna"));
        sheet.findViewById(R.id.radioActive).performClick();
        Ui.waitUntil(() -> PatrakUi.name(table, 0).getText().toString().equals("1. Asha"));

        // Pushing scores writes Asha's Gujarati score of 20 to gu1, the same score the Excel file
        // shows.
        shadowOf(sheet).clickMenuItem(R.id.action_update_c);
        assertEquals(1, parinam(asha, "gu1=20"));

        shadowOf(sheet).clickMenuItem(R.id.action_excel);
        // The expected name joins the class name without its space, the subject code and the
        // semester; the test polls until the file exists.
        File file = new File(new Core(sheet).getExportFolder(), "Std6_gu_1_patrak_a.xls");
        Ui.waitUntil(file::exists);
        try (FileInputStream in = new FileInputStream(file)) {
            HSSFSheet xls = new HSSFWorkbook(in).getSheetAt(0);
            // Rows 1 and 2 form the heading: the semester text, the class name, the subject name
            // and, in cell 24, the subject's total_hetu of 2.
            assertEquals("પ્રથમ સત્ર", xls.getRow(1).getCell(13).getStringCellValue());
            assertEquals("Std 6", xls.getRow(2).getCell(1).getStringCellValue());
            assertEquals("ગુજરાતી", xls.getRow(2).getCell(7).getStringCellValue());
            assertEquals(2, xls.getRow(2).getCell(24).getNumericCellValue(), 0);
            // Row 6 is the first student: the name is in cell 1, one sign per hetu from cell 2 on,
            // then the ✔ count of 1 and the score of 20 in cells 24 and 25.
            assertEquals("Asha", xls.getRow(6).getCell(1).getStringCellValue());
            assertEquals("✔", xls.getRow(6).getCell(2).getStringCellValue());
            assertEquals("X?", xls.getRow(6).getCell(3).getStringCellValue());
            assertEquals(1, xls.getRow(6).getCell(24).getNumericCellValue(), 0);
            assertEquals(20, xls.getRow(6).getCell(25).getNumericCellValue(), 0);
        }
    }
}
