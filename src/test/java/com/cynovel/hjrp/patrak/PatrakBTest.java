/*
 * Robolectric tests of sheet B, a per-class grid of marks with 40 columns per semester and a total
 * column, whose totals also reach the result sheet. The tests add students, type marks through the
 * number pad in both semesters, copy a row across semesters, push scores, export to Excel and
 * delete a student, checking the table, TblPatrakB and TblParinam after each step. The pad's
 * highest key depends on the class format: with format 4 it stops at 5, with format 6 it reaches
 * 10.
 */
package com.cynovel.hjrp.patrak;

import static com.cynovel.hjrp.patrak.PatrakUi.rows;
import static com.cynovel.hjrp.patrak.PatrakUi.table;
import static com.cynovel.hjrp.patrak.PatrakUi.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.cynovel.hjrp.R;
import com.cynovel.hjrp.TestDb;
import com.cynovel.hjrp.Ui;
import com.cynovel.hjrp.activities.ActScePatrakB;
import com.cynovel.hjrp.common.Core;
import com.cynovel.hjrp.database.TblParinam;
import com.cynovel.hjrp.database.TblPatrakB;
import com.cynovel.tablefixheaders.TableFixHeaders;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;

@RunWith(RobolectricTestRunner.class)
public class PatrakBTest {

    /**
     * Counts result rows matching a raw selection; each test gives every student exactly one
     * TblParinam row, so a per-student condition yields 1 or 0.
     */
    private static int count(String selection) {
        return TestDb.count(new TblParinam(), selection);
    }

