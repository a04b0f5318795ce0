/*
 * Drives the attendance calendar, the day sheet and the exports end to end. Each test seeds rows
 * through TestDb and opens the calendar from the main screen's class row. It then works dialogs,
 * month-grid cells and menu items, and checks provider rows, cell colours and texts, exported
 * files and sent SMS. The helpers find the Caldroid page that shows the current month, map a day
 * number to its grid position, and answer the latest alert dialog. Loaders run on real threads, so
 * every screen that is opened is awaited with Ui.waitUntil before its views are read.
 */
package com.cynovel.hjrp.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.telephony.SmsManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.cynovel.calender.CaldroidFragment;
import com.cynovel.hjrp.MainActivity;
import com.cynovel.hjrp.R;
import com.cynovel.hjrp.ShadowPdfDocument;
import com.cynovel.hjrp.TestDb;
import com.cynovel.hjrp.Ui;
import com.cynovel.hjrp.activities.ActAttendance;
import com.cynovel.hjrp.activities.ActEditAttendance;
import com.cynovel.hjrp.activities.ActSendSmsList;
import com.cynovel.hjrp.common.Core;
import com.cynovel.hjrp.database.TblAttendance;
import com.cynovel.hjrp.database.TblDays;
import com.cynovel.hjrp.database.TblStudents;
import com.android.internal.telephony.ISms;
import com.roomorama.caldroid.CaldroidGridAdapter;
import com.roomorama.caldroid.DateGridFragment;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.time.Duration;

import hirondelle.date4j.DateTime;

/**
 * The class calendar and attendance sheet, driven from the class row's attendance button. The
 * class runs June 2025 to May 2026, so the calendar opens on May 2026.
 */
@RunWith(RobolectricTestRunner.class)
public class AttendanceTest {

    /**
     * Id of the class every test works on, created fresh in setUp because each test gets a new
     * database.
     */
    private long classId;
    /**
     * Id of the one active boy (roll 1, category 0) that every test starts with.
     */
    private long asha;

    @Before
    public void setUp() {
        // Granted up front so the screens' permission checks pass without a request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.CALL_PHONE);
        classId = TestDb.addClass("Std 5");
        asha = TestDb.addStudent(classId, "Asha", 1);
    }

    /**
     * Like TestDb.addStudent, but with gender 1 and the category given by the caller.
     */
    private long addGirl(String name, int roll, int category) {
        return TestDb.insert(new TblStudents(), "class_id", classId, "name", name, "roll", roll,
                "gender", 1, "category", category, "active_status", 0);
    }

