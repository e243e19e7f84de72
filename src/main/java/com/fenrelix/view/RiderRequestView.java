/*
 * Lets a presenter drive the driver's trip screen through its stages, from on-site to on-trip to
 * ending the trip.
 */
package com.fenrelix.view;

import com.fenrelix.model.EndTripResponse;
import com.fenrelix.model.GetRiderDetailResponse;

public interface RiderRequestView {
    void showMessage(String message);

    void showDriverDetails(GetRiderDetailResponse.BookingArr bookingArr);

    void showOnSiteButton();

    void showOnTripButton();

    void showEndTripButton();

    /**
     * Receives the counter already formatted as a string. timeOver is the separate call for when
     * it runs out.
     */
    void updateCounter(String counter);

    void timeOver();

    void onFareSummary(EndTripResponse endTripResponse);
}
