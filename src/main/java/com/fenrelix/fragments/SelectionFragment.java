/*
 * Entry screen that offers login or registration. setContentView inflates the layout once, and
 * initializeComponents wires both buttons to onClick and themes them with the SECONDRY_COLOR
 * preference. The local setBackgroundThemeForTiles tints and patterns the background. Each button
 * replaces the login frame with a new LoginFragment or RegistrationFragment.
 */
package com.fenrelix.fragments;

import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.res.ResourcesCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.fenrelix.R;
import com.fenrelix.base.BaseFragment;
import com.fenrelix.utils.CommonUtils;
import com.fenrelix.utils.PreferenceHandler;

public class SelectionFragment extends BaseFragment{
	
	
	/** Class tag **/
	private static final String TAG = SelectionFragment.class.getSimpleName();
	private View mSelectionView;
	private Button mLoginButton;
	private Button mRegistrationButton;
	
	private void initializeComponents() {
		mLoginButton = (Button) mSelectionView.findViewById(R.id.frag_login_btn);
		mRegistrationButton = (Button) mSelectionView.findViewById(R.id.frag_signup_btn);
		mLoginButton.setOnClickListener(this);
		mRegistrationButton.setOnClickListener(this);
		int color = Color.parseColor(PreferenceHandler.readString(getContext(), "SECONDRY_COLOR", "#006fb6"));
		mRegistrationButton.setBackgroundColor(color);
		mLoginButton.setTextColor(color);

		// The background of R.id.background must be a LayerDrawable whose shapeColor layer is a
		// GradientDrawable, or the casts in setBackgroundThemeForTiles fail.
		LinearLayout background = (LinearLayout) mSelectionView.findViewById(R.id.background);
		setBackgroundThemeForTiles(
				background, R.id.shapeColor, color,
				R.id.shapeDrawable, R.drawable.splash_pattern);
		CommonUtils.setBackgroundThemeForEditText(mLoginButton, color);
	}
	
	
	
	@Override
	public View setContentView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		if(mSelectionView == null) {
			
			mSelectionView = inflater.inflate(R.layout.activity_selection, null);
			initializeComponents();
		}
		return mSelectionView;
	}
	
	/**
	 * Finds the colour layer by id and gives it a solid colour. It then loads the pattern resource
	 * as a bitmap, tiles it on both axes at alpha 60 of 255 (about 24% opaque) and sets it as the
	 * drawable layer. The resource must be a bitmap drawable for the cast to succeed.
	 */
	private void setBackgroundThemeForTiles(View view, int shapeColorID,
											int shapeColor, int shapedrawableId,
											int shapeDrawable) {
		LayerDrawable ldTheme;
		ldTheme = (LayerDrawable) (view.getBackground());
		GradientDrawable shape = (GradientDrawable) ldTheme.findDrawableByLayerId(shapeColorID);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			shape.setColor(shapeColor);
		} else {
			shape.setColor(shapeColor);
		}
		BitmapDrawable bmp = (BitmapDrawable) ResourcesCompat.getDrawable(getResources(), shapeDrawable,
				getActivity().getTheme());
		bmp.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
		bmp.setAlpha(60);
		ldTheme.setDrawableByLayerId(shapedrawableId, bmp);
	}
	
	@Override
	public void onClick(View v) {
		// Unlike RiderDetailFragment, the base handler runs here before the switch.
		super.onClick(v);
		
		switch (v.getId()) {
		case R.id.frag_login_btn:
			// These fragments are tagged with their fully qualified class name rather than the
			// simple name used in the other screens.
			replaceFragment(R.id.activity_login_framelayout, new LoginFragment(), LoginFragment.class.getName(), true, getActivity());
			break;
		case R.id.frag_signup_btn:
			replaceFragment(R.id.activity_login_framelayout, new RegistrationFragment(), RegistrationFragment.class.getName(), true, getActivity());
			break;
		default: break;
		}
	}

}
