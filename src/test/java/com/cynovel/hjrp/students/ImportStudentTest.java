/*
 * Robolectric tests of importing students from an Excel workbook into the class opened from the
 * student list. workbook writes an HSSF file to external storage, with a chosen header in column
 * 10 and one filled row per name. openImport reaches the import screen from the list menu with
 * storage granted. pick drives the real file picker activity and hands its result back to the
 * import screen. One test imports some of the rows and checks the stored fields; the other picks a
 * non-workbook file and an old-layout workbook and checks that neither leads to an import.
 */
package com.cynovel.hjrp.students;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.ContentValues;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;

import com.cynovel.hjrp.R;
import com.cynovel.hjrp.TestDb;
import com.cynovel.hjrp.Ui;
import com.cynovel.hjrp.activities.ActImportStudent;
import com.cynovel.hjrp.activities.ActStudentList;
import com.cynovel.hjrp.database.TblStudents;
import com.cynovel.hjrp.filepicker.CustomFilePickerActivity;
import com.nononsenseapps.filepicker.FilePickerFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.GregorianCalendar;

import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ImportStudentTest {

    /** A student workbook: header row (column 10 headed column10), then one row per name. */
    private static File workbook(String name, String column10, String... students) throws IOException {
        HSSFWorkbook book = new HSSFWorkbook();
        HSSFSheet sheet = book.createSheet();
        HSSFRow header = sheet.createRow(0);
        // Creates nineteen header cells, columns 0 to 18, so every data column written below (up
        // to 17) has a heading. Only column 10's text varies between tests.
        for (int i = 0; i < 19; i++) {
            header.createCell(i).setCellValue(i == 10 ? column10 : "Column " + i);
        }
        HSSFCellStyle date = book.createCellStyle();
        date.setDataFormat(book.createDataFormat().getFormat("dd-mm-yyyy"));
        HSSFCellStyle digits = book.createCellStyle();
        digits.setDataFormat(book.createDataFormat().getFormat("0"));
        for (int r = 0; r < students.length; r++) {
            HSSFRow row = sheet.createRow(r + 1);
            row.createCell(1).setCellValue(students[r]);
            row.createCell(2).setCellValue("Girl");
            row.createCell(3).setCellValue("OBC");
            // Months are zero-based, so row r gets 5+r June 2015 and the first student is born on
            // 2015-06-05.
            row.createCell(6).setCellValue(new GregorianCalendar(2015, 5, 5 + r).getTime());
            // The date style makes POI treat the cell as a formatted date rather than a plain
            // number.
            row.getCell(6).setCellStyle(date);
            // A 12-digit number stored as a double under the "0" format. The import must read it
            // back as 123456789012, with no decimals or exponent.
            row.createCell(11).setCellValue(123456789012d + r);
            row.getCell(11).setCellStyle(digits);
            // This cell has no style, so the import must also turn the general-format double
            // 9876543210 into plain digits.
            row.createCell(17).setCellValue(9876543210d + r);
        }
        // FileOutputStream truncates an existing file, so reusing a name replaces its contents.
        File file = new File(Environment.getExternalStorageDirectory(), name);
        try (OutputStream out = new FileOutputStream(file)) {
            book.write(out);
        }
        return file;
    }

    /** From the student list's menu to the import screen. */
    private static ActImportStudent openImport() {
        ActStudentList list = StudentScreens.openList();
        EditStudentTest.grantStorage();
        shadowOf(list).clickMenuItem(R.id.action_import);
        return StudentScreens.next(list, ActImportStudent.class);
    }

    /** Taps "choose file"; the picker screen opens and the user picks the file there. */
    private static void pick(ActImportStudent screen, File file) {
        screen.findViewById(R.id.btn2).performClick();
        // The import screen starts the picker for a result, so the same intent is kept to route
        // that result back.
        Intent pickIntent = shadowOf(screen).getNextStartedActivityForResult().intent;
        CustomFilePickerActivity picker = Robolectric.buildActivity(CustomFilePickerActivity.class, pickIntent)
                .setup().get();
        FilePickerFragment fragment = (FilePickerFragment) picker.getSupportFragmentManager()
                .findFragmentByTag("filepicker_fragment");
        // The fragment turns the file into a URI the way a real selection would, and that URI must
        // come through the app's file provider.
        Uri picked = fragment.toUri(file);
        assertEquals("com.cynovel.hjrp.fileprovider", picked.getAuthority());
        picker.onFilePicked(picked);
        // Robolectric does not deliver activity results by itself, so the picker's result code and
        // intent are passed to the import screen explicitly.
        shadowOf(screen).receiveResult(pickIntent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    @Test
    public void importsTheSelectedRowsWithContinuingRolls() throws IOException {
        long std5 = TestDb.addClass("Std 5");
        // Asha already holds roll 4, so imported students must continue from roll 5.
        TestDb.addStudent(std5, "Asha", 4);
        File xls = workbook("students.xls", "IFSC", "Meera", "Ravi", "Nisha");
        ActImportStudent screen = openImport();
        // Before any file is picked, the screen shows help text in its WebView.
        assertTrue(shadowOf((WebView) screen.findViewById(R.id.webViewContent)).getLastLoadData().data
                .contains("Importing students from Excel"));
        pick(screen, xls);
        View checklist = screen.findViewById(R.id.ll_checklist);
        // Reading finishes after pick returns, so the test waits until the checklist becomes
        // visible.
        Ui.waitUntil(() -> checklist.getVisibility() == View.VISIBLE);
        RecyclerView rows = screen.findViewById(R.id.recycler_view);
        RecyclerView.Adapter<?> first = rows.getAdapter();
        // Picking the same file again must replace the adapter. The count of 3 checks that the
        // rows were rebuilt, not appended to the first set.
        pick(screen, xls);
        Ui.waitUntil(() -> rows.getAdapter() != first);
        assertEquals(3, rows.getAdapter().getItemCount());
        assertEquals("Ravi", Ui.text(rows.getChildAt(1), R.id.text));

        // Select all, then tap Ravi's row (position 1) to deselect him, so only Meera and Nisha
        // are inserted.
        screen.findViewById(R.id.btnSelectAll).performClick();
        Ui.idle();
        rows.getChildAt(1).performClick();
        screen.findViewById(R.id.btnInsert).performClick();

        assertTrue(screen.isFinishing());
        assertEquals(0, TestDb.count(new TblStudents(), "name='Ravi'"));
        // Nisha is the third row in the file but the second inserted, so she gets roll 6, after
        // Meera's 5.
        assertEquals(1, TestDb.count(new TblStudents(), "name='Nisha' AND roll=6"));
        ContentValues meera = EditStudentTest.stored("Meera");
        assertEquals("5", meera.getAsString("roll"));
        // "Girl" is stored as gender 1 and "OBC" as category 2. The dd-mm-yyyy date cell is stored
        // as the text 2015-06-05.
        assertEquals("1", meera.getAsString("gender"));
        assertEquals("2", meera.getAsString("category"));
        assertEquals("2015-06-05", meera.getAsString("bdt"));
        assertEquals("123456789012", meera.getAsString("aadhar"));
        assertEquals("9876543210", meera.getAsString("contact"));
    }

    @Test
    public void refusesAFileThatIsNotTheStudentWorkbook() throws IOException {
        TestDb.addClass("Std 5");
        File notes = new File(Environment.getExternalStorageDirectory(), "notes.xls");
        try (OutputStream out = new FileOutputStream(notes)) {
            // Plain text saved under an .xls name, so it cannot be opened as a workbook.
            out.write("not a workbook".getBytes("UTF-8"));
        }
        ActImportStudent screen = openImport();
        pick(screen, notes);
        // An unreadable file only produces an "Error" toast, and the screen stays open for another
        // pick.
        Ui.waitUntil(() -> "Error".equals(ShadowToast.getTextOfLatestToast()));

        // A real workbook whose column 10 header is not IFSC must be refused as the old layout.
        pick(screen, workbook("old.xls", "Bank branch", "Meera"));
        // the "reading" progress dialog is an AlertDialog too: wait for the message itself
        Ui.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && screen.getString(R.string.msg_import_old_format).equals(
                        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
        // No checklist appears and the screen stays open, so no row from the old-layout file can
        // be inserted.
        assertEquals(View.GONE, screen.findViewById(R.id.ll_checklist).getVisibility());
        assertFalse(screen.isFinishing());
    }
}
