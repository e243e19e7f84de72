/*
 * Presents the taxi types on the vehicle-type screen and loads the details for one chosen type. It
 * acts as both the caller of LoadVehicleTypeInteractorImpl and the listener it passes to that
 * interactor, so results come back through loadedSuccesfully, onDetailLoad, showMessage and onFail
 * and are forwarded to VehicleTypeView. A type list is loaded first; the first vehicle is marked
 * selected and handed to the view. Later, loadDetail asks for one type's details at a map
 * position. updateSelection and setSelection recolour the inflated tiles from each vehicle's
 * selected flag.
 */
package com.fenrelix.presentorImpl;

import android.app.Activity;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.fenrelix.R;
import com.fenrelix.adapters.LoadVehicleTypeAdapter;
import com.fenrelix.interactorImpl.LoadVehicleTypeInteractorImpl;
import com.fenrelix.model.TaxiDetailParam;
import com.fenrelix.model.TaxiDetailResponse;
import com.fenrelix.model.TaxiTypeResponse;
import com.fenrelix.presentor.LoadVehicletypePresentor;
import com.fenrelix.utils.CommonUtils;
import com.fenrelix.utils.PreferenceHandler;
import com.fenrelix.view.VehicleTypeView;

import java.util.List;

public class LoadVehicleTypePresentorImpl implements LoadVehicletypePresentor, LoadVehicletypePresentor.OnLoadTypeComplete{

    Activity activity;
    VehicleTypeView vehicleTypeView;
    LoadVehicleTypeInteractorImpl loadVehicleTypeInteractor;
    int i;
    public LoadVehicleTypePresentorImpl(Activity activity, VehicleTypeView vehicleTypeView) {
        this.activity = activity;
        this.vehicleTypeView=vehicleTypeView;
            loadVehicleTypeInteractor=new LoadVehicleTypeInteractorImpl();
    }

    @Override
    public void loadAllVehicleType() {
        // When CommonUtils.isOnline returns false, this method does nothing at all: it shows no
        // progress and no message.
        if (CommonUtils.isOnline(activity)){
            vehicleTypeView.showProgressDialog();
            // Passing this makes this presenter the receiver of the load callbacks below.
            loadVehicleTypeInteractor.loadTypesFromServer(activity,this);
        }
    }

    @Override
    public void loadedSuccesfully(List<TaxiTypeResponse.Vehcile> vehciles) {

        // Needs at least one vehicle: on an empty list, get(0) throws IndexOutOfBoundsException
        // before the adapter is built. Marking the first entry selected lets the adapter draw it
        // as the active tile.
        vehciles.get(0).setSelected(true);
        LoadVehicleTypeAdapter adapter = new LoadVehicleTypeAdapter(activity, vehciles,vehicleTypeView);
        vehicleTypeView.showVehicleType(adapter);

        // Tells the view about the default pick, just as a tap on the first tile would.
        vehicleTypeView.onItemSelect(vehciles.get(0));
    }

    @Override
    public void showMessage(String message) {
        vehicleTypeView.showMessage(message);
    }

    @Override
    public void onFail() {
        // The interactor's failure callback has no text of its own, so a generic server error
        // string is shown.
        vehicleTypeView.showMessage(activity.getResources().getString(R.string.server_error));
    }


    @Override
    public void loadDetail(String taxiTypeId,LatLng latLng) {

        if (CommonUtils.isOnline(activity)){
            vehicleTypeView.showProgressDialog();
            TaxiDetailParam taxiDetailParam=new TaxiDetailParam();
            // String concatenation turns each double into text for the request, e.g. 12.5 becomes
            // "12.5".
            taxiDetailParam.setLatitude(""+latLng.latitude);
            taxiDetailParam.setLongitude(""+latLng.longitude);
            taxiDetailParam.setTaxi_type_id(taxiTypeId);
            loadVehicleTypeInteractor.loadTaxiDetail(activity,taxiDetailParam,this);
        }
        else {
            vehicleTypeView.showMessage(activity.getResources().getString(R.string.no_internet));
        }

    }


    @Override
    public void onDetailLoad(TaxiDetailResponse.TaxiDetails taxiDetails) {


        vehicleTypeView.showTaxiDetail(taxiDetails);

    }
    public void updateSelection(LinearLayout view, List<TaxiTypeResponse.Vehcile> vehciles) {
        // Pairs child i of the layout with vehicle i. The layout must have at least as many
        // children as the list, or getChildAt returns null and findViewById throws.
        for (int i = 0; i < vehciles.size(); i++) {
            TextView mCarType = (TextView) view.getChildAt(i).findViewById(R.id.frag_cartypes_inflated_name);
            ImageView mCarTypeImage= (ImageView) view.getChildAt(i).findViewById(R.id.frag_cartype_inflated_frameImage);
                setSelection(mCarTypeImage,vehciles.get(i).isSelected(),mCarType);
            }
    }

    public void setSelection(ImageView imageView,boolean value,TextView mCarType){
        // The theme colour is read from preferences under "SECONDRY_COLOR" on every call, falling
        // back to "#006fb6". Color.parseColor throws IllegalArgumentException on text that is not
        // a colour.
        int color = Color.parseColor(PreferenceHandler.readString(activity, "SECONDRY_COLOR", "#006fb6"));
        if (value){

            // A selected tile gets the common background, then the shape and pattern tinted in the
            // theme colour, and its label takes that same colour.
            imageView.setBackgroundResource(R.drawable.common_background_image_type);
            CommonUtils.setBackgroundThemeForTiles(activity,imageView,R.id.shapeColor,color,R.id.shapeDrawable,R.drawable.ic_home_circle_selected_pattern);
            mCarType.setTextColor(color);
        }
        else {

            // Deselecting greys the tile's background and its label.
            CommonUtils.setBackgroundThemeForTiles(activity,imageView,R.id.shapeColor,activity.getResources().getColor(R.color.color_dark_grey),R.id.shapeDrawable,R.drawable.ic_home_circle_selected_pattern);
            mCarType.setTextColor(activity.getResources().getColor(R.color.text_color_grey));

        }


    }



}
