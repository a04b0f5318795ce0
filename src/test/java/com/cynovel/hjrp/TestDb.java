package com.cynovel.hjrp;

import android.content.ContentUris;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.cynovel.hjrp.database.Dataset;
import com.cynovel.hjrp.database.TblAttendance;
import com.cynovel.hjrp.database.TblClassrooms;
import com.cynovel.hjrp.database.TblDays;
import com.cynovel.hjrp.database.TblStudents;

import org.robolectric.RuntimeEnvironment;

/** Puts rows into the app's database through its own content provider, as the screens do. */
public final class TestDb {
    private TestDb() {
    }

    public static ContentResolver resolver() {
        return RuntimeEnvironment.getApplication().getContentResolver();
    }

    public static long insert(Dataset table, Object... keysAndValues) {
        ContentValues values = new ContentValues();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            values.put((String) keysAndValues[i], String.valueOf(keysAndValues[i + 1]));
        }
        Uri uri = resolver().insert(table.getUri(), values);
        return ContentUris.parseId(uri);
    }

    /** An active class running from 1 June 2025 to 31 May 2026. */
    public static long addClass(String name) {
        return insert(new TblClassrooms(), "classname", name, "from_date", "2025-06-01",
                "to_date", "2026-05-31", "active_status", 0);
    }

    /** An active boy of category SC (0), with the given roll. */
    public static long addStudent(long classId, String name, int roll) {
        return insert(new TblStudents(), "class_id", classId, "name", name, "roll", roll,
                "gender", 0, "category", 0, "active_status", 0);
    }

    public static long addDay(long classId, String date, String status) {
        return insert(new TblDays(), "class_id", classId, "day_date", date, "day_status", status);
    }

    /** status is one of P, L, E, B (present) or H, I, C, A (absent). */
    public static long addAttendance(long dayId, long studentId, String status) {
        boolean present = "PLEB".contains(status);
        return insert(new TblAttendance(), "day_id", dayId, "student_id", studentId,
                "attn_status", status, "present", present ? 1 : 0);
    }

    public static int count(Dataset dataset, String selection, String... args) {
        try (Cursor c = resolver().query(dataset.getUri(), null, selection, args, null)) {
            return c.getCount();
        }
    }
}
