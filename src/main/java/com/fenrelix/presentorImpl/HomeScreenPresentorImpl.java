package com.fenrelix.presentorImpl;

import android.app.Activity;
import android.location.Location;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.animation.LinearInterpolator;
import android.widget.Toast;

import com.fenrelix.constants.Constants;
import com.fenrelix.interactor.HomeScreenInteractor;
import com.fenrelix.interactorImpl.HomeScreenInteractorImpl;
import com.fenrelix.model.CancelRideParam;
import com.fenrelix.model.CancelRideResponse;
import com.fenrelix.model.GetArrivingDriverParam;
import com.fenrelix.model.GetArrivingDriverResponse;
import com.fenrelix.model.GetDriverParams;
import com.fenrelix.model.GetDriverResponse;
import com.fenrelix.model.LoginModel;
import com.fenrelix.model.UpdateLocationParam;
import com.fenrelix.presentor.HomeScreenPresentor;
import com.fenrelix.utils.PreferenceHandler;
import com.fenrelix.utils.Utilities;
import com.fenrelix.view.HomeScreenView;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.util.List;

/**
 * Drives the home map: nearby drivers, the booking's progress from request to the end of the
 * trip, and cancelling. The server is asked again at most every REFRESH_DELAY ms, however often
 * the device reports a fix.
 */
public class HomeScreenPresentorImpl implements HomeScreenPresentor, HomeScreenPresentor.OnLocationUpdateResult {

    private static final long REFRESH_DELAY = 4000;
    private static final long MARKER_ANIMATION_DURATION = 1000;

    private Activity activity;
    private HomeScreenView homeScreenView;
    private HomeScreenInteractor homeScreenInteractor;
    private Handler handler = new Handler();
    private Location lastLocation;
    private String taxiTypeId;
    private String requestedTaxiTypeId, shownTaxiTypeId;
    private String bookingId = Constants.DEFAULT_VALUE;
    private boolean isLoadScheduled;
    private long lastLoadTime;
    private boolean isCancelling;

    private final Runnable loadDriversRunnable = new Runnable() {
        @Override
        public void run() {
            isLoadScheduled = false;
            if (isViewActive()) {
                lastLoadTime = SystemClock.uptimeMillis();
                requestedTaxiTypeId = taxiTypeId;
                homeScreenInteractor.getDriverFromServer(activity, getDriverParams(), HomeScreenPresentorImpl.this);
            }
        }
    };

    public HomeScreenPresentorImpl(Activity activity, HomeScreenView homeScreenView) {
        this.activity = activity;
        this.homeScreenView = homeScreenView;
        homeScreenInteractor = new HomeScreenInteractorImpl();
    }

    /**
     * Results that arrive after the map screen has gone are dropped.
     */
    private boolean isViewActive() {
        return !(homeScreenView instanceof Fragment) || ((Fragment) homeScreenView).isAdded();
    }

    private String getUserId() {
        LoginModel loginModel = (LoginModel) Utilities.getInstance(activity).readObjectFromSharedPreference("Taximobilesolutionsdriver", "Login Model");
        return loginModel != null ? loginModel.getUid() : "";
    }

    private GetDriverParams getDriverParams() {
        GetDriverParams getDriverParams = new GetDriverParams();
        getDriverParams.setUser_id(getUserId());
        getDriverParams.setLatitude(lastLocation != null ? "" + lastLocation.getLatitude() : "");
        getDriverParams.setLongitude(lastLocation != null ? "" + lastLocation.getLongitude() : "");
        getDriverParams.setBookingid(bookingId);
        getDriverParams.setTaxitype(taxiTypeId);
        return getDriverParams;
    }

    @Override
    public void updateLocation(Location location) {
        UpdateLocationParam updateLocationParam = new UpdateLocationParam();
        updateLocationParam.setDriverid(getUserId());
        updateLocationParam.setLatitude("" + location.getLatitude());
        updateLocationParam.setLongitude("" + location.getLongitude());
        updateLocationParam.setBookingid(PreferenceHandler.readString(activity, "BOOKING_ID", Constants.DEFAULT_VALUE));
        homeScreenInteractor.updateLocationOnServer(activity, updateLocationParam, this);
    }

    /**
     * The map shows markers only; no route is drawn on it.
     */
    @Override
    public void drawRoute(LatLng startPoint, LatLng endPoint, GoogleMap googleMap) {
    }

    /**
     * A booking stored from an earlier visit is asked for again, so its state shows.
     */
    @Override
    public void checkTrip() {
        String storedBookingId = PreferenceHandler.readString(activity, "BOOKING_ID", Constants.DEFAULT_VALUE);
        if (!storedBookingId.equals(Constants.DEFAULT_VALUE)) {
            loadDrivers(null, taxiTypeId, storedBookingId);
        }
    }

    @Override
    public void changePickupLocation() {
        homeScreenView.changePickupLocation();
    }

    @Override
    public void cancelBooking(String bookingId) {
        isCancelling = true;
        CancelRideParam cancelRideParam = new CancelRideParam();
        cancelRideParam.setUser_id(getUserId());
        cancelRideParam.setBookingid(bookingId);
        homeScreenInteractor.cancelBooking(activity, cancelRideParam, this);
    }

    /**
     * Keeps the latest fix, type and booking; the request goes out once the refresh delay since
     * the last one has passed.
     */
    @Override
    public void loadDrivers(Location location, String taxiTypeId, String bookingId) {
        if (location != null) {
            lastLocation = location;
        }
        this.taxiTypeId = taxiTypeId;
        this.bookingId = bookingId;
        if (!isLoadScheduled) {
            isLoadScheduled = true;
            handler.postDelayed(loadDriversRunnable, Math.max(0, lastLoadTime + REFRESH_DELAY - SystemClock.uptimeMillis()));
        }
    }

