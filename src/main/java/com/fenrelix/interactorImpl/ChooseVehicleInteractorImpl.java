/*
 * Backs the vehicle chooser with two Retrofit requests whose replies both go to one
 * OnCompleteListener. Loading vehicles succeeds only when the reply has a non-empty taxi list and
 * otherwise calls the argument-less onFail; changing the vehicle succeeds when the server message
 * equals "Success" ignoring case, and otherwise calls onError with a message.
 */
package com.fenrelix.interactorImpl;

import android.app.Activity;

import com.fenrelix.R;
import com.fenrelix.api.ApiEndpointInterface;
import com.fenrelix.api.RetroUtils;
import com.fenrelix.interactor.ChooseVehicleInteractor;
import com.fenrelix.model.ChangeVehicleParam;
import com.fenrelix.model.ChangeVehicleResponse;
import com.fenrelix.model.GetAllVehicleParams;
import com.fenrelix.model.GetAllVehicleResponse;
import com.fenrelix.presentor.ChooseVehiclePresentor;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ChooseVehicleInteractorImpl implements ChooseVehicleInteractor {
    @Override
    public void loadVehicles(final Activity context,
                             GetAllVehicleParams getAllVehicleParams,
                             final ChooseVehiclePresentor.OnCompleteListener onCompleteListener) {
        RetroUtils.getHostAdapter(context, "https://api.example")
                .create(ApiEndpointInterface.class)
                .getAllVehicle(getAllVehicleParams, new Callback<GetAllVehicleResponse>() {
                    @Override
                    public void success(GetAllVehicleResponse getAllVehicleResponse, Response response) {


                        // A null reply, a null list and an empty list all lead to onFail, e.g. a
                        // reply with zero taxis is reported the same way as a network failure,
                        // with no message.
                        if (getAllVehicleResponse != null && getAllVehicleResponse.getTaxiArr() != null
                                && getAllVehicleResponse.getTaxiArr().size() > 0) {
                            // The whole response object is handed over rather than only its taxi
                            // list.
                            onCompleteListener.onSuccessfulyLoadVehicle(getAllVehicleResponse);
                        } else {
                            onCompleteListener.onFail();
                        }

                    }

                    @Override
                    public void failure(RetrofitError retrofitError) {
                        // Load failures give no message, matching the empty-list case above.
                        onCompleteListener.onFail();
                    }
                });
    }

    @Override
    public void changeVehicle(final Activity activity, ChangeVehicleParam changeVehicleParam, final ChooseVehiclePresentor.OnCompleteListener onCompleteListener) {
        RetroUtils.getHostAdapter(activity, "https://api.example")
                .create(ApiEndpointInterface.class)
                .changeVehicle(changeVehicleParam, new Callback<ChangeVehicleResponse>() {
                    @Override
                    public void success(ChangeVehicleResponse changeVehicleResponse, Response response) {
                        // Success is decided by message text, not a status code: "SUCCESS" or
                        // "success" also pass, while any other message is forwarded to onError.
                        if (changeVehicleResponse.getMessage().equalsIgnoreCase("Success")) {
                            onCompleteListener.onSuccessfulyChangeVehicle(changeVehicleResponse);
                        } else {
                            onCompleteListener.onError(changeVehicleResponse.getMessage());
                        }
                    }

                    @Override
                    public void failure(RetrofitError retrofitError) {
                        // Transport failures use the localized server_error text, unlike the
                        // message-less onFail used when loading.
                        onCompleteListener.onError(activity.getResources().getString(R.string.server_error));
                    }
                });
    }
}
