package com.cynovel.hjrp.adapters;

import android.view.View;

import com.cynovel.hjrp.activities.ActStudentList;
import com.cynovel.hjrp.database.TblStudents;

/**
 * Receives a tap on one of a student row's buttons (profile, call, message), with that row's
 * student and which button it was.
 */
public interface StudentClickListener {
    void onClick(View view, TblStudents student, ActStudentList.StudentClickActions action);
}
