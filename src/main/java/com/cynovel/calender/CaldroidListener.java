package com.cynovel.calender;

import android.view.View;

import java.util.Date;

/**
 * When a date is clicked or swiped, this will handle that event.
 * 
 */
abstract public class CaldroidListener {

    /**
     * When the "<" or ">" button is clicked, or when the
     * year/month change, this method will be called.
     * 
     * @param month
     *            shows which month to be loaded.
     * @param year
     *            shows which year to be loaded.
     */
    public void onChangeMonth(int month, int year) {}

    /**
     * When short click on a date cell, this will be called.
     * 
     * @param date
     *            date from short clicked cell
     * @param view
     *            view from clicked cell
     */
    public abstract void onSelectDate(Date date, View view);

    /**
     * When long click on a date cell, this will be called.
     *
     * @param date
     *            date from long clicked cell
     * @param view
     *            view from clicked cell
     */
    public void onLongClickDate(Date date, View view) {}

	/**
	 * After the CaldroidFragment is created, this will be called.
	 * 
	 */
	public void onCaldroidViewCreated() {}
}
