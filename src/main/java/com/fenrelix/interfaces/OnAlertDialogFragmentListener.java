/*
 * Callbacks for an alert dialog fragment's three buttons, its back press and attach errors, each
 * carrying the fragment's integer ID; LocationUtilClass implements it inline and reacts only to
 * the positive button.
 */
package com.fenrelix.interfaces;

public interface OnAlertDialogFragmentListener {
	public void onPositiveButtonClick(int fragmentId);
	public void onNegativeButtonClick(int fragmentId);
	public void onNeutralizeButtonClick(int fragmentId);
	public void interfaceAttachError(int fragmentId, String errorMsg);
	public void onBackPress(int fragmentId);
}
