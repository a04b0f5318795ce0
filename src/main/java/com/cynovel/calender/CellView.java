package com.cynovel.calender;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A date cell of the calendar: Caldroid's cell, with its today, selected, disabled and
 * other-month drawable states.
 */
public class CellView extends com.roomorama.caldroid.CellView {

    public CellView(Context context) {
        super(context);
    }

    public CellView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CellView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
