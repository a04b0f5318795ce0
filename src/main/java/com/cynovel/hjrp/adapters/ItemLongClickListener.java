package com.cynovel.hjrp.adapters;

import android.view.View;

/**
 * Receives a long press on a list row, with the row's adapter position.
 */
public interface ItemLongClickListener {
    void onLongClick(View view, int position);
}
