/*
 * Callback that reports a button click from an adapter, identified by an integer key.
 */
package com.fenrelix.interfaces;

public interface InterfaceOnAdapterButtonClickListener {
    void onButtonClick(int key);
}
