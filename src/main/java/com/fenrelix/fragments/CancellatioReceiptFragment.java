/*
 * Shows a fare summary for a cancelled ride by filling a cached layout from two serialized
 * arguments: payment details (addresses, cancellation fare, trip times) and booking details
 * (driver name, phone, rating, images, taxi type). Every setContentView call runs findViews, which
 * re-binds the views, reapplies the theme colour stored in preferences, refills the texts and
 * writes "0" to the stored BOOKING_ID. The submit button is the only view given a click listener
 * here, and clicking it pops this fragment off the main container. Either argument may be absent,
 * in which case its section keeps the layout's own content.
 */
package com.fenrelix.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrelix.R;
import com.fenrelix.activities.MainActivity;
import com.fenrelix.base.BaseFragment;
import com.fenrelix.constants.Constants;
import com.fenrelix.customviews.CircleImageView;
import com.fenrelix.model.AppFeaturesModel;
import com.fenrelix.model.CancelRideResponse;
import com.fenrelix.model.GetDriverResponse;
import com.fenrelix.utils.CommonUtils;
import com.fenrelix.utils.DateTimeFormatter;
import com.fenrelix.utils.PreferenceHandler;
import com.fenrelix.utils.Utilities;
import com.squareup.picasso.Picasso;

public class CancellatioReceiptFragment extends BaseFragment
{
    /**
     * Root view kept across setContentView calls; it is inflated only the first time and reused
     * after that.
     */
    View mCancellationReceiptView;
    TextView txtPaymentBill, billTitle, txtbasefare, txtTotalTitle, txtTotal, txtpaymentVia, txtpaymentViaValue;

    Button btnSubmit;

    CancelRideResponse.PaymentArr paymentArr;
    private GetDriverResponse.BookingArr bookingArr;

    ImageView imgArrow, imgRide;
    TextView txtPickupAddress, txtDropAddress, txtTimePick, txtTimeDrop, txtYouRated;

    CircleImageView fragDriverDetailsUserImage;
    CircleImageView fragDriverDetailsTaxiTypeImage;
    TextView fragDriverDetailsTaxiTypeName;
    TextView fragCancelRideDriverName;
    TextView fragCancelRidePhoneNumber;
    TextView fragDriverDetailsRating;
    TextView fragRideAddress;

    ImageView imgRating;
    LinearLayout llRating;
    LinearLayout linearLayoutTime;
    View view;
    View divider, divider1, divider2;


    @Override
    public View setContentView(LayoutInflater inflater,
                               ViewGroup container, Bundle savedInstanceState)
    {
        // Only inflation is guarded; findViews runs on every call, so bindings, colours and texts
        // are refreshed each time the view is requested.
        if (mCancellationReceiptView == null)
        {
            mCancellationReceiptView = inflater.inflate(
                    R.layout.fragment_cancellation_receipt, null);
        }

        findViews();

        return mCancellationReceiptView;
    }

