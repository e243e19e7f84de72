/*
 * Handles the rider home screen's server traffic: it pushes the location, polls for nearby drivers
 * or the current booking, cancels a booking and checks which driver is arriving. All four methods
 * report through one HomeScreenPresentor.OnLocationUpdateResult listener. The shared state is the
 * "BOOKING_ID" preference. It is set to "0" when a booking is found finished, failed, invalid or
 * cancelled, and set to the request's booking id when an active booking's details arrive.
 * getDriverFromServer turns one response into one of several listener calls. reHitWithBookingId
 * and hitArrivingDriver hand control back to the presenter so it can issue a follow-up request.
 */
package com.fenrelix.interactorImpl;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.fenrelix.R;
import com.fenrelix.activities.LoginActivity;
import com.fenrelix.api.ApiEndpointInterface;
import com.fenrelix.api.RetroUtils;
import com.fenrelix.interactor.HomeScreenInteractor;
import com.fenrelix.model.CancelRideParam;
import com.fenrelix.model.CancelRideResponse;
import com.fenrelix.model.ChangeDutyStatusResponse;
import com.fenrelix.model.GetArrivingDriverParam;
import com.fenrelix.model.GetArrivingDriverResponse;
import com.fenrelix.model.GetDriverParams;
import com.fenrelix.model.GetDriverResponse;
import com.fenrelix.model.UpdateLocationParam;
import com.fenrelix.presentor.HomeScreenPresentor;
import com.fenrelix.utils.PreferenceHandler;
import com.fenrelix.utils.Utilities;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Header;
import retrofit.client.Response;

public class HomeScreenInteractorImpl implements HomeScreenInteractor {
    @Override
    public void updateLocationOnServer(final Activity activity, UpdateLocationParam updateLocationParam, final HomeScreenPresentor.OnLocationUpdateResult onLocationUpdateResult) {

        ApiEndpointInterface apiService = RetroUtils.getHostAdapter(activity, "https://api.rideshare.example").create(ApiEndpointInterface.class);
        apiService.updateLocation(updateLocationParam, new Callback<ChangeDutyStatusResponse>() {
            @Override
            public void success(ChangeDutyStatusResponse changeDutyStatusResponse, Response response) {
                // The response body is ignored: any successful HTTP reply counts as updated, and a
                // failure passes an empty message to onError.
                onLocationUpdateResult.onSuccessfullyUpdated();
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                onLocationUpdateResult.onError("");
            }
        });
    }

