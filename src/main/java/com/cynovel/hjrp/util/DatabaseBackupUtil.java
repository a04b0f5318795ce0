package com.cynovel.hjrp.util;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.cynovel.hjrp.R;
import com.cynovel.hjrp.common.Core;
import com.cynovel.hjrp.database.HpDatabaseHelper;
import com.cynovel.hjrp.dropbox.DropboxHelper;

import es.dmoral.toasty.Toasty;

import java.io.File;
import java.io.IOException;
import java.util.Date;

/**
 * Swaps a database file (the one downloaded from Dropbox) in for the app's database.
 */
public class DatabaseBackupUtil {

    private static final String LOGCAT = DatabaseBackupUtil.class.getSimpleName();

    /**
     * Checks the file, closes the app's database, copies the file over it and reopens it; the
     * file's date becomes the date of the data's last change, which the Dropbox sync compares. A
     * file that is not a valid database of this app is refused and the current data stay.
     */
    public static void importDatabase(Activity activity, File file) {
        Context context = activity.getApplicationContext();
        HpDatabaseHelper helper = HpDatabaseHelper.getInstance(context);
        if (!helper.checkDbIsValid(file)) {
            Toasty.error(activity, activity.getString(R.string.msg_restore_invalid_file), Toast.LENGTH_LONG).show();
            return;
        }
        // the swap is no change of the user's to upload
        DropboxHelper.setAutoUploadDisabled(true);
        try {
            helper.close();
            File database = HpDatabaseHelper.getDatabasePath(context);
            new Core(activity).copy(file, database);
            HpDatabaseHelper.getInstance(context).getWritableDatabase();
            // the data are as new as the file (a download carries the remote date of change)
            DropboxHelper.getInstance(context).setDateLastModified(database.getName(), new Date(file.lastModified()));
            Toasty.success(activity, activity.getString(R.string.msg_restore_done), Toast.LENGTH_LONG).show();
        } catch (IOException e) {
            Log.e(LOGCAT, "Restoring " + file + " failed", e);
            Toasty.error(activity, activity.getString(R.string.msg_restore_failed), Toast.LENGTH_LONG).show();
        } finally {
            DropboxHelper.setAutoUploadDisabled(false);
        }
    }
}
