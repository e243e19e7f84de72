/*
 * Drives a fare summary's tip selector: five buttons share one click handler that highlights the
 * pressed button and passes a tip amount plus that button's id to the OnTipCountListener. Fixed
 * tips are percentages of the charge given at construction; the other-tip button opens a dialog
 * through CommonUtils and reports its amount later. The constructor wires the buttons and colors
 * the tip header, then clicks no-tip so the listener first receives 0.0.
 */
package com.fenrelix.view;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fenrelix.R;
import com.fenrelix.utils.CommonUtils;
import com.fenrelix.utils.PreferenceHandler;

public class TipClickListener implements View.OnClickListener {

	Double charge;
	OnTipCountListener onTipCountListener;
	Button btnNoTip, btn5Tip, btn10Tip, btn20Tip, btnOtherTip;
	View mFragmentFareSummaryView;
	Activity activity;

	public TipClickListener(Double charge,
			OnTipCountListener onTipCountListener, View mFragmentFareSummaryView,
			Activity activity) {
		this.charge = charge;
		this.onTipCountListener = onTipCountListener;
		this.activity = activity;
		this.mFragmentFareSummaryView = mFragmentFareSummaryView;
		btnNoTip = (Button) mFragmentFareSummaryView.findViewById(R.id.btnTipNo);
		btn5Tip = (Button) mFragmentFareSummaryView.findViewById(R.id.btnTip5);
		btn10Tip = (Button) mFragmentFareSummaryView.findViewById(R.id.btnTip10);
		btn20Tip = (Button) mFragmentFareSummaryView.findViewById(R.id.btnTip20);
		btnOtherTip = (Button) mFragmentFareSummaryView.findViewById(R.id.btnTipOther);
		
		btnNoTip.setOnClickListener(this);
		btn5Tip.setOnClickListener(this);
		btn10Tip.setOnClickListener(this);
		btn20Tip.setOnClickListener(this);
		btnOtherTip.setOnClickListener(this);
		
		// The highlight color comes from the stored preference, falling back to #006fb6;
		// parseColor throws if the stored value is not a valid color string.
		int color = Color.parseColor(PreferenceHandler
				.readString(activity, "SECONDRY_COLOR", "#006fb6"));
		TextView txtBillingHeaderTip = (TextView) mFragmentFareSummaryView.findViewById(R.id.txtBillingHeaderTip);
		txtBillingHeaderTip.setBackgroundColor(color);
		
		// This runs onClick immediately, so no-tip starts highlighted and the listener must
		// already be able to take a callback.
		btnNoTip.performClick();
	}

	@Override
	public void onClick(final View v) {
		
			int color = Color.parseColor(PreferenceHandler
					.readString(activity, "SECONDRY_COLOR", "#006fb6"));
			
			// Every button is reset to white first so that only the pressed one stays highlighted.
			btnNoTip.setBackgroundColor(Color.WHITE);
			btnNoTip.setTextColor(Color.BLACK);
			btn5Tip.setBackgroundColor(Color.WHITE);
			btn5Tip.setTextColor(Color.BLACK);
			btn10Tip.setBackgroundColor(Color.WHITE);
			btn10Tip.setTextColor(Color.BLACK);
			btn20Tip.setBackgroundColor(Color.WHITE);
			btn20Tip.setTextColor(Color.BLACK);
			btnOtherTip.setBackgroundColor(Color.WHITE);
			btnOtherTip.setTextColor(Color.BLACK);
			
			Button selectedButton = (Button) mFragmentFareSummaryView.findViewById(v.getId());
			selectedButton.setBackgroundColor(color);
			selectedButton.setTextColor(Color.WHITE);
		
		switch (v.getId()) {
		case R.id.btnTipNo:
			onTipCountListener.onCountListner(0.0, v.getId());
			break;

		// For a charge of 40.0 this reports 40.0 × 0.05 = 2.0; the 10 and 20 percent cases give
		// 4.0 and 8.0.
		case R.id.btnTip5:
			onTipCountListener.onCountListner((charge * (5.0 / 100.0)),
					v.getId());
			break;

		case R.id.btnTip10:
			onTipCountListener.onCountListner((charge * (10.0 / 100.0)),
					v.getId());
			break;

		case R.id.btnTip20:
			onTipCountListener.onCountListner((charge * (20.0 / 100.0)),
					v.getId());
			break;

		case R.id.btnTipOther:
			
			// The tip is reported later, from the dialog callback, not when this case returns.
			CommonUtils.showTipCharges(activity, new OnOtherTipListener() {
				@Override
				public void onOtherChargeSelect(Double tip) {
					onTipCountListener.onCountListner(tip, R.id.btnTipOther);
				}

				@Override
				public void onCancel() {
					// Cancelling the dialog does not restore the earlier choice: it reports 10
					// percent of the charge under the 10 percent button's id and repaints the
					// buttons so that one is highlighted.
					onTipCountListener.onCountListner(charge * (10.0 / 100.0),
							R.id.btnTip10);
					
					int color = Color.parseColor(PreferenceHandler
							.readString(activity, "SECONDRY_COLOR", "#006fb6"));
					
					btnNoTip.setBackgroundColor(Color.WHITE);
					btnNoTip.setTextColor(Color.BLACK);
					btn5Tip.setBackgroundColor(Color.WHITE);
					btn5Tip.setTextColor(Color.BLACK);
					btn10Tip.setBackgroundColor(Color.WHITE);
					btn10Tip.setTextColor(Color.BLACK);
					btn20Tip.setBackgroundColor(Color.WHITE);
					btn20Tip.setTextColor(Color.BLACK);
					btnOtherTip.setBackgroundColor(Color.WHITE);
					btnOtherTip.setTextColor(Color.BLACK);
					
					Button selectedButton = (Button) mFragmentFareSummaryView.findViewById(R.id.btnTip10);
					selectedButton.setBackgroundColor(color);
					selectedButton.setTextColor(Color.WHITE);
				}
			});
			break;

		default:
			break;
		}
	}

}
