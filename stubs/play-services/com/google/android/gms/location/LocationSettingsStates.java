// Stand-in for the Play services LocationSettingsStates (the app reads none of its members).
package com.google.android.gms.location;

public class LocationSettingsStates {
}
