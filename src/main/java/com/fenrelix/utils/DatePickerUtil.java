package com.fenrelix.utils;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.widget.DatePicker;

import com.fenrelix.R;
import com.fenrelix.constants.Extras;
import com.fenrelix.fragments.MakeReservationFragment;

/**
 * Date picker dialog that passes the chosen date on to MakeReservationFragment.
 */
public class DatePickerUtil extends DialogFragment implements
        DatePickerDialog.OnDateSetListener {

    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Starts at today unless SELECTED_DATE holds a previous "y-M-d" choice.
        final java.util.Calendar c = java.util.Calendar.getInstance();
        int year = c.get(java.util.Calendar.YEAR);
        int month = c.get(java.util.Calendar.MONTH);
        int day = c.get(java.util.Calendar.DAY_OF_MONTH);
        if (getArguments() != null && getArguments().containsKey(Extras.SELECTED_DATE.name())) {
            String[] arrDate = getArguments().getString(Extras.SELECTED_DATE.name()).split("-");
            year = Integer.parseInt(arrDate[0]);
            month = Integer.parseInt(arrDate[1]) - 1;
            day = Integer.parseInt(arrDate[2]);
        }
        return new DatePickerDialog(getActivity(), this, year, month, day);
    }

    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // The picker's month is zero-based; the fragment writes the month as given.
        Fragment frag = getFragmentManager().findFragmentById(
                R.id.activity_main_container_frame);
        if (frag instanceof MakeReservationFragment) {
            ((MakeReservationFragment) frag).setDate(year, monthOfYear + 1, dayOfMonth);
        }
    }
}
