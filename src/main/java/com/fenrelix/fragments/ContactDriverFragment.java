/*
 * Shows call and text buttons for a phone number passed in the fragment arguments, tinted with a
 * stored theme color, plus an arrow that swaps back to the driver detail screen inside the map
 * container. setContentView reads the number and wires all three views to onClick. A call starts
 * only once CALL_PHONE is granted: checkPermission reports it granted, shows a rationale dialog,
 * or requests it with code 100, and onRequestPermissionsResult places the call when that request
 * succeeds. The same arguments bundle is handed back to the detail screen so it can rebuild from
 * its original data.
 */
package com.fenrelix.fragments;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.fenrelix.R;
import com.fenrelix.base.BaseFragment;
import com.fenrelix.constants.Constants;
import com.fenrelix.utils.CommonUtils;
import com.fenrelix.utils.PreferenceHandler;
import com.fenrelix.utils.Utilities;

public class ContactDriverFragment extends BaseFragment {

    /**
     * The root view is inflated once and reused when the view is recreated; view is the strip
     * tinted with the theme color.
     */
    View mContactDriverView, view;
    private Button imgCall,imgSMS;
    private ImageView imgArrow;

    /**
     * Filled from the arguments in setContentView; every tel: and smsto: URI is built from it, so
     * an empty value yields a URI with no number.
     */
    private String phoneNumber = "" ;
    /**
     * Kept so the arrow can pass the unchanged arguments, including the detail screen's own keys,
     * back to DriverDetailOnMap.
     */
    Bundle bundle ;



    @Override
    public View setContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mContactDriverView == null) {
            mContactDriverView = inflater.inflate(R.layout.fragment_contact_driver, null);
        }

        bundle = getArguments();
        phoneNumber = bundle.getString(Constants.KEY_PHONE_NUMBER) ;

        // Theme color comes from preferences under the SECONDRY_COLOR key, with a fixed hex
        // fallback; parseColor throws if the stored string is not a valid color.
        int color = Color.parseColor(PreferenceHandler.readString(getContext(),
                "SECONDRY_COLOR",
                "#006fb6"));

        imgCall = (Button) mContactDriverView.findViewById(R.id.imgCall);
        imgSMS =  (Button) mContactDriverView.findViewById(R.id.imgSMS);
        view = mContactDriverView.findViewById(R.id.view);
        imgCall.setOnClickListener(this);
        imgSMS.setOnClickListener(this);
        view.setBackgroundColor(color);
        // Both buttons show a left drawable recolored to the same theme color.
        imgCall.setCompoundDrawablesWithIntrinsicBounds(CommonUtils.setIconColor(R.drawable.ic_tripdetail_call, getActivity(), color), null, null, null);
        imgSMS.setCompoundDrawablesWithIntrinsicBounds(CommonUtils.setIconColor(R.drawable.ic_tripdetail_sms, getActivity(), color), null, null, null);

        imgArrow =(ImageView) mContactDriverView.findViewById(R.id.imgArrow1);
        imgArrow.setOnClickListener(this);

        return mContactDriverView;
    }

    @Override
    public void onClick(View v) {
        if (v == imgCall) {
            // When this is false, the call waits for onRequestPermissionsResult or for the
            // rationale dialog's button.
            if(checkPermission(getContext())) {
                Intent intent = new Intent(Intent.ACTION_CALL , Uri.parse("tel:" + phoneNumber));
                startActivity(intent);
            }
        } else if (v == imgSMS) {
            Intent smsIntent = new Intent(Intent.ACTION_SENDTO);
            smsIntent.setData(Uri.parse("smsto:" + phoneNumber));  // This ensures only SMS apps respond
            // An empty prefilled body, so the messaging app opens with a blank message.
            smsIntent.putExtra("sms_body", "");
            startActivity(smsIntent);
        }else if(v==imgArrow){
            Fragment fragment = new DriverDetailOnMap();
            String tag = DriverDetailOnMap.class.getSimpleName();
            // Reusing the received bundle lets DriverDetailOnMap read bookingId and data again;
            // the enter and exit animations mirror the ones used when this screen was opened.
            fragment.setArguments(bundle);
            Utilities.getInstance(getActivity())
                    .replaceChildFragmentWithAnim(R.id.frag_maps_frameLayout, fragment, tag, true,
                            getParentFragment(),
                            R.anim.enter_from_left, R.anim.exit__to_right);
        }
        // The base class also handles every click, after the local branches have run.
        super.onClick(v);
    }

    private boolean checkPermission(Context context) {
        boolean haveAllPermission = false;
        // Below Android M permissions are granted at install, so the method returns true without
        // asking.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                // After an earlier denial the system suggests a rationale, so the dialog explains
                // first and its button makes the request.
                if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, Manifest.permission.CALL_PHONE)) {
                    showPermissionAlert(context);
                } else {
                    // Request code 100 must match the case handled in onRequestPermissionsResult.
                    ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.CALL_PHONE},
                            100);
                }
                // False even though a request may now be pending, so the caller does not place the
                // call yet.
                haveAllPermission = false;
            } else {
                haveAllPermission = true;
            }
        } else {
            haveAllPermission = true;
        }
        return haveAllPermission;
    }

    /**
     * Cancelable dialog whose positive button repeats the CALL_PHONE request with the same code
     * 100.
     */
    private void showPermissionAlert(final Context context) {
        android.app.AlertDialog.Builder alertBuilder = new android.app.AlertDialog.Builder(context);
        alertBuilder.setCancelable(true);
        alertBuilder.setTitle("Permission necessary");
        alertBuilder.setMessage("Read Phone State permission is necessary");
        alertBuilder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            public void onClick(DialogInterface dialog, int which) {
                ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.CALL_PHONE},
                        100);

            }
        });
        android.app.AlertDialog alert = alertBuilder.create();
        alert.show();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        switch (requestCode) {
            case 100: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // Built from the current phoneNumber field, so the number dialed is the one
                    // this screen was opened with.
                    Intent intent = new Intent(Intent.ACTION_CALL , Uri.parse("tel:" + phoneNumber));
                    startActivity(intent);
                } else {
                    // A denial or an empty result shows the rationale dialog again, giving another
                    // chance to grant.
                    showPermissionAlert(getContext());
                }
                return;
            }
        }
    }
}
