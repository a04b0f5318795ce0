package com.cynovel.hjrp.dropbox;

import android.app.IntentService;
import android.content.Intent;

/**
 * Uploads, downloads and syncs the database file with Dropbox.
 */
public class DropboxServiceIntent extends IntentService {

    public static final int INTENT_EXTRA_MESSENGER_NOT_CHANGE = 0;
    public static final int INTENT_EXTRA_MESSENGER_DOWNLOAD = 1;
    public static final int INTENT_EXTRA_MESSENGER_UPLOAD = 2;

    public DropboxServiceIntent() {
        super(DropboxServiceIntent.class.getSimpleName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
    }
}