    /**
     * Moves the marker from where it is to the given position, hiding it at the end if asked.
     */
    @Override
    public void animateMarker(GoogleMap googleMap, final Marker marker, final LatLng startPosition, final boolean hideMarker, LatLng toPositon) {
        if (marker == null) {
            return;
        }
        final LatLng from = marker.getPosition();
        final long start = SystemClock.uptimeMillis();
        final LinearInterpolator interpolator = new LinearInterpolator();
        handler.post(new Runnable() {
            @Override
            public void run() {
                float t = interpolator.getInterpolation(Math.min(1f, (float) (SystemClock.uptimeMillis() - start) / MARKER_ANIMATION_DURATION));
                marker.setPosition(new LatLng(from.latitude + t * (startPosition.latitude - from.latitude),
                        from.longitude + t * (startPosition.longitude - from.longitude)));
                if (t < 1) {
                    handler.postDelayed(this, 16);
                } else if (hideMarker) {
                    marker.setVisible(false);
                }
            }
        });
    }

    /**
     * Called once a car is requested: shows the requesting overlay and follows the booking.
     */
    @Override
    public void getDriverDetail(String bookingId, boolean isManual) {
        homeScreenView.showProgress();
        loadDrivers(null, taxiTypeId, bookingId);
    }

    @Override
    public void onSuccessfullyUpdated() {
        homeScreenView.hideProgress();
    }

    @Override
    public void onSuccessfullyDriverLoaded(List<GetDriverResponse.Driverarr> drivers) {
        if (isViewActive()) {
            // Cars of the type chosen before are taken off the map before this type's are drawn.
            if (shownTaxiTypeId != null && !shownTaxiTypeId.equals(requestedTaxiTypeId)) {
                homeScreenView.noDriver();
            }
            shownTaxiTypeId = requestedTaxiTypeId;
            homeScreenView.showDrivers(drivers);
        }
    }

    @Override
    public void onSuccessfullyArrivingDriverLoad(GetArrivingDriverResponse.DriverData driverData, String bookingId) {
        if (isViewActive()) {
            homeScreenView.hideProgressRequesting();
            homeScreenView.showDriversDetailsOnBookingComplete(driverData, bookingId);
        }
    }

    @Override
    public void onSuccessfullyFinishJourney(GetDriverResponse.BookingArr bookingArr) {
        if (isViewActive()) {
            homeScreenView.hideProgressRequesting();
            homeScreenView.endJourney(bookingArr);
        }
    }

    /**
     * A message ends the booking (no driver found, cancelled by the driver): it is shown and the
     * map goes back to choosing a car.
     */
    @Override
    public void onMessage(String message) {
        PreferenceHandler.writeString(activity, "BOOKING_ID", Constants.DEFAULT_VALUE);
        bookingId = Constants.DEFAULT_VALUE;
        if (isViewActive()) {
            Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
            homeScreenView.hideProgressRequesting();
            homeScreenView.refreshView();
        }
    }

    /**
     * A failed cancel is shown; any other error means there is no driver to show.
     */
    @Override
    public void onError(String msg) {
        if (isViewActive()) {
            homeScreenView.hideProgressRequesting();
            if (isCancelling) {
                isCancelling = false;
                Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
            } else {
                homeScreenView.noDriver();
            }
        }
    }

    /**
     * While no driver has taken the request, the request is asked about again after a delay.
     */
    @Override
    public void hitArrivingDriver(final String bookingId, boolean isCancelRequest) {
        if (!isViewActive()) {
            return;
        }
        homeScreenView.showProgress();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isViewActive()) {
                    GetArrivingDriverParam getArrivingDriverParam = new GetArrivingDriverParam();
                    getArrivingDriverParam.setUser_id(getUserId());
                    getArrivingDriverParam.setBookingid(bookingId);
                    homeScreenInteractor.getArringDriver(activity, getArrivingDriverParam, HomeScreenPresentorImpl.this);
                }
            }
        }, REFRESH_DELAY);
    }

    /**
     * The receipt shows only when a cancellation fee applies; otherwise the map is reset.
     */
    @Override
    public void onSuccessfullyCancelled(CancelRideResponse response, GetDriverResponse.BookingArr bookingArr) {
        isCancelling = false;
        // The cancel's reply and a status check's can both bring the cancellation: the first ends it.
        if (bookingId.equals(Constants.DEFAULT_VALUE)) {
            return;
        }
        bookingId = Constants.DEFAULT_VALUE;
        if (!isViewActive()) {
            return;
        }
        homeScreenView.hideProgressRequesting();
        CancelRideResponse.PaymentArr paymentArr = response.getPaymentArr();
        if (paymentArr != null && paymentArr.getCancelFare() != null && Double.parseDouble(paymentArr.getCancelFare()) > 0) {
            homeScreenView.redirectToCancellatioReceipt(paymentArr, bookingArr);
        } else {
            Toast.makeText(activity, response.getMessage(), Toast.LENGTH_LONG).show();
            homeScreenView.refreshView();
        }
    }

    @Override
    public void reHitWithBookingId(GetDriverParams driverParams, String bookingId) {
        driverParams.setBookingid(bookingId);
        this.bookingId = bookingId;
        homeScreenInteractor.getDriverFromServer(activity, driverParams, this);
    }

    @Override
    public void onSuccessfullyGetDrierDetail(GetDriverResponse.BookingArr bookingArr) {
        if (isViewActive()) {
            homeScreenView.hideProgressRequesting();
            homeScreenView.showDriversDetails(bookingArr);
        }
    }

    @Override
    public void showAlertForForceUpdate(GetDriverResponse response) {
        homeScreenView.showAlertForForceUpdate(response);
    }
}