    @Override
    public void getDriverFromServer(final Activity activity, final GetDriverParams getDriverParams, final HomeScreenPresentor.OnLocationUpdateResult onLocationUpdateResult) {
        ApiEndpointInterface apiService = RetroUtils.getHostAdapter(activity, "https://api.rideshare.example").create(ApiEndpointInterface.class);
        apiService.getDrivers(getDriverParams, new Callback<GetDriverResponse>() {
            @Override
            public void success(GetDriverResponse getDriverResponse, Response response) {
                // An exact "In-valid Booking." message clears the stored booking but does not
                // return, so the checks below still choose a listener call.
                if (getDriverResponse.getMessage().equals("In-valid Booking.")) {
                    PreferenceHandler.writeString(activity, "BOOKING_ID", "0");
                }
                // A message containing "admin" logs the rider out and opens LoginActivity with
                // that message, and nothing below runs.
                if (getDriverResponse.getMessage().contains("admin")) {
                    PreferenceHandler.writeBoolean(activity, "IS_LOGIN", false);
                    PreferenceHandler.writeString(activity, "BOOKING_ID", "0");
                    // Overwrites the saved "Login Model" entry with null, so that together with
                    // IS_LOGIN false the rider is logged out locally.
                    Utilities.getInstance(activity).writeObjectOnSharedPreference("Taximobilesolutionsdriver", null, "Login Model");
                    Intent intent = new Intent(activity, LoginActivity.class);
                    Bundle b = new Bundle();
                    b.putString("message", getDriverResponse.getMessage());
                    intent.putExtras(b);
                    activity.startActivity(intent);
                    // finish() removes the home screen, so pressing back from LoginActivity does
                    // not return to it.
                    activity.finish();
                    return;
                }
                // A booking id that parses to a positive integer means the server reports an
                // active booking. The id string must be numeric, or parseInt throws.
                if (getDriverResponse.getBooking_id() != null && Integer.parseInt(getDriverResponse.getBooking_id()) > 0) {
                    if (getDriverResponse.getBookingArr() != null) {
                        // Example: booking id "12", a payment block present and cancellation bit
                        // "0" give onSuccessfullyFinishJourney. A bit of "2" goes to the
                        // cancellation branch below.
                        if (getDriverResponse.getBookingArr().getPaymentArr() != null && getDriverResponse.getBookingArr().getCancellationBit().equals("0")) {
                            onLocationUpdateResult.onSuccessfullyFinishJourney(getDriverResponse.getBookingArr());
                        } else if (!getDriverResponse.getBookingArr().getCancellationBit().equals("") && Integer.parseInt(getDriverResponse.getBookingArr().getCancellationBit()) > 0) {
                            // A positive cancel fare, for example "5.50", reports a charged
                            // cancellation. A zero or missing fare just shows the message and
                            // clears the booking.
                            if (getDriverResponse.getBookingArr().getPaymentArr() != null && getDriverResponse.getBookingArr().getPaymentArr().getCancelFare() != null && Double.parseDouble(getDriverResponse.getBookingArr().getPaymentArr().getCancelFare()) > 0) {

                                // Copies the fare, locations and times from the booking's payment
                                // block into a new CancelRideResponse. The presenter then receives
                                // the same type that cancelBooking produces, plus the booking
                                // details.
                                CancelRideResponse cancelresponse = new CancelRideResponse();
                                // PaymentArr is an inner class and needs an enclosing instance, so
                                // a second CancelRideResponse is created to hold it. The copy is
                                // then attached to cancelresponse.
                                CancelRideResponse.PaymentArr paymentArr = new CancelRideResponse().new PaymentArr();
                                paymentArr.setCancelFare(getDriverResponse.getBookingArr().getPaymentArr().getCancelFare());
                                paymentArr.setDropoffLocation(getDriverResponse.getBookingArr().getPaymentArr().getDropoffLocation());
                                paymentArr.setEndTime(getDriverResponse.getBookingArr().getPaymentArr().getEndTime());
                                paymentArr.setEndTripTime(getDriverResponse.getBookingArr().getPaymentArr().getEndTripTime());
                                paymentArr.setStartTime(getDriverResponse.getBookingArr().getPaymentArr().getStartTime());
                                paymentArr.setStartTripTime(getDriverResponse.getBookingArr().getPaymentArr().getStartTripTime());
                                paymentArr.setPickupLocation(getDriverResponse.getBookingArr().getPaymentArr().getPickupLocation());
                                cancelresponse.setPaymentArr(paymentArr);
                                cancelresponse.setMessage(getDriverResponse.getMessage());
                                onLocationUpdateResult.onSuccessfullyCancelled(cancelresponse, getDriverResponse.getBookingArr());

                            } else {
                                onLocationUpdateResult.onMessage(getDriverResponse.getMessage());
                                PreferenceHandler.writeString(activity, "BOOKING_ID", "0");
                            }
                        } else {
                            // Reached when the ride is neither finished nor cancelled, for example
                            // cancellation bit "0" with no payment block, or an empty bit.
                            onLocationUpdateResult.onSuccessfullyGetDrierDetail(getDriverResponse.getBookingArr());
                        }
                    } else {
                        // The server gave a booking id but no booking details, so the presenter
                        // gets the original params and that id to repeat the request.
                        onLocationUpdateResult.reHitWithBookingId(getDriverParams, getDriverResponse.getBooking_id());
                    }
                } else if (getDriverResponse.getDriverarr() != null && getDriverResponse.getDriverarr().size() > 0) {
                    PreferenceHandler.writeString(activity, "BOOKING_ID", "0");
                    onLocationUpdateResult.onSuccessfullyDriverLoaded(getDriverResponse.getDriverarr());
                } else if (getDriverResponse.getBookingArr() != null) {
                    if (getDriverResponse.getBookingArr().getPaymentArr() != null) {
                        onLocationUpdateResult.onSuccessfullyFinishJourney(getDriverResponse.getBookingArr());
                    } else if (getDriverResponse.getMessage().equals("Requesting.")) {
                        onLocationUpdateResult.hitArrivingDriver(getDriverResponse.getBookingArr().getId(), false);
                    } else if (getDriverResponse.getMessage().contains("cancelled")) {
                        PreferenceHandler.writeString(activity, "BOOKING_ID", "0");
                        onLocationUpdateResult.onMessage(getDriverResponse.getMessage());
                    } else {
                        // The stored id comes from the request params, not from the response.
                        PreferenceHandler.writeString(activity, "BOOKING_ID", getDriverParams.getBookingid());
                        onLocationUpdateResult.onSuccessfullyGetDrierDetail(getDriverResponse.getBookingArr());
                    }
                } else {
                    // Nothing usable in the body: onError gets the server message and the stored
                    // booking is cleared.
                    onLocationUpdateResult.onError(getDriverResponse.getMessage());
                    PreferenceHandler.writeString(activity, "BOOKING_ID", "0");
                }
            }

            @Override
            public void failure(RetrofitError error) {
                onLocationUpdateResult.onError(activity.getResources().getString(R.string.server_error));
            }
        });
    }

