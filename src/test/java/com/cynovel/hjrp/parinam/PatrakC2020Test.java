/*
 * Exercises the 2020 result sheet (ActScePatrakC2020) under Robolectric. Each test stores a class,
 * its students and their result rows through ParinamUi, opens the sheet through PatrakUi.openSheet
 * and waits for the expected number of grid rows. It then checks the grid, the number pad, the
 * Excel sheet with its front page, or the PDF cards. A subject takes seven grid columns here
 * (components 1 to 4 and 6, total, grade), so the seven subjects fill columns 0 to 48 and pdev,
 * pdev2, their rounded mean, its grade, the grand total and its grade sit at 49 to 54.
 */
package com.cynovel.hjrp.parinam;

import static com.cynovel.hjrp.parinam.ParinamUi.count;
import static com.cynovel.hjrp.parinam.ParinamUi.texts;
import static com.cynovel.hjrp.patrak.PatrakUi.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.cynovel.hjrp.R;
import com.cynovel.hjrp.ShadowPdfDocument;
import com.cynovel.hjrp.Ui;
import com.cynovel.hjrp.parinam2020.ActScePatrakC2020;
import com.cynovel.hjrp.patrak.PatrakUi;
import com.cynovel.tablefixheaders.TableFixHeaders;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The 2020 sheet: component 5 is dropped, so a subject is out of 160. */
@RunWith(RobolectricTestRunner.class)
public class PatrakC2020Test {
    /**
     * Component 5 is 0 in every subject because the sheet leaves it out; Gujarati sums
     * 30+35+15+38+18 = 136, and the seven subject totals plus the pdev mean of 136 give 888.
     */
    static final String MARKS = "gu 30 35 15 38 0 18 hi 20 20 10 20 0 10 en 40 40 20 40 0 20 "
            + "sa 10 10 5 10 0 5 ma 32 30 16 34 0 18 sc 26 28 14 30 0 12 ss 24 24 12 24 0 12 pdev 150 pdev2 121";

    /**
     * Reaches the sheet through entry SHEET_C2020 of the class row's list of result sheets, so
     * each test opens it the way a user does.
     */
    private static ActScePatrakC2020 open() {
        return PatrakUi.openSheet(-1, ParinamUi.SHEET_C2020, ActScePatrakC2020.class);
    }

    @Test
    public void showsTheComponentsTotalsAndGradesOutOf160OfActiveOrNonActiveStudents() {
        long classId = ParinamUi.addClass("Std 8", 6);
        ParinamUi.result(ParinamUi.addStudent(classId, "Asha", 1, 0, 0, 0), MARKS);
        // Chetna has active status 1 and only gu1 = 12, so she appears only when the non-active
        // filter is chosen.
        ParinamUi.result(ParinamUi.addStudent(classId, "Chetna", 3, 1, 1, 1), "gu 12");
        ActScePatrakC2020 sheet = open();
        // PatrakUi.table waits until the grid holds one row, the active student Asha.
        TableFixHeaders table = PatrakUi.table(sheet, 1);

        assertEquals("પત્રક C (2020) - 6/7/8", sheet.getTitle().toString());
        // Columns 3 and 4 carry components 4 and 6, so component 5 has no column and column 5 is
        // already the subject total.
        assertEquals("સત્ર 2 ગુજરાતી 4 સત્ર 2 ગુજરાતી 6 ગુજરાતી કુલ", ParinamUi.header(table, 3) + " "
                + ParinamUi.header(table, 4) + " " + ParinamUi.header(table, 5));
        assertEquals("30 35 15 38 18 136 A", texts(table, 0, 0, 1, 2, 3, 4, 5, 6));
        // These are the other six subjects' totals and grades, every seventh column from 12; for
        // example Hindi 20+20+10+20+10 = 80 gives C and Sanskrit 10+10+5+10+5 = 40 gives E.
        assertEquals("80 C 160 A 40 E 130 A 110 B 96 C", texts(table, 0, 12, 13, 19, 20, 26, 27, 33, 34, 40, 41, 47, 48));
        // Grand total out of 7 x 160 + 400.
        assertEquals("150 121 136 E 888 C", texts(table, 0, 49, 50, 51, 52, 53, 54));

        sheet.findViewById(R.id.radioNonActive).performClick();
        // Switching the filter reloads the grid, and the wait ends once row 0 holds roll 3.
        Ui.waitUntil(() -> PatrakUi.name(table, 0).getText().toString().equals("3. Chetna"));
        // Only gu1 is set, so the total equals it, 12, graded E.
        assertEquals("12 12 E", texts(table, 0, 0, 5, 6));
    }

