/*
 * Shows the vehicle types in a RecyclerView as tiles with a name and an image, and keeps one type
 * marked as selected. A tap clears the selected flag on every item, sets it on the tapped one,
 * redraws all tiles and reports the choice to the VehicleTypeView listener. setSelection then
 * draws each tile from that flag. The chosen item gets the selected image and the theme color
 * stored under SECONDRY_COLOR, and the rest get the normal image and grey colors. The selection
 * lives in the model objects, so it survives rebinding and scrolling.
 */
package com.fenrelix.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrelix.R;
import com.fenrelix.customviews.CheckableRelativeLayout;
import com.fenrelix.model.TaxiTypeResponse;
import com.fenrelix.utils.CommonUtils;
import com.fenrelix.utils.PreferenceHandler;
import com.fenrelix.view.VehicleTypeView;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 *
 * {@link LoadVehicleTypeAdapter}  is a  adapter class used to
 * load vehicle types into recycler view
 */
public class LoadVehicleTypeAdapter extends RecyclerView.Adapter<LoadVehicleTypeAdapter.CarTypesHolder> {

    private List<TaxiTypeResponse.Vehcile> CarTypesModelsList; // Vehicle types to show
    private Context mContext; // Context
    /**
     * Receives onItemSelect with the tapped vehicle after the selected flags have been updated.
     */
    VehicleTypeView vehicleTypeView;

    public LoadVehicleTypeAdapter(Context context, List<TaxiTypeResponse.Vehcile> CarTypesModelsList, VehicleTypeView vehicleTypeView) {
        this.CarTypesModelsList = CarTypesModelsList;
        this.mContext = context;
        this.vehicleTypeView = vehicleTypeView;
    }

    /**
     * This method is recycler view pattern.
     * inflates view and return view holder
     *
     * @param parent   parent view group of the new view
     * @param viewType to get view type of recycler view
     * @return view holder with inflated view
     */
    @Override
    public CarTypesHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        /**Inflates frag_cartype_inflated_view view*/
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.frag_cartype_inflated_view, parent, false);
        return new CarTypesHolder(itemView);
    }

    /**
     * This method is recycler view pattern. used to populate data to recycler view items
     * holder is used to bind GUI component of current view
     *
     * @param holder to provide GUI component view
     */
    @Override
    public void onBindViewHolder(CarTypesHolder holder, final int position) {
        TaxiTypeResponse.Vehcile carTypesModel = CarTypesModelsList.get(position);
        holder.mCarType.setText(carTypesModel.getTaxiType().trim());
        // The container is marked checked on every bind whatever the item's flag; the selected
        // look comes from setSelection below.
        holder.mCarTypeRelativeLayout.setChecked(true);
        holder.mCarTypeRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing every flag first keeps at most one vehicle selected. With three types
                // and the second selected, tapping the third leaves only the third set to true.
                for (int i=0; i<CarTypesModelsList.size();i++){
                    CarTypesModelsList.get(i).setSelected(false);
                }
                CarTypesModelsList.get(position).setSelected(true);
                // Rebinds every tile, so the previously selected tile loses its theme colors as
                // well.
                notifyDataSetChanged();
                vehicleTypeView.onItemSelect(CarTypesModelsList.get(position));
            }
        });

        // Empty image names skip Picasso. Picasso replaces an earlier request into the same view,
        // so the later load in setSelection is the one that ends up shown.
        if (carTypesModel.getAndImageName().length() > 0) {
            Picasso.with(mContext)
                    .load(carTypesModel.getAndImageName())
                    .error(R.drawable.ic_home_circle_selected_pattern)
                    .placeholder(R.drawable.ic_home_circle_selected_pattern)
                    .fit().centerInside()
                    .into(holder.mCarTypeImage);
        }

        setSelection(holder.mCarTypeImage, carTypesModel.isSelected(), holder.mCarType, carTypesModel);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items instead of failing.
        return CarTypesModelsList != null ? CarTypesModelsList.size() : 0;
    }

    /**
     * Holds the name, the round image and the checkable container of one tile, looked up once per
     * inflated view.
     */
    public class CarTypesHolder extends RecyclerView.ViewHolder {

        public TextView mCarType; // Vehicle type name
        public CircleImageView mCarTypeImage; // Vehicle type image
        public CheckableRelativeLayout mCarTypeRelativeLayout; // Main layout of single view

        public CarTypesHolder(View itemView) {
            super(itemView);
            mCarType = (TextView) itemView.findViewById(R.id.frag_cartypes_inflated_name);
            mCarTypeImage = (CircleImageView) itemView.findViewById(R.id.frag_cartype_inflated_frameImage);
            mCarTypeRelativeLayout = itemView.findViewById(R.id.frag_cartype_inflated_relative);
        }
    }

    public void setSelection(ImageView imageView, boolean value, TextView mCarType, TaxiTypeResponse.Vehcile carTypesModel) {
        // The color is read on every call and falls back to the default string when the key is
        // unset. The stored string must be a valid color string, or parseColor throws.
        final int color = Color.parseColor(PreferenceHandler.readString(mContext, "SECONDRY_COLOR", "#006fb6"));

        if (value) {
            imageView.setBackgroundResource(R.drawable.common_background_image_type);

            // The selected image is loaded only when its name is non-empty; otherwise the view
            // keeps the image it already has.
            if (carTypesModel.getAndSelectedImageName().length() > 0) {
                Picasso.with(mContext)
                        .load(carTypesModel.getAndSelectedImageName())
                        .error(R.drawable.ic_home_circle_selected_pattern)
                        .placeholder(R.drawable.ic_home_circle_selected_pattern)
                        .into(imageView);
            }
            // This cast requires mContext to be an Activity, so the adapter must be built with an
            // Activity context rather than an application context.
            CommonUtils.setBackgroundThemeForTiles((Activity) mContext, imageView, R.id.shapeColor, color, R.id.shapeDrawable, R.drawable.ic_home_circle_selected_pattern);
            mCarType.setTextColor(color);

        } else {
            imageView.setBackgroundResource(R.drawable.common_background_image_type);

            if (carTypesModel.getAndImageName().length() > 0) {
                Picasso.with(mContext)
                        .load(carTypesModel.getAndImageName())
                        .error(R.drawable.ic_home_circle_selected_pattern)
                        .placeholder(R.drawable.ic_home_circle_selected_pattern)
                        .into(imageView);
            }
            // Unselected tiles use the dark grey resource for the tile shape and the grey text
            // color instead of the theme color.
            CommonUtils.setBackgroundThemeForTiles((Activity) mContext, imageView, R.id.shapeColor, mContext.getResources().getColor(R.color.color_dark_grey), R.id.shapeDrawable, R.drawable.ic_home_circle_selected_pattern);
            mCarType.setTextColor(mContext.getResources().getColor(R.color.text_color_grey));

        }
    }

}
