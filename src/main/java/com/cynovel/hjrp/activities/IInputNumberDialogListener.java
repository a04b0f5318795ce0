package com.cynovel.hjrp.activities;

/**
 * Receives the dialog's input as raw text. Turning it into a number is left to the implementer.
 */
public interface IInputNumberDialogListener {
    void onFinishedInputAmountDialog(int which, String inputText, int position);
}
