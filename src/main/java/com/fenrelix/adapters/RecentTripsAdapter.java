/*
 * Binds a list of past-trip records into a RecyclerView, one row per record, and reports row taps
 * back to a RecentTripsView. Row creation inflates the layout and resolves its child views once
 * into a holder. Binding copies the record's date, time, addresses, taxi details and fare into
 * those views, then recolours the accent elements with the secondary colour stored in preferences.
 * The isExpired flag, set only in the constructor, picks the same ride icon for every row.
 */
package com.fenrelix.adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrelix.R;
import com.fenrelix.model.RecentTripsResponse;
import com.fenrelix.utils.PreferenceHandler;
import com.fenrelix.view.RecentTripsView;

import java.util.List;

public class RecentTripsAdapter extends RecyclerView.Adapter<RecentTripsAdapter.CarTypesHolder> {

    private List<RecentTripsResponse.History> trips;
    private Context mContext;
    RecentTripsView recentTripsView;
    /**
     * Applies to the whole list rather than to each record: true gives every row the expired
     * pickup icon, false the completed one.
     */
    boolean isExpired;

    public RecentTripsAdapter(Context context, List<RecentTripsResponse.History> trips, RecentTripsView recentTripsView, boolean isExpired) {
        this.trips = trips;
        this.mContext = context;
        this.recentTripsView = recentTripsView;
        this.isExpired = isExpired;
    }

    @Override
    public CarTypesHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.
                from(parent.getContext()).
                inflate(R.layout.inflator_recent_trips, parent, false);
        return new CarTypesHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final CarTypesHolder holder, final int position) {
        final RecentTripsResponse.History history = trips.get(position);
        holder.txtDate.setText(history.getDate());
        holder.txtTime.setText(history.getTime());
        holder.txtPickupAddress.setText(history.getPickupLocation());
        holder.txtDropAddress.setText(history.getDropoffLocation());
        holder.txtTaxiType.setText(history.getTaxiTypeName());
        // The leading comma lets this read as a continuation of the taxi type shown beside it, so
        // a model "Prius" with number "AB12" renders as ", Prius AB12".
        holder.txtTaxiName.setText(", " + history.getTaxiModel() + " " + history.getTaxiNumber());
        // A fare of "12.50" shows as "$12.50", while a missing fare clears the text instead of
        // showing "$null". The else branch also keeps a recycled holder from showing the previous
        // row's price.
        if(history.getTotal_fare()!=null){
            holder.txtPrice.setText("$" + history.getTotal_fare());

        }else {
            holder.txtPrice.setText("");

        }


        // Read on every bind and falls back to "#006fb6" when no secondary colour is stored.
        // Color.parseColor throws IllegalArgumentException if the stored string is not a valid
        // colour.
        int color_text = Color.parseColor(PreferenceHandler.readString(mContext, "SECONDRY_COLOR", "#006fb6"));

        holder.txtDate.setTextColor(color_text);
        holder.txtTime.setTextColor(color_text);
        holder.txtTaxiType.setTextColor(color_text);
        holder.txtPrice.setTextColor(color_text);
        holder.divider.setBackgroundColor(color_text);
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Looks the record up by the position captured when this row was bound and passes
                // it to the view.
                recentTripsView.onTripSelected(trips.get(position));
            }
        });
        setImage(holder.imgRide, isExpired);
    }

    private void setImage(ImageView imgRide, boolean isExpired) {
        if (isExpired) {
            imgRide.setImageResource(R.drawable.ic_myrides_pickup_expired);
        } else {
            imgRide.setImageResource(R.drawable.ic_myrides_pickup_complete);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return (null != trips ? trips.size() : 0);
    }

    /**
     * Caches the row's child views so a recycled row is rebound without repeating the findViewById
     * lookups.
     */
    public class CarTypesHolder extends RecyclerView.ViewHolder {

        private TextView txtDate;
        private TextView txtTime;
        private ImageView imgRide;
        private TextView txtPickupAddress;
        private TextView txtDropAddress;
        private View divider;
        private TextView txtTaxiType;
        private TextView txtTaxiName;
        private TextView txtPrice;
        LinearLayout root;

        public CarTypesHolder(View view) {
            super(view);
            txtDate = (TextView) view.findViewById(R.id.txtDate);
            txtTime = (TextView) view.findViewById(R.id.txtTime);
            imgRide = (ImageView) view.findViewById(R.id.imgRide);
            txtPickupAddress = (TextView) view.findViewById(R.id.txtPickupAddress);
            txtDropAddress = (TextView) view.findViewById(R.id.txtDropAddress);
            divider = view.findViewById(R.id.divider);
            txtTaxiType = (TextView) view.findViewById(R.id.txtTaxiType);
            txtTaxiName = (TextView) view.findViewById(R.id.txtTaxiName);
            txtPrice = (TextView) view.findViewById(R.id.txtPrice);
            root = (LinearLayout) view.findViewById(R.id.root);
        }
    }
}
