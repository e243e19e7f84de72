/*
 * Validates the reservation form and sends a completed reservation, and also loads the car types
 * for that form. validateForm with form fields runs its checks in a fixed order and reports only
 * the first one that fails, as a toast-style message or as a field error. When every check passes,
 * it builds a MakeReservationParam and gives it to the view's goNext. The request is sent only by
 * the one-argument validateForm overload, and its result comes back through onReservationComplete
 * or onFailure. Car types load through a LoadVehicleTypeInteractorImpl with this as listener; of
 * those callbacks, only loadedSuccesfully reaches the view.
 */
package com.fenrelix.presentorImpl;

import android.app.Activity;
import android.widget.EditText;

import com.google.android.gms.maps.model.LatLng;
import com.fenrelix.R;
import com.fenrelix.interactor.LoadVehicleTypeInteractor;
import com.fenrelix.interactor.MakeReservaionInteractor;
import com.fenrelix.interactorImpl.LoadVehicleTypeInteractorImpl;
import com.fenrelix.interactorImpl.MakeReservationInteractorImpl;
import com.fenrelix.model.LoginModel;
import com.fenrelix.model.MakeReservationParam;
import com.fenrelix.model.MakeReservationResponse;
import com.fenrelix.model.TaxiDetailResponse;
import com.fenrelix.model.TaxiTypeResponse;
import com.fenrelix.presentor.LoadVehicletypePresentor;
import com.fenrelix.presentor.MakeReservationPresentor;
import com.fenrelix.utils.CommonUtils;
import com.fenrelix.utils.Utilities;
import com.fenrelix.view.MakeReservationView;

import java.util.List;

public class MakerReservationPresnetorImpl implements MakeReservationPresentor, MakeReservationPresentor.OnMakeReservationComplete, LoadVehicletypePresentor.OnLoadTypeComplete {

    Activity activity;
    MakeReservationView makeReservationView;
    MakeReservaionInteractor makeReservaionInteractor;


    public MakerReservationPresnetorImpl(Activity activity, MakeReservationView makeReservationView) {
        this.activity = activity;
        this.makeReservationView = makeReservationView;
        makeReservaionInteractor = new MakeReservationInteractorImpl();
    }

