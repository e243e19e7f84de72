/*
 * Lists vehicles in a RecyclerView, showing each as its model and number beside a tinted check
 * box, and forwards a tapped vehicle to a ChooseVehicleView. Binding first marks the row layout
 * checked and selected. It then lets each item's own selected flag decide whether the check box
 * shows and whether the label takes the secondary colour or grey. The check icon is tinted through
 * CommonUtils with the Context cast to Activity, so the adapter must be built with an Activity.
 */
package com.fenrelix.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrelix.R;
import com.fenrelix.customviews.CheckableRelativeLayout;
import com.fenrelix.model.GetAllVehicleResponse;
import com.fenrelix.utils.CommonUtils;
import com.fenrelix.utils.PreferenceHandler;
import com.fenrelix.view.ChooseVehicleView;

import java.util.List;

public class ShowAllVehicleAdapter extends RecyclerView.Adapter<ShowAllVehicleAdapter.CarTypesHolder> {

    private List<GetAllVehicleResponse.TaxiArr> CarTypesModelsList;
    private Context mContext;
    ChooseVehicleView chooseVehicleView;

    public ShowAllVehicleAdapter(Context context, List<GetAllVehicleResponse.TaxiArr> CarTypesModelsList, ChooseVehicleView chooseVehicleView) {
        this.CarTypesModelsList = CarTypesModelsList;
        this.mContext = context;
        this.chooseVehicleView = chooseVehicleView;
    }

    @Override
    public CarTypesHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.
                from(parent.getContext()).
                inflate(R.layout.frag_choose_inflated_view, parent, false);
        return new CarTypesHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final CarTypesHolder holder, final int position) {
        final GetAllVehicleResponse.TaxiArr carTypesModel = CarTypesModelsList.get(position);
        // Model and number are joined by a space, so "Corolla" and "7XK" give "Corolla 7XK".
        holder.mCarType.setText(carTypesModel.getTaxiModel() + " " + carTypesModel.getTaxiNumber());
        holder.mCarTypeRelativeLayout.setChecked(true);

        // Falls back to "#006fb6" when no secondary colour has been saved, and Color.parseColor
        // throws if the stored value is not a colour.
        String color = PreferenceHandler.readString(mContext, "SECONDRY_COLOR", "#006fb6");
        int color_secondry = Color.parseColor(color);

        holder.mCarTypeRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each bind installs a new listener, so a recycled row reports the item at the
                // position it was last bound to.
                chooseVehicleView.onVehicleSelect(CarTypesModelsList.get(position));
            }
        });
        holder.mCarTypeRelativeLayout.setSelected(true);

        // Checked here unconditionally, but setSelection below runs last and resets visibility and
        // checked state from the model, so the model's flag decides the final state.
        holder.checkBox.setChecked(true);
        holder.checkBox.setButtonDrawable(CommonUtils.setIconColor(R.drawable.ic_reqcar_check_white, (Activity) mContext, color_secondry));
        setSelection(holder.mCarType, carTypesModel.isSelected(), holder.checkBox, color_secondry);
    }

    @Override
    public int getItemCount() {
        return (null != CarTypesModelsList ? CarTypesModelsList.size() : 0);
    }

    public class CarTypesHolder extends RecyclerView.ViewHolder {

        public ImageView mCarTypeImage;
        public TextView mCarType;
        public CheckableRelativeLayout mCarTypeRelativeLayout;
        CheckBox checkBox;

        public CarTypesHolder(View view) {
            super(view);
            mCarType = (TextView) view.findViewById(R.id.frag_cartypes_inflated_name);
            mCarTypeImage = (ImageView) view.findViewById(R.id.frag_cartype_inflated_frameImage);
            mCarTypeRelativeLayout = (CheckableRelativeLayout) view.findViewById(R.id.frag_cartype_inflated_relative);
            checkBox = (CheckBox) view.findViewById(R.id.checkbox);
        }
    }

    /**
     * A selected item gets a visible, checked box and a label in the given colour. An unselected
     * one hides the box with INVISIBLE, which keeps its space so labels stay aligned, and takes
     * the grey text colour resource.
     */
    public void setSelection(TextView tv, boolean selected, CheckBox checkBox, int color) {
        if (selected) {
            checkBox.setVisibility(View.VISIBLE);
            checkBox.setChecked(true);
            tv.setTextColor(color);
        } else {
            checkBox.setVisibility(View.INVISIBLE);
            checkBox.setChecked(false);
            tv.setTextColor(mContext.getResources().getColor(R.color.text_color_grey));
        }
    }
}
