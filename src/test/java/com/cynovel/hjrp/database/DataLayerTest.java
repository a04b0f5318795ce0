/*
 * Checks the database layer below the screens: the helper's schema check, attendance that is saved
 * twice, query datasets read through the content resolver, the guard on update and delete, and the
 * semester sums of the patrak B query. Each test seeds rows with TestDb and queries through a
 * table or query class's Uri. Where a model is involved, the test loads a row with
 * setValueFromCursor and compares its getters with numbers worked out from the seeded data.
 */
package com.cynovel.hjrp.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cynovel.hjrp.TestDb;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {

    /**
     * The Robolectric application, used for the database path, the cache folder and constructing
     * the query datasets.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void createDbBuildsTheSchemaThatRestoreAccepts() {
        TestDb.addClass("Std 5");
        HpDatabaseHelper helper = HpDatabaseHelper.getInstance(context);
        // The app's own database, with a class added, must pass checkDbIsValid.
        assertTrue(helper.checkDbIsValid(HpDatabaseHelper.getDatabasePath(context)));

        // This file is a real SQLite database, but it holds only a two-column students table, so
        // the check must reject it.
        File partial = new File(context.getCacheDir(), "partial.hpd");
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(partial, null);
        db.execSQL("CREATE TABLE students (student_id INTEGER PRIMARY KEY, name TEXT)");
        db.close();
        assertFalse(helper.checkDbIsValid(partial));
    }

    @Test
    public void attendanceSavedAgainReplacesTheRow() {
        long classId = TestDb.addClass("Std 5");
        long stu = TestDb.addStudent(classId, "Asha", 1);
        long day = TestDb.addDay(classId, "2025-07-01", "W");
        TestDb.addAttendance(day, stu, "A");
        // A second status for the same day and student replaces the first instead of adding a row,
        // so exactly one row with L remains.
        TestDb.addAttendance(day, stu, "L");

        try (Cursor c = TestDb.resolver().query(new TblAttendance().getUri(), null,
                "day_id=?", new String[]{String.valueOf(day)}, null)) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals("L", c.getString(c.getColumnIndex("attn_status")));
            // Status L still counts as present, so present is 1.
            assertEquals(1, c.getInt(c.getColumnIndex("present")));
        }
    }

    @Test
    public void queryDatasetIsFilteredAndSortedAsASubquery() {
        long classId = TestDb.addClass("Std 5");
        long other = TestDb.addClass("Std 6");
        long asha = TestDb.addStudent(classId, "Asha", 1);
        long bhavin = TestDb.addStudent(classId, "Bhavin", 2);
        long day = TestDb.addDay(classId, "2025-07-01", "W");
        TestDb.addAttendance(day, asha, "P");
        TestDb.addAttendance(day, bhavin, "A");
        // The second day of Std 5 has no attendance rows, and the day of Std 6 must be left out by
        // the class_id filter.
        TestDb.addDay(classId, "2025-07-06", "S");
        TestDb.addDay(other, "2025-07-02", "W");

        QryDays qryDays = new QryDays(context);
        // Selection and sort are applied to the query's result as a subquery. With day_date DESC
        // the 2025-07-06 day comes first and 2025-07-01 second.
        try (Cursor c = TestDb.resolver().query(qryDays.getUri(), qryDays.getAllColumns(),
                "class_id=?", new String[]{String.valueOf(classId)}, "day_date DESC")) {
            assertEquals(2, c.getCount());
            c.moveToFirst();
            qryDays.setValueFromCursor(c);
            assertEquals("S", qryDays.getDayStatus());
            c.moveToNext();
            qryDays.setValueFromCursor(c);
            assertEquals("2025-07-01", qryDays.getDayDate());
            // Two students are registered in the class and only Asha is marked P, giving
            // registered 2 and presence 1. The date 2025-07-01 splits into day 1, month 7 and year
            // 2025.
            assertEquals(2, qryDays.getRegistered());
            assertEquals(1, qryDays.getPresence());
            assertEquals(1, qryDays.getDay());
            assertEquals(7, qryDays.getMonth());
            assertEquals(2025, qryDays.getYear());
        }
    }

    @Test
    public void updateAndDeleteNeedAWhereClause() {
        long classId = TestDb.addClass("Std 5");
        TestDb.addStudent(classId, "Asha", 1);
        TestDb.addStudent(classId, "Bhavin", 2);
        TblStudents students = new TblStudents();

        ContentValues values = new ContentValues();
        values.put("roll", 5);
        // Only Asha matches, so one row is updated and her roll becomes 5, which the later delete
        // selects.
        assertEquals(1, TestDb.resolver().update(students.getUri(), values, "name=?", new String[]{"Asha"}));
        // A delete with no where clause removes nothing and reports 0, so both rows stay.
        assertEquals(0, TestDb.resolver().delete(students.getUri(), null, null));
        assertEquals(2, TestDb.count(students, null));
        assertEquals(1, TestDb.resolver().delete(students.getUri(), "roll=?", new String[]{"5"}));
        assertEquals(1, TestDb.count(students, null));
    }

    @Test
    public void everyQueryFileServesTheColumnsItsModelReads() {
        long classId = TestDb.addClass("Std 5");
        long stu = TestDb.addStudent(classId, "Asha", 1);
        long day = TestDb.addDay(classId, "2025-07-01", "W");
        TestDb.addAttendance(day, stu, "P");
        // The subject, patrak A, parinam and patrak B rows give each query below at least one row
        // to return.
        long sbj = TestDb.insert(new TblSubjects(), "class_id", classId, "sbj_name", "Gujarati",
                "sbj_code", "gu", "sbj_sem", 1);
        TestDb.insert(new TblPatrakA(), "student_id", stu, "sbj_id", sbj);
        TestDb.insert(new TblParinam(), "student_id", stu);
        TestDb.insert(new TblPatrakB(), "student_id", stu, "sem", 1);

        Dataset[] queries = {new QryDays(context), new QryAttendance(context), new QryAttnStatCatWise(context),
                new QryClassrooms(context), new QryDaysStuCalendar(context), new QryParinam(context),
                new QryPatrakA(context), new QrySubjects(context), new QryPatrakB(context)};
        // Each query must return a cursor with a first row, and loading that row into its model
        // must not fail on a column the model reads. The base path names the failing query in the
        // assertion message.
        for (Dataset query : queries) {
            try (Cursor c = TestDb.resolver().query(query.getUri(), query.getAllColumns(), null, null, null)) {
                assertNotNull(query.getBasepath(), c);
                assertTrue(query.getBasepath(), c.moveToFirst());
                query.setValueFromCursor(c);
            }
        }
    }

    @Test
    public void patrakBSemesterScoreIsTheSumOfItsMarksAndTheYearTheirRoundedMean() {
        long classId = TestDb.addClass("Std 6");
        long stu = TestDb.addStudent(classId, "Asha", 1);
        // The semester 1 row sets stat01 to 5, stat40 to 4 and stat41 to 2.
        TestDb.insert(new TblPatrakB(), "student_id", stu, "sem", 1, "stat01", 5, "stat40", 4, "stat41", 2);

        QryPatrakB row = new QryPatrakB(context);
        try (Cursor c = TestDb.resolver().query(row.getUri(), row.getAllColumns(),
                "class_id=?", new String[]{String.valueOf(classId)}, null)) {
            c.moveToFirst();
            row.setValueFromCursor(c);
        }
        // The expected numbers: semester 1 is 5 + 4 = 9, stat41's 2 counts toward semester 2, and
        // the year score is the mean of 9 and 2, 5.5, rounded to 6.
        assertEquals(9, row.getSem1Score());
        assertEquals(2, row.getSem2Score());
        assertEquals(6, row.getScore());
    }
}
