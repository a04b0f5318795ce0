/*
 * Exercises the Dropbox settings screen end to end: linking and unlinking an account, uploading
 * and downloading the database, upload on change, the repeating sync alarm and the file browser's
 * list. Before each test a DropboxStandIn is started over a temporary folder, and its address is
 * put in the DropboxHelper.SERVER_SETTING system property so client calls reach it. Files uploaded
 * under a token land in a folder named after that token. Preference taps start
 * DropboxServiceIntent, which runStartedService builds and runs until it stops itself. Results are
 * then compared byte for byte with the local database file.
 */
package com.cynovel.hjrp.dropbox;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceFragment;
import android.view.View;
import android.widget.ListView;

import com.cynovel.hjrp.Constants;
import com.cynovel.hjrp.MainActivity;
import com.cynovel.hjrp.R;
import com.cynovel.hjrp.TestDb;
import com.cynovel.hjrp.Ui;
import com.cynovel.hjrp.database.HpDatabaseHelper;
import com.cynovel.hjrp.database.TblClassrooms;
import com.cynovel.hjrp.settings.DropboxSettingsActivity;
import com.cynovel.hjrp.util.DateUtils;
import com.dropbox.core.android.AuthActivity;
import com.dropbox.core.v2.files.FileMetadata;
import com.dropbox.core.v2.files.FolderMetadata;
import com.dropbox.core.v2.files.WriteMode;

import dropboxstandin.DropboxStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Date;

/** The Dropbox settings screen's jobs, against the stand-in server started for each test. */
@RunWith(RobolectricTestRunner.class)
public class DropboxSyncTest {

    /**
     * Root of the server's files. JUnit deletes it after each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private DropboxStandIn server;
    private Application app;
    private File database;
    private ActivityController<DropboxSettingsActivity> screen;

    @Before
    public void startServer() throws Exception {
        // DropboxHelper is forgotten at both ends of a test, so a helper built against another
        // test's server port is not reused.
        DropboxTests.forgetDropboxHelper();
        server = new DropboxStandIn(0, folder.getRoot());
        server.start();
        // getPort gives the port the server listens on, and the helper reads this property to find
        // it.
        System.setProperty(DropboxHelper.SERVER_SETTING, "http://127.0.0.1:" + server.getPort());
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        database = HpDatabaseHelper.getDatabasePath(app);
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
        System.clearProperty(DropboxHelper.SERVER_SETTING);
        // AuthActivity.result is static, so a sign-in result left behind by one test would link
        // the next one.
        AuthActivity.result = null;
        DropboxTests.forgetDropboxHelper();
    }

    private void open() {
        screen = Robolectric.buildActivity(DropboxSettingsActivity.class).setup();
    }

    private PreferenceFragment prefs() {
        // The fragment is looked up again on each call instead of being kept in a field.
        return (PreferenceFragment) screen.get().getFragmentManager().findFragmentById(R.id.settingsContent);
    }

    private void tap(int key) {
        // The key's string finds the preference to click, and idling lets the click's work run
        // before the test checks it.
        DropboxTests.tap(prefs(), app.getString(key));
        Ui.idle();
    }

    private boolean enabled(int key) {
        return prefs().findPreference(app.getString(key)).isEnabled();
    }

    private String token() {
        return app.getSharedPreferences(Constants.PREF_DROPBOX_ACCOUNT_PREFS_NAME, 0)
                .getString(Constants.PREF_DROPBOX_OAUTH2_TOKEN, null);
    }

    /** An account linked before: its token where the app keeps it. */
    private void linkedAs(String token) {
        // commit writes synchronously, unlike apply, so the screen opened next already sees the
        // token.
        app.getSharedPreferences(Constants.PREF_DROPBOX_ACCOUNT_PREFS_NAME, 0).edit()
                .putString(Constants.PREF_DROPBOX_OAUTH2_TOKEN, token).commit();
    }

    private void signInAs(String token) {
        tap(Constants.PREF_DROPBOX_LINK);
        // Tapping link must start Dropbox's AuthActivity.
        assertEquals(AuthActivity.class.getName(),
                shadowOf(screen.get()).getNextStartedActivity().getComponent().getClassName());
        // what Dropbox's sign-in (not rebuilt) hands back to the app
        AuthActivity.result = new Intent().putExtra("ACCESS_TOKEN", "oauth2:")
                .putExtra("ACCESS_SECRET", token).putExtra("UID", "1");
        // Pausing and resuming the screen lets it read the sign-in result; the test then expects
        // ACCESS_SECRET's value to be stored as the token.
        screen.pause().resume();
    }