    @Test
    public void addsStudentsWithoutAResultRowAndDeletesOne() {
        long classId = ParinamUi.addClass("Std 4", 4);
        long asha = ParinamUi.addStudent(classId, "Asha", 1, 0, 0, 0);
        ParinamUi.addStudent(classId, "Bhavin", 2, 0, 0, 0);
        // An empty mark string inserts a row that holds only student_id, so Asha is on the sheet
        // while Bhavin, with no row, is not.
        ParinamUi.result(asha, "");
        ActScePatrakC2020 sheet = open();
        TableFixHeaders table = PatrakUi.table(sheet, 1);

        PatrakUi.click(sheet.findViewById(R.id.btnAddStudent));
        // The add dialog offers only the class's students that lack a result row.
        assertArrayEquals(new CharSequence[]{"Bhavin"}, PatrakUi.items());
        PatrakUi.tickAndConfirm(0);
        // Waits for the second row; ordering by roll puts Bhavin below Asha.
        PatrakUi.table(sheet, 2);
        assertEquals("2. Bhavin", PatrakUi.name(table, 1).getText().toString());

        // Deleting Asha through her name's popup removes her result row, which leaves Bhavin alone
        // in row 0.
        PatrakUi.popup(table, 0, R.id.action_delete_student);
        PatrakUi.confirm();
        PatrakUi.table(sheet, 1);
        assertEquals("2. Bhavin", PatrakUi.name(table, 0).getText().toString());
        assertEquals(0, count("student_id=" + asha));
    }

    @Test
    public void entersMarksWithThePadAndPdevUpToTheFormatMaximum() {
        long classId = ParinamUi.addClass("Std 5", 5);
        ParinamUi.result(ParinamUi.addStudent(classId, "Asha", 1, 0, 0, 0), "");
        ActScePatrakC2020 sheet = open();
        TableFixHeaders table = PatrakUi.table(sheet, 1);

        PatrakUi.cell(table, 0, 3).performClick();
        // Column 3 is component 4, out of 40, so the pad shows its keys from 21 to 40.
        assertEquals(View.VISIBLE, PatrakUi.key(38).findViewById(R.id.ll_21_40).getVisibility());
        Ui.waitUntil(() -> text(table, 0, 3).equals("38"));
        PatrakUi.cell(table, 0, 4).performClick();
        // Column 4 is component 6, out of 20, so the keys above 20 are hidden.
        assertEquals(View.GONE, PatrakUi.key(20).findViewById(R.id.ll_21_40).getVisibility());
        // The total in column 5 is 38 + 20.
        Ui.waitUntil(() -> text(table, 0, 5).equals("58"));
        assertEquals(1, count("gu4=38 AND gu6=20"));

        // pdev is typed, at most 200 below standard 6.
        PatrakUi.cell(table, 0, 35).performClick();
        // 201 is over the format 5 pdev limit; the toast names the limit and the value is not
        // stored.
        ParinamUi.typeNumber("201");
        assertEquals("The number must not be more than 200", ShadowToast.getTextOfLatestToast());
        // Lets pending work run before checking that pdev is still 0.
        Ui.idle();
        assertEquals(1, count("pdev=0"));
        PatrakUi.cell(table, 0, 35).performClick();
        ParinamUi.typeNumber("200");
        Ui.waitUntil(() -> text(table, 0, 35).equals("200"));
        // Columns 37 and 38 hold the pdev mean, (200 + 0) / 2 = 100, and its grade.
        assertEquals("100 C", texts(table, 0, 37, 38));
    }

