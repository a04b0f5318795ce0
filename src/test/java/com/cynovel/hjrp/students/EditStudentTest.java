/*
 * Robolectric tests of the student add and edit screen, opened from the student list through the
 * StudentScreens helpers. Each test fills the form and, where a photo is needed, writes a real
 * image file to where the camera or gallery would leave it, then feeds back the activity result.
 * It presses done and reads the stored row back through the content resolver with stored(). Dates
 * are typed in day-month-year order and checked in storage as year-month-day.
 */
package com.cynovel.hjrp.students;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.cynovel.hjrp.R;
import com.cynovel.hjrp.TestDb;
import com.cynovel.hjrp.activities.ActEditStudent;
import com.cynovel.hjrp.activities.ActStudentList;
import com.cynovel.hjrp.database.TblStudents;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EditStudentTest {

    /** A small picture in a real image format, as a camera or gallery app leaves it. */
    static File picture(File file, String format) throws IOException {
        // The parent folders are created first, since ImageIO writes to the given path and would
        // not create the folders itself.
        file.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB), format, file);
        return file;
    }

    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * child is an index into the group's children, so the expected stored values depend on the
     * order of the radio buttons in the layout.
     */
    static void check(Activity screen, int group, int child) {
        ((RadioGroup) screen.findViewById(group)).getChildAt(child).performClick();
    }

    /**
     * Only storage is granted; the camera test also turns on the camera feature through the
     * package manager.
     */
    static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** The student's row as stored. */
    static ContentValues stored(String name) {
        // Matches the name exactly and returns every column of the first matching row; the test
        // fails if no row matches.
        try (Cursor c = TestDb.resolver().query(new TblStudents().getUri(), null, "name=?", new String[]{name}, null)) {
            assertTrue(name + " stored", c.moveToFirst());
            ContentValues row = new ContentValues();
            DatabaseUtils.cursorRowToContentValues(c, row);
            return row;
        }
    }

    @Test
    public void addsAStudentWithTheNextRollAndACameraPhoto() throws IOException {
        long std5 = TestDb.addClass("Std 5");
        // The existing student has roll 4, so the new one is expected to get roll 5.
        TestDb.addStudent(std5, "Asha", 4);
        grantStorage();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        ActStudentList list = StudentScreens.openList();
        list.findViewById(R.id.btnAddStudent).performClick();
        ActEditStudent edit = StudentScreens.next(list, ActEditStudent.class);
        assertEquals(Intent.ACTION_INSERT, edit.getIntent().getAction());

        type(edit, R.id.etName, "Meera");
        type(edit, R.id.etFatherName, "Mahesh");
        // Eight digits typed without separators are shown as 05-06-2015 and stored as 2015-06-05.
        type(edit, R.id.etBdt, "05062015");
        assertEquals("05-06-2015", ((EditText) edit.findViewById(R.id.etBdt)).getText().toString());
        type(edit, R.id.etContact, "9876543210");
        // The second gender button and third category button are stored as "1" and "2".
        check(edit, R.id.rgGender, 1);
        check(edit, R.id.rgCategory, 2);

        StudentScreens.tap(edit, R.id.btnCaptureImage);
        ShadowActivity.IntentForResult camera = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The camera is told to write through the app's file provider; the test then writes the
        // picture itself under DCIM, named after the uri's last segment.
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.cynovel.hjrp.fileprovider", output.getAuthority());
        picture(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                output.getLastPathSegment()), "jpg");
        // No data intent comes back, as with a camera that wrote to EXTRA_OUTPUT.
        shadowOf(edit).receiveResult(camera.intent, Activity.RESULT_OK, null);
        assertTrue(((ImageView) edit.findViewById(R.id.imgStuPic)).getDrawable() instanceof BitmapDrawable);

        StudentScreens.tap(edit, R.id.btnActionDone);
        assertTrue(edit.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        ContentValues meera = stored("Meera");
        assertEquals("5", meera.getAsString("roll"));
        // A new student is stored with active_status "0", which is the active side of the list's
        // active filter.
        assertEquals("0", meera.getAsString("active_status"));
        assertEquals("1", meera.getAsString("gender"));
        assertEquals("2", meera.getAsString("category"));
        assertEquals("2015-06-05", meera.getAsString("bdt"));
        assertEquals("Mahesh", meera.getAsString("father_name"));
        assertEquals("9876543210", meera.getAsString("contact"));
        // The photo ends up under Pictures/Hajripatrak, named by the stored prof_pict value.
        File photo = new File(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Hajripatrak"), meera.getAsString("prof_pict"));
        assertTrue(photo.getName().endsWith(".jpg") && photo.isFile());
    }

    @Test
    public void editsAStudentFromThePopupWithAGalleryPhoto() throws IOException {
        long std5 = TestDb.addClass("Std 5");
        TestDb.addStudent(std5, "Asha", 1);
        TestDb.addStudent(std5, "Bhavin", 2);
        grantStorage();
        ActStudentList list = StudentScreens.openList();
        // Row index 1 is Bhavin; his popup menu's edit item opens the form filled with his data.
        StudentScreens.popup(list, 1, R.string.action_edit);
        ActEditStudent edit = StudentScreens.next(list, ActEditStudent.class);
        assertEquals("Bhavin", ((EditText) edit.findViewById(R.id.etName)).getText().toString());

        type(edit, R.id.etName, "Bhavin Patel");
        // A date typed with dashes is accepted as it is and stored as 2014-08-17.
        type(edit, R.id.etBdt, "17-08-2014");
        check(edit, R.id.rgActiveStatus, 1);
        StudentScreens.tap(edit, R.id.btnSelectImage);
        Intent gallery = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, gallery.getAction());
        File chosen = picture(new File(Environment.getExternalStorageDirectory(), "bhavin.png"), "png");
        // The gallery result carries the chosen file's uri as its data.
        shadowOf(edit).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(chosen)));
        assertTrue(((ImageView) edit.findViewById(R.id.imgStuPic)).getDrawable() instanceof BitmapDrawable);

        StudentScreens.tap(edit, R.id.btnActionDone);
        assertTrue(edit.isFinishing());
        ContentValues bhavin = stored("Bhavin Patel");
        assertEquals("1", bhavin.getAsString("active_status"));
        assertEquals("0", bhavin.getAsString("roll"));
        assertEquals("2014-08-17", bhavin.getAsString("bdt"));
        // The stored name starts with IMG_, so the picture is saved under a new name rather than
        // as bhavin.png.
        assertTrue(bhavin.getAsString("prof_pict").startsWith("IMG_"));
    }

    @Test
    public void addsAStudentAfterTheScreenIsRecreated() {
        long std5 = TestDb.addClass("Std 5");
        ActStudentList list = StudentScreens.openList();
        list.findViewById(R.id.btnAddStudent).performClick();
        // The controller is kept so that the screen can be recreated after the fields are typed.
        ActivityController<ActEditStudent> add = Robolectric.buildActivity(ActEditStudent.class,
                shadowOf(list).getNextStartedActivity()).setup();
        type(add.get(), R.id.etName, "Kavya");
        type(add.get(), R.id.etBdt, "05062015");
        ActEditStudent edit = add.recreate().get();

        StudentScreens.tap(edit, R.id.btnActionDone);
        assertTrue(edit.isFinishing());
        // The class id from the list's intent survives recreation; with no other students in the
        // class, the roll is 1.
        assertEquals(String.valueOf(std5), stored("Kavya").getAsString("class_id"));
        assertEquals("1", stored("Kavya").getAsString("roll"));
    }

    @Test
    public void refusesAnEmptyNameOrABadDate() {
        TestDb.addClass("Std 5");
        ActStudentList list = StudentScreens.openList();
        list.findViewById(R.id.btnAddStudent).performClick();
        ActEditStudent edit = StudentScreens.next(list, ActEditStudent.class);

        // A valid date but no name: only the name message is expected.
        type(edit, R.id.etBdt, "05-06-2015");
        StudentScreens.tap(edit, R.id.btnActionDone);
        assertTrue(ShadowToast.showedToast(edit.getString(R.string.msg_enter_name)));

        type(edit, R.id.etName, "Meera");
        // 31 February does not exist in 2015, so the date message appears, the screen stays open,
        // and no student row is stored.
        type(edit, R.id.etBdt, "31-02-2015");
        StudentScreens.tap(edit, R.id.btnActionDone);
        assertTrue(ShadowToast.showedToast(edit.getString(R.string.msg_enter_valid_date)));
        assertFalse(edit.isFinishing());
        assertEquals(0, TestDb.count(new TblStudents(), null));
    }
}
