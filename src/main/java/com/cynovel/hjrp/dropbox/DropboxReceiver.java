package com.cynovel.hjrp.dropbox;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Starts or cancels the scheduled Dropbox sync.
 */
public class DropboxReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
