package com.cynovel.hjrp.adapters;

import android.view.View;

import com.cynovel.hjrp.database.QrySubjects;

/**
 * Receives a tap on a subject row's more-options button, with that row's subject.
 */
public interface MoreSubjectOptionClickListener {
    void onClick(View view, QrySubjects subject);
}
