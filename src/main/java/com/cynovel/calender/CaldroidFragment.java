package com.cynovel.calender;

import android.view.View;

import java.util.Date;

/**
 * Caldroid's month calendar, taking this app's CaldroidListener. Only what the student calendar
 * (ActStudentAttnCalendar, opened from the student profile) calls.
 */
public class CaldroidFragment extends com.roomorama.caldroid.CaldroidFragment {

    public void setCaldroidListener(final CaldroidListener listener) {
        setCaldroidListener(new com.roomorama.caldroid.CaldroidListener() {
            @Override
            public void onSelectDate(Date date, View view) {
                listener.onSelectDate(date, view);
            }

            @Override
            public void onLongClickDate(Date date, View view) {
                listener.onLongClickDate(date, view);
            }

            @Override
            public void onChangeMonth(int month, int year) {
                listener.onChangeMonth(month, year);
            }

            @Override
            public void onCaldroidViewCreated() {
                listener.onCaldroidViewCreated();
            }
        });
    }

    /**
     * Takes the colours off every date, before they are set again for the month shown.
     */
    public void clearAllPresenceData() {
        backgroundForDateTimeMap.clear();
    }
}
