/*
 * Starts the Dropbox sync service whenever this receiver gets a broadcast, passing the local
 * database file path and the linked remote file name as intent extras. On Android O and later the
 * service is started as a foreground service, and on earlier versions it is started normally.
 */
package com.cynovel.hjrp.dropbox;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.content.ContextCompat;

import com.cynovel.hjrp.database.HpDatabaseHelper;

public class DropboxStartServiceReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        DropboxHelper dropboxHelper = DropboxHelper.getInstance(context);

        // The extras are read when each broadcast arrives, so every start carries the current
        // database path and linked remote file.
        Intent serviceIntent = new Intent(context, DropboxServiceIntent.class);
        serviceIntent.setAction("com.cynovel.hjrp.custom.intent.action.DROPBOX_SYNC");
        serviceIntent.putExtra("DropboxServiceIntent:LocalFile", HpDatabaseHelper.getDatabasePath(context).toString());
        serviceIntent.putExtra("DropboxServiceIntent:RemoteFile", dropboxHelper.getLinkedRemoteFile());

        // From Android O on, the sync service has to be started as a foreground service.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ContextCompat.startForegroundService(context, serviceIntent);
        } else {
            context.startService(serviceIntent);
        }
    }
}
