/*
 * Single callback telling an implementer that a runtime permission was granted.
 */
package com.fenrelix.interfaces;

public interface IRuntimePermissionsCallback {
    void onPermissionGranted();
}
