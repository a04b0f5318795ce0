/*
 * Keeps at most one sync alarm: each broadcast first cancels the existing alarm, and only a START
 * broadcast then sets a new one.
 */
package com.cynovel.hjrp.dropbox;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.preference.PreferenceManager;

import com.cynovel.hjrp.Constants;

/**
 * Starts or cancels the scheduled Dropbox sync: START_SERVICE_DROPBOX sets a repeating alarm, every
 * pref_dropbox_times_repeat_service hours (0: none), that fires DropboxStartServiceReceiver;
 * CANCEL_SERVICE_DROPBOX removes it.
 */
public class DropboxReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // The same request code and target intent give an equal PendingIntent each time, which
        // lets cancel find the alarm set by an earlier broadcast.
        PendingIntent sync = PendingIntent.getBroadcast(context, 0,
                new Intent(context, DropboxStartServiceReceiver.class), PendingIntent.FLAG_IMMUTABLE);
        alarms.cancel(sync);
        if ("com.cynovel.hjrp.custom.intent.action.START_SERVICE_DROPBOX".equals(intent.getAction())) {
            // The hours are stored as a string preference, and a missing value counts as 0. A
            // value that is not a number makes parseLong throw.
            long hours = Long.parseLong(PreferenceManager.getDefaultSharedPreferences(context)
                    .getString(context.getString(Constants.PREF_DROPBOX_TIMES_REPEAT), "0"));
            if (hours > 0) {
                // For example, 6 hours gives 6 × INTERVAL_HOUR = 21,600,000 ms. The first alarm
                // fires one interval from now, not at once.
                long interval = hours * AlarmManager.INTERVAL_HOUR;
                alarms.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                        SystemClock.elapsedRealtime() + interval, interval, sync);
            }
        }
    }
}