    private static ActAttendance openCalendar() {
        MainActivity main = Ui.launchMain();
        // Scans the laid-out rows and clicks the attendance button only on the row titled "Std 5",
        // because some tests add a second class.
        for (int i = 0; Ui.classRow(main, i) != null; i++) {
            if ("Std 5".equals(Ui.text(Ui.classRow(main, i), R.id.title))) {
                Ui.classRow(main, i).findViewById(R.id.btnAttn).performClick();
            }
        }
        // Builds the calendar from the intent the main screen started, so it receives the same
        // extras as a real launch.
        ActAttendance act = Robolectric.buildActivity(ActAttendance.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // The month's day marks come from loaders, so the cells are read only after no loader is
        // running.
        Ui.waitUntil(() -> !LoaderManager.getInstance(act).hasRunningLoaders());
        return act;
    }

    private static GridView monthGrid(ActAttendance act) {
        CaldroidFragment cal = (CaldroidFragment) act.getSupportFragmentManager().findFragmentById(R.id.calendar1);
        // A mid-month date is taken because a page's leading and trailing cells can hold days of
        // the neighbouring months, and the 15th appears only on the current month's page.
        DateTime mid = new DateTime(cal.getYear(), cal.getMonth(), 15, 0, 0, 0, 0);
        for (DateGridFragment page : cal.getFragments()) {
            GridView grid = page.getGridView();
            if (grid != null && ((CaldroidGridAdapter) grid.getAdapter()).getDatetimeList().contains(mid)) {
                return grid;
            }
        }
        throw new AssertionError("no page shows the month");
    }

    /**
     * Returns -1 when the date is not in this grid; the day number is always taken within May of
     * the class's last year.
     */
    private static int position(GridView grid, int dayOfMay) {
        return ((CaldroidGridAdapter) grid.getAdapter()).getDatetimeList()
                .indexOf(new DateTime(2026, 5, dayOfMay, 0, 0, 0, 0));
    }

    private static TextView cell(ActAttendance act, int dayOfMay) {
        GridView grid = monthGrid(act);
        // Asks the adapter for a fresh cell view instead of reading a laid-out child, so it works
        // whichever cells are on screen.
        return (TextView) grid.getAdapter().getView(position(grid, dayOfMay), null, grid);
    }

    private static void tap(ActAttendance act, int dayOfMay) {
        GridView grid = monthGrid(act);
        int pos = position(grid, dayOfMay);
        // Passing the position as both position and id fires the grid's item-click listener, as a
        // real tap on that date would.
        grid.performItemClick(grid.getAdapter().getView(pos, null, grid), pos, pos);
        Ui.idle();
    }

    private static void longPress(ActAttendance act, int dayOfMay) {
        GridView grid = monthGrid(act);
        int pos = position(grid, dayOfMay);
        // Calls the long-click listener directly with the same arguments as a real long press.
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getAdapter().getView(pos, null, grid), pos, pos);
        Ui.idle();
    }