    /**
     * The nesting means each check runs only if all earlier ones passed. The order is: pickup
     * text, pickup position, drop-off text, drop-off position, date, time, car type, airline,
     * flight number, first name, last name, phone presence, phone length, then the reservation
     * time. The else branches, read bottom up, hold the message for each check.
     */
    @Override
    public void validateForm(String etReservationPickup, String etReservationDropOff, EditText etReservationPickupDate, EditText etReservationTime, String etReservationCarType, EditText etReservationAirlineName, EditText etReservationAirlineNumber, EditText etReservationFirstName, EditText etReservationLastName, EditText etReservationPhone, LatLng pickLocation, LatLng dropLocation, int payVia, String mSelectedCountryCode, String mSelectedCountry) {

        // The phone text is read once up front because both the presence check and the length
        // check use it.
        String mPhone = etReservationPhone.getText().toString();

        if (etReservationPickup.length() > 0) {
            if (pickLocation != null) {
                if (etReservationDropOff.length() > 0) {
                    if (dropLocation != null) {
                        if (etReservationPickupDate.length() > 0) {
                            if (etReservationTime.length() > 0) {
                                // The car type comes in as text. It must parse as an int, or
                                // Integer.parseInt throws NumberFormatException; any value of 0 or
                                // less is rejected with the car-type message.
                                if (Integer.parseInt(etReservationCarType) > 0) {
                                    // Airline name and flight number are optional but must be alphanumeric when given
                                    if (!(etReservationAirlineName.getText().toString().length() != 0
                                            && !etReservationAirlineName.getText().toString().matches("[A-Za-z0-9]+"))) {
                                        if (!(etReservationAirlineNumber.getText().toString().length() != 0
                                                && !etReservationAirlineNumber.getText().toString().matches("[A-Za-z0-9]+"))) {
                                            if (etReservationFirstName.length() > 0) {
                                                // Only ASCII letters pass, so names with a space,
                                                // hyphen, apostrophe or accent, such as
                                                // "Anne-Marie", get the invalid-name error. The last
                                                // name gets the same check below.
                                                if (etReservationFirstName.getText().toString().matches("[A-Za-z]+")) {
                                                    if (etReservationLastName.length() > 0) {
                                                        if (etReservationLastName.getText().toString().matches("[A-Za-z]+")) {
                                                            if (mPhone.length() > 0) {
                                                                // This counts characters, not digits, so formatting
                                                                // characters count too: "555-123-45" has 10
                                                                // characters and passes, while "555123456" has 9 and
                                                                // fails.
                                                                if (mPhone.length() >= 10) {
                                                                    if (pickLocation != null) {
                                                                        if (dropLocation != null) {
                                                                            // The date text and time text are joined with a
                                                                            // single space. CommonUtils.isValidReservationTime
                                                                            // decides whether that combined value is acceptable.
                                                                            if (CommonUtils.isValidReservationTime(etReservationPickupDate.getText().toString() + " " + etReservationTime.getText().toString())) {


                                                                                // The logged-in rider is read from shared
                                                                                // preferences under these fixed keys; its uid
                                                                                // becomes the rider id below.
                                                                                LoginModel loginModel = (LoginModel) Utilities.getInstance(activity).readObjectFromSharedPreference("Taximobilesolutionsdriver", "Login Model");

                                                                                MakeReservationParam makeReservationParam = new MakeReservationParam();

                                                                                // Airline and flight number may be empty, because
                                                                                // the checks above only apply when text is present.
                                                                                makeReservationParam.setAirline(etReservationAirlineName.getText()
                                                                                        .toString());
                                                                                makeReservationParam.setCarType(Integer.parseInt(etReservationCarType));
                                                                                makeReservationParam.setCountryCode(mSelectedCountryCode);
                                                                                // Comment and dimension are never taken from the
                                                                                // form; they are always sent as empty strings.
                                                                                makeReservationParam.setComment("");
                                                                                makeReservationParam.setDimension("");

                                                                                // Positions are sent as doubles from the LatLng
                                                                                // values, while the typed address text goes in the
                                                                                // location fields below.
                                                                                makeReservationParam.setDropOffLatitude(dropLocation.latitude);
                                                                                makeReservationParam.setDropOffLongitude(dropLocation.longitude);
                                                                                makeReservationParam.setFlightNumber(etReservationAirlineNumber.
                                                                                        getText().toString());
                                                                                // The full name is the two fields joined by one
                                                                                // space, e.g. "Ana" and "Ruiz" give "Ana Ruiz".
                                                                                makeReservationParam.setName(etReservationFirstName.getText().toString() + " " + etReservationLastName.getText().toString());
                                                                                makeReservationParam.setPayvia(payVia);
                                                                                makeReservationParam.setPickUpDate(etReservationPickupDate.getText().toString());
                                                                                makeReservationParam.setPickUpTime(etReservationTime.getText().toString());
                                                                                makeReservationParam.setPickUpLatitude(pickLocation.latitude);
                                                                                makeReservationParam.setPickUpLongitude(pickLocation.longitude);
                                                                                makeReservationParam.setPickUpLocation(etReservationPickup);
                                                                                makeReservationParam.setDropOffLocation(etReservationDropOff);
                                                                                // The phone is sent exactly as typed, with no
                                                                                // stripping of spaces or symbols.
                                                                                makeReservationParam.setPhone(etReservationPhone.getText().toString());
                                                                                makeReservationParam.setCountry(mSelectedCountry);
                                                                                makeReservationParam.setRiderId(loginModel.getUid());


                                                                                // Nothing is sent to the server here. The view
                                                                                // receives the finished parameters, and the request
                                                                                // goes out only when the one-argument validateForm
                                                                                // is called.
                                                                                makeReservationView.goNext(makeReservationParam);


                                                                            } else {
                                                                                makeReservationView.showMessage(activity.getString(R.string.message_pickup_time));
                                                                            }
                                                                        } else {
                                                                            makeReservationView.showMessage(activity.getString(R.string.reservation_validate_dropOff));
                                                                        }
                                                                    } else {
                                                                        makeReservationView.showMessage(activity.getString(R.string.reservation_validate_pickup));
                                                                    }
                                                                } else {
                                                                    makeReservationView.showError(etReservationPhone, activity.getString(R.string.alert_valid_phone_no));
                                                                }
                                                            } else {
                                                                makeReservationView.showError((etReservationPhone), activity.getString(R.string.reservation_validate_phone));
                                                            }
                                                        } else {
                                                            makeReservationView.showError(etReservationLastName, activity.getString(R.string.alert_frag_register_lastNameValid));
                                                        }
                                                    } else {
                                                        makeReservationView.showError(etReservationLastName, activity.getString(R.string.alert_frag_register_lastName));
                                                    }
                                                } else {
                                                    makeReservationView.showError(etReservationFirstName, activity.getString(R.string.alert_frag_register_firstNameValid));
                                                }
                                            } else {
                                                makeReservationView.showError(etReservationFirstName, activity.getString(R.string.alert_frag_register_firstName));
                                            }
                                        } else {
                                            // These two errors use literal English strings, unlike
                                            // the other messages, which come from string
                                            // resources.
                                            makeReservationView.showError(etReservationAirlineNumber, "Please enter valid Flight Number");
                                        }

                                    } else {
                                        makeReservationView.showError(etReservationAirlineName, "Please enter valid Airline Name");
                                    }
                                } else {
                                    makeReservationView.showMessage(activity.getString(R.string.reservation_validate_cartype));
                                }
                            } else {
                                makeReservationView.showMessage(activity.getString(R.string.reservation_validate_pickup_time));
                            }
                        } else {
                            makeReservationView.showMessage(activity.getString(R.string.reservation_validate_pickup_date));
                        }
                    } else {
                        makeReservationView.showMessage(activity.getString(R.string.reservation_validate_dropOff_valid));
                    }
                } else {
                    makeReservationView.showMessage(activity.getString(R.string.reservation_validate_dropOff));
                }
            } else {
                makeReservationView.showMessage(activity.getString(R.string.reservation_validate_pickup_valid));
            }
        } else {
            makeReservationView.showMessage(activity.getString(R.string.reservation_validate_pickup));
        }
    }

