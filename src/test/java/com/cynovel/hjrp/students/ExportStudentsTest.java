/*
 * Robolectric tests that export a class's students from the list screen and then check the files
 * that were written. Each test seeds one class with two students and grants storage. It then
 * starts an export, either from the options menu or from a row's popup, and accepts the dialog
 * offering to open the result. openOffered checks that the viewer intent uses the app's file
 * provider, and exported finds the file in whichever of two folders holds it. The Excel test reads
 * the workbook back with Apache POI, and the PDF test counts the pages that ShadowPdfDocument
 * recorded.
 */
package com.cynovel.hjrp.students;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.cynovel.hjrp.Constants;
import com.cynovel.hjrp.R;
import com.cynovel.hjrp.ShadowPdfDocument;
import com.cynovel.hjrp.TestDb;
import com.cynovel.hjrp.Ui;
import com.cynovel.hjrp.activities.ActStudentList;
import com.cynovel.hjrp.database.TblStudents;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.GregorianCalendar;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.DateUtil;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ExportStudentsTest {

    /** Where Core.getExportFolder put the file: the export folder, or the storage root. */
    private static File exported(String name) {
        File file = new File(Constants.EXPORT_PATH, name);
        // Falls back to the external storage root when the export folder has no such file, so the
        // assertions pass whichever folder was used. The result is not checked for existence, so a
        // missing export fails later, when the file is opened.
        return file.exists() ? file : new File(Environment.getExternalStorageDirectory(), name);
    }

    /** Waits for the offer to open the file, says yes, and returns the viewer's intent. */
    private static Intent openOffered(ActStudentList list, int message) {
        String offerText = list.getString(message);
        // Waits for this exact message rather than for any dialog, because another AlertDialog may
        // show first. Matching the given string resource also tells the Excel offer apart from the
        // PDF offer.
        Ui.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && offerText.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Ui.idle();
        // Clears the latest dialog, so a later openOffered call in the same test cannot match this
        // offer, which has already been answered.
        ShadowAlertDialog.reset();
        Intent view = shadowOf(list).getNextStartedActivity();
        // Skips any other activities started before the viewer. If no ACTION_VIEW intent was
        // started, getNextStartedActivity eventually returns null and the loop ends with a
        // NullPointerException.
        while (!Intent.ACTION_VIEW.equals(view.getAction())) {
            view = shadowOf(list).getNextStartedActivity();
        }
        assertEquals("com.cynovel.hjrp.fileprovider", view.getData().getAuthority());
        return view;
    }

    private static ActStudentList classWithTwoStudents() {
        long std5 = TestDb.addClass("Std 5-A");
        // Asha gets explicit gender, category, birth date and join date, so her exported cells can
        // be checked. Gender 0 and category 2 must come out as Boy and OBC.
        TestDb.insert(new TblStudents(), "class_id", std5, "name", "Asha", "roll", 1, "active_status", 0,
                "gender", 0, "category", 2, "bdt", "2015-06-05", "join_dt", "2025-06-01");
        // Bhavin is added with only class, name and roll, so he has no birth date to export.
        TestDb.addStudent(std5, "Bhavin", 2);
        return StudentScreens.openList();
    }

    @Test
    public void exportsTheListToAnExcelFileWithRealDates() throws IOException {
        ActStudentList list = classWithTwoStudents();
        EditStudentTest.grantStorage();
        shadowOf(list).clickMenuItem(R.id.action_export_student_list);
        Intent view = openOffered(list, R.string.msg_open_excel_after_exporting);
        assertEquals("application/vnd.ms-excel", view.getType());

        // The class "Std 5-A" becomes "Std5A" in the file name, so the space and the hyphen are
        // dropped.
        try (FileInputStream in = new FileInputStream(exported("Std5A_students.xls"))) {
            HSSFWorkbook book = new HSSFWorkbook(in);
            // The column 10 header must contain IFSC. ImportStudentTest builds an old-layout
            // workbook by giving this column a different heading.
            assertTrue(book.getSheetAt(0).getRow(0).getCell(10).toString().contains("IFSC"));
            HSSFRow asha = book.getSheetAt(0).getRow(1);
            assertEquals(1, asha.getCell(0).getNumericCellValue(), 0);
            assertEquals("Asha", asha.getCell(1).getStringCellValue());
            assertEquals("Boy", asha.getCell(2).getStringCellValue());
            assertEquals("OBC", asha.getCell(3).getStringCellValue());
            HSSFCell born = asha.getCell(6);
            assertTrue(DateUtil.isCellDateFormatted(born));
            // GregorianCalendar months are zero-based, so (2015, 5, 5) is 5 June 2015, the stored
            // bdt 2015-06-05. The cell must hold a real date value, not text.
            assertEquals(new GregorianCalendar(2015, 5, 5).getTime(), born.getDateCellValue());
            assertTrue(DateUtil.isCellDateFormatted(asha.getCell(7)));
            assertEquals("Bhavin", book.getSheetAt(0).getRow(2).getCell(1).getStringCellValue());
            // Bhavin has no birth date, so his column 6 cell is never created, rather than being
            // written empty.
            assertNull(book.getSheetAt(0).getRow(2).getCell(6));
        }
    }

    /** The number of pages of an exported PDF. */
    private static int pdf(String name) throws IOException {
        // Works only while the ShadowPdfDocument shadow is active, as it is on the PDF test.
        return ShadowPdfDocument.pages(exported(name)).size();
    }

    @Test
    @Config(shadows = ShadowPdfDocument.class)
    public void exportsOneProfileOnceStorageIsGrantedThenAllProfilesToPdf() throws IOException {
        ActStudentList list = classWithTwoStudents();
        // The profile export is requested before storage is granted, so the screen asks for the
        // permission first. The test then grants it and replays the result by hand, using the
        // request code the screen used.
        StudentScreens.popup(list, 0, R.string.action_export_student_profile);
        EditStudentTest.grantStorage();
        list.onRequestPermissionsResult(shadowOf(list).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("application/pdf", openOffered(list, R.string.msg_open_after_exporting).getType());
        assertEquals(1, pdf("Std5A_student_profile_1.pdf"));

        shadowOf(list).clickMenuItem(R.id.action_export_student_prof);
        openOffered(list, R.string.msg_open_after_exporting);
        // Exporting every profile gives one page per student: two pages here, against one for the
        // single profile.
        assertEquals(2, pdf("Std5A_student_profile_all.pdf"));
    }
}
