package com.cynovel.hjrp.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Keeps a date field in the dd-MM-yyyy form while it is typed: only digits are kept, at most
 * eight, and the dashes are put in after the day and the month.
 */
public class DateTextWatcher implements TextWatcher {

    private final EditText editText;

    public DateTextWatcher(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String digits = s.toString().replaceAll("[^0-9]", "");
        if (digits.length() > 8) {
            digits = digits.substring(0, 8);
        }
        StringBuilder masked = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            if (i == 2 || i == 4) {
                masked.append('-');
            }
            masked.append(digits.charAt(i));
        }
        // Replacing the text calls this again, and then it already has its form.
        if (masked.toString().equals(s.toString())) {
            return;
        }
        s.replace(0, s.length(), masked);
        editText.setSelection(s.length());
    }
}
