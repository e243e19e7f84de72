package com.fenrelix.interfaces;

/**
 * Receives a new position as two bare coordinates instead of a Location object.
 */
public interface OnLocationChangedInterface
{
	/**
	 * Location changed.
	 * 
	 * @param latitude the latitude
	 * @param longitude the longitude
	 */
	public void onLocationChanged(final double latitude, final double longitude);
}
