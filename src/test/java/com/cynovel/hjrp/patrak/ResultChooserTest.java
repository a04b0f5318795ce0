/*
 * Checks the result button on a class row. The first tap asks for the format, stores it on the
 * class and then lists the four sheets; once the format is stored, later taps go straight to the
 * sheet list. The chosen sheet starts with the class passed as a serializable "Classroom" extra.
 */
package com.cynovel.hjrp.patrak;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;

import com.cynovel.hjrp.MainActivity;
import com.cynovel.hjrp.TestDb;
import com.cynovel.hjrp.activities.ActScePatrakASubjects;
import com.cynovel.hjrp.activities.ActScePatrakB;
import com.cynovel.hjrp.database.QryClassrooms;
import com.cynovel.hjrp.database.TblClassrooms;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResultChooserTest {

    /**
     * Reads parinam_format_code for the class directly from the provider; the class row must
     * exist, since moveToFirst is not checked.
     */
    private static int storedFormat(long classId) {
        try (Cursor c = TestDb.resolver().query(new TblClassrooms().getUri(),
                new String[]{"parinam_format_code"}, "class_id=?", new String[]{"" + classId}, null)) {
            c.moveToFirst();
            return c.getInt(0);
        }
    }

    @Test
    public void asksTheFormatOnceThenOpensTheChosenSheetWithTheClass() {
        long classId = TestDb.addClass("Std 7");
        MainActivity main = PatrakUi.main();

        PatrakUi.tapParinam(main);
        assertEquals(4, PatrakUi.items().length);
        // Item 3 is stored as format code 6, not as its index.
        PatrakUi.pick(3); // standards 6/7/8
        assertEquals(6, storedFormat(classId));
        assertArrayEquals(new CharSequence[]{"પત્રક A", "પત્રક B", "પત્રક C", "પત્રક C (2020)"}, PatrakUi.items());
        PatrakUi.pick(1);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ActScePatrakB.class.getName(), intent.getComponent().getClassName());
        QryClassrooms classroom = (QryClassrooms) intent.getSerializableExtra("Classroom");
        assertEquals("Std 7", classroom.getClassName());
        assertEquals(6, classroom.getParinamFormat());

        // The format is known now: the button goes straight to the sheets.
        PatrakUi.tapParinam(main);
        // This list has the same length as the format question, so the check below tells them
        // apart: item 0 now starts the subject screen of sheet A.
        assertEquals(4, PatrakUi.items().length);
        PatrakUi.pick(0);
        assertEquals(ActScePatrakASubjects.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
