/*
 * Single no-argument callback, onSceenUpdated, signalling that a screen was updated.
 */
package com.fenrelix.interfaces;

public interface OnScreenUpdate {
    void onSceenUpdated();
}
