/*
 * Declares the asynchronous HTTP calls the app makes to its backend, for a Retrofit 1 rest adapter
 * that turns each annotated method into a request. Almost every method POSTs a model object as the
 * request body, serialized by the adapter's converter. Each call returns nothing and delivers the
 * parsed reply, or a failure, to the supplied Callback. Exactly two methods use GET, and one of
 * them passes its inputs as query parameters instead of a body. Several calls share request or
 * response model types, so changing one model changes every call that uses it.
 */
package com.fenrelix.api;

import com.fenrelix.model.AcceptRideParam;
import com.fenrelix.model.AcceptRideResponse;
import com.fenrelix.model.AddCardResponse;
import com.fenrelix.model.AddCreditCardParam;
import com.fenrelix.model.AddPromoParam;
import com.fenrelix.model.AddPromoResponse;
import com.fenrelix.model.ApplyCouponParam;
import com.fenrelix.model.ApplyCouponResponse;
import com.fenrelix.model.CancelReservationParam;
import com.fenrelix.model.CancelReservationResponse;
import com.fenrelix.model.CancelRideParam;
import com.fenrelix.model.CancelRideResponse;
import com.fenrelix.model.ChangeDutyStatusResponse;
import com.fenrelix.model.ChangeVehicleParam;
import com.fenrelix.model.ChangeVehicleResponse;
import com.fenrelix.model.ConfirmReservationParam;
import com.fenrelix.model.ConfirmReservationResponse;
import com.fenrelix.model.DeleteCardParam;
import com.fenrelix.model.DeleteCardResponse;
import com.fenrelix.model.DeleteCoupnresponse;
import com.fenrelix.model.DeleteCouponParam;
import com.fenrelix.model.EndTripParams;
import com.fenrelix.model.EndTripResponse;
import com.fenrelix.model.ForgotPasswordResponse;
import com.fenrelix.model.GetAllResevationsParam;
import com.fenrelix.model.GetAllResevationsResponse;
import com.fenrelix.model.GetAllVehicleParams;
import com.fenrelix.model.GetAllVehicleResponse;
import com.fenrelix.model.GetArrivingDriverParam;
import com.fenrelix.model.GetArrivingDriverResponse;
import com.fenrelix.model.GetDriveDutyResponse;
import com.fenrelix.model.GetDriverDutyParam;
import com.fenrelix.model.GetDriverParams;
import com.fenrelix.model.GetDriverResponse;
import com.fenrelix.model.GetPromoCodeParams;
import com.fenrelix.model.GetRafferalCodeParam;
import com.fenrelix.model.GetRefferalCodeResponse;
import com.fenrelix.model.GetRiderDetailParam;
import com.fenrelix.model.GetRiderDetailResponse;
import com.fenrelix.model.GetTripDetailsParam;
import com.fenrelix.model.GoOnlineOfflineParam;
import com.fenrelix.model.LoadPageContentParam;
import com.fenrelix.model.MakePaymentParam;
import com.fenrelix.model.MakePaymentResponse;
import com.fenrelix.model.MakePrimaryModel;
import com.fenrelix.model.MakePrimaryResponse;
import com.fenrelix.model.MakeReservationParam;
import com.fenrelix.model.MakeReservationResponse;
import com.fenrelix.model.MyCardsResponse;
import com.fenrelix.model.PromoCodeResponse;
import com.fenrelix.model.RecentTripsParam;
import com.fenrelix.model.RecentTripsResponse;
import com.fenrelix.model.RegisterModel;
import com.fenrelix.model.RegistrationParams;
import com.fenrelix.model.RequestCarParam;
import com.fenrelix.model.RequestCarResponse;
import com.fenrelix.model.ReservationDetailParam;
import com.fenrelix.model.ReservationDetailResponse;
import com.fenrelix.model.RideEstimatResponse;
import com.fenrelix.model.RideEstimateParam;
import com.fenrelix.model.SubmitRatingParam;
import com.fenrelix.model.SubmitRatingResponse;
import com.fenrelix.model.TaxiDetailParam;
import com.fenrelix.model.TaxiDetailResponse;
import com.fenrelix.model.TaxiTypeResponse;
import com.fenrelix.model.TripDetailsResponse;
import com.fenrelix.model.UpdateLocationParam;
import com.fenrelix.model.UpdatePictureParams;
import com.fenrelix.model.UserId;
import com.fenrelix.model.UserIdParam;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.Headers;
import retrofit.http.POST;
import retrofit.http.Query;

