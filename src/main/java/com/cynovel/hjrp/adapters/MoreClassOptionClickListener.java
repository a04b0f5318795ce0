package com.cynovel.hjrp.adapters;

import android.view.View;

import com.cynovel.hjrp.database.QryClassrooms;

/**
 * Receives a tap on a class row's more-options button, with that row's class.
 */
public interface MoreClassOptionClickListener {
    void onClick(View view, QryClassrooms classroom);
}