    private void findViews()
    {
        // The right icon is set and then hidden straight away, so the header shows no right action
        // on this screen.
        setHeaderBarTitle(getString(R.string.fare_summary));
        setHeaderBarRightIcon(R.drawable.ic_profile_mail);
        hideRightIcon();
        // The host must be a MainActivity, otherwise this cast throws ClassCastException.
        MainActivity mainActivity = (MainActivity) getActivity();
        mainActivity.setVissibilty(View.VISIBLE);
        setHeaderBarLineVisibility(View.VISIBLE);

        // getSerializable returns null for a missing key, and that null makes the matching block
        // further down be skipped.
        paymentArr = (CancelRideResponse.PaymentArr) getArguments().getSerializable("data");
        bookingArr = (GetDriverResponse.BookingArr) getArguments().getSerializable(Constants.KEY_DRIVER_DETAILS);


        linearLayoutTime = (LinearLayout) mCancellationReceiptView.findViewById(R.id.linearLayoutTime);
        txtTimePick = (TextView) mCancellationReceiptView.findViewById(R.id.txtTimePick);
        txtTimeDrop = (TextView) mCancellationReceiptView.findViewById(R.id.txtTimeDrop);
        imgRide = (ImageView) mCancellationReceiptView.findViewById(R.id.imgRide);

        txtPickupAddress = (TextView) mCancellationReceiptView.findViewById(R.id.txtPickupAddress);
        txtDropAddress = (TextView) mCancellationReceiptView.findViewById(R.id.txtDropAddress);

        divider1=mCancellationReceiptView.findViewById(R.id.divider1);
        divider2=mCancellationReceiptView.findViewById(R.id.divider2);

        btnSubmit = (Button) mCancellationReceiptView.findViewById(R.id.btnSubmit);
        btnSubmit.setOnClickListener(this);
        view = mCancellationReceiptView.findViewById(R.id.view);

        fragDriverDetailsUserImage = (CircleImageView) mCancellationReceiptView.findViewById(R.id.frag_driver_details_user_image);
        fragDriverDetailsTaxiTypeImage = (CircleImageView) mCancellationReceiptView.findViewById(R.id.frag_driver_details_taxi_type_image);
        fragDriverDetailsTaxiTypeName = (TextView) mCancellationReceiptView.findViewById(R.id.frag_driver_details_taxi_type_name);

        fragCancelRideDriverName = (TextView) mCancellationReceiptView.findViewById(R.id.frag_cancel_ride_driver_name);
        fragCancelRidePhoneNumber = (TextView) mCancellationReceiptView.findViewById(R.id.frag_cancel_ride_phone_number);
        fragRideAddress = (TextView) mCancellationReceiptView.findViewById(R.id.frag_ride_address);

        txtYouRated = (TextView) mCancellationReceiptView.findViewById(R.id.txtYouRated);
        fragDriverDetailsRating = (TextView) mCancellationReceiptView.findViewById(R.id.frag_driver_details_rating);

        imgRating=(ImageView)mCancellationReceiptView.findViewById(R.id.imgRating);
        imgArrow = (ImageView) mCancellationReceiptView.findViewById(R.id.imgArrow);

        billTitle = (TextView) mCancellationReceiptView.findViewById(R.id.billTitle);
        txtbasefare = (TextView) mCancellationReceiptView.findViewById(R.id.txtbasefare);
        divider = mCancellationReceiptView.findViewById(R.id.divider);
        txtTotalTitle = (TextView) mCancellationReceiptView.findViewById(R.id.txtTotalTitle);
        txtTotal = (TextView) mCancellationReceiptView.findViewById(R.id.txtTotal);
        txtpaymentVia = (TextView) mCancellationReceiptView.findViewById(R.id.txtpaymentVia);
        txtpaymentViaValue = (TextView) mCancellationReceiptView.findViewById(R.id.txtpaymentViaValue);
        txtPaymentBill = (TextView) mCancellationReceiptView.findViewById(R.id.txtPaymentBill);

        // The whole rating row and its parts are hidden on this receipt, so the star tint applied
        // below stays out of sight.
        txtYouRated.setVisibility(View.GONE);
        imgArrow.setVisibility(View.GONE);
        imgRating.setVisibility(View.GONE);
        llRating = (LinearLayout) mCancellationReceiptView.findViewById(R.id.llRating);
        llRating.setVisibility(View.GONE);
        // additional features fetching
        AppFeaturesModel appFeaturesModel = (AppFeaturesModel) Utilities.getInstance(getActivity()).readObjectFromSharedPreference("Taximobilesolutionsdriver", "Additional Features");
        // Theme colour comes from preferences with "#006fb6" as the default; Color.parseColor
        // throws IllegalArgumentException if the stored string is not a valid colour.
        int color = Color.parseColor(PreferenceHandler.readString(getContext(), "SECONDRY_COLOR", "#006fb6"));
        divider.setBackgroundColor(color);
        divider1.setBackgroundColor(color);
        divider2.setBackgroundColor(color);
        txtPaymentBill.setTextColor(color);
        // The bill icon is tinted with the same theme colour and placed as the right-hand compound
        // drawable.
        txtPaymentBill.setCompoundDrawables(null, null, CommonUtils.setIconColor(R.drawable.ic_tip_map, getActivity(), color), null);
        btnSubmit.setBackgroundColor(color);

        ImageView imageView=(ImageView) mCancellationReceiptView.findViewById(R.id.imgRating);
        imageView.setImageDrawable(CommonUtils.setIconColor(R.drawable.ic_rating_slider_star, getActivity(), color));
        if (paymentArr != null)
        {
            txtDropAddress.setText(paymentArr.getDropoffLocation());
            txtPickupAddress.setText(paymentArr.getPickupLocation());
            // Amounts are built by plain string concatenation, so sign "$" and fare "5.00" give
            // "$5.00" with no number formatting. The one cancellation fare fills the base fare,
            // the total and the bill header, so all three always match.
            txtbasefare.setText(appFeaturesModel.getResponse().getCurrencySign()+ paymentArr.getCancelFare());
            txtTotal.setText(appFeaturesModel.getResponse().getCurrencySign()+paymentArr.getCancelFare());


            txtPaymentBill.setText(appFeaturesModel.getResponse().getCurrencySign()+paymentArr.getCancelFare());



            // Trip start and end times are converted from the server date-time pattern to the
            // display time pattern.
            txtTimePick.setText(DateTimeFormatter
                    .formatDate(DateTimeFormatter.DATETIME_RESERVATION_SEREVER,
                            paymentArr.getStartTripTime(),
                            DateTimeFormatter.TIME_RESERVATION_TO_SHOW));

            txtTimeDrop.setText(DateTimeFormatter
                    .formatDate(DateTimeFormatter.DATETIME_RESERVATION_SEREVER,
                            paymentArr.getEndTripTime(),
                            DateTimeFormatter.TIME_RESERVATION_TO_SHOW));

        }

        if (bookingArr != null)
        {
            // The rating text is filled even though the rating row was hidden above.
            fragDriverDetailsRating.setText(bookingArr.getUserRating());
            fragCancelRideDriverName.setText(bookingArr.getFirstName() + " "
                    + bookingArr.getLastName());
            fragCancelRidePhoneNumber.setText(bookingArr.getDriverPhone());
            // Images are loaded only when the URL is non-empty; otherwise the image view keeps
            // whatever the layout set. Picasso loads asynchronously into the target view.
            if (!TextUtils.isEmpty(bookingArr.getDriverImage()))
            {
                Picasso.with(getContext()).load(bookingArr.getDriverImage()).into(fragDriverDetailsUserImage);
            }

            if (!TextUtils.isEmpty(bookingArr.getTaxiDetails().getAndImageName()))
            {
                Picasso.with(getContext()).load(bookingArr.getTaxiDetails().getAndImageName()).into(fragDriverDetailsTaxiTypeImage);
            }
            fragDriverDetailsTaxiTypeName.setText(bookingArr.getTaxiDetails().getTaxiType());
            // The address line under the driver details shows the booking's pickup location.
            fragRideAddress.setText(bookingArr.getPickupLocation());
            TextView rating= (TextView)mCancellationReceiptView.findViewById(R.id.txtYouRated);
        }
        // Overwrites the stored BOOKING_ID with "0" each time the view is built, after the receipt
        // has been filled.
        PreferenceHandler.writeString(getContext(), "BOOKING_ID", "0");
    }

    @Override
    public void onClick(View v)
    {
        // Pops this fragment before the base class handles the click; btnSubmit is the only view
        // registered with this listener.
        popFragment(R.id.activity_main_container_frame, getActivity());
        super.onClick(v);
    }
}
