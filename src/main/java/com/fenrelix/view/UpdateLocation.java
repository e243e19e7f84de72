/*
 * Callbacks for setting pickup and drop-off locations, either as a Location or as an address
 * string, and for focusing drop-off.
 */
package com.fenrelix.view;

import android.location.Location;

public interface UpdateLocation {
	/**
	 * update pickup location
	 */
	void updateLocaion(Location mSelectedLocation);
	void updateDropOffLocaion(Location mSelectedLocation);
	void focusDropOff();
	void changePickupLocation();
	void setPickUpLocation(String address);
	void setDropOffLocation(String address);
}
