package com.cynovel.hjrp.util;

import android.app.ProgressDialog;
import android.util.Log;

public class DialogUtils {

    /**
     * Dismisses the dialog; a window that is already gone (its activity closed meanwhile) is
     * ignored.
     */
    public static void closeProgressDialog(ProgressDialog dialog) {
        try {
            dialog.dismiss();
        } catch (IllegalArgumentException e) {
            Log.w(DialogUtils.class.getSimpleName(), "Progress dialog already detached", e);
        }
    }
}