/**
 * A list of apis for retrofit.
 */
public interface ApiEndpointInterface {

	/**
	 * Define base URL for different environment
	 */
	static final String DEV_URL = "https://web.demo.fleetsite.example";
	/**
	 * URL below takes this value, so calls built on URL go to this host; switching environments
	 * means pointing URL at one of the other two constants.
	 */
	static final String PRODUCTION_URL = "https://master.fleetapi.example";
	/**
	 * Interface fields are implicitly public static final. None of these bases ends with a slash,
	 * which suits the leading slash on every path below.
	 */
	static final String ADMIN_URL = "https://admin.demo.fleetapi.example";


	// Specify URL to use in async calls.
	static final String URL = PRODUCTION_URL;

	/**
	 * Takes the ride-acceptance parameter object but posts it to the status-update path, with
	 * AcceptRideResponse as the reply type.
	 */
	@POST("/status-update")
	void changeBookingStatus(@Body AcceptRideParam params,
							 Callback<AcceptRideResponse> cb);

	@POST("/confirm_reservation")
	void confirmReservation(@Body ConfirmReservationParam param,
			Callback<ConfirmReservationResponse> cb);

	/**
	 * Logout uses ForgotPasswordResponse as its reply model, as updatePicture does, so a field
	 * change in that class affects both calls.
	 */
	@POST("/driver-logout")
	void logout(@Body UserIdParam params, Callback<ForgotPasswordResponse> cb);

	@POST("/end-trip")
	void endTrip(@Body EndTripParams params, Callback<EndTripResponse> cb);

	/**
	 * changeStatus and updateLocation both answer with ChangeDutyStatusResponse, so that class
	 * must fit both replies.
	 */
	@POST("/duty-status")
	void changeStatus(@Body GoOnlineOfflineParam params,
			Callback<ChangeDutyStatusResponse> cb);

	/**
	 * Posts a duty-status parameter object to the same profile path that
	 * Constants.PROFILE_DETAILS_URL builds, and parses the reply as GetDriveDutyResponse.
	 */
	@POST("/profile")
	void getUserData(@Body GetDriverDutyParam params,
			Callback<GetDriveDutyResponse> cb);

	@POST("/location-update")
	void updateLocation(@Body UpdateLocationParam params,
			Callback<ChangeDutyStatusResponse> cb);

	/**
	 * Same path as Constants.REGISTERURL, which joins the slash-terminated base to "signup"
	 * without a leading slash.
	 */
	@POST("/signup")
	void signUp(@Body RegistrationParams param, Callback<RegisterModel> cb);

	/**
	 * This api will be used to add profile pic.
	 */
	@POST("/edit-image")
	void updatePicture(@Body UpdatePictureParams param,
			Callback<ForgotPasswordResponse> cb);

	@POST("/get-drivers")
	void getDrivers(@Body GetDriverParams param,
			Callback<GetDriverResponse> cb);

	@POST("/taxi-details")
	void getTaxiDetail(@Body TaxiDetailParam param,
			Callback<TaxiDetailResponse> cb);

	/**
	 * To load the text for static pages
	 */
	@Headers({ "Content-Type: text/html" })
	@POST("/pagecontent")
	void pageContent(@Body LoadPageContentParam param, Callback<String> cb);

	@POST("/vehicle-list")
	void getAllVehicle(@Body GetAllVehicleParams param,
			Callback<GetAllVehicleResponse> cb);

	@POST("/select-vehicle")
	void changeVehicle(@Body ChangeVehicleParam param,
			Callback<ChangeVehicleResponse> cb);

	@POST("/booking-details")
	void getRiderDetail(@Body GetRiderDetailParam param,
			Callback<GetRiderDetailResponse> cb);

