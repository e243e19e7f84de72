/*
 * Feeds a dropdown of place predictions for whatever text the field holds. The widget asks
 * getFilter for placeFilter. Its performFiltering blocks on Places until the predictions for the
 * typed text arrive, and publishResults then swaps them into the adapter's list. getView and
 * convertResultToString both render a prediction by its full text, so the row shown and the text
 * put in the field match. The GoogleApiClient comes from the caller and is only connected here
 * when found disconnected.
 */
package com.fenrelix.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.places.AutocompletePrediction;
import com.google.android.gms.location.places.Places;

import java.util.ArrayList;
import java.util.List;

/**
 * Place suggestions for the pickup and drop-off fields. The filter asks Places for predictions of
 * the typed text on the filter's worker thread; each row and the chosen text is the prediction's
 * full text.
 */
public class PlaceAutocompleteAdapter extends ArrayAdapter<AutocompletePrediction> implements Filterable {

    /**
     * Read from the filter's worker thread as well as set in the constructor.
     */
    GoogleApiClient mGoogleApiClient;

    public PlaceAutocompleteAdapter(Context context, GoogleApiClient googleApiClient) {
        // The platform one-line dropdown row is a single TextView, which the cast in getView
        // relies on.
        super(context, android.R.layout.simple_dropdown_item_1line);
        mGoogleApiClient = googleApiClient;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = (TextView) super.getView(position, convertView, parent);
        // super.getView fills the row with the item's toString; that text is overwritten here with
        // the prediction's full text.
        row.setText(getItem(position).getFullText(null));
        return row;
    }

    @Override
    public Filter getFilter() {
        return placeFilter;
    }

    Filter placeFilter = new Filter() {
        @Override
        public CharSequence convertResultToString(Object resultValue) {
            // Text placed in the field when a row is picked, the same full text the row showed.
            return ((AutocompletePrediction) resultValue).getFullText(null);
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults filterResults = new FilterResults();
            // A null constraint, as when the field is cleared, leaves count at 0, which
            // publishResults treats as no suggestions.
            if (constraint != null) {
                // The presenter disconnects the client on every pause, so typing reconnects it.
                if (!mGoogleApiClient.isConnected()) {
                    mGoogleApiClient.connect();
                }
                List<AutocompletePrediction> predictions = new ArrayList<AutocompletePrediction>();
                // await() blocks until Places answers, which is allowed because performFiltering
                // runs off the UI thread; the predictions are collected into a list of their own.
                for (AutocompletePrediction prediction : Places.GeoDataApi
                        .getAutocompletePredictions(mGoogleApiClient, constraint.toString()).await()) {
                    predictions.add(prediction);
                }
                filterResults.values = predictions;
                filterResults.count = predictions.size();
            }
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Old suggestions go first; with results the new ones are added and the list redraws,
            // with none the dropdown is told its data is invalid.
            clear();
            if (results != null && results.count > 0) {
                addAll((List<AutocompletePrediction>) results.values);
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }
    };
}
