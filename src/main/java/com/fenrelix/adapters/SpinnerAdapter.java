/*
 * Renders spinner rows from a list holding either vehicle type objects or strings, using one
 * layout for the closed spinner and another for drop-down entries. Both paths inflate a new row
 * and fill its txtItem text view from the item at that position.
 */
package com.fenrelix.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.fenrelix.R;
import com.fenrelix.model.TaxiTypeResponse;

import java.util.List;

public class SpinnerAdapter extends ArrayAdapter {

    Context ctx;
    List<?> data;

    public SpinnerAdapter(Context context, int textViewResourceId, List<?> objects) {
        super(context, textViewResourceId, objects);

        ctx = context;
        data = objects;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The closed spinner shows the chosen item with the spinner_selection layout; drop-down
        // entries below use spinner_item.
        return getCustomView(position, convertView, parent, R.layout.spinner_selection, true);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent, R.layout.spinner_item, false);
    }

    public View getCustomView(int position, View convertView, ViewGroup parent, int spinnerRow, boolean isSelectedRow) {
        LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View row = inflater.inflate(spinnerRow, parent, false);
        TextView txt = (TextView) row.findViewById(R.id.txtItem);

        // A vehicle entry shows its taxi type trimmed of surrounding whitespace. Any other entry
        // is cast to String, so a list holding other types fails with ClassCastException.
        if (data.get(position) instanceof TaxiTypeResponse.Vehcile) {
            TaxiTypeResponse.Vehcile vehicle = (TaxiTypeResponse.Vehcile) data.get(position);
            txt.setText(vehicle.getTaxiType().trim());
        } else {
            txt.setText((String) data.get(position));
        }

        return row;
    }
}
