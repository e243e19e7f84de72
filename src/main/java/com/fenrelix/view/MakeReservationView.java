/*
 * Lets a presenter drive the reservation form: taxi types to pick from, messages, alerts and field
 * errors, moving on with the filled parameters, and the booking result.
 */
package com.fenrelix.view;

import android.widget.EditText;

import com.fenrelix.model.MakeReservationParam;
import com.fenrelix.model.TaxiTypeResponse;

import java.util.List;

public interface MakeReservationView {

    void showTaxies(List<TaxiTypeResponse.Vehcile> vehcileList);
    void showMessage(String msg);
    void showError(EditText edittext,String message);
    void goNext(MakeReservationParam param);
    /**
     * Receives the reservation ID and the fare quote as strings.
     */
    void SuccessfullyReserverd(String reservationId,String fareQuote);

    void showAlert(String message);
}
