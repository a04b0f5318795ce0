/*
 * Robolectric tests that open each statistics screen the way a user would, wait for it to load,
 * then compare shown text and exported files with numbers worked out from the fixture. The shared
 * path runs through next(), which builds whatever activity the previous screen last started, and,
 * for the class statistics, through fromCalendar(), which returns the intent for the caller to
 * build as a typed activity. Exports go through export(), which waits for the dialog shown after a
 * finished export before xls() reads the sheet with Apache POI or pdf() counts pages through the
 * configured ShadowPdfDocument. Each test adds its own classes, days and attendance on top of the
 * setUp fixture before opening any screen.
 */
package com.cynovel.hjrp.stats;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cynovel.calender.CaldroidFragment;
import com.cynovel.hjrp.MainActivity;
import com.cynovel.hjrp.R;
import com.cynovel.hjrp.ShadowPdfDocument;
import com.cynovel.hjrp.TestDb;
import com.cynovel.hjrp.Ui;
import com.cynovel.hjrp.activities.ActAbsentStu;
import com.cynovel.hjrp.activities.ActAttendance;
import com.cynovel.hjrp.activities.ActAttnStatsCatWise;
import com.cynovel.hjrp.activities.ActAttnStatsMonthWiseAvgs;
import com.cynovel.hjrp.activities.ActAttnStatsStuMonthly;
import com.cynovel.hjrp.activities.ActDaySummary;
import com.cynovel.hjrp.activities.ActStudentAttnCalendar;
import com.cynovel.hjrp.activities.ActStudentList;
import com.cynovel.hjrp.activities.ActStudentProfile;
import com.cynovel.hjrp.common.Core;
import com.cynovel.hjrp.database.TblClassrooms;
import com.cynovel.hjrp.database.TblDays;
import com.cynovel.hjrp.database.TblStudents;
import com.roomorama.caldroid.CaldroidGridAdapter;
import com.roomorama.caldroid.DateGridFragment;
import com.woxthebox.draglistview.DragListView;

import org.apache.poi.hssf.usermodel.HSSFSheet;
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

import java.io.File;
import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import hirondelle.date4j.DateTime;

