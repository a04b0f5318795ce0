/*
 * Supplies the weekday header row of the calendar grid. Each string in the list becomes a TextView
 * inflated through an inflater that carries the given theme, and every header cell is reported as
 * disabled so none can be selected.
 */
package com.cynovel.calender;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ndcalender.R;

import java.util.List;

/**
 * The adapter holding the week days cells
 * 
 */
public class WeekdayArrayAdapter extends ArrayAdapter<String> {
    LayoutInflater localInflater;

    @SuppressWarnings("ResourceType")
    public WeekdayArrayAdapter(Context context, int textViewResourceId,
                               List<String> objects, int themeResource) {
        super(context, textViewResourceId, objects);
        // The inflater is built once here, so every header cell is styled by themeResource rather
        // than by the context's own theme.
        localInflater = getLayoutInflater(getContext(), themeResource);
    }

    @SuppressWarnings("ResourceType")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so each call inflates a new view; with a null root the layout is
        // inflated without a parent to resolve its layout params against.
        TextView view = (TextView) localInflater
                .inflate(R.layout.weekday_textview, null);

        String weekday = getItem(position);
        view.setText(weekday);

        return view;
    }

    /**
     * Week day header cells cannot be selected
     */
    @Override
    public boolean isEnabled(int position) {
        // Returning false here and in areAllItemsEnabled makes the grid treat every header cell as
        // not clickable.
        return false;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    private LayoutInflater getLayoutInflater(Context context, int themeResource) {
        ContextThemeWrapper wrapper = new ContextThemeWrapper(context, themeResource);
        // cloneInContext returns a new inflater bound to the themed wrapper, leaving the system
        // inflater unchanged.
        return ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .cloneInContext(wrapper);
    }

}