    /**
     * Removes dashes, parentheses, plus signs and spaces, then parses the rest as a long. For
     * example, "+1 (555) 010-2000" becomes 15550102000. A value longer than a long can hold also
     * throws NumberFormatException and yields 0.
     */
    private long getInteger(String phone) {

        long p = 0;
        try {
            p = Long.parseLong(phone.replace("-", "").replace("(", "").replace(")", "").replace("+", "")
                    .replace(" ", "").trim());
        } catch (NumberFormatException nfe) {
            // non-numeric input yields 0
        }
        return p;
    }

    @Override
    public void validateForm(MakeReservationParam makeReservationParam) {
        // This method does not check the connection; the interactor reports the outcome through
        // onReservationComplete or onFailure on this presenter.
        makeReservaionInteractor.makeReservation(activity, makeReservationParam, this);
    }

    @Override
    public void loadCarType() {

        // When offline the car types are not loaded and the view is told so. A new interactor is
        // created on every call.
        if (CommonUtils.isOnline(activity)) {
            LoadVehicleTypeInteractor loadVehicleTypeInteractor = new LoadVehicleTypeInteractorImpl();
            loadVehicleTypeInteractor.loadTypesFromServer(activity, this);
        } else {
            makeReservationView.showMessage(activity.getString(R.string.no_internet));
        }
    }

    @Override
    public void onReservationComplete(MakeReservationResponse makeReservationResponse) {
        // Concatenating with an empty string passes the reservation value to the view in its
        // string form, together with the fare quote.
        makeReservationView.SuccessfullyReserverd(makeReservationResponse.getReservation() + "", makeReservationResponse.getFareQuote());
    }

    @Override
    public void onFailure(String error) {
        // Failures are shown with showAlert, while validation problems use showMessage or
        // showError.
        makeReservationView.showAlert(error);
    }

    @Override
    public void loadedSuccesfully(List<TaxiTypeResponse.Vehcile> vehciles) {
        // The list goes to the view unchanged; unlike the vehicle-type screen, no entry is marked
        // selected here.
        makeReservationView.showTaxies(vehciles);
    }

    /**
     * Left empty: a message or a failure from the car-type load produces no output on this screen.
     */
    @Override
    public void showMessage(String message) {

    }

    @Override
    public void onFail() {

    }

    /**
     * The detail-lookup methods have empty bodies, so type details are never requested from this
     * presenter.
     */
    @Override
    public void loadDetail(String taxiTypeId, LatLng latLng) {

    }

    @Override
    public void onDetailLoad(TaxiDetailResponse.TaxiDetails taxiDetails) {

    }
}
