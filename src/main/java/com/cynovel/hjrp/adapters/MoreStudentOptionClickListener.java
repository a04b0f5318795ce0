package com.cynovel.hjrp.adapters;

import android.view.View;

import com.cynovel.hjrp.database.TblStudents;

/**
 * Receives a tap on a student row's more-options button, with that row's student.
 */
public interface MoreStudentOptionClickListener {
    void onClick(View view, TblStudents student);
}
