/*
 * Shows reservations in a RecyclerView, one row each with pickup date, time and both addresses,
 * and reports the tapped reservation's id to a ReservationView. The date and time columns both
 * come from the single pick-up datetime string. It is parsed with the server pattern and formatted
 * twice, once with each display pattern. On every bind, the date, time and divider take the
 * secondary colour from preferences.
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
import com.fenrelix.model.GetAllResevationsResponse;
import com.fenrelix.utils.DateTimeFormatter;
import com.fenrelix.utils.PreferenceHandler;
import com.fenrelix.view.ReservationView;

import java.util.List;

public class ShowReservationsAdapter extends RecyclerView.Adapter<ShowReservationsAdapter.CarTypesHolder> {

    private List<GetAllResevationsResponse.ReservationList> reservations;
    private Context mContext;
    ReservationView reservationView;

    public ShowReservationsAdapter(Context context, List<GetAllResevationsResponse.ReservationList> reservations, ReservationView reservationView) {
        this.reservations = reservations;
        this.mContext = context;
        this.reservationView = reservationView;
    }

    @Override
    public CarTypesHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.
                from(parent.getContext()).
                inflate(R.layout.inflator_reservation, parent, false);
        return new CarTypesHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final CarTypesHolder holder, final int position) {

        final GetAllResevationsResponse.ReservationList reservation = reservations.get(position);
        // Same source string and input pattern as the next line; only the output pattern differs,
        // giving the date part here and the clock time below.
        holder.txtDate.setText(DateTimeFormatter.formatDate(DateTimeFormatter.DATETIME_RESERVATION_SEREVER,reservation.getPick_up_datetime(),DateTimeFormatter.DATETIME_RESERVATION_TO_SHOW));
        holder.txtTime.setText(DateTimeFormatter.formatDate(DateTimeFormatter.DATETIME_RESERVATION_SEREVER,reservation.getPick_up_datetime(),DateTimeFormatter.TIME_RESERVATION_TO_SHOW));
        holder.txtPickupAddress.setText(reservation.getPickUpLocation());
        holder.txtDropAddress.setText(reservation.getDropOffLocation());

        // Falls back to "#006fb6"; an unparseable stored value makes Color.parseColor throw
        // IllegalArgumentException.
        String color = PreferenceHandler.readString(mContext, "SECONDRY_COLOR", "#006fb6");
        int color_text = Color.parseColor(color);

        holder.txtDate.setTextColor(color_text);
        holder.txtTime.setTextColor(color_text);
        holder.divider.setBackgroundColor(color_text);

        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the id goes out, read from the record captured when this row was bound.
                reservationView.onSelect(reservation.getId());
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return (null != reservations ? reservations.size() : 0);
    }

    /**
     * Holds the row's child views, resolved once when the row is created.
     */
    public class CarTypesHolder extends RecyclerView.ViewHolder {

        private TextView txtDate;
        private TextView txtTime;
        private ImageView imgRide;
        private TextView txtPickupAddress;
        private TextView txtDropAddress;
        private View divider;
        LinearLayout root;

        public CarTypesHolder(View view) {
            super(view);
            txtDate = (TextView) view.findViewById(R.id.txtDate);
            txtTime = (TextView) view.findViewById(R.id.txtTime);
            imgRide = (ImageView) view.findViewById(R.id.imgRide);
            txtPickupAddress = (TextView) view.findViewById(R.id.txtPickupAddress);
            txtDropAddress = (TextView) view.findViewById(R.id.txtDropAddress);
            divider = view.findViewById(R.id.divider);
            root = (LinearLayout) view.findViewById(R.id.root);
        }
    }
}
