/*
 * Shows a checklist screen whose button, header and skip-car icon take the stored secondary color.
 * Tapping the button pops this fragment off the main container.
 */
package com.fenrelix.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrelix.R;
import com.fenrelix.base.BaseFragment;
import com.fenrelix.utils.CommonUtils;
import com.fenrelix.utils.PreferenceHandler;

public class FragmentCheckList extends BaseFragment {

    ImageView imgSkip, imgSkipcar;
    View mCheckListView;
    Button btnEnjoyRide;
    TextView txtCheckListHeader;

    @Override
    public View setContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated only once; later calls return the same view.
        if (mCheckListView == null) {
            mCheckListView = inflater.inflate(R.layout.layout_checklist, null);
            initializeComponents();
        }
        return mCheckListView;
    }

    private void initializeComponents() {
        btnEnjoyRide = (Button) mCheckListView.findViewById(R.id.btnEnjoyRide);
        btnEnjoyRide.setOnClickListener(this);
        txtCheckListHeader = (TextView) mCheckListView.findViewById(R.id.txtCheckListHeader);
        imgSkip = (ImageView) mCheckListView.findViewById(R.id.imgSkip);
        imgSkipcar = (ImageView) mCheckListView.findViewById(R.id.imgSkipcar);
        // #006fb6 applies when no secondary color is stored.
        int color = Color.parseColor(PreferenceHandler.readString(getContext(), "SECONDRY_COLOR", "#006fb6"));
        btnEnjoyRide.setBackgroundColor(color);
        imgSkipcar.setImageDrawable(CommonUtils.setIconColor(R.drawable.ic_checklist_skip_car, getActivity(), color));
        txtCheckListHeader.setTextColor(color);

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btnEnjoyRide:
                // The pop runs before BaseFragment's own click handling, which the super call
                // below still performs.
                popFragment(R.id.activity_main_container_frame, getContext());
                break;
        }
        super.onClick(v);
    }
}
