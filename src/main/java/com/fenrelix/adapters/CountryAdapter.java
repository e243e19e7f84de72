/*
 * Supplies country rows for an auto-complete list and filters them by the typed text. The filter
 * scans the full copy made at construction and matches the constraint against each country's name
 * or phone code, ignoring case. It then replaces the adapter's contents with the matches on the UI
 * thread. getView reads from the list handed to the superclass, so it shows whatever the last
 * published pass left there.
 */
package com.fenrelix.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.fenrelix.R;
import com.fenrelix.model.CountryCodesModel;

import java.util.ArrayList;
import java.util.List;

public class CountryAdapter extends ArrayAdapter<CountryCodesModel> {

    Context context;
    int resource, textViewResourceId;
    /**
     * items is the same list given to the superclass, so clear() and add() in publishResults
     * change it; tempItems keeps every country; suggestions holds the matches of the latest pass.
     */
    List<CountryCodesModel> items, tempItems, suggestions;

    public CountryAdapter(Context context, int resource, int textViewResourceId, List<CountryCodesModel> items) {
        super(context, resource, textViewResourceId, items);
        this.context = context;
        this.resource = resource;
        this.textViewResourceId = textViewResourceId;
        this.items = items;
        tempItems = new ArrayList<CountryCodesModel>(items); // copy kept, since clear() empties the adapter's list
        suggestions = new ArrayList<CountryCodesModel>();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.row_people, parent, false);
        }
        // A row reads as name(code); for example, a name India with code 91 gives India(91).
        CountryCodesModel country = items.get(position);
        if (country != null) {
            TextView lblName = (TextView) view.findViewById(R.id.lbl_name);
            if (lblName != null)
                lblName.setText(country.getNicename()+"("+country.getPhonecode()+")");
        }
        return view;
    }

    @Override
    public Filter getFilter() {
        return nameFilter;
    }
    Filter nameFilter = new Filter() {
        @Override
        public CharSequence convertResultToString(Object resultValue) {
            // Once a row is picked, the text field shows only the name, not the name(code) text of
            // the row.
            return ((CountryCodesModel) (resultValue)).getNicename();
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults filterResults = new FilterResults();
            if (constraint != null) {
                // A new list each pass: this runs on the filter thread while the UI thread may
                // still publish the list of the pass before.
                suggestions = new ArrayList<CountryCodesModel>();
                for (CountryCodesModel country : tempItems) {
                    // Both sides are lowercased, so typing "ind" matches a name "India" and typing
                    // "91" matches a phone code "91". A country that matches on both fields is
                    // still added only once.
                    if (country.getNicename().toLowerCase().contains(constraint.toString().toLowerCase())||country.getPhonecode().toLowerCase().contains(constraint.toString().toLowerCase())) {
                        suggestions.add(country);
                    }
                }
                filterResults.values = suggestions;
                filterResults.count = suggestions.size();
            } else {
                // A null constraint yields a count of 0, which publishResults handles the same way
                // as no match.
                filterResults = new FilterResults();
            }
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            List<CountryCodesModel> filterList = (ArrayList<CountryCodesModel>) results.values;
            // When a pass finds no match, the current contents stay as they are, so the list keeps
            // showing the previous results instead of going empty.
            if (results != null && results.count > 0) {
                clear();
                for (CountryCodesModel country : filterList) {
                    add(country);
                    notifyDataSetChanged();
                }
            }
        }
    };
}
