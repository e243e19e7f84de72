/*
 * Builds a CustomYearMonthPickerDialog from values that setInstance stores in the fragment's
 * argument Bundle, so onCreateDialog can rebuild the dialog whenever the fragment creates it. The
 * listener is kept only in a field and not in the Bundle. A fragment the system recreates has no
 * listener until setOnDateSetListener is called again.
 */
package com.fenrelix.utils;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * Hosts a CustomYearMonthPickerDialog.
 */
public class CustomYearMonthPickerDialogFragment extends DialogFragment {

    private static final String YEAR = "year";
    private static final String MONTH = "month";
    private static final String MIN_DATE = "min_date";
    private static final String YEARS = "years";

    private CustomYearMonthPickerDialog.OnDateSetListener mOnDateSetListener;

    /**
     * @param month   zero-based month shown first
     * @param minDate earliest month that can be chosen, in milliseconds
     * @param years   how many years after minDate's year can be chosen
     */
    public static CustomYearMonthPickerDialogFragment setInstance(int year, int month, long minDate, long years) {
        CustomYearMonthPickerDialogFragment fragment = new CustomYearMonthPickerDialogFragment();
        Bundle args = new Bundle();
        args.putInt(YEAR, year);
        args.putInt(MONTH, month);
        args.putLong(MIN_DATE, minDate);
        args.putLong(YEARS, years);
        fragment.setArguments(args);
        return fragment;
    }

    public void setOnDateSetListener(CustomYearMonthPickerDialog.OnDateSetListener onDateSetListener) {
        mOnDateSetListener = onDateSetListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Arguments are read without a null check, so the fragment must come from setInstance.
        Bundle args = getArguments();
        // The listener is handed over only here, so setOnDateSetListener has to be called before
        // the dialog is created.
        return new CustomYearMonthPickerDialog(getActivity(), mOnDateSetListener, args.getInt(YEAR),
                args.getInt(MONTH), args.getLong(MIN_DATE), args.getLong(YEARS));
    }
}
