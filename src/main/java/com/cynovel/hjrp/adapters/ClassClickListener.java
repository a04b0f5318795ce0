package com.cynovel.hjrp.adapters;

import android.view.View;

import com.cynovel.hjrp.MainActivity;
import com.cynovel.hjrp.database.QryClassrooms;

/**
 * Receives a tap on one of a class row's buttons, with that row's class and which button it was.
 */
public interface ClassClickListener {
    void onClick(View view, QryClassrooms classroom, MainActivity.ClassClickActions action);
}