/**
 * The day summary and absent students (from the main screen's buttons) and the class statistics
 * (from the class calendar's buttons), on attendance of 4 May 2026: in Std 5 Asha (boy, SC) is
 * present and Bina (girl, other category) absent.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowPdfDocument.class)
public class StatsTest {

    /**
     * Row ids returned by TestDb; tests use them to add more days and attendance to the same class
     * and students.
     */
    private long std5;
    private long asha;
    private long bina;
    private long day4;

    @Before
    public void setUp() {
        // Both permissions are granted before any screen opens: the exports write files to the
        // export folder, and one test checks the dial intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CALL_PHONE);
        std5 = TestDb.addClass("Std 5");
        asha = TestDb.addStudent(std5, "Asha", 1);
        // Bina is inserted column by column rather than through addStudent, so that she gets
        // gender 1, category 3 and a contact number; the number is the one the dial intent must
        // carry.
        bina = TestDb.insert(new TblStudents(), "class_id", std5, "name", "Bina", "roll", 2, "gender", 1,
                "category", 3, "active_status", 0, "contact", "9876543210");
        day4 = TestDb.addDay(std5, "2026-05-04", "W");
        TestDb.addAttendance(day4, asha, "P");
        TestDb.addAttendance(day4, bina, "A");
    }

    /**
     * Takes the intent that from last started, checks its target class, then drives the new
     * activity through create, start and resume. If from started nothing, the null intent makes
     * the check throw NullPointerException.
     */
    static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        Ui.idle();
        return activity;
    }

    /** The main screen, loaded; then the first class row whose title is the class name. */
    static MainActivity main() {
        return Ui.launchMain();
    }

    /**
     * Walks Ui.classRow from index 0 until it returns null and returns the first row whose title
     * equals name; if no row matches, the test fails with an AssertionError that names the class.
     */
    static View classRow(MainActivity main, String name) {
        for (int i = 0; Ui.classRow(main, i) != null; i++) {
            if (name.equals(Ui.text(Ui.classRow(main, i), R.id.title))) {
                return Ui.classRow(main, i);
            }
        }
        throw new AssertionError("no class " + name);
    }

    /** Std 5's calendar (it opens on May 2026, the class's last month), then one of its buttons. */
    private static Intent fromCalendar(int button) {
        // Opens Std 5's attendance calendar through its row's button and waits until no loader is
        // running, so the button is clicked only after the month has loaded.
        MainActivity main = main();
        classRow(main, "Std 5").findViewById(R.id.btnAttn).performClick();
        ActAttendance calendar = next(main, ActAttendance.class);
        Ui.waitUntil(() -> !LoaderManager.getInstance(calendar).hasRunningLoaders());
        calendar.findViewById(button).performClick();
        // The intent is returned unstarted so that each caller can build the statistics activity
        // with its own concrete type.
        return shadowOf(calendar).getNextStartedActivity();
    }

    /**
     * The month is zero-based, as DatePickerDialog.updateDate expects, so pickDate(screen, 2026,
     * 4, 4) selects 4 May 2026.
     */
    private static void pickDate(Activity screen, int year, int month, int day) {
        screen.findViewById(R.id.tvDate).performClick();
        // The cast assumes the latest dialog is the date picker that the tvDate click just opened.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        Ui.idle();
    }

    private static void tap(Activity screen, int id) {
        screen.findViewById(id).performClick();
        Ui.idle();
    }

    /**
     * getChildCount counts only the row views attached to the list, so count must be small enough
     * for every expected row to fit on screen.
     */
    private static RecyclerView rows(Activity screen, int count) {
        RecyclerView rows = screen.findViewById(R.id.recycler_view);
        Ui.waitUntil(() -> rows.getChildCount() == count);
        return rows;
    }

    /**
     * row is a child index among the attached views, not an adapter position.
     */
    private static String text(RecyclerView rows, int row, int id) {
        return Ui.text(rows.getChildAt(row), id);
    }

    private static int visibility(RecyclerView rows, int row, int id) {
        return rows.getChildAt(row).findViewById(id).getVisibility();
    }

    /** Picks an export menu item and waits for the question that follows a finished export. */
    private static void export(Activity screen, int item) {
        shadowOf(screen).clickMenuItem(item);
        // The excel item waits for the Excel-specific message; every other item, such as the PDF
        // one, waits for the general one.
        String done = screen.getString(item == R.id.action_excel
                ? R.string.msg_open_excel_after_exporting : R.string.msg_open_after_exporting);
        Ui.waitUntil(() -> {
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            // String.valueOf turns a null message into the text "null", which never matches, so
            // the wait continues instead of throwing.
            return dialog != null && done.equals(String.valueOf(shadowOf(dialog).getMessage()));
        });
    }

    private static HSSFSheet xls(Activity screen, String name) throws Exception {
        // The file is read from the same export folder the app writes to; the stream is closed
        // once the workbook has been parsed, and only the first sheet is returned.
        try (FileInputStream in = new FileInputStream(new File(new Core(screen).getExportFolder(), name))) {
            return new HSSFWorkbook(in).getSheetAt(0);
        }
    }

    private static String cell(HSSFSheet sheet, int row, int column) {
        // Row and column are zero-based; a missing row or cell throws NullPointerException, so
        // asserting an empty string still requires the cell to exist.
        return sheet.getRow(row).getCell(column).toString();
    }

    /** The number of pages of an exported PDF. */
    private static int pdf(Activity screen, String name) throws Exception {
        // Works only because ShadowPdfDocument is registered in this class's @Config.
        return ShadowPdfDocument.pages(new File(new Core(screen).getExportFolder(), name)).size();
    }

    @Test
    public void daySummaryShowsEachClassDayAndExportsWithTotals() throws Exception {
        // Std 6 has only a holiday on 4 May and Std 7 has no day at all. The summary lists two
        // rows, so a class with no day record on the chosen date is left out.
        long std6 = TestDb.addClass("Std 6");
        TestDb.insert(new TblDays(), "class_id", std6, "day_date", "2026-05-04", "day_status", "H", "day_note", "Diwali");
        TestDb.addClass("Std 7");
        MainActivity main = main();
        tap(main, R.id.btnSummary);
        ActDaySummary summary = next(main, ActDaySummary.class);

        // Month 4 is May, since the month is zero-based.
        pickDate(summary, 2026, 4, 4);
        assertEquals("04-05-2026, Mon", Ui.text(summary.getWindow().getDecorView(), R.id.tvDate));
        RecyclerView rows = rows(summary, 2);
        assertEquals("Std 5", text(rows, 0, R.id.tvDate));
        // Asha, a boy in the SC category, present: 1 / 1. Bina, category 3, falls in the
        // girl-general column: 0 / 1. For the whole class, 1 present of 2 gives 1 / 2.
        assertEquals("1 / 1", text(rows, 0, R.id.tvBoySC));
        assertEquals("0 / 1", text(rows, 0, R.id.tvGirlGen));
        assertEquals("1 / 2", text(rows, 0, R.id.tvGrandTot));
        assertEquals("Std 6", text(rows, 1, R.id.tvDate));
        // A holiday row hides its statistics table and shows the day's status and note instead.
        assertEquals(View.GONE, visibility(rows, 1, R.id.tblStats));
        assertEquals(summary.getString(R.string.festival_holiday), text(rows, 1, R.id.tvDayStatus));
        assertEquals("Diwali", text(rows, 1, R.id.tvDayNote));

        // 5 May has no days in any class, so the empty panel with the no-record message appears;
        // going back a day hides it, so the export below runs on 4 May.
        tap(summary, R.id.btnNextDt);
        assertEquals(View.VISIBLE, summary.findViewById(R.id.llTryAgain).getVisibility());
        assertEquals(summary.getString(R.string.msg_no_record_found), Ui.text(summary.getWindow().getDecorView(), R.id.tvEmptyMsg));
        tap(summary, R.id.btnPrevDt);
        assertEquals(View.GONE, summary.findViewById(R.id.llTryAgain).getVisibility());

        export(summary, R.id.action_excel);
        // The file name carries the chosen date as ddMMyyyy.
        HSSFSheet sheet = xls(summary, "SummaryReport_04052026.xls");
        assertEquals("04-05-2026", cell(sheet, 0, 23));
        // Std 5's counts sit in sheet row 5. Std 6's holiday takes row 6 as status and note joined
        // by " - " in column 6, in place of numbers.
        assertEquals("Std 5", cell(sheet, 5, 0));
        assertEquals("1", cell(sheet, 5, 1));
        assertEquals("1", cell(sheet, 5, 8));
        assertEquals("2", cell(sheet, 5, 11));
        assertEquals("1", cell(sheet, 5, 12));
        assertEquals("0", cell(sheet, 5, 19));
        assertEquals(summary.getString(R.string.festival_holiday) + " - Diwali", cell(sheet, 6, 6));
        // Even with only two class rows, the totals are on row 26.
        assertEquals("Total", cell(sheet, 26, 0));
        assertEquals("2", cell(sheet, 26, 11));
        assertEquals("1", cell(sheet, 26, 22));
        export(summary, R.id.action_pdf);
        assertEquals(1, pdf(summary, "SummaryReport_04052026.pdf"));
    }

    @Test
    public void absentStudentsOfActiveClassesWithCallsAndExports() throws Exception {
        long std6 = TestDb.addClass("Std 6");
        TestDb.addAttendance(TestDb.addDay(std6, "2026-05-04", "W"), TestDb.addStudent(std6, "Chetan", 1), "I");
        long old = TestDb.insert(new TblClassrooms(), "classname", "Std 4", "active_status", 1);
        TestDb.addAttendance(TestDb.addDay(old, "2026-05-04", "W"), TestDb.addStudent(old, "Dev", 1), "A");
        MainActivity main = main();
        tap(main, R.id.btnAbsentStu);
        ActAbsentStu absent = next(main, ActAbsentStu.class);

        pickDate(absent, 2026, 4, 4);
        RecyclerView rows = rows(absent, 2);
        assertEquals("Bina", text(rows, 0, R.id.tvName));
        assertEquals("Std 5", text(rows, 0, R.id.tvClass));
        assertEquals(View.GONE, visibility(rows, 0, R.id.btnCall2));
        assertEquals("Chetan", text(rows, 1, R.id.tvName));
        assertEquals(View.GONE, visibility(rows, 1, R.id.btnCall1));
        rows.getChildAt(0).findViewById(R.id.btnCall1).performClick();
        Intent dial = shadowOf(absent).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:9876543210", dial.getData().toString());

        tap(absent, R.id.btnNextDt);
        assertEquals(View.VISIBLE, absent.findViewById(R.id.llTryAgain).getVisibility());
        tap(absent, R.id.btnPrevDt);

        export(absent, R.id.action_excel);
        HSSFSheet sheet = xls(absent, "AbsentReport_04052026.xls");
        assertEquals("04-05-2026", cell(sheet, 3, 2));
        assertEquals("Monday", cell(sheet, 3, 4));
        assertEquals("1 Std 5 Bina", cell(sheet, 5, 0) + " " + cell(sheet, 5, 1) + " " + cell(sheet, 5, 2));
        assertEquals("2 Std 6 Chetan", cell(sheet, 6, 0) + " " + cell(sheet, 6, 1) + " " + cell(sheet, 6, 2));
        assertEquals("", cell(sheet, 7, 2));
        export(absent, R.id.action_pdf);
        assertEquals(1, pdf(absent, "AbsentReport_04052026.pdf"));
    }

    @Test
    public void categoryWiseDailyStatisticsOfTheMonthWithHolidaysAndExports() throws Exception {
        // Adds a holiday on 1 May, a working day on 30 April, and a 5 May day in another class.
        // Only the two May days of Std 5 are listed, so days from other months and other classes
        // are both excluded.
        TestDb.insert(new TblDays(), "class_id", std5, "day_date", "2026-05-01", "day_status", "H", "day_note", "Labour day");
        TestDb.addAttendance(TestDb.addDay(std5, "2026-04-30", "W"), asha, "P");
        TestDb.addDay(TestDb.addClass("Std 6"), "2026-05-05", "W");
        ActAttnStatsCatWise stats = Robolectric.buildActivity(ActAttnStatsCatWise.class,
                fromCalendar(R.id.btnShowDailyStatCatWise)).setup().get();

        // The title names the month the calendar was showing when its button was pressed.
        assertEquals("May, 2026", stats.getTitle().toString());
        RecyclerView rows = rows(stats, 2);
        assertEquals("01-05-2026", text(rows, 0, R.id.tvDate));
        assertEquals(View.GONE, visibility(rows, 0, R.id.tblStats));
        assertEquals(stats.getString(R.string.festival_holiday), text(rows, 0, R.id.tvDayStatus));
        assertEquals("Labour day", text(rows, 0, R.id.tvDayNote));
        assertEquals("04-05-2026", text(rows, 1, R.id.tvDate));
        assertEquals("1 / 1", text(rows, 1, R.id.tvBoySC));
        assertEquals("0 / 1", text(rows, 1, R.id.tvGirlGen));
        assertEquals("1 / 2", text(rows, 1, R.id.tvGrandTot));

        export(stats, R.id.action_excel);
        // The file name takes the class name with its space removed, then the month and year.
        HSSFSheet sheet = xls(stats, "Std5_AttendanceCatWise_May_2026.xls");
        assertEquals("Std 5", cell(sheet, 1, 0));
        // In the sheet, 4 May is on row 5, above 1 May on row 6, which is the reverse of the
        // on-screen order.
        assertEquals("04-05-2026", cell(sheet, 5, 1));
        assertEquals("1 / 1", cell(sheet, 5, 2));
        assertEquals("0 / 1", cell(sheet, 5, 12));
        assertEquals("1 / 2", cell(sheet, 5, 16));
        assertEquals("01-05-2026", cell(sheet, 6, 1));
        // For the holiday, the status and note are joined in column 9, not spread over the count
        // columns.
        assertEquals(stats.getString(R.string.festival_holiday) + " - Labour day", cell(sheet, 6, 9));
        export(stats, R.id.action_pdf);
        assertEquals(1, pdf(stats, "Std5_AttendanceCatWise_May_2026.pdf"));
    }

    @Test
    public void monthWiseAveragesOfTheClass() {
        // April: Asha present and Bina on status L. May: the setUp day (Asha present, Bina
        // absent), plus 5 May with both absent.
        long april = TestDb.addDay(std5, "2026-04-30", "W");
        TestDb.addAttendance(april, asha, "P");
        TestDb.addAttendance(april, bina, "L");
        long day5 = TestDb.addDay(std5, "2026-05-05", "W");
        TestDb.addAttendance(day5, asha, "A");
        TestDb.addAttendance(day5, bina, "A");
        Activity avgs = Robolectric.buildActivity(ActAttnStatsMonthWiseAvgs.class,
                fromCalendar(R.id.btnShowMonthWiseAvgs)).setup().get();

        View screen = avgs.getWindow().getDecorView();
        // These overall figures cover every month of the class, not only May.
        assertEquals("1.00 / 2.00", Ui.text(screen, R.id.tv_attn));
        assertEquals("50.00 %", Ui.text(screen, R.id.tv_percent));
        LinearLayout months = avgs.findViewById(R.id.ll_monthly_attn);
        // One child per month that has days, in date order: April first, then May.
        assertEquals(2, months.getChildCount());
        assertEquals("April-2026", Ui.text(months.getChildAt(0), R.id.text));
        assertEquals("100.00 %", Ui.text(months.getChildAt(0), R.id.tvTotPC));
        View may = months.getChildAt(1);
        assertEquals("May-2026", Ui.text(may, R.id.text));
        // May, traced: one boy registered out of 2 students; Asha present on 1 of 2 days gives a
        // 0.50 daily average and 50.00 %; 0.50 of 2.00 students gives 25.00 % overall.
        assertEquals("1.00", Ui.text(may, R.id.tvBoyReg));
        assertEquals("2.00", Ui.text(may, R.id.tvTotReg));
        assertEquals("0.50", Ui.text(may, R.id.tvBoyAttn));
        assertEquals("0.00", Ui.text(may, R.id.tvGirlAttn));
        assertEquals("50.00 %", Ui.text(may, R.id.tvBoyPC));
        assertEquals("25.00 %", Ui.text(may, R.id.tvTotPC));
    }

    /**
     * The layout weight of one segment of a row's bar; the tests compare segment weights rather
     * than measured widths.
     */
    private static float weight(RecyclerView rows, int row, int id) {
        return ((LinearLayout.LayoutParams) rows.getChildAt(row).findViewById(id).getLayoutParams()).weight;
    }

    @Test
    public void studentWiseAttendanceOfTheMonthActiveOrNotWithExports() throws Exception {
        // Gives Asha 10 days attended out of 12 before the month's own days; these are added to
        // her May counts.
        TestDb.resolver().update(new TblStudents().getUri(), values("starting_attendance", 10, "starting_total_days", 12),
                "student_id=" + asha, null);
        // Asha in May: P on the 4th and L on the 5th. Bina: A, then I, and a P in April that does
        // not count towards May.
        long day5 = TestDb.addDay(std5, "2026-05-05", "W");
        TestDb.addAttendance(day5, asha, "L");
        TestDb.addAttendance(day5, bina, "I");
        TestDb.addAttendance(TestDb.addDay(std5, "2026-04-30", "W"), bina, "P");
        long left = TestDb.addStudent(std5, "Chetan", 3);
        // Setting active_status to 1 moves Chetan to the non-active list, which is where the test
        // later finds him.
        TestDb.resolver().update(new TblStudents().getUri(), values("active_status", 1), "student_id=" + left, null);
        TestDb.addAttendance(day5, left, "P");
        ActAttnStatsStuMonthly stats = Robolectric.buildActivity(ActAttnStatsStuMonthly.class,
                fromCalendar(R.id.btnShowStuMonthStat)).setup().get();

        RecyclerView rows = rows(stats, 2);
        assertEquals("01. Asha", text(rows, 0, R.id.key));
        // 10 + 2 attended out of 12 + 2 days gives 12 / 14. Since 85.71 % shows as 85%, the
        // percentage is cut off, not rounded, and the L day counts as attended.
        assertEquals("12 / 14 [85% ]", text(rows, 0, R.id.value));
        assertEquals(1f, weight(rows, 0, R.id.valueView1), 0f);
        assertEquals(1f, weight(rows, 0, R.id.valueView2), 0f);
        assertEquals(0f, weight(rows, 0, R.id.valueView8), 0f);
        // Bina has no attended day out of her two May days, so 0 / 2 and 0%.
        assertEquals("0 / 2 [0% ]", text(rows, 1, R.id.value));
        assertEquals(1f, weight(rows, 1, R.id.valueView6), 0f);

        export(stats, R.id.action_excel);
        HSSFSheet sheet = xls(stats, "Std5_Attendance_May_2026.xls");
        assertEquals("Attendance report: May_2026", cell(sheet, 2, 0));
        // In the sheet the percentage drops the brackets and trailing space used on screen, for
        // example 85%.
        assertEquals("1 Asha 12 / 14 85%", cell(sheet, 4, 0) + " " + cell(sheet, 4, 1) + " " + cell(sheet, 4, 2) + " " + cell(sheet, 4, 3));
        assertEquals("2 Bina 0 / 2 0%", cell(sheet, 5, 0) + " " + cell(sheet, 5, 1) + " " + cell(sheet, 5, 2) + " " + cell(sheet, 5, 3));
        export(stats, R.id.action_pdf);
        assertEquals(1, pdf(stats, "Std5_Attendance_May_2026.pdf"));

        // Only Chetan, with active_status 1, is listed, with his one present day; his roll 3 is
        // shown zero-padded as 03.
        tap(stats, R.id.radioNonActive);
        rows = rows(stats, 1);
        assertEquals("03. Chetan", text(rows, 0, R.id.key));
        assertEquals("1 / 1 [100% ]", text(rows, 0, R.id.value));
    }

    @Test
    public void aStudentWithNoDaysShowsZeroPercentNotOverflow() throws Exception {
        // Chetan starts with 5 days attended out of 0 days and has no May attendance, so his total
        // stays 0.
        TestDb.insert(new TblStudents(), "class_id", std5, "name", "Chetan", "roll", 3, "gender", 0,
                "category", 0, "active_status", 0, "starting_attendance", 5, "starting_total_days", 0);
        ActAttnStatsStuMonthly stats = Robolectric.buildActivity(ActAttnStatsStuMonthly.class,
                fromCalendar(R.id.btnShowStuMonthStat)).setup().get();

        RecyclerView rows = rows(stats, 3);
        // With 0 days in total the percentage is shown as 0%, on screen and in the sheet, instead
        // of coming from a division by zero.
        assertEquals("5 / 0 [0% ]", text(rows, 2, R.id.value));
        export(stats, R.id.action_excel);
        assertEquals("0%", cell(xls(stats, "Std5_Attendance_May_2026.xls"), 6, 3));
    }

    /** The page of the student calendar that shows its current month, and a date's cell on it. */
    private static TextView day(ActStudentAttnCalendar screen, int dayOfMonth) {
        // Builds the wanted date in whatever month the calendar currently shows.
        CaldroidFragment calendar = (CaldroidFragment) screen.getSupportFragmentManager().findFragmentById(R.id.calendar1);
        DateTime date = new DateTime(calendar.getYear(), calendar.getMonth(), dayOfMonth, 0, 0, 0, 0);
        for (DateGridFragment page : calendar.getFragments()) {
            GridView grid = page.getGridView();
            // A page whose grid has not been created yet is skipped.
            List<DateTime> dates = grid == null ? null : ((CaldroidGridAdapter) grid.getAdapter()).getDatetimeList();
            // A page is picked by whether it holds the 15th. The 15th can only belong to its own
            // month, while the first and last days can also appear as overflow cells on the pages
            // of the neighbouring months.
            if (dates != null && dates.contains(new DateTime(calendar.getYear(), calendar.getMonth(), 15, 0, 0, 0, 0))) {
                // getView with no recycled view builds a new cell for that position, not the one
                // on screen; a date missing from the list gives index -1.
                return (TextView) grid.getAdapter().getView(dates.indexOf(date), null, grid);
            }
        }
        throw new AssertionError("no page shows the month");
    }

    private static Integer color(View cell) {
        // Only plain colour backgrounds yield a colour; no background, or any other kind of
        // drawable, yields null.
        return cell.getBackground() instanceof ColorDrawable ? ((ColorDrawable) cell.getBackground()).getColor() : null;
    }

    @Test
    public void studentCalendarColoursTheStudentsDaysAndShowsMonthAndOverallTotals() {
        // The days go into the current month, from the system clock, because the calendar opens on
        // it; Locale.US keeps the digits ASCII to match the stored date strings.
        String month = new SimpleDateFormat("yyyy-MM-", Locale.US).format(new Date());
        for (int d = 1; d <= 9; d++) {
            // Zero-padding is written by hand for days 1 to 9, while days 10 and 11 below are
            // already two digits.
            long day = TestDb.addDay(std5, month + "0" + d, "W");
            // Asha is present on days 1 to 7 and absent on 8 and 9; Bina is the reverse.
            TestDb.addAttendance(day, asha, d <= 7 ? "P" : "A");
            TestDb.addAttendance(day, bina, d <= 7 ? "A" : "P");
        }
        TestDb.addDay(std5, month + "10", "S");
        // The holiday on the 11th belongs to Std 6, so the cell for the 11th in Std 5's calendar
        // gets no colour.
        TestDb.addDay(TestDb.addClass("Std 6"), month + "11", "H");
        MainActivity main = main();
        classRow(main, "Std 5").findViewById(R.id.btnStudents).performClick();
        ActStudentList list = next(main, ActStudentList.class);
        RecyclerView students = ((DragListView) list.findViewById(R.id.drag_list_view)).getRecyclerView();
        Ui.waitUntil(() -> students.getChildCount() == 2);
        // The first row is the student whose figures follow: 7 present out of 9.
        students.getChildAt(0).findViewById(R.id.btnProfile).performClick();
        ActStudentProfile profile = next(list, ActStudentProfile.class);
        tap(profile, R.id.btnAttnCalendar);
        ActivityController<ActStudentAttnCalendar> shown = Robolectric.buildActivity(ActStudentAttnCalendar.class,
                shadowOf(profile).getNextStartedActivity()).setup();
        ActStudentAttnCalendar calendar = shown.get();
        Ui.waitUntil(() -> !LoaderManager.getInstance(calendar).hasRunningLoaders());

        View screen = calendar.getWindow().getDecorView();
        // This month, 7 of 9 days gives 77.78 %. Overall, setUp's 4 May day, on which Asha was
        // present, adds one to each count: 8 / 10 and 80.00 %.
        assertEquals("7 / 9", Ui.text(screen, R.id.avgBoy));
        assertEquals("77.78 %", Ui.text(screen, R.id.avgGirls));
        assertEquals("8 / 10", Ui.text(screen, R.id.pcBoy));
        assertEquals("80.00 %", Ui.text(screen, R.id.pcGirls));
        // The counts 9 and 1 match the nine W days and the one S day; Std 6's H day on the 11th
        // adds nothing.
        assertEquals("કામકાજના દિવસો: 9 | રવિવાર: 1 | રજાઓ: 0", Ui.text(screen, R.id.tvWorkDays));
        // Day 7 present, green; day 8 absent, red; day 10, the S day, blue; day 11, with no day in
        // this class, has no colour.
        assertEquals((Integer) ContextCompat.getColor(calendar, R.color.material_green_200), color(day(calendar, 7)));
        assertEquals((Integer) ContextCompat.getColor(calendar, R.color.material_red_200), color(day(calendar, 8)));
        assertEquals((Integer) ContextCompat.getColor(calendar, R.color.material_blue_200), color(day(calendar, 10)));
        assertEquals(null, color(day(calendar, 11)));

        // Recreating the activity checks that the colours and totals are rebuilt on the new
        // instance once its loaders finish.
        shown.recreate();
        Ui.waitUntil(() -> !LoaderManager.getInstance(shown.get()).hasRunningLoaders());
        assertEquals((Integer) ContextCompat.getColor(calendar, R.color.material_green_200), color(day(shown.get(), 7)));
        assertEquals("7 / 9", Ui.text(shown.get().getWindow().getDecorView(), R.id.avgBoy));
    }

    /**
     * Reads the arguments as key and value pairs and stores every value as its String.valueOf
     * text; an odd number of arguments throws ArrayIndexOutOfBoundsException, and a non-String key
     * throws ClassCastException.
     */
    private static android.content.ContentValues values(Object... keysAndValues) {
        android.content.ContentValues values = new android.content.ContentValues();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            values.put((String) keysAndValues[i], String.valueOf(keysAndValues[i + 1]));
        }
        return values;
    }
}
