package com.cynovel.hjrp.dropbox;

import android.app.IntentService;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.util.Log;

import com.cynovel.hjrp.Constants;
import com.cynovel.hjrp.MainActivity;
import com.cynovel.hjrp.settings.DropboxSettingsActivity;
import com.dropbox.core.v2.files.FileMetadata;
import com.dropbox.core.v2.files.WriteMode;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;

/**
 * Uploads, downloads and syncs the database file with Dropbox, one request after the other, as a
 * foreground service. Actions DROPBOX_UPLOAD, DROPBOX_DOWNLOAD and DROPBOX_SYNC (which uploads or
 * downloads, whichever side is newer); extras "DropboxServiceIntent:LocalFile" and
 * "DropboxServiceIntent:RemoteFile", and for a download a "DropboxServiceIntent:Messenger" that
 * hears INTENT_EXTRA_MESSENGER_DOWNLOAD when the file is there, or NOT_CHANGE when it failed.
 */
public class DropboxServiceIntent extends IntentService {

    public static final int INTENT_EXTRA_MESSENGER_NOT_CHANGE = 0;
    public static final int INTENT_EXTRA_MESSENGER_DOWNLOAD = 1;
    public static final int INTENT_EXTRA_MESSENGER_UPLOAD = 2;

    private static final String LOGCAT = DropboxServiceIntent.class.getSimpleName();
    private static final String ACTION = "com.cynovel.hjrp.custom.intent.action.";
    private static final int NOTIFICATION_PROGRESS = 1;
    private static final int NOTIFICATION_DONE = 2;

    public DropboxServiceIntent() {
        super(DropboxServiceIntent.class.getSimpleName());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // the channel of DropboxHelper's notifications
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(
                    new NotificationChannel(Constants.NOTIF_CHANNEL_ID, Constants.NOTIF_CHANNEL_NAME,
                            NotificationManager.IMPORTANCE_LOW));
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        DropboxHelper helper = DropboxHelper.getInstance(getApplicationContext());
        String action = intent.getAction();
        File localFile = new File(intent.getStringExtra("DropboxServiceIntent:LocalFile"));
        String remoteFile = intent.getStringExtra("DropboxServiceIntent:RemoteFile");
        // started with startForegroundService, so it must come to the foreground at once
        startForeground(NOTIFICATION_PROGRESS, (ACTION + "DROPBOX_DOWNLOAD").equals(action)
                ? helper.getNotificationBuilderDownload().build() : helper.getNotificationBuilderUpload().build());
        try {
            if ((ACTION + "DROPBOX_UPLOAD").equals(action)) {
                upload(helper, localFile, remoteFile);
            } else if ((ACTION + "DROPBOX_DOWNLOAD").equals(action)) {
                download(helper, localFile, remoteFile);
                reply(intent, INTENT_EXTRA_MESSENGER_DOWNLOAD);
            } else if ((ACTION + "DROPBOX_SYNC").equals(action)) {
                int direction = helper.checkIfFileIsSync();
                if (direction == INTENT_EXTRA_MESSENGER_UPLOAD) {
                    upload(helper, localFile, remoteFile);
                } else if (direction == INTENT_EXTRA_MESSENGER_DOWNLOAD) {
                    // not over the database in use: into the local Dropbox copy, to be restored
                    download(helper, DropboxManager.localDropboxFile(), remoteFile);
                }
            }
        } catch (Exception e) {
            Log.e(LOGCAT, action + " failed", e);
            reply(intent, INTENT_EXTRA_MESSENGER_NOT_CHANGE);
        } finally {
            stopForeground(true);
        }
    }

    /**
     * Uploads the file with the date of its last change, and records the uploaded date as the
     * local one, so that the two sides count as in sync.
     */
    private void upload(DropboxHelper helper, File localFile, String remoteFile) throws Exception {
        Date modified = helper.getDateLastModified(localFile.getName());
        if (modified == null) {
            modified = new Date(localFile.lastModified());
        }
        FileMetadata metadata;
        try (InputStream in = new FileInputStream(localFile)) {
            metadata = helper.getClient().files().uploadBuilder(remoteFile).withMode(WriteMode.OVERWRITE)
                    .withClientModified(modified).uploadAndFinish(in);
        }
        helper.setDateLastModified(metadata.getName(), metadata.getClientModified());
        notifyDone(helper.getNotificationBuilderUploadComplete(open(MainActivity.class)));
    }

    /**
     * Downloads the file; it carries the remote date of change, which a restore records as the
     * date of the local data.
     */
    private void download(DropboxHelper helper, File localFile, String remoteFile) throws Exception {
        localFile.getParentFile().mkdirs();
        FileMetadata metadata;
        try (OutputStream out = new FileOutputStream(localFile)) {
            metadata = helper.getClient().files().download(remoteFile).download(out);
        }
        localFile.setLastModified(metadata.getClientModified().getTime());
        notifyDone(helper.getNotificationBuilderDownloadComplete(open(DropboxSettingsActivity.class)));
    }

    private PendingIntent open(Class<?> screen) {
        return PendingIntent.getActivity(this, 0, new Intent(this, screen), PendingIntent.FLAG_IMMUTABLE);
    }

    private void notifyDone(NotificationCompat.Builder notification) {
        NotificationManagerCompat.from(this).notify(NOTIFICATION_DONE, notification.build());
    }

    private static void reply(Intent intent, int what) {
        Messenger messenger = intent.getParcelableExtra("DropboxServiceIntent:Messenger");
        if (messenger != null) {
            try {
                messenger.send(Message.obtain(null, what));
            } catch (RemoteException e) {
                Log.e(LOGCAT, "The screen that asked for the download is gone", e);
            }
        }
    }
}
