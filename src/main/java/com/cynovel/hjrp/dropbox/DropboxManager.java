/*
 * Starts a Dropbox download for one screen and reports the result back on the main thread.
 * downloadFromDropbox builds an intent for DropboxServiceIntent with the local path, the linked
 * remote file and a Messenger, shows a progress toast and starts the service. The Messenger's
 * handler then calls onFileDownloaded on success or shows an error toast on any other reply.
 */
package com.cynovel.hjrp.dropbox;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import com.cynovel.hjrp.Constants;
import com.cynovel.hjrp.R;
import com.cynovel.hjrp.database.HpDatabaseHelper;

import es.dmoral.toasty.Toasty;

import java.io.File;

/**
 * Downloads the linked Dropbox file for a screen: DropboxServiceIntent fetches it into the local
 * Dropbox copy and answers through a Messenger, and the screen's callbacks hear onFileDownloaded
 * on the main thread.
 */
public class DropboxManager {

    private final Activity mActivity;
    private final DropboxHelper mHelper;
    private final IDropboxManagerCallbacks mCallbacks;

    public DropboxManager(Activity activity, DropboxHelper helper, IDropboxManagerCallbacks callbacks) {
        mActivity = activity;
        mHelper = helper;
        mCallbacks = callbacks;
    }

    /**
     * The same path for every instance: the database's name in the Dropbox backup folder.
     */
    public String getLocalDropboxFile() {
        return localDropboxFile().getPath();
    }

    /**
     * Package-private so that DropboxServiceIntent can download a sync into this same file.
     */
    static File localDropboxFile() {
        return new File(Constants.DB_DROPBOX_BACKUP_PATH, HpDatabaseHelper.DATABASE_NAME);
    }

    public void downloadFromDropbox() {
        Intent intent = new Intent(mActivity.getApplicationContext(), DropboxServiceIntent.class);
        intent.setAction("com.cynovel.hjrp.custom.intent.action.DROPBOX_DOWNLOAD");
        intent.putExtra("DropboxServiceIntent:LocalFile", getLocalDropboxFile());
        intent.putExtra("DropboxServiceIntent:RemoteFile", mHelper.getLinkedRemoteFile());
        // The handler runs on the main looper, so the callback and the toasts run on the UI thread
        // whatever thread the service replies from. Any reply other than DOWNLOAD is treated as a
        // failure.
        intent.putExtra("DropboxServiceIntent:Messenger", new Messenger(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == DropboxServiceIntent.INTENT_EXTRA_MESSENGER_DOWNLOAD) {
                    mCallbacks.onFileDownloaded();
                } else {
                    Toasty.error(mActivity, mActivity.getString(R.string.dropbox_download_failed), Toast.LENGTH_LONG).show();
                }
            }
        }));
        Toasty.info(mActivity, mActivity.getString(R.string.dropbox_downloadProgress), Toast.LENGTH_LONG).show();
        // From Android O a service started from the background must go through
        // startForegroundService. That obliges the service to call startForeground soon, which
        // DropboxServiceIntent does before any other work.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ContextCompat.startForegroundService(mActivity, intent);
        } else {
            mActivity.startService(intent);
        }
    }
}
