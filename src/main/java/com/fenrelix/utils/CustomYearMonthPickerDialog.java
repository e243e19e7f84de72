/*
 * Shows a month wheel and a year wheel in one alert and passes the chosen year and zero-based
 * month to an OnDateSetListener when OK is tapped. The constructor turns minDate into a minimum
 * year and month and fixes the year range. updateMonthRange then narrows the month wheel while the
 * minimum year is selected, both at start and on each year change. The month value is set only
 * after that narrowing, so it is clamped into the allowed range.
 */
package com.fenrelix.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.text.DateFormatSymbols;
import java.util.Arrays;
import java.util.Calendar;

/**
 * Month and year picker, e.g. for a card expiry date. Months before minDate cannot be chosen.
 */
public class CustomYearMonthPickerDialog extends AlertDialog implements DialogInterface.OnClickListener {

    private final OnDateSetListener mOnDateSetListener;
    private final NumberPicker mMonthPicker;
    private final NumberPicker mYearPicker;
    private final int mMinYear;
    private final int mMinMonth;
    /**
     * Only indices 0 to 11 of these locale names are ever copied to the month wheel.
     */
    private final String[] mMonths = new DateFormatSymbols().getShortMonths();

    /**
     * @param month zero-based
     * @param years how many years after minDate's year can be chosen
     */
    public CustomYearMonthPickerDialog(Context context, OnDateSetListener listener, int year, int month,
                                       long minDate, long years) {
        super(context);
        mOnDateSetListener = listener;
        Calendar min = Calendar.getInstance();
        min.setTimeInMillis(minDate);
        mMinYear = min.get(Calendar.YEAR);
        mMinMonth = min.get(Calendar.MONTH);

        mMonthPicker = new NumberPicker(context);
        mMonthPicker.setMaxValue(11);
        mYearPicker = new NumberPicker(context);
        mYearPicker.setMinValue(mMinYear);
        // With minDate in year Y and years 10, the wheel offers Y to Y+10, eleven values.
        mYearPicker.setMaxValue(mMinYear + (int) years);
        // Turned off before setValue so a year outside the range is clamped to its nearest end
        // rather than wrapped.
        mYearPicker.setWrapSelectorWheel(false);
        mYearPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateMonthRange();
            }
        });
        mYearPicker.setValue(year);
        // Needed because setValue above does not fire the change listener.
        updateMonthRange();
        mMonthPicker.setValue(month);

        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(android.view.Gravity.CENTER);
        layout.addView(mMonthPicker);
        layout.addView(mYearPicker);
        setView(layout);
        setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), this);
        setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel), (OnClickListener) null);
    }

    /**
     * The picker labels its values from index 0 of the displayed names, so they are cut to match
     * each new minimum.
     */
    private void updateMonthRange() {
        int minMonth = mYearPicker.getValue() == mMinYear ? mMinMonth : 0;
        // Cleared first so the old, shorter name array is never indexed against a wider range.
        // With a minimum month of 4 the array holds 8 names, and dropping the minimum to 0 would
        // reach index 11.
        mMonthPicker.setDisplayedValues(null);
        mMonthPicker.setMinValue(minMonth);
        mMonthPicker.setDisplayedValues(Arrays.copyOfRange(mMonths, minMonth, 12));
        mMonthPicker.setWrapSelectorWheel(minMonth == 0);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (mOnDateSetListener != null) {
            mOnDateSetListener.onDateSet(mYearPicker.getValue(), mMonthPicker.getValue());
        }
    }

    public interface OnDateSetListener {
        /**
         * @param monthOfYear zero-based
         */
        void onDateSet(int year, int monthOfYear);
    }
}
