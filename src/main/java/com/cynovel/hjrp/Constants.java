/*
 * Gathers app-wide constant values in one class: date format patterns for storage and display, a
 * NOT_SET sentinel, preference key names and string-resource ids for the Dropbox settings, folder
 * paths for database backups and exports, and notification channel identifiers. Everything is
 * static, so the values are shared by every caller and computed once when the class is first used.
 */
package com.cynovel.hjrp;

import android.os.Environment;

public class Constants {
    public static final String IMAGE_DIRECTORY_NAME = "images";

    public static final String URL_HELP = "https://www.youtube.com/watch?v=0TWLRHcgZ0o";

    public static final String INTENT_ACTION_PASTE = "android.intent.action.PASTE";
    public static final String INTENT_ACTION_EDIT = "android.intent.action.EDIT";
    public static final String INTENT_ACTION_INSERT = "android.intent.action.INSERT";
    public static final String EMPTY_STRING = "";

    /**
     * The yyyy-MM-dd pattern gives strings that sort in calendar order as plain text, which the
     * dd-MM-yyyy display patterns below do not.
     */
    public static final String PATTERN_DB_DATE = "yyyy-MM-dd";
    public static final String PATTERN_DDMMYYYY = "dd-MM-yyyy";
    public static final String PATTERN_DMY_HMS = "dd-MM-yyyy HH:mm:ss";
    public static final String PATTERN_MMMYYYY = "MMM-yyyy";
    public static final String PATTERN_MMMMYYYY = "MMMM-yyyy";

    /**
     * NOT_SET is -1 so that 0 can still be a real id; CynoVelApplication compares against it to
     * tell whether a Patrak A subject id has been copied.
     */
    public static final int NOT_SET = -1;
    public static final int SUPER_ADMIN_ID = 3;

    /**************** DROPBOX CODES **********************/
    public static final String PREF_DROPBOX_ACCOUNT_PREFS_NAME = "com.ndsoftware.hjrp.dropbox_preferences";
    public static final String PREF_DROPBOX_ACCESS_KEY_NAME = "ACCESS_KEY";
    public static final String PREF_DROPBOX_ACCESS_SECRET_NAME = "ACCESS_SECRET";
    public static final String PREF_DROPBOX_OAUTH2_TOKEN = "PREF_DROPBOX_OAUTH2_TOKEN";
    public static final String PREF_DROPBOX_REMOTE_FILE = "DROPBOX_REMOTE_FILE";

    /**
     * These hold resource ids, not text; resolve them through the app's Resources to get the
     * actual strings.
     */
    public static final Integer PREF_DROPBOX_LINK = R.string.pref_dropbox_link;
    public static final Integer PREF_DROPBOX_UNLINK = R.string.pref_dropbox_unlink;
    public static final Integer PREF_DROPBOX_LINKED_FILE = R.string.pref_dropbox_linked_file;
    public static final Integer PREF_DROPBOX_DOWNLOAD = R.string.pref_dropbox_download;
    public static final Integer PREF_DROPBOX_UPLOAD = R.string.pref_dropbox_upload;
    public static final Integer PREF_DROPBOX_HOWITWORKS = R.string.pref_dropbox_how_it_works;
    public static final Integer PREF_DROPBOX_TIMES_REPEAT = R.string.pref_dropbox_times_repeat_service;
    public static final Integer PREF_DROPBOX_UPLOAD_IMMEDIATE = R.string.pref_dropbox_upload_immediate;
    public static final Integer PREF_DROPBOX_WIKI = R.string.pref_dropbox_wiki;
    /**
     * The path is built once, when the class loads, from the external storage root at that moment,
     * and ends with a slash so file names can be appended directly.
     */
    public static final String DB_BACKUP_PATH = Environment.getExternalStorageDirectory() + "/HajripatrakDatabases/";
    /**
     * The Dropbox backup folder is nested inside DB_BACKUP_PATH, so it inherits that root.
     */
    public static final String DB_DROPBOX_BACKUP_PATH = DB_BACKUP_PATH + "DropboxDatabases/";
    public static final String EXPORT_PATH = Environment.getExternalStorageDirectory() + "/HajripatrakExports/";

    /***************** STARTAPP CODES ********************/
    public static final String STARTAPP_APP_ID = "YOUR_STARTAPP_APP_ID";
    public static final String APP_DIRECTORY_NAME = "Hajripatrak";

    //CHANNEL IDS FOR NOTIFICATION
    public static final String NOTIF_CHANNEL_NAME = "Dropbox Notifications";
    /**
     * The id and the name are meant to be used together when registering the notification channel.
     */
    public static final String NOTIF_CHANNEL_ID = "Hajripatrak.Dropbox.NotificationChannel";
}
