package com.cynovel.hjrp.adapters;

import android.database.Cursor;
import android.view.View;

/**
 * Receives taps on the Patrak C (result sheet) table.
 */
public interface IParinamTableClickListener {
    /** A mark cell: dbColumn is its parinam column, prnId the row's prn_id. */
    void onCellClick(String dbColumn, int prnId);

    /** The student's name cell, the anchor for the row's menu; the cursor is on that row. */
    void onFirstCellClick(View anchor, Cursor cursor);
}