    /** Picks an item of the latest single- or multi-choice dialog, then its positive button. */
    private static void choose(int item) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // clickOnItem only selects the item; the positive button then applies the choice.
        shadowOf(dialog).clickOnItem(item);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Ui.idle();
    }

    private static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Ui.idle();
    }

    private static String dayStatus(long dayId) {
        return column(new TblDays(), "day_status", "day_id=" + dayId);
    }

    /**
     * Returns the first matching row's value, or null when no row matches; the where text is
     * passed as raw SQL without arguments.
     */
    private static String column(com.cynovel.hjrp.database.Dataset table, String column, String where) {
        try (Cursor c = TestDb.resolver().query(table.getUri(), new String[]{column}, where, null, null)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    private long dayOf(String date) {
        // parseLong fails with NumberFormatException when the date has no day row for this class.
        return Long.parseLong(column(new TblDays(), "day_id", "class_id=" + classId + " AND day_date='" + date + "'"));
    }

    private static int color(View v) {
        // The cast fails for cells that have no colour background, so the uncoloured case is
        // checked with instanceof instead.
        return ((ColorDrawable) v.getBackground()).getColor();
    }

    /** Taps a marked date, then the day details' edit button, and opens the sheet it starts. */
    private static ActEditAttendance openSheet(ActAttendance act, int dayOfMay) {
        // Tapping a date that already has a day row opens the day-details dialog rather than the
        // status chooser.
        tap(act, dayOfMay);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnEditAttn).performClick();
        ActEditAttendance sheet = Robolectric.buildActivity(ActEditAttendance.class,
                shadowOf(act).getNextStartedActivity()).setup().get();
        RecyclerView rows = sheet.findViewById(R.id.recycler_view);
        // The sheet's rows load in the background, so this waits for the first child before the
        // rows are returned.
        Ui.waitUntil(() -> rows.getChildCount() > 0);
        return sheet;
    }

    private static View row(Activity act, int index) {
        return ((RecyclerView) act.findViewById(R.id.recycler_view)).getChildAt(index);
    }

    @Test
    public void calendarColoursEachDateByStatusAndShowsTheMonthAggregates() {
        // A girl of category 3, absent on day 4, so the boy and girl averages differ.
        long bina = addGirl("Bina", 2, 3);
        long day4 = TestDb.addDay(classId, "2026-05-04", "W");
        TestDb.addAttendance(day4, asha, "P");
        TestDb.addAttendance(day4, bina, "A");
        TestDb.addDay(classId, "2026-05-03", "S");
        TestDb.addDay(classId, "2026-05-01", "H");
        // This day belongs to another class, so this class's day 5 must stay unmarked.
        TestDb.addDay(TestDb.addClass("Std 6"), "2026-05-05", "V");

        ActAttendance act = openCalendar();
        TextView working = cell(act, 4);
        // The cell shows the day number over present/total records: one present of two gives 1/2.
        assertEquals("4\n1/2", working.getText().toString());
        assertEquals(ContextCompat.getColor(act, R.color.material_green_200), color(working));
        assertEquals(ContextCompat.getColor(act, R.color.material_red_200), color(cell(act, 3)));
        assertEquals(ContextCompat.getColor(act, R.color.day_festival_holiday), color(cell(act, 1)));
        // No mark for this class on day 5, so the cell holds only the number and no colour
        // drawable.
        assertEquals("5", cell(act, 5).getText().toString());
        assertTrue(!(cell(act, 5).getBackground() instanceof ColorDrawable));

        assertEquals("કામકાજના દિવસો: 1 | રવિવાર: 1 | રજાઓ: 1", Ui.text(act.getWindow().getDecorView(), R.id.tvWorkDays));
        // The one boy is present on the one working day, which gives 1.00 of 1.00; the girl is
        // absent, so hers is 0.00.
        assertEquals("કુમાર: 1.00/1.00", Ui.text(act.getWindow().getDecorView(), R.id.avgBoy));
        assertEquals("કન્યા: 0.00/1.00", Ui.text(act.getWindow().getDecorView(), R.id.avgGirls));
        // 1 present out of 2 records gives 50.00%.
        assertEquals("કુલ: 50.00%", Ui.text(act.getWindow().getDecorView(), R.id.pcTot));
    }

    @Test
    public void workingDayMarksEveryEnrolledActiveStudentAbsentAndOpensTheSheet() {
        // Only these two are enrolled and active on the tapped date: the third student's leave
        // date is set before it, and the fourth is made inactive.
        long bina = addGirl("Bina", 2, 0);
        long left = TestDb.addStudent(classId, "Chetan", 3);
        TestDb.resolver().update(new TblStudents().getUri(), values("leave_dt", "2026-04-30"), "student_id=" + left, null);
        long inactive = TestDb.addStudent(classId, "Dev", 4);
        TestDb.resolver().update(new TblStudents().getUri(), values("active_status", "1"), "student_id=" + inactive, null);

        ActAttendance act = openCalendar();
        tap(act, 11);
        // Item 0 of the status dialog makes a working day, as the W check below shows.
        choose(0);

        long day = dayOf("2026-05-11");
        assertEquals("W", dayStatus(day));
        // Both eligible students get an absent row with present 0, and the left and inactive
        // students get none.
        assertEquals(2, TestDb.count(new TblAttendance(), "day_id=? AND attn_status='A' AND present=0", String.valueOf(day)));
        assertEquals(1, TestDb.count(new TblAttendance(), "student_id=?", String.valueOf(bina)));
        Intent sheet = shadowOf(act).getNextStartedActivity();
        assertEquals(ActEditAttendance.class.getName(), sheet.getComponent().getClassName());
        // The started sheet carries the new day's id as the int extra DayId.
        assertEquals(day, sheet.getIntExtra("DayId", -1));
    }

    /**
     * The vacation range is given by two taps, day 18 then day 20, each followed by item 3 and a
     * confirmation.
     */
    @Test
    public void vacationFillsTheRangeAndDropsAttendanceOfWorkingDaysInIt() {
        long day19 = TestDb.addDay(classId, "2026-05-19", "W");
        TestDb.addAttendance(day19, asha, "P");

        ActAttendance act = openCalendar();
        tap(act, 18);
        choose(3);
        confirm();
        tap(act, 20);
        choose(3);
        confirm();

        assertEquals("V", dayStatus(dayOf("2026-05-18")));
        assertEquals("V", dayStatus(day19));
        assertEquals("V", dayStatus(dayOf("2026-05-20")));
        // The working day inside the range becomes V and loses its attendance rows.
        assertEquals(0, TestDb.count(new TblAttendance(), "day_id=?", String.valueOf(day19)));
        assertEquals(ContextCompat.getColor(act, R.color.material_blue_200), color(cell(act, 19)));
    }

    @Test
    public void holidayAsksForANoteAndStoresIt() {
        ActAttendance act = openCalendar();
        tap(act, 15);
        // Item 2 makes a holiday, which first asks for a note in a second dialog.
        choose(2);
        AlertDialog note = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) note.findViewById(R.id.etNote)).setText("Diwali");
        confirm();

        long day = dayOf("2026-05-15");
        assertEquals("H", dayStatus(day));
        assertEquals("Diwali", column(new TblDays(), "day_note", "day_id=" + day));
        // A holiday gets no attendance rows.
        assertEquals(0, TestDb.count(new TblAttendance(), "day_id=?", String.valueOf(day)));
    }

    /**
     * The first row is switched to present; the second row's card opens the detailed status
     * dialog, where item 1 stores L with present 1.
     */
    @Test
    public void sheetSavesSwitchAndDetailedStatusReplacingTheRows() {
        long bina = addGirl("Bina", 2, 0);
        long day = TestDb.addDay(classId, "2026-05-04", "W");
        TestDb.addAttendance(day, asha, "A");
        TestDb.addAttendance(day, bina, "A");

        ActEditAttendance sheet = openSheet(openCalendar(), 4);
        assertEquals("1. Asha", Ui.text(row(sheet, 0), R.id.text));
        row(sheet, 0).findViewById(R.id.switch1).performClick();
        assertEquals(sheet.getString(R.string.attn_status_present_full), Ui.text(row(sheet, 0), R.id.tvAttnStatus));
        row(sheet, 1).findViewById(R.id.itemCardView).performClick();
        choose(1);
        sheet.findViewById(R.id.fabOk).performClick();
        Ui.idle();

        assertTrue(sheet.isFinishing());
        // Saving replaces the day's rows instead of adding to them, so the count stays at 2.
        assertEquals(2, TestDb.count(new TblAttendance(), "day_id=?", String.valueOf(day)));
        assertEquals("P", column(new TblAttendance(), "attn_status", "student_id=" + asha));
        assertEquals("L", column(new TblAttendance(), "attn_status", "student_id=" + bina));
        assertEquals("1", column(new TblAttendance(), "present", "student_id=" + bina));
    }

    @Test
    public void sheetMarksAllPresentAddsMissingStudentsAndDeletesByLongPress() {
        long bina = addGirl("Bina", 2, 0);
        long day = TestDb.addDay(classId, "2026-05-04", "W");
        TestDb.addAttendance(day, asha, "I");
        TestDb.addAttendance(day, bina, "E");
        ActAttendance act = openCalendar();
        // Added after the calendar opened, so this student has no row for day 4 and the
        // add-student menu offers them.
        long chetan = TestDb.addStudent(classId, "Chetan", 3);

        ActEditAttendance sheet = openSheet(act, 4);
        shadowOf(sheet).clickMenuItem(R.id.action_add_student);
        // Item 0 of the offered students is added as a third sheet row, labelled roll then name.
        choose(0);
        RecyclerView rows = sheet.findViewById(R.id.recycler_view);
        Ui.waitUntil(() -> rows.getChildCount() == 3);
        assertEquals("3. Chetan", Ui.text(row(sheet, 2), R.id.text));

        // A long press on the second row asks before it removes that student's attendance row for
        // the day.
        row(sheet, 1).findViewById(R.id.itemCardView).performLongClick();
        confirm();
        Ui.waitUntil(() -> rows.getChildCount() == 2);
        assertEquals(0, TestDb.count(new TblAttendance(), "student_id=?", String.valueOf(bina)));

        // Select all turns every remaining row present before the save.
        shadowOf(sheet).clickMenuItem(R.id.action_select_all);
        Ui.idle();
        sheet.findViewById(R.id.fabOk).performClick();
        Ui.idle();
        assertEquals("P", column(new TblAttendance(), "attn_status", "student_id=" + asha));
        assertEquals("P", column(new TblAttendance(), "attn_status", "student_id=" + chetan));
        // Only the two remaining students are stored, both present.
        assertEquals(2, TestDb.count(new TblAttendance(), "day_id=? AND present=1", String.valueOf(day)));
    }

    @Test
    public void sheetReloadsItsRowsWhenRecreated() {
        long day = TestDb.addDay(classId, "2026-05-04", "W");
        TestDb.addAttendance(day, asha, "A");
        ActAttendance act = openCalendar();
        tap(act, 4);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnEditAttn).performClick();
        ActivityController<ActEditAttendance> sheet = Robolectric.buildActivity(ActEditAttendance.class,
                shadowOf(act).getNextStartedActivity()).setup();
        Ui.waitUntil(() -> row(sheet.get(), 0) != null);

        // recreate destroys and rebuilds the activity, so its rows must load again from the day's
        // data.
        sheet.recreate();
        Ui.waitUntil(() -> row(sheet.get(), 0) != null);
        assertEquals("1. Asha", Ui.text(row(sheet.get(), 0), R.id.text));
    }

    @Test
    public void discardingTheSheetAsksFirstAndWritesNothing() {
        long day = TestDb.addDay(classId, "2026-05-04", "W");
        TestDb.addAttendance(day, asha, "A");
        ActEditAttendance sheet = openSheet(openCalendar(), 4);
        // A change is pending, so the back press asks before leaving.
        row(sheet, 0).findViewById(R.id.switch1).performClick();

        sheet.onBackPressed();
        android.support.v7.app.AlertDialog ask = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button keeps the sheet open with the change.
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Ui.idle();
        assertTrue(!sheet.isFinishing());
        sheet.onBackPressed();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Ui.idle();

        assertTrue(sheet.isFinishing());
        // The positive button discards the change: the sheet finishes with RESULT_CANCELED and the
        // row keeps status A.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(sheet).getResultCode());
        assertEquals("A", column(new TblAttendance(), "attn_status", "student_id=" + asha));
    }

    @Test
    public void dayDetailsShowCategoryWiseCountsAndEditTheNote() {
        long bina = addGirl("Bina", 2, 3);
        long day = TestDb.addDay(classId, "2026-05-04", "W");
        TestDb.addAttendance(day, asha, "P");
        TestDb.addAttendance(day, bina, "A");

        ActAttendance act = openCalendar();
        tap(act, 4);
        View details = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The dialog shows the date day first.
        assertEquals("04-05-2026", Ui.text(details, R.id.text));
        assertEquals(act.getString(R.string.working_day), Ui.text(details, R.id.tvDayStatus));
        // The boy has category 0, so he is counted in the boy SC cell: 1 present of 1.
        assertEquals("1 / 1", Ui.text(details, R.id.tvBoySC));
        // The girl has category 3, so she is counted in the girl general cell: 0 present of 1.
        assertEquals("0 / 1", Ui.text(details, R.id.tvGirlGen));
        assertEquals("0 / 1", Ui.text(details, R.id.tvGirlTot));
        // The grand total counts everyone: 1 present of 2.
        assertEquals("1 / 2", Ui.text(details, R.id.tvGrandTot));

        details.findViewById(R.id.btnEditNote).performClick();
        ((EditText) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.etNote)).setText("Exam");
        confirm();
        assertEquals("Exam", column(new TblDays(), "day_note", "day_id=" + day));
    }

    @Test
    public void leavingAWorkingDayByLongPressDeletesItsAttendance() {
        long day = TestDb.addDay(classId, "2026-05-04", "W");
        TestDb.addAttendance(day, asha, "P");
        // A day with status O shows no statistics table and no edit button.
        TestDb.addDay(classId, "2026-05-05", "O");

        ActAttendance act = openCalendar();
        tap(act, 5);
        View details = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals(View.GONE, details.findViewById(R.id.tblStats).getVisibility());
        assertEquals(View.GONE, details.findViewById(R.id.btnEditAttn).getVisibility());

        longPress(act, 4);
        // Item 1 of the long-press chooser turns the working day into S, and its attendance rows
        // are deleted.
        choose(1);
        assertEquals("S", dayStatus(day));
        assertEquals(0, TestDb.count(new TblAttendance(), "day_id=?", String.valueOf(day)));
    }

    @Test
    public void monthRegisterExportsToExcelWithOnlyThisClassHolidays() throws Exception {
        // This day falls in the previous month, so it must not appear in the May register.
        long april = TestDb.addDay(classId, "2026-04-30", "W");
        TestDb.addAttendance(april, asha, "P");
        long day4 = TestDb.addDay(classId, "2026-05-04", "W");
        TestDb.addAttendance(day4, asha, "P");
        TestDb.addDay(classId, "2026-05-03", "S");
        // Another class's holiday must leave this class's day-5 cell empty.
        TestDb.addDay(TestDb.addClass("Std 6"), "2026-05-05", "H");

        ActAttendance act = openCalendar();
        shadowOf(act).clickMenuItem(R.id.action_excel);

        // The file is named after the class name without its space, the month name and the year.
        File xls = new File(new Core(act).getExportFolder(), "Std5_May_2026.xls");
        try (FileInputStream in = new FileInputStream(xls)) {
            // Row 4 holds the first student; day d sits in column d + 3, so day 3 is column 6.
            HSSFRow row = new HSSFWorkbook(in).getSheetAt(0).getRow(4);
            assertEquals("Asha", row.getCell(1).getStringCellValue());
            // Day 3 has status S and is shown as *.
            assertEquals("*", row.getCell(6).getStringCellValue());
            assertEquals("P", row.getCell(7).getStringCellValue());
            // Day 5 stays empty because the holiday on it belongs to the other class.
            assertEquals("", row.getCell(8).getStringCellValue());
            // Columns 35 to 37 follow the last day column and hold the row's totals.
            assertEquals("1", row.getCell(35).getStringCellValue());
            assertEquals("1", row.getCell(36).getStringCellValue());
            assertEquals("2", row.getCell(37).getStringCellValue());
        }
        assertEquals(act.getString(R.string.msg_open_excel_after_exporting),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    @Config(shadows = ShadowPdfDocument.class)
    public void monthRegisterExportsToPdf() throws Exception {
        long day = TestDb.addDay(classId, "2026-05-04", "W");
        TestDb.addAttendance(day, asha, "P");

        ActAttendance act = openCalendar();
        shadowOf(act).clickMenuItem(R.id.action_pdf);

        File pdf = new File(new Core(act).getExportFolder(), "Std5_May_2026.pdf");
        // One line after the header means the month fit on one page.
        assertEquals(1, ShadowPdfDocument.pages(pdf).size());
        // a register row (31 days and the totals) fits the page inside its 24-point margins
        View row = LayoutInflater.from(act).inflate(R.layout.pdf_item_hajripatrak, null);
        // A measure spec of 0 is UNSPECIFIED in both directions, so the row takes its natural
        // size.
        row.measure(0, 0);
        // The row must fit in the page width of 1190 less two 24-point margins, which is 1142.
        assertTrue(row.getMeasuredWidth() <= 1190 - 48);
        assertEquals(act.getString(R.string.msg_open_after_exporting),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void smsToTheDaysAbsenteesIsSentAndMarkedSent() {
        long bina = addGirl("Bina", 2, 0);
        TestDb.resolver().update(new TblStudents().getUri(), values("contact", "9123456780"), "student_id=" + bina, null);
        long day = TestDb.addDay(classId, "2026-05-04", "W");
        // This student is absent but has no contact number.
        TestDb.addAttendance(day, TestDb.addStudent(classId, "Dev", 4), "A");
        TestDb.addAttendance(day, asha, "P");
        TestDb.addAttendance(day, bina, "A");
        // This student has status I, which is absent, and has a contact number.
        TestDb.addAttendance(day, TestDb.insert(new TblStudents(), "class_id", classId, "name", "Chetan",
                "roll", 3, "contact", "9876543210", "active_status", 0), "I");

        ActEditAttendance sheet = openSheet(openCalendar(), 4);
        shadowOf(sheet).clickMenuItem(R.id.action_send_sms);
        ActSendSmsList send = Robolectric.buildActivity(ActSendSmsList.class,
                shadowOf(sheet).getNextStartedActivity()).setup().get();
        Ui.idle();
        assertEquals("Bina", Ui.text(row(send, 0), R.id.name));
        // Only the two absent students with contact numbers are listed; the present one and the
        // one without a number are left out.
        assertEquals("PENDING", Ui.text(row(send, 1), R.id.status));
        assertNull(row(send, 2));
        RecyclerView list = send.findViewById(R.id.recycler_view);
        // The second item's name is read through a newly created and bound holder.
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(holder, 1);
        assertEquals("Chetan", Ui.text(holder.itemView, R.id.name));
        row(send, 0).findViewById(R.id.itemCardView).performClick();

        // the host has no SMS service: a default one (SIM 0, not IMS), so divideMessage can run
        ShadowServiceManager.addBinderService("isms", ISms.class, new ISms.Default() {
            @Override
            public android.os.IBinder asBinder() {
                return new android.os.Binder();
            }
        });
        // Sending is spaced out: the first message goes at once and the next only after the main
        // looper runs on.
        send.findViewById(R.id.btnSendAll).performClick();
        Ui.idle();
        assertEquals(send.getString(R.string.msg01), String.join("",
                shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams().getParts()));
        assertEquals("SENT", Ui.text(row(send, 0), R.id.status));
        assertEquals("PENDING", Ui.text(row(send, 1), R.id.status));
        // Advancing the main looper half a second lets the second message go out.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("SENT", Ui.text(row(send, 1), R.id.status));
        assertEquals("9876543210",
                shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams().getDestinationAddress());
    }

    /**
     * Each action here is refused because its data is missing: every student is present, none is
     * missing from the sheet, and April has no records.
     */
    @Test
    public void refusals() {
        long day = TestDb.addDay(classId, "2026-05-04", "W");
        TestDb.addAttendance(day, asha, "P");
        ActAttendance act = openCalendar();

        ActEditAttendance sheet = openSheet(act, 4);
        shadowOf(sheet).clickMenuItem(R.id.action_send_sms);
        // No absentee means no SMS list is started.
        assertNull(shadowOf(sheet).getNextStartedActivity());
        shadowOf(sheet).clickMenuItem(R.id.action_add_student);
        // Every active student already has a row, so there is nobody to add.
        assertEquals(sheet.getString(R.string.no_names), ShadowToast.getTextOfLatestToast());

        CaldroidFragment cal = (CaldroidFragment) act.getSupportFragmentManager().findFragmentById(R.id.calendar1);
        cal.getLeftArrowButton().performClick();
        Ui.idle();
        // The left arrow moves the calendar from May back to April.
        assertEquals(4, cal.getMonth());
        shadowOf(act).clickMenuItem(R.id.action_pdf);
        // April has no records for this class, so the PDF export stops with a toast.
        assertEquals(act.getString(R.string.msg_no_record_found), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Builds a one-key update for the provider, with the value stored as a string.
     */
    private static android.content.ContentValues values(String key, String value) {
        android.content.ContentValues v = new android.content.ContentValues();
        v.put(key, value);
        return v;
    }
}
