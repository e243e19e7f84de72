/*
 * Rider-request contract: it loads rider details, accepts or rejects by an int status value, ends
 * a trip, and opens or closes a counter, with results on OnAcceptRejectComplete.
 */
package com.fenrelix.presentor;

import com.fenrelix.model.AcceptRideResponse;
import com.fenrelix.model.EndTripResponse;
import com.fenrelix.model.GetRiderDetailResponse;

public interface RiderRequestPresentor
{
    public interface OnAcceptRejectComplete
    {
        public void onError(String message);
        /**
         * Returns the status value as a String together with the response, while
         * acceptRejectRequest takes it as an int.
         */
        public void onSucceffullyStatusUpdate(AcceptRideResponse acceptRideResponse,String statusValue);
        public void onLoadRiderDetails(GetRiderDetailResponse.BookingArr bookingArr);
        public void onSuccesfullyTripEnd(EndTripResponse response);
    }

    /**
     * Separate callback for additional charges. The toll and other charges both arrive as Strings.
     */
    public interface OnAdditionChargesResult{
        public void onSubmittedAditionCharges(String tollCharges,String otherCharges);
    }
    public void getRiderDetails(String bookingId);
    public void acceptRejectRequest(int statusValue,String bookingId);
    public void showCounter(int counter,String bookingId);
    public void closeCounter();
    public void endTrip(String bookingId);
}
