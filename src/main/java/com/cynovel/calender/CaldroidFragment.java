/*
 * Extends Caldroid's month calendar with a map of attendance records that the date grid reads each
 * time it builds a cell. Callers store records with setPresenceDataForDate and read them with
 * getPresenceDataForDate; both convert the Date with CalendarHelper to the DateTime type that the
 * grid's own date list uses, so a grid position finds a stored record. clearAllPresenceData
 * empties the map. Because cells read the map only while their view is built, a record stored
 * afterwards shows once the grid draws that cell again. onCreateView also swaps in the app's
 * weekday header adapter, and setCaldroidListener adapts the app's listener type to Caldroid's.
 */
package com.cynovel.calender;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cynovel.hjrp.R;
import com.roomorama.caldroid.CaldroidGridAdapter;
import com.roomorama.caldroid.CalendarHelper;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import hirondelle.date4j.DateTime;

/**
 * Caldroid's month calendar, with this app's listener and each date's attendance record
 * (PresenceData). Records are kept by calendar day, so a Date with any time of day finds the
 * record of its day. A date with a record is coloured by its day status; a working day also
 * shows present / registered under its number.
 */
public class CaldroidFragment extends com.roomorama.caldroid.CaldroidFragment {

    /**
     * Keyed by date4j DateTime, the same type as each adapter's datetimeList entries, so the
     * lookup in getView needs no conversion.
     */
    private final Map<DateTime, PresenceData> presenceDataMap = new HashMap<>();

    /**
     * Wraps the app's listener in Caldroid's listener type; each of the four callbacks is passed
     * on with its arguments unchanged.
     */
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

    public PresenceData getPresenceDataForDate(Date date) {
        // Returns null when no record was stored for that day.
        return presenceDataMap.get(CalendarHelper.convertDateToDateTime(date));
    }

    public void setPresenceDataForDate(PresenceData presenceData, Date date) {
        // HashMap put replaces any earlier record for the same day, so the last call for a day
        // wins.
        presenceDataMap.put(CalendarHelper.convertDateToDateTime(date), presenceData);
    }

    public void clearAllPresenceData() {
        presenceDataMap.clear();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Must follow super.onCreateView, which creates the weekday grid and sets its own adapter;
        // this replaces that adapter and keeps Caldroid's theme resource.
        getWeekdayGridView().setAdapter(new WeekdayArrayAdapter(getActivity(),
                android.R.layout.simple_list_item_1, getDaysOfWeek(), getThemeResource()));
        return view;
    }

    @Override
    public CaldroidGridAdapter getNewDatesGridAdapter(int month, int year) {
        // Each month page gets its own adapter, but all of them read the one shared
        // presenceDataMap when a cell view is built.
        return new CaldroidGridAdapter(getActivity(), month, year, getCaldroidData(), extraData) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // The cast assumes Caldroid's cell view is a TextView; the status line is appended
                // to its existing day-number text.
                TextView cell = (TextView) super.getView(position, convertView, parent);
                // position indexes datetimeList, which holds the date shown in that cell.
                PresenceData presenceData = presenceDataMap.get(datetimeList.get(position));
                if (presenceData != null) {
                    String dayStatus = presenceData.getDayStatus();
                    // The status picks the background colour; a null or unknown status falls
                    // through to day_other_holiday.
                    cell.setBackgroundColor(ContextCompat.getColor(context, getDayStatusColor(dayStatus)));
                    if ("W".equalsIgnoreCase(dayStatus)) {
                        // Example: presence 28 of 32 registered on the 15th gives the cell text
                        // "15", a line break, then "28/32".
                        cell.setText(cell.getText() + "\n" + presenceData.getPresence() + "/" + presenceData.getRegistered());
                    }
                }
                return cell;
            }
        };
    }

    /**
     * Compares case-insensitively, so "w" and "W" both give green; a null status matches nothing
     * and gets day_other_holiday.
     */
    private static int getDayStatusColor(String dayStatus) {
        if ("W".equalsIgnoreCase(dayStatus)) {
            return R.color.material_green_200;
        } else if ("S".equalsIgnoreCase(dayStatus)) {
            return R.color.material_red_200;
        } else if ("H".equalsIgnoreCase(dayStatus)) {
            return R.color.day_festival_holiday;
        } else if ("V".equalsIgnoreCase(dayStatus)) {
            return R.color.material_blue_200;
        } else {
            return R.color.day_other_holiday;
        }
    }
}
