package com.cynovel.hjrp.adapters;

import android.database.Cursor;
import android.view.View;

/**
 * Receives taps on the Patrak B table. The cursor has been moved to the tapped student's row.
 */
public interface IPatrakBTableClickListener {
    /** A mark cell: dbColumn is its stat column of the semester shown. */
    void onCellClick(String dbColumn, Cursor cursor);

    /** The student's name cell, the anchor for the row's menu. */
    void onFirstCellClick(View anchor, Cursor cursor);
}