    @Test
    public void addsStudentsOnceAndEntersMarksOfBothSemestersIntoTheResultSheet() {
        long classId = TestDb.addClass("Std 4");
        long asha = TestDb.addStudent(classId, "Asha", 1);
        long bhavin = TestDb.addStudent(classId, "Bhavin", 2);
        TestDb.insert(new TblParinam(), "student_id", asha);
        TestDb.insert(new TblParinam(), "student_id", bhavin);
        // Answers item 1 of the format question and picks sheet 1, which starts sheet B.
        ActScePatrakB sheet = PatrakUi.openSheet(1, 1, ActScePatrakB.class); // format 4
        TableFixHeaders table = table(sheet, 0);
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.llTryAgain).getVisibility());

        PatrakUi.click(sheet.findViewById(R.id.btnAddStudent));
        PatrakUi.tickAndConfirm(0, 1);
        table(sheet, 2);
        // Header labels count from 1, so the last mark column, index 39, reads "40".
        assertEquals("40", PatrakUi.header(table, 39).getText().toString());

        PatrakUi.cell(table, 0, 0).performClick();
        // Marks 0-5 only, outside format 6.
        assertEquals(View.GONE, PatrakUi.key(5).findViewById(R.id.ll_6_10).getVisibility());
        // Key 5 stores stat01=5 for Asha; column 40 shows the semester-1 total, which also goes to
        // pdev.
        Ui.waitUntil(() -> text(table, 0, 0).equals("5"));
        assertEquals("5", text(table, 0, 40));
        assertEquals(1, TestDb.count(new TblPatrakB(), "student_id=? AND stat01=5", "" + asha));
        assertEquals(1, count("student_id=" + asha + " AND pdev=5"));

        // The body scrolls sideways and the header row follows it.
        PatrakUi.bodyScroll(table).scrollTo(200, 0);
        assertEquals(200, PatrakUi.headerScroll(table).getScrollX());

        sheet.findViewById(R.id.radioSem2).performClick();
        // In semester 2 both students stay on the sheet but show their semester-2 marks, so Asha's
        // total starts at 0.
        Ui.waitUntil(() -> text(table, 0, 40).equals("0"));
        assertEquals(2, rows(table));
        PatrakUi.cell(table, 0, 1).performClick();
        PatrakUi.key(3);
        Ui.waitUntil(() -> text(table, 0, 1).equals("3"));
        // Semester-2 columns are stored from stat41 on, so column 1 is stat42; stat01 from
        // semester 1 is kept, and the semester-2 total goes to pdev2.
        assertEquals(1, TestDb.count(new TblPatrakB(), "student_id=? AND stat42=3 AND stat01=5", "" + asha));
        assertEquals(1, count("student_id=" + asha + " AND pdev=5 AND pdev2=3"));

        // A student on the sheet has both semesters: in semester 2 only newcomers are offered.
        android.app.AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        PatrakUi.click(sheet.findViewById(R.id.btnAddStudent));
        // With every student already on the sheet, the add button opens no new dialog, so the
        // latest dialog is still the one seen before.
        assertSame(before, ShadowAlertDialog.getLatestAlertDialog());
        TestDb.addStudent(classId, "Chetna", 3);
        PatrakUi.click(sheet.findViewById(R.id.btnAddStudent));
        assertArrayEquals(new CharSequence[]{"Chetna"}, PatrakUi.items());
    }

    @Test
    public void copiesARowIntoTheOtherSemesterDeletesPushesScoresAndExports() throws Exception {
        long classId = TestDb.addClass("Std 7");
        PatrakUi.setFormat(classId, 6);
        long asha = TestDb.addStudent(classId, "Asha", 1);
        long bhavin = TestDb.addStudent(classId, "Bhavin", 2);
        TestDb.insert(new TblParinam(), "student_id", asha);
        TestDb.insert(new TblParinam(), "student_id", bhavin);
        // Asha's semester-1 marks 4 and 6 give the total 10 in column 40; her stat41=2 belongs to
        // semester 2.
        TestDb.insert(new TblPatrakB(), "student_id", asha, "sem", 1, "stat01", 4, "stat02", 6, "stat41", 2);
        TestDb.insert(new TblPatrakB(), "student_id", bhavin, "sem", 1);
        ActScePatrakB sheet = PatrakUi.openSheet(-1, 1, ActScePatrakB.class);
        TableFixHeaders table = table(sheet, 2);
        assertEquals("10", text(table, 0, 40));

        // Format 6 (standards 6/7/8) marks go up to 10.
        PatrakUi.cell(table, 1, 2).performClick();
        // Format 6 shows the ll_6_10 keys that format 4 hid, so Bhavin gets 10 in column 2, stored
        // as stat03.
        assertEquals(View.VISIBLE, PatrakUi.key(10).findViewById(R.id.ll_6_10).getVisibility());
        Ui.waitUntil(() -> text(table, 1, 2).equals("10"));

        PatrakUi.popup(table, 0, R.id.action_copy);
        sheet.findViewById(R.id.radioSem2).performClick();
        // The copied row is held across the semester switch; idling lets the semester-2 table load
        // before the paste.
        Ui.idle();
        PatrakUi.popup(table, 1, R.id.action_paste);
        assertEquals("Copied", ShadowToast.getTextOfLatestToast());
        Ui.waitUntil(() -> text(table, 1, 40).equals("10"));
        // Pasting Asha's semester-1 row into Bhavin's semester-2 row writes her stat01 and stat02
        // values into stat41 and stat42, keeps his stat03=10 and makes his semester-2 total 4 + 6
        // = 10.
        assertEquals(1, TestDb.count(new TblPatrakB(), "student_id=? AND stat41=4 AND stat42=6 AND stat03=10", "" + bhavin));
        assertEquals(1, count("student_id=" + bhavin + " AND pdev2=10"));

        shadowOf(sheet).clickMenuItem(R.id.action_update_c);
        // The push reports Saved; Asha's pdev2 is then 2, her single semester-2 mark.
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        assertEquals(1, count("student_id=" + asha + " AND pdev2=2 AND pdev=0"));

        shadowOf(sheet).clickMenuItem(R.id.action_excel);
        // The expected name is the class name without its space followed by the sheet name; the
        // test polls until the file exists.
        File file = new File(new Core(sheet).getExportFolder(), "Std7_patrak_b.xls");
        Ui.waitUntil(file::exists);
        try (FileInputStream in = new FileInputStream(file)) {
            HSSFSheet xls = new HSSFWorkbook(in).getSheetAt(0);
            assertEquals("Std 7", xls.getRow(1).getCell(18).getStringCellValue());
            // Each student takes two rows, semester 1 then semester 2, so Asha has rows 7 and 8
            // and Bhavin's semester-2 row is 10; marks start at cell 3, so stat02 lands in cell 4,
            // and cell 43 holds the row's total.
            assertEquals("Asha", xls.getRow(7).getCell(1).getStringCellValue());
            assertEquals(6, xls.getRow(7).getCell(4).getNumericCellValue(), 0);
            assertEquals(10, xls.getRow(7).getCell(43).getNumericCellValue(), 0);
            assertEquals(6, xls.getRow(7).getCell(44).getNumericCellValue(), 0);
            assertEquals(2, xls.getRow(8).getCell(3).getNumericCellValue(), 0);
            assertEquals(2, xls.getRow(8).getCell(43).getNumericCellValue(), 0);
            assertEquals(10, xls.getRow(10).getCell(43).getNumericCellValue(), 0);
        }

        PatrakUi.popup(table, 1, R.id.action_delete_student);
        PatrakUi.confirm();
        table(sheet, 1);
        // Deleting Bhavin removes all his TblPatrakB rows.
        assertEquals(0, TestDb.count(new TblPatrakB(), "student_id=?", "" + bhavin));
    }
}
