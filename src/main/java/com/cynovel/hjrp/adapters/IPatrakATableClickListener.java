package com.cynovel.hjrp.adapters;

import android.database.Cursor;
import android.view.View;

/**
 * Receives taps on the Patrak A table. The cursor has been moved to the tapped student's row.
 */
public interface IPatrakATableClickListener {
    /** A sign cell: dbColumn is its hetu column. */
    void onCellClick(String dbColumn, Cursor cursor);

    /** The student's name cell, the anchor for the row's menu. */
    void onFirstCellClick(View anchor, Cursor cursor);
}
