package com.cynovel.hjrp.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.cynovel.hjrp.R;

import es.dmoral.toasty.Toasty;

import org.apache.commons.lang3.math.NumberUtils;

/**
 * DialogFragment to be able to enter positive amounts. The input is limited to the maximum
 * passed to {@link #getInstance} and stored in <code>iMaxNum</code>.
 */
public class InputNumberDialog extends DialogFragment {
	/**
	 * Listener need to be implemented to receive the amount entered.
	 */
	private IInputNumberDialogListener mListener;

    /**
     * Text View to display the amount entered by the user.
     */
    private TextView txtMain;

	/**
	 * Restrict the input to not more than <code>iMaxNum</code>.
	 */
	private int iMaxNum;

	/**
	 * Amount enter by the user.
	 */
	private String mNumber = "";

	/**
	 * Column name passed back to the listener together with the amount.
	 */
	private String dbColumn;

	/**
	 * Id passed back to the listener together with the amount.
	 */
	private int prnId;

	/**
	 * Key under which a saved amount is restored.
	 */
	private static final String KEY_AMOUNT = "InputAmountDialog:Amount";

    /**
     * Integer array of all number buttons resource ids.
     */
    private int[] idButtonKeyNum = new int[] {
            R.id.buttonKeyNum0,
            R.id.buttonKeyNum1,
            R.id.buttonKeyNum2,
            R.id.buttonKeyNum3,
            R.id.buttonKeyNum4,
            R.id.buttonKeyNum5,
            R.id.buttonKeyNum6,
            R.id.buttonKeyNum7,
            R.id.buttonKeyNum8,
            R.id.buttonKeyNum9
    };

	/**
	 * Puts the limit, id and column in the arguments bundle so onCreate can read them back. The
	 * listener is held only in a field, not in the bundle; a recreated dialog takes its activity.
	 */
	public static InputNumberDialog getInstance(IInputNumberDialogListener mListener, int iNum,
                                                String column, int prnId) {
		Bundle mBundle = new Bundle();
		mBundle.putInt("number", iNum);
		mBundle.putInt("prnId", prnId);
		mBundle.putString("dbColumn", column);
		InputNumberDialog mInstance = new InputNumberDialog();
		mInstance.setArguments(mBundle);
		mInstance.mListener = mListener;

		return mInstance;
	}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The limit, id and column always come from the arguments. On a fresh create the amount
        // starts empty; a restore reads back a saved amount, and reports to the new host screen.
        iMaxNum = getArguments().getInt("number");
        prnId = getArguments().getInt("prnId");
        dbColumn = getArguments().getString("dbColumn");
        if (savedInstanceState != null) {
            restoreSavedInstanceState(savedInstanceState);
            if (mListener == null)
                mListener = (IInputNumberDialogListener) getActivity();
        } else {
            mNumber = "";
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Get the layout inflater
    	LayoutInflater inflater =
                (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View dialogView = inflater.inflate(R.layout.dlg_input_numbers, null);

        // Each digit key appends its own label text, so the button labels must be the bare digits.
        // Every press re-checks the total against the limit.
        View.OnClickListener nbKeyListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String strNum = txtMain.getText().toString() + ((Button) view).getText().toString();
                txtMain.setText(strNum);
                evalNumber();
            }
        };

		for (int k = 0; k < idButtonKeyNum.length; k++)
			(dialogView.findViewById(idButtonKeyNum[k])).setOnClickListener(nbKeyListener);

        // Listener on Clear button
        Button btnClear = (Button) dialogView.findViewById(R.id.buttonKeyClear);
        // Clear empties the display without calling evalNumber, so the colour and mNumber keep
        // their last values until the next key or OK.
        btnClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                txtMain.setText("");
            }
        });

        // Listener on backspace button
        ImageButton btnBackSpace = (ImageButton) dialogView.findViewById(R.id.buttonDel);
        btnBackSpace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String strNum = txtMain.getText().toString();
                strNum = deleteLastDigitFrom(strNum);
                txtMain.setText(strNum);
                evalNumber();
            }
        });

        // The key listeners can reference txtMain before this assignment because they read it only
        // when clicked.
        txtMain = (TextView) dialogView.findViewById(R.id.textViewMain);

        AlertDialog.Builder dlgBuilder = new AlertDialog.Builder(getActivity());
        dlgBuilder.setView(dialogView);
		// Back presses and outside touches do not close the dialog.
		dlgBuilder.setCancelable(false);

        dlgBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dlg, int wid) {
                // An amount above the limit stops here, so the listener is not called.
                if (!evalNumber())
                    return;

                // An empty entry is reported to the listener as 0.
                if (TextUtils.isEmpty(mNumber))
                    mNumber = Integer.toString(0);

                if (NumberUtils.isNumber(mNumber) && mListener != null) {
                    int num = Integer.parseInt(mNumber);

                    mListener.onFinishedInputAmountDialog(num, dbColumn, prnId);
                    dlg.dismiss();
                }
            }
        });

        return dlgBuilder.show();
    }

    /**
     * Copies the display into mNumber. Above iMaxNum it shows an error toast, turns the text red
     * and returns false; otherwise it turns the text green. Empty text keeps its colour and
     * returns true. With iMaxNum 50, "51" gives false and "50" gives true.
     */
    public boolean evalNumber() {
        boolean bVal = true;

        mNumber = txtMain.getText().toString();

        if (NumberUtils.isNumber(mNumber)) {
            if (Double.parseDouble(mNumber) > iMaxNum) {
				Toasty.error(getActivity(), String.format(getString(R.string.input_number_error),
						iMaxNum), Toast.LENGTH_SHORT).show();
				txtMain.setTextColor(ContextCompat.getColor(getActivity(),
                        R.color.material_red_400));
                bVal = false;
            } else {
                txtMain.setTextColor(ContextCompat.getColor(getActivity(),
                        R.color.material_green_400));
            }
        }

        return bVal;
    }

	/**
	 * Drops the last character. An empty string is returned unchanged.
	 */
	private String deleteLastDigitFrom(String amount) {
		if (amount.length() > 0)
			amount = amount.substring(0, amount.length() - 1);

		return amount;
	}

	/**
	 * The amount is restored only if it was saved under KEY_AMOUNT.
	 */
	private void restoreSavedInstanceState(Bundle savedInstanceState) {
		if (savedInstanceState.containsKey(KEY_AMOUNT))
			mNumber = savedInstanceState.getString(KEY_AMOUNT);
	}
}