    @Override
    public void cancelBooking(final Activity activity, final CancelRideParam cancelRideParam, final HomeScreenPresentor.OnLocationUpdateResult onLocationUpdateResult) {
        ApiEndpointInterface apiService = RetroUtils.getHostAdapter(activity, "https://api.rideshare.example").create(ApiEndpointInterface.class);
        apiService.cancelBooking(cancelRideParam, new Callback<CancelRideResponse>() {
            @Override
            public void success(CancelRideResponse cancelRideResponse, Response response) {
                // Cancellation is judged by the message text, which must contain "successfully" or
                // "cancelled". For example, "Booking cancelled" clears BOOKING_ID and calls
                // onSuccessfullyCancelled, while "Driver already arrived" goes to onError.
                if (!(cancelRideResponse.getMessage().contains("successfully") || cancelRideResponse.getMessage().contains("cancelled"))) {
                    onLocationUpdateResult.onError(cancelRideResponse.getMessage());
                } else {
                    PreferenceHandler.writeString(activity, "BOOKING_ID", "0");
                    // Unlike the polling path in getDriverFromServer, no booking details come with
                    // this cancellation, so null is passed.
                    onLocationUpdateResult.onSuccessfullyCancelled(cancelRideResponse, null);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                onLocationUpdateResult.onError(activity.getResources().getString(R.string.server_error));
            }
        });
    }

    @Override
    public void getArringDriver(final Activity activity, final GetArrivingDriverParam getArrivingDriverParam, final HomeScreenPresentor.OnLocationUpdateResult onComplete) {
        ApiEndpointInterface apiService = RetroUtils.getHostAdapter(activity, "https://api.rideshare.example").create(ApiEndpointInterface.class);
        apiService.getArrivingDriver(getArrivingDriverParam, new Callback<GetArrivingDriverResponse>() {
            @Override
            public void success(GetArrivingDriverResponse getArrivingDriverResponse, Response response) {
                // Response headers are checked before the body, because an "is_success" header of
                // "0" overrides the body checks.
                List<Header> headerList = response.getHeaders();
                // Only a header "is_success" with value "0" is handled here
                for (Header header : headerList) {
                    if (header.getName() == null || !header.getName().equals("is_success")
                            || header.getValue() == null || !header.getValue().equals("0")) {
                        continue;
                    }
                    // With that header, status code "1" shows the server's message. Any other or
                    // missing status code asks the presenter to poll again, with flag true.
                    if (getArrivingDriverResponse.getStatusCode() != null && getArrivingDriverResponse.getStatusCode().equals("1")) {
                        onComplete.onMessage(getArrivingDriverResponse.getMessage());
                    } else {
                        onComplete.hitArrivingDriver(getArrivingDriverParam.getBookingid(), true);
                    }
                    // Returns after the first matching header so the body checks below do not also
                    // fire.
                    return;
                }
                // Without that header, driver data means a driver is assigned, and "Pending
                // Request." means keep polling. Anything else reports the HTTP reason phrase
                // rather than the body message.
                if (getArrivingDriverResponse.getDriverData() != null) {
                    onComplete.onSuccessfullyArrivingDriverLoad(getArrivingDriverResponse.getDriverData(), getArrivingDriverParam.getBookingid());
                } else if (getArrivingDriverResponse.getMessage().equals("Pending Request.")) {
                    onComplete.hitArrivingDriver(getArrivingDriverParam.getBookingid(), true);
                } else {
                    onComplete.onError(response.getReason());
                }
            }

            @Override
            public void failure(RetrofitError error) {
                onComplete.onError(activity.getResources().getString(R.string.server_error));
            }
        });
    }
}