	/**
	 * Sends no body; Retrofit appends both arguments as query parameters. For example, "1.5,2.5"
	 * and true request /json?latlng=1.5%2C2.5&sensor=true, because query values are URL-encoded.
	 * The raw reply is returned as a String.
	 */
	@GET("/json")
	void getLocation(@Query("latlng") String param,
			@Query("sensor") boolean sensor, Callback<String> cb);

	@POST("/history")
	void getHistory(@Body RecentTripsParam params,
			Callback<RecentTripsResponse> cb);

	@POST("/tripdetail")
	void getTripDetails(@Body GetTripDetailsParam param,
			Callback<TripDetailsResponse> cb);

	/**
	 * cancelStatus and cancelBooking share CancelRideParam and CancelRideResponse but post to
	 * different paths, so calling the wrong one sends the same body to the other endpoint.
	 */
	@POST("/cancel-booking")
	void cancelStatus(@Body CancelRideParam params,
			Callback<CancelRideResponse> cb);

	@POST("/create_reservation")
	void makeReservation(@Body MakeReservationParam params,
			Callback<MakeReservationResponse> cb);

	@POST("/reservation_detail")
	void reservationDetail(@Body ReservationDetailParam params,
			Callback<ReservationDetailResponse> cb);

	@POST("/cancel_reservation")
	void cancelReservation(@Body CancelReservationParam params,
			Callback<CancelReservationResponse> cb);

	/**
	 * A GET whose only argument is the Callback, so no body or query string is sent.
	 */
	@GET("/taxitypes")
	void getTaxiType(
			Callback<TaxiTypeResponse> cb);

	/* Request car URL */
	@POST("/bookcab")
	void requestCar(@Body RequestCarParam params,
			Callback<RequestCarResponse> cb);

	@POST("/addcard")
	void addCreditCard(@Body AddCreditCardParam params,
			Callback<AddCardResponse> cb);

	/**
	 * Same path as Constants.DELETE_CARD_URL.
	 */
	@POST("/deletecard")
	void deleteCard(@Body DeleteCardParam params,
			Callback<DeleteCardResponse> cb);

	/**
	 * Same path as Constants.CARDLIST_URL. The body is a UserId object, not the UserIdParam type
	 * that logout uses.
	 */
	@POST("/cardlist")
	void getMyCards(@Body UserId params, Callback<MyCardsResponse> cb);

	/**
	 * Posts the payment parameters to the tip-update path, with MakePaymentResponse as the reply
	 * type.
	 */
	@POST("/update_tip")
	void makePayment(@Body MakePaymentParam params,
			Callback<MakePaymentResponse> cb);

	@POST("/makeprimary")
	void makePrimary(@Body MakePrimaryModel params,
			Callback<MakePrimaryResponse> cb);

	@POST("/cancel_booking_rider")
	void cancelBooking(@Body CancelRideParam params,
			Callback<CancelRideResponse> cb);

	@POST("/rating")
	void submitRatings(@Body SubmitRatingParam params,
			Callback<SubmitRatingResponse> cb);

	@POST("/arriving_driver")
	void getArrivingDriver(@Body GetArrivingDriverParam params,
			Callback<GetArrivingDriverResponse> cb);

	@POST("/fare_quote")
	void getRideEstimate(@Body RideEstimateParam params,
			Callback<RideEstimatResponse> cb);

	@POST("/apply_code")
	void applyCoupon(@Body ApplyCouponParam param,
			Callback<ApplyCouponResponse> cb);

	@POST("/promo_list")
	void getPromo(@Body GetPromoCodeParams param,
				  Callback<PromoCodeResponse> cb);

	@POST("/add_promo")
	void addPromo(@Body AddPromoParam param,
				  Callback<AddPromoResponse> cb);

	@POST("/delete_code")
	void deleteCoupon(@Body DeleteCouponParam param,
			Callback<DeleteCoupnresponse> cb);

	@POST("/reservations")
	void getReservation(@Body GetAllResevationsParam param,
			Callback<GetAllResevationsResponse> cb);

	@POST("/referral_bonus")
	void getRefferalCode(@Body GetRafferalCodeParam param,
			Callback<GetRefferalCodeResponse> cb);
}