    @Test
    public void exportsTheSheetWithItsMaximaAndTheFrontPageOfTheStudentsShown() throws Exception {
        long classId = ParinamUi.addClass("Std 8", 6);
        ParinamUi.result(ParinamUi.addStudent(classId, "Asha", 1, 0, 0, 0), MARKS);
        ParinamUi.result(ParinamUi.addStudent(classId, "Chetna", 3, 1, 1, 1), "");
        ActScePatrakC2020 sheet = open();
        PatrakUi.table(sheet, 1);

        shadowOf(sheet).clickMenuItem(R.id.action_excel);
        // The export name is the class name without its space plus _parinam.xls; ParinamUi.xls
        // waits until the file has bytes.
        HSSFSheet xls = ParinamUi.xls(sheet, "Std8_parinam.xls");
        assertEquals("Sarvoday School Std 8", texts(xls, 0, 3, 23));
        // Row 4 holds the maxima: dashes where component 5 would be, 160 for a subject, and 1520 =
        // 7 x 160 + 400 for the whole sheet.
        assertEquals("--- 160 --- 160 1520", texts(xls, 4, 9, 11, 59, 61, 65));
        // 58.42 is 888 of 1520 as a percentage, rounded to two places.
        assertEquals("1 Asha 38 --- 18 136 A 24 96 C 40 E 136 E 888 58.42 C",
                texts(xls, 5, 0, 1, 8, 9, 10, 11, 12, 22, 28, 29, 61, 62, 63, 64, 65, 66, 67));
        // Chetna is non-active, so the row after Asha stays empty.
        assertEquals("", texts(xls, 6, 1));

        shadowOf(sheet).clickMenuItem(R.id.action_c_front);
        HSSFSheet front = ParinamUi.xls(sheet, "Std8_parinam_front.xls");
        // Asha alone (grade C): the non-active list is not shown.
        assertEquals("1 0 1 1 0 1", texts(front, 23, 3, 4, 5) + " " + texts(front, 27, 3, 4, 5));
        // Columns 12 to 14 count Asha in the SC row 23 and nobody in the ST row 24.
        assertEquals("1 0 1 0 0 0", texts(front, 23, 12, 13, 14) + " " + texts(front, 24, 12, 13, 14));
    }

    @Test
    @Config(shadows = ShadowPdfDocument.class)
    public void writesProgressCardsAndCertificatesForAllOrOneStudent() throws Exception {
        long classId = ParinamUi.addClass("Std 4", 4);
        ParinamUi.result(ParinamUi.addStudent(classId, "Asha", 1, 0, 0, 0), MARKS);
        ActScePatrakC2020 sheet = open();
        TableFixHeaders table = PatrakUi.table(sheet, 1);

        shadowOf(sheet).clickMenuItem(R.id.action_pdf_sem2);
        // The semester 2 card is written for every shown student, so one page here, for Asha.
        List<String> pages = ParinamUi.pdf(sheet, "Std4_pragatipatrak_sem_2_all.pdf");
        assertEquals(1, pages.size());
        // The total 512 is 136 + 130 + 110 + 136, out of 680.
        for (String shown : new String[]{" સત્ર 2 |", " Asha |", " ગુજરાતી | 160 | 136 | A |", " હિન્દી | --- | --- | --- |",
                " આપણી આસપાસ | 160 | 110 | B |", " P. Dev. | 200 | 136 | B |", " કુલ | 680 | 512 | B |"}) {
            assertTrue(shown + " in " + pages.get(0), pages.get(0).contains(shown));
        }

        // The name's popup writes the grades-only semester 1 card for this student alone; its file
        // name ends in 1 instead of all.
        PatrakUi.popup(table, 0, R.id.action_pdf_sem1_grad_only);
        pages = ParinamUi.pdf(sheet, "Std4_pragatipatrak_sem_1_1.pdf");
        assertTrue(pages.get(0), pages.get(0).contains(" સત્ર 1 |") && pages.get(0).contains(" ગુજરાતી | A | હિન્દી | --- |")
                && pages.get(0).contains(" ગણિત | B | આપણી આસપાસ | B | સામાજિક વિજ્ઞાન | --- | P. Dev. | B | કુલ | B |"));

        PatrakUi.popup(table, 0, R.id.action_shalant_certi);
        pages = ParinamUi.pdf(sheet, "Std4_shalant_1.pdf");
        // The certificate from the popup carries the student's name and UID.
        assertTrue(pages.get(0), pages.get(0).contains(" Asha |") && pages.get(0).contains(" UID-1 |"));
    }
}
