/*
 * Reports a tapped call button with its view, attendance row and which action (CALL1 or CALL2).
 */
package com.cynovel.hjrp.adapters;

import android.view.View;

import com.cynovel.hjrp.activities.ActAbsentStu;
import com.cynovel.hjrp.database.QryAttendance;

public interface AbsentStudentClickListener {
    void onClick(View view, QryAttendance dataItem, ActAbsentStu.AbsentStudentClickActions action);
}
