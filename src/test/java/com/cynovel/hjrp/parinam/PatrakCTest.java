/*
 * Exercises the Patrak C result sheet (ActScePatrakC), where a subject has six components out of
 * 40, 40, 20, 40, 40 and 20. Each test seeds a class, students and result rows through ParinamUi,
 * opens the sheet through the class row's list and waits for the expected row count. It then
 * checks the grid and its headers, adding and deleting result rows, entry through the number pad
 * and the typed-number dialog (also across a recreate), the Excel sheet and its front page, and
 * the PDF progress cards and certificates. A subject spans eight grid columns (six components,
 * total, grade), so the pdev columns start at 56.
 */
package com.cynovel.hjrp.parinam;

import static com.cynovel.hjrp.parinam.ParinamUi.count;
import static com.cynovel.hjrp.parinam.ParinamUi.texts;
import static com.cynovel.hjrp.patrak.PatrakUi.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.cynovel.hjrp.R;
import com.cynovel.hjrp.ShadowPdfDocument;
import com.cynovel.hjrp.TestDb;
import com.cynovel.hjrp.Ui;
import com.cynovel.hjrp.activities.ActScePatrakC;
import com.cynovel.hjrp.database.TblStudents;
import com.cynovel.hjrp.patrak.PatrakUi;
import com.cynovel.tablefixheaders.TableFixHeaders;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PatrakCTest {
    /** Six components a subject (out of 40, 40, 20, 40, 40, 20), and the two pdev marks. */
    static final String MARKS = "gu 30 35 15 38 40 18 hi 20 20 10 20 20 10 en 40 40 20 40 40 20 "
            + "sa 10 10 5 10 10 5 ma 32 30 16 34 36 18 sc 26 28 14 30 30 12 ss 24 24 12 24 24 12 ";

    /**
     * Reaches the sheet through entry SHEET_C of the class row's list.
     */
    private static ActScePatrakC open() {
        return PatrakUi.openSheet(-1, ParinamUi.SHEET_C, ActScePatrakC.class);
    }

    @Test
    public void showsEverySubjectsComponentsTotalsAndGradesOfActiveOrNonActiveStudents() {
        long classId = ParinamUi.addClass("Std 7", 6);
        ParinamUi.result(ParinamUi.addStudent(classId, "Asha", 1, 0, 0, 0), MARKS + "pdev 150 pdev2 121");
        ParinamUi.result(ParinamUi.addStudent(classId, "Chetna", 3, 1, 1, 1), "gu 12");
        ActScePatrakC sheet = open();
        TableFixHeaders table = PatrakUi.table(sheet, 1);

        assertEquals("પત્રક C - 6/7/8", sheet.getTitle().toString());
        assertEquals("સત્ર 1 ગુજરાતી 1", ParinamUi.header(table, 0));
        // Column 53 is component 6 of the seventh subject, in semester 2.
        assertEquals("સત્ર 2 સામાજિક વિજ્ઞાન 6", ParinamUi.header(table, 53));
        assertEquals("1. Asha", PatrakUi.name(table, 0).getText().toString());
        // Subject totals and grades out of 200; pdev is the mean of both, rounded (135.5 -> 136),
        // graded out of 400; the grand total is out of 1800.
        assertEquals("30 35 15 38 40 18 176 A", texts(table, 0, 0, 1, 2, 3, 4, 5, 6, 7));
        // The other six subjects' totals and grades, every eighth column from 14: Hindi 100 gives
        // C, Sanskrit 10+10+5+10+10+5 = 50 gives E, and so on.
        assertEquals("100 C 200 A 50 E 166 A 140 B 120 C", texts(table, 0, 14, 15, 22, 23, 30, 31, 38, 39, 46, 47, 54, 55));
        // pdev 150 and pdev2 121 give a mean of 136, graded E; the grand total is
        // 176+100+200+50+166+140+120+136 = 1088.
        assertEquals("150 121 136 E 1088 C", texts(table, 0, 56, 57, 58, 59, 60, 61));

        sheet.findViewById(R.id.radioNonActive).performClick();
        Ui.waitUntil(() -> PatrakUi.name(table, 0).getText().toString().equals("3. Chetna"));
        // Only gu1 = 12 is set, so column 6 totals 12 and column 7 grades it E.
        assertEquals("12 12 E", texts(table, 0, 0, 6, 7));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void addsStudentsWithoutAResultRowAndDeletesOne() {
        long classId = ParinamUi.addClass("Std 3", 3);
        ParinamUi.addStudent(classId, "Asha", 1, 0, 0, 0);
        long bhavin = ParinamUi.addStudent(classId, "Bhavin", 2, 0, 0, 0);
        long dhruv = ParinamUi.addStudent(classId, "Dhruv", 4, 0, 0, 0);
        // Only Dhruv has a result row, so he alone is in the grid at first.
        ParinamUi.result(dhruv, "gu 10");
        ActScePatrakC sheet = open();
        TableFixHeaders table = PatrakUi.table(sheet, 1);
        assertEquals("સત્ર 1 મારી આસપાસ 1", ParinamUi.header(table, 16));
        // Both lines of a header, the component number included, show inside its cell.
        TextView label = PatrakUi.header(table, 16);
        // The label's laid-out text height must equal the view's height, so no line is cut off;
        // native graphics mode gives a real text layout to measure.
        assertEquals(label.getLayout().getHeight(), label.getHeight());

        PatrakUi.click(sheet.findViewById(R.id.btnAddStudent));
        // Students without a result row are offered, in roll order.
        assertArrayEquals(new CharSequence[]{"Asha", "Bhavin"}, PatrakUi.items());
        // Ticking index 1 adds Bhavin, which creates his result row and puts him above Dhruv by
        // roll.
        PatrakUi.tickAndConfirm(1);
        PatrakUi.table(sheet, 2);
        assertEquals("2. Bhavin", PatrakUi.name(table, 0).getText().toString());
        assertEquals(1, count("student_id=" + bhavin));

        PatrakUi.popup(table, 1, R.id.action_delete_student);
        PatrakUi.confirm();
        PatrakUi.table(sheet, 1);
        // Deleting from the popup removes only the result row; the student record stays, as the
        // next line checks.
        assertEquals(0, count("student_id=" + dhruv));
        assertEquals(1, TestDb.count(new TblStudents(), "student_id=" + dhruv));
        PatrakUi.click(sheet.findViewById(R.id.btnAddStudent));
        // Because Dhruv still exists without a result row, he becomes addable again after Asha.
        assertArrayEquals(new CharSequence[]{"Asha", "Dhruv"}, PatrakUi.items());
    }

    @Test
    public void entersMarksWithThePadAndPdevUpToTheFormatMaximum() {
        long classId = ParinamUi.addClass("Std 6", 6);
        long asha = ParinamUi.addStudent(classId, "Asha", 1, 0, 0, 0);
        ParinamUi.result(asha, "");
        ActScePatrakC sheet = open();
        TableFixHeaders table = PatrakUi.table(sheet, 1);

        PatrakUi.cell(table, 0, 0).performClick();
        // Column 0 is component 1, out of 40, so the 21 to 40 keys show and 35 is accepted.
        assertEquals(View.VISIBLE, PatrakUi.key(35).findViewById(R.id.ll_21_40).getVisibility());
        Ui.waitUntil(() -> text(table, 0, 0).equals("35"));
        // Components 3 and 6 are out of 20.
        PatrakUi.cell(table, 0, 2).performClick();
        assertEquals(View.GONE, PatrakUi.key(20).findViewById(R.id.ll_21_40).getVisibility());
        // The total in column 6 is 35 + 20 = 55.
        Ui.waitUntil(() -> text(table, 0, 6).equals("55"));
        assertEquals(1, count("gu1=35 AND gu3=20"));

        // pdev2 is typed, at most 400 for standards 6 to 8.
        PatrakUi.cell(table, 0, 57).performClick();
        ParinamUi.typeNumber("401");
        // 401 is over the standard 6 limit of 400 and is refused with a toast.
        assertEquals("The number must not be more than 400", ShadowToast.getTextOfLatestToast());
        // Ten digits are past int's range: refused the same way.
        PatrakUi.cell(table, 0, 57).performClick();
        ParinamUi.typeNumber("4000000000");
        // 4000000000 is above int's largest value, 2147483647, yet it gives the same toast rather
        // than a failure.
        assertEquals("The number must not be more than 400", ShadowToast.getTextOfLatestToast());
        Ui.idle();
        // Lets pending work run, then confirms that neither refused value was stored.
        assertEquals(1, count("pdev2=0"));
        PatrakUi.cell(table, 0, 57).performClick();
        ParinamUi.typeNumber("400");
        Ui.waitUntil(() -> text(table, 0, 57).equals("400"));
        // Column 58 shows the pdev mean (0 + 400) / 2 = 200.
        assertEquals("200", text(table, 0, 58));
        assertEquals(1, count("student_id=" + asha + " AND pdev2=400"));
    }

    @Test
    public void theNumberPadKeepsItsLimitAndColumnAfterARotation() {
        long asha = ParinamUi.addStudent(ParinamUi.addClass("Std 6", 6), "Asha", 1, 0, 0, 0);
        ParinamUi.result(asha, "");
        // A controller built from the opened sheet's intent allows recreate(), which stands for a
        // rotation.
        ActivityController<ActScePatrakC> sheet = Robolectric.buildActivity(ActScePatrakC.class, open().getIntent()).setup();
        // Column 56 is pdev; its dialog is open when the activity is recreated.
        PatrakUi.cell(PatrakUi.table(sheet.get(), 1), 0, 56).performClick();
        sheet.recreate();
        // The dialog shown after recreation still writes to pdev, so 150 lands in the pdev column.
        ParinamUi.typeNumber("150");
        assertEquals(1, count("student_id=" + asha + " AND pdev=150"));
    }

    @Test
    public void exportsTheSheetAndItsFrontPageToExcel() throws Exception {
        long classId = ParinamUi.addClass("Std 4", 4);
        ParinamUi.result(ParinamUi.addStudent(classId, "Asha", 1, 0, 0, 0), MARKS + "pdev 140 pdev2 119");
        // Bhavin is an OBC boy with no marks, and Chetna is an ST girl with only pdev marks.
        ParinamUi.result(ParinamUi.addStudent(classId, "Bhavin", 2, 0, 2, 0), "");
        ParinamUi.result(ParinamUi.addStudent(classId, "Chetna", 3, 1, 1, 0), "pdev 200 pdev2 200");
        ActScePatrakC sheet = open();
        // All three are active, so the grid waits for three rows.
        TableFixHeaders table = PatrakUi.table(sheet, 3);

        shadowOf(sheet).clickMenuItem(R.id.action_excel);
        HSSFSheet xls = ParinamUi.xls(sheet, "Std4_parinam.xls");
        assertEquals("Sarvoday School Std 4", texts(xls, 0, 3, 23));
        // Standard 4 counts Hindi and English of semester 2 only (out of 100); pdev 129.5 -> 130 of 200 is B.
        assertEquals("1 Asha 101 01-02-2015 10 30 176 A 140 B 166 A", texts(xls, 5, 0, 1, 2, 3, 4, 5, 11, 12, 19, 20, 28, 29));
        // Hindi's semester 2 components 20+20+10 = 50 give C and English's give 100, A; the total
        // 762 = 176+50+100+166+140+130 is 76.20 percent of 1000.
        assertEquals("20 20 10 50 C 100 A 130 B 762 76.20 B", texts(xls, 5, 30, 31, 32, 33, 34, 38, 39, 40, 41, 42, 43, 44));
        // Chetna's pdev mean of 200 gives A, yet her total of 200 out of 1000 is 20.00 percent,
        // graded E.
        assertEquals("Chetna 200 A 200 20.00 E", texts(xls, 7, 1, 40, 41, 42, 43, 44));

        shadowOf(sheet).clickMenuItem(R.id.action_c_front);
        HSSFSheet front = ParinamUi.xls(sheet, "Std4_parinam_front.xls");
        // The front page carries the class's stored names, and to_date 2026-05-31 is written as
        // 31-05-2026.
        assertEquals("R. Patel Sarvoday School Std 4 M. Shah 31-05-2026", texts(front, 2, 1) + " "
                + texts(front, 14, 6) + " " + texts(front, 15, 6) + " " + texts(front, 16, 6) + " " + texts(front, 15, 17));
        // Boys, girls, both: by category (SC, ST, OBC, other, all) for all grades, then grade B and grade E.
        assertEquals("1 0 1 0 1 1 1 0 1 0 0 0 2 1 3", texts(front, 23, 3, 4, 5) + " " + texts(front, 24, 3, 4, 5) + " "
                + texts(front, 25, 3, 4, 5) + " " + texts(front, 26, 3, 4, 5) + " " + texts(front, 27, 3, 4, 5));
        // Grade B (columns 9 to 11) holds Asha alone, an SC boy.
        assertEquals("1 0 1 1 0 1", texts(front, 23, 9, 10, 11) + " " + texts(front, 27, 9, 10, 11));
        // Grade E (columns 18 to 20) holds Chetna as an ST girl and Bhavin as an OBC boy, two in
        // all.
        assertEquals("0 1 1 1 0 1 1 1 2", texts(front, 24, 18, 19, 20) + " " + texts(front, 25, 18, 19, 20) + " "
                + texts(front, 27, 18, 19, 20));

        // A class of 100 students: the last one on the template's last student row.
        for (int roll = 4; roll <= 100; roll++) {
            ParinamUi.result(ParinamUi.addStudent(classId, "Student " + roll, roll, 0, 0, 0), "");
        }
        sheet.findViewById(R.id.radioNonActive).performClick();
        // Toggling the filter off and back reloads the grid, which now includes the new students.
        sheet.findViewById(R.id.radioActive).performClick();
        Ui.waitUntil(() -> PatrakUi.rows(table) > 3);
        // The old file is deleted so that ParinamUi.xls waits for the new export rather than
        // returning the earlier one.
        ParinamUi.exported(sheet, "Std4_parinam.xls").delete();
        shadowOf(sheet).clickMenuItem(R.id.action_excel);
        // The first student is on row 5, so the hundredth is on row 5 + 99 = 104.
        assertEquals("100 Student 100", texts(ParinamUi.xls(sheet, "Std4_parinam.xls"), 104, 0, 1));
    }

    @Test
    @Config(shadows = ShadowPdfDocument.class)
    public void writesProgressCardsAndCertificatesForAllOrOneStudent() throws Exception {
        long classId = ParinamUi.addClass("Std 5", 5);
        long asha = ParinamUi.addStudent(classId, "Asha", 1, 0, 0, 0);
        ParinamUi.result(asha, MARKS + "pdev 140 pdev2 119");
        ParinamUi.result(ParinamUi.addStudent(classId, "Bhavin", 2, 0, 0, 0), "");
        // One day present on top of the 10 starting days gives the 11 attendance on the card.
        TestDb.addAttendance(TestDb.addDay(classId, "2025-06-02", "W"), asha, "P");
        ActScePatrakC sheet = open();
        TableFixHeaders table = PatrakUi.table(sheet, 2);

        shadowOf(sheet).clickMenuItem(R.id.action_pdf_sem1);
        List<String> pages = ParinamUi.pdf(sheet, "Std5_pragatipatrak_sem_1_all.pdf");
        // The semester 1 cards are written for every shown student, one page each.
        assertEquals(2, pages.size());
        String asha1 = pages.get(0);
        // Semester 1 takes components 1 to 3: Gujarati 30+35+15 = 80 of 100, and the total 516 =
        // 80+50+100+78+68 plus pdev 140, out of 5 x 100 + 200 = 700.
        for (String shown : new String[]{" Sarvoday School |", " સત્ર 1 |", " Asha |", " Std 5 |", " 101 |",
                " 01-02-2015 |", " હાજરી | 11 |", " ગુજરાતી | 100 | 80 | A |", " હિન્દી | 100 | 50 | C |",
                " સંસ્કૃત | --- | --- | --- |", " સૌની આસપાસ | 100 | 68 | B |", " P. Dev. | 200 | 140 | B |",
                " કુલ | 700 | 516 | B |"}) {
            assertTrue(shown + " in " + asha1, asha1.contains(shown));
        }
        assertTrue(pages.get(1).contains(" Bhavin |"));

        // One student's card: the name's popup. Semester 2 grades only, out of the whole year.
        PatrakUi.popup(table, 0, R.id.action_pdf_sem2_grad_only);
        pages = ParinamUi.pdf(sheet, "Std5_pragatipatrak_sem_2_1.pdf");
        assertEquals(1, pages.size());
        assertTrue(pages.get(0), pages.get(0).contains(" સત્ર 2 |") && pages.get(0).contains(" ગુજરાતી | A | હિન્દી | C |")
                && pages.get(0).contains(" P. Dev. | B | કુલ | B |"));
        // The grades-only card must not print 1200 anywhere.
        assertFalse(pages.get(0).contains("1200"));

        shadowOf(sheet).clickMenuItem(R.id.action_pdf_shalant);
        pages = ParinamUi.pdf(sheet, "Std5_shalant_all.pdf");
        // The certificates are written for all students shown, one page each.
        assertEquals(2, pages.size());
        for (String shown : new String[]{" Sarvoday School |", " Asha એ વર્ષ 2019-20 દરમિયાન આ શાળામાં અભ્યાસ કર્યો છે. |",
                " UID-1 |", " 24110 |", " Dhrol |", " Jamnagar |"}) {
            assertTrue(shown + " in " + pages.get(0), pages.get(0).contains(shown));
        }
        PatrakUi.popup(table, 1, R.id.action_shalant_certi);
        // The popup of row 1 writes only Bhavin's certificate, so its file ends in 2.
        pages = ParinamUi.pdf(sheet, "Std5_shalant_2.pdf");
        assertEquals(1, pages.size());
        assertTrue(pages.get(0).contains(" Bhavin |"));
    }
}
