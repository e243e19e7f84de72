// Stand-in for the Play services ConnectionResult: the stand-in client always connects, so no failure is ever reported.
package com.google.android.gms.common;

public class ConnectionResult {
}