    /** Runs the service that was asked for, as Android would, until it is done. */
    private void runStartedService() {
        // Robolectric does not run started services by itself, so the test takes the intent,
        // builds the service and delivers one start command.
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(DropboxServiceIntent.class.getName(), intent.getComponent().getClassName());
        DropboxServiceIntent service = Robolectric.buildService(DropboxServiceIntent.class, intent)
                .create().startCommand(0, 1).get();
        // The service stops itself when its work is done, which is the signal that the job has
        // finished.
        Ui.waitUntil(() -> shadowOf(service).isStoppedBySelf());
    }

    private File remote(String account) {
        // The server's copy of the database for one account: a folder per token under the
        // temporary root.
        return new File(folder.getRoot(), account + "/HajriData.hpd");
    }

    private static byte[] bytes(File file) throws Exception {
        return Files.readAllBytes(file.toPath());
    }

    @Test
    public void unlinkAndANewLinkUseTheNewToken() throws Exception {
        TestDb.addClass("Std 5");
        open();
        assertTrue(enabled(Constants.PREF_DROPBOX_LINK));
        assertFalse(enabled(Constants.PREF_DROPBOX_UNLINK));
        signInAs("alice");
        assertEquals("alice", token());
        // Once linked, the link entry is disabled and the unlink entry enabled.
        assertFalse(enabled(Constants.PREF_DROPBOX_LINK));
        assertTrue(enabled(Constants.PREF_DROPBOX_UNLINK));
        tap(Constants.PREF_DROPBOX_UPLOAD);
        runStartedService();
        assertTrue(remote("alice").isFile());

        tap(Constants.PREF_DROPBOX_UNLINK);
        // Unlinking clears the stored token and enables link again, so the second sign-in and
        // upload go to bob's folder instead of alice's.
        assertNull(token());
        assertTrue(enabled(Constants.PREF_DROPBOX_LINK));
        signInAs("bob");
        tap(Constants.PREF_DROPBOX_UPLOAD);
        runStartedService();
        assertTrue(remote("bob").isFile());
    }

    @Test
    public void uploadNowPutsTheDatabaseOnTheServerAndTheScreenShowsItsDate() throws Exception {
        TestDb.addClass("Std 5");
        linkedAs("alice");
        open();
        tap(Constants.PREF_DROPBOX_UPLOAD);
        runStartedService();
        // The uploaded file must match the local database byte for byte, and the upload must have
        // created the notification channel.
        assertArrayEquals(bytes(database), bytes(remote("alice")));
        assertNotNull(app.getSystemService(NotificationManager.class).getNotificationChannel(Constants.NOTIF_CHANNEL_ID));

        tap(Constants.PREF_DROPBOX_LINKED_FILE);
        String shown = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        // The dialog's message must show the server's modified time for the file, formatted as
        // dd-MM-yyyy HH:mm:ss.
        Date uploaded = DropboxHelper.getInstance(app).getDateLastModified("HajriData.hpd");
        assertTrue(shown, shown.startsWith("Dropbox File: HajriData.hpd\nModified: "
                + DateUtils.getStringFromDate(app, uploaded, "dd-MM-yyyy HH:mm:ss")));
    }

    private void downloadAndRestore() {
        tap(Constants.PREF_DROPBOX_DOWNLOAD);
        runStartedService();
        // The download ends in a confirmation dialog, and its positive button restores the
        // downloaded file over the database.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Ui.idle();
    }

    @Test
    public void downloadReplacesTheDatabaseAndAFileThatIsNoneIsRefused() throws Exception {
        TestDb.addClass("Std 7");
        remote("alice").getParentFile().mkdirs();
        // This copy holds only Std 7 because Std 8 is added after it, so restoring it must drop
        // Std 8.
        Files.copy(database.toPath(), remote("alice").toPath()); // as another phone uploaded it
        TestDb.addClass("Std 8");
        linkedAs("alice");
        open();
        downloadAndRestore();
        assertEquals(app.getString(R.string.msg_restore_done), ShadowToast.getTextOfLatestToast());
        MainActivity main = Ui.launchMain();
        assertEquals("Std 7", Ui.text(Ui.classRow(main, 0), R.id.title));
        assertNull(Ui.classRow(main, 1));

        // A text file is not a database, so the restore is refused and Std 7 stays.
        Files.write(remote("alice").toPath(), "no database".getBytes(StandardCharsets.UTF_8));
        downloadAndRestore();
        assertEquals(app.getString(R.string.msg_restore_invalid_file), ShadowToast.getTextOfLatestToast());
        assertEquals(1, TestDb.count(new TblClassrooms(), "classname=?", "Std 7"));
    }

