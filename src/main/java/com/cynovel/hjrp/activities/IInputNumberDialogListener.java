package com.cynovel.hjrp.activities;

/**
 * Receives the number entered in InputNumberDialog, with the column and prn_id the dialog was
 * opened for.
 */
public interface IInputNumberDialogListener {
    void onFinishedInputAmountDialog(int number, String dbColumn, int prnId);
}
