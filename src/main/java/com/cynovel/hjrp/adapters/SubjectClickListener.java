package com.cynovel.hjrp.adapters;

import android.view.View;

import com.cynovel.hjrp.database.QrySubjects;

/**
 * Receives a tap on a subject row, with that row's subject.
 */
public interface SubjectClickListener {
    void onClick(View view, QrySubjects subject);
}