    @Test
    public void aChangeIsUploadedHalfAMinuteLaterWhileUploadOnChangeIsOn() throws Exception {
        linkedAs("alice");
        open();
        TestDb.addClass("Std 5");
        // Nothing starts at once. The upload waits until 30 seconds of main-looper time have
        // passed after the change.
        assertNull(shadowOf(app).getNextStartedService());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        runStartedService();
        assertArrayEquals(bytes(database), bytes(remote("alice")));

        // The tap switches upload on change off, so a later change starts no service even after 30
        // seconds.
        tap(Constants.PREF_DROPBOX_UPLOAD_IMMEDIATE);
        TestDb.addClass("Std 6");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void scheduledSyncUploadsOrDownloadsWhicheverSideIsNewer() throws Exception {
        linkedAs("alice");
        open();
        tap(Constants.PREF_DROPBOX_TIMES_REPEAT);
        ListView choices = ShadowAlertDialog.getLatestAlertDialog().getListView();
        Ui.idle();
        choices.performItemClick(choices.getChildAt(1), 1, 1); // every hour
        Ui.idle();
        AlarmManager alarms = app.getSystemService(AlarmManager.class);
        // Choosing the entry schedules a repeating alarm with an hour's interval. Its
        // PendingIntent is later sent by hand to act as the alarm firing.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_HOUR, alarm.interval);

        DropboxHelper helper = DropboxHelper.getInstance(app);
        TestDb.addClass("Std 5");
        // Time of the local change. The server copies below are stamped one day before it and one
        // hour after it.
        long changed = helper.getDateLastModified("HajriData.hpd").getTime();
        // With the server copy a day older, the sync uploads, so afterwards the server file equals
        // the local database.
        uploadFromAnotherPhone("older", changed - AlarmManager.INTERVAL_DAY);
        alarm.operation.send();
        Ui.idle();
        runStartedService();
        assertArrayEquals(bytes(database), bytes(remote("alice")));

        // Now the server copy is an hour newer, so the sync downloads it into DropboxManager's
        // local file, which then reads newer.
        uploadFromAnotherPhone("newer", changed + AlarmManager.INTERVAL_HOUR);
        alarm.operation.send();
        Ui.idle();
        runStartedService();
        assertEquals("newer", new String(bytes(DropboxManager.localDropboxFile()), StandardCharsets.UTF_8));

        tap(Constants.PREF_DROPBOX_UNLINK);
        // Unlinking also cancels the scheduled alarm.
        assertNull(shadowOf(alarms).getNextScheduledAlarm());
    }

    @Test
    public void theFileBrowserListsTheFilesOnDropbox() throws Exception {
        remote("alice").getParentFile().mkdirs();
        Files.write(remote("alice").toPath(), "data".getBytes(StandardCharsets.UTF_8));
        linkedAs("alice");
        open();
        DropboxBrowserFragment browser = new DropboxBrowserFragment();
        // commitNow attaches the fragment at once so that getView is ready. The list fills from
        // the server afterwards, hence the wait.
        screen.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, browser).commitNow();
        ListView list = browser.getView().findViewById(R.id.listView);
        Ui.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        assertEquals("HajriData.hpd", Ui.text(list.getChildAt(0), android.R.id.text1));
    }

    @Test
    public void aRecycledRowOfTheFileListShowsItsOwnFile() {
        DropboxFileAdapter adapter = new DropboxFileAdapter(app, R.layout.simple_list_item_multiple_choice_2);
        adapter.add(new FileMetadata("HajriData.hpd", "id:1", new Date(), new Date(), "0123456789", 4));
        adapter.add(new FileMetadata("Old.hpd", "id:2", new Date(), new Date(), "0123456789", 4));
        ListView list = new ListView(app);
        // Row 0's view is passed back as convertView for row 1, so the adapter must replace its
        // text with Old.hpd instead of keeping HajriData.hpd.
        View row = adapter.getView(0, null, list);
        assertEquals("Old.hpd", Ui.text(adapter.getView(1, row, list), android.R.id.text1));
    }

    @Test
    public void aFolderInTheFileListGetsARow() {
        DropboxFileAdapter adapter = new DropboxFileAdapter(app, R.layout.simple_list_item_multiple_choice_2);
        // A folder entry has no file data, yet its name must still show in the row.
        adapter.add(new FolderMetadata("Backups", "id:3"));
        assertEquals("Backups", Ui.text(adapter.getView(0, null, new ListView(app)), android.R.id.text1));
    }

    private void uploadFromAnotherPhone(String content, long modified) throws Exception {
        // The upload is stamped with a chosen client-modified time, so the test decides which side
        // counts as newer.
        DropboxHelper.getInstance(app).getClient().files().uploadBuilder("/HajriData.hpd")
                .withMode(WriteMode.OVERWRITE).withClientModified(new Date(modified))
                .uploadAndFinish(new ByteArrayInputStream(content.getBytes(StandardCharsets.UTF_8)));
    }
}
