package com.fenrelix.presentor;

import com.fenrelix.model.AcceptRideResponse;
import com.fenrelix.model.EndTripResponse;
import com.fenrelix.model.GetRiderDetailResponse;

public interface RiderRequestPresentor
{
    public interface OnAcceptRejectComplete
    {
        public void onError(String message);
        public void onSucceffullyStatusUpdate(AcceptRideResponse acceptRideResponse,String statusValue);
        public void onLoadRiderDetails(GetRiderDetailResponse.BookingArr cabRequests);
        public void onSuccesfullyTripEnd(EndTripResponse response);
    }

    /**
     * Separate callback for additional charges. The amount and the reason both arrive as Strings.
     */
    public interface OnAdditionChargesResult{
        public void onSubmittedAditionCharges(String charges,String reason);
    }
    public void getRiderDetails(String bookingId);
    /**
     * statusValue is an int here, but onSucceffullyStatusUpdate reports a statusValue as a String.
     */
    public void acceptRejectRequest(int statusValue,String bookingId);
    public void showCounter(int statusValue,String bookingId);
    public void closeCounter();
    public void endTrip(String bookingId);
}
