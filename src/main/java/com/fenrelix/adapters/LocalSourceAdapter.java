/*
 * Backs a spinner or list with a list of any element type and shows each country entry as its name
 * followed by its phone code in parentheses. Rows are inflated from the platform's one-line item
 * layout. A holder from BaseViewHolderClass is stored as the row's tag and keeps the text view, so
 * reused rows skip the lookup. Entries of other types leave the row text unchanged.
 */
package com.fenrelix.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.fenrelix.base.BaseViewHolderClass;
import com.fenrelix.model.CountryCodesModel;

import java.util.List;

public class LocalSourceAdapter extends ArrayAdapter implements SpinnerAdapter {

    /**
     * This is the same list given to the superclass; getCount and getView read it directly.
     */
    private List<?> mLocalSourceArrayList = null;
    Context mContext;
    LayoutInflater mLayoutInflater;
    BaseViewHolderClass.CountryListViewHolderClass mLocalSourceViewHolderClass;

    public LocalSourceAdapter(Context context, int resource, List<?> objects) {
        super(context, resource, objects);
        this.mLocalSourceArrayList = objects;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mLocalSourceArrayList.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The listener returns the object it is handed, and the result is cast to the
            // COUNTRYLIST holder type.
            mLocalSourceViewHolderClass = (BaseViewHolderClass.CountryListViewHolderClass) new BaseViewHolderClass().getwidgetReferences(BaseViewHolderClass.ClassType.COUNTRYLIST, new BaseViewHolderClass.ViewHolderClassListener() {
                @Override
                public Object OnviewHolderSelected(Object selectedViewHolderClassObj) {
                    return selectedViewHolderClassObj;
                }
            });
            convertView = mLayoutInflater.inflate(android.R.layout.simple_list_item_1, null);

            mLocalSourceViewHolderClass.countryName = (TextView) convertView.findViewById(android.R.id.text1);

            convertView.setTag(mLocalSourceViewHolderClass);

        } else {
            // A reused row brings back the holder that was set as its tag when it was first
            // inflated.
            mLocalSourceViewHolderClass = (BaseViewHolderClass.CountryListViewHolderClass) convertView.getTag();
        }
        // Only CountryCodesModel entries set text; for example, a name Chile with code 56 shows
        // Chile(56).
        if (mLocalSourceArrayList.get(position) instanceof CountryCodesModel) {
            CountryCodesModel localSourceModel = (CountryCodesModel) mLocalSourceArrayList.get(position);
            mLocalSourceViewHolderClass.countryName.setText(localSourceModel.getNicename()+"("+localSourceModel.getPhonecode()+")");
        }
        return convertView;
    }

}
