/*
 * Shows a 24-hour time picker, starting at the current time or at values taken from the arguments.
 * The picked time, together with a time type from the arguments, is passed to the
 * MakeReservationFragment shown in the main container.
 */
package com.fenrelix.utils;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.widget.TimePicker;

import com.fenrelix.R;
import com.fenrelix.constants.Extras;
import com.fenrelix.fragments.MakeReservationFragment;

public class Timepicker extends DialogFragment implements
        TimePickerDialog.OnTimeSetListener {
    /**
     * Read from the TIME argument. It stays 0 when that argument is absent, and is forwarded
     * unchanged with the picked time.
     */
    int TimeType;

    public Dialog onCreateDialog(Bundle savedInstanceState) {
        int hour;
        int min;
        final java.util.Calendar c = java.util.Calendar.getInstance();
        hour = c.get(java.util.Calendar.HOUR_OF_DAY);
        min = c.get(java.util.Calendar.MINUTE);
        if (getArguments() != null) {
            if (getArguments().containsKey(Extras.TIME.name()))
                TimeType = getArguments().getInt(Extras.TIME.name());
            if (getArguments().containsKey(Extras.SELECTED_DATE.name())) {
                // Splits the string on "-". The hour comes from the third part and the minute from
                // the second part minus one, so "a-7-15" starts the picker at 15:06. Non-numeric
                // parts throw NumberFormatException, and fewer than three parts throw
                // ArrayIndexOutOfBoundsException.
                String[] arrDate = getArguments().getString(Extras.SELECTED_DATE.name()).split("-");
                hour = Integer.parseInt(arrDate[2]);
                min = Integer.parseInt(arrDate[1])-1;
            }
        }
        // Create a new instance of TimePickerDialog and return it
        TimePickerDialog dialog = new TimePickerDialog(getActivity(), this,
                hour, min, true);
        dialog.show();
        return dialog;
    }

    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        // The pick is forwarded only when the fragment in the main container is a
        // MakeReservationFragment; otherwise it is dropped.
        Fragment frag = getFragmentManager().findFragmentById(
                R.id.activity_main_container_frame);
        if (frag instanceof MakeReservationFragment) {
            ((MakeReservationFragment) frag).onTimeSet(view, hourOfDay, minute, TimeType);
        }
    }
}
