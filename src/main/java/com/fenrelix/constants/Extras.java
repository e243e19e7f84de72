package com.fenrelix.constants;

/**
 * An enum to define all Extras variable names.
 */
public enum Extras {
	/**
	 * Reordering these changes ordinal() values, and renaming one changes its name(), so the
	 * change reaches anything keyed on either.
	 */
	TIME, IS_FROM_EDIT_PROFILE, USER_ID, SELECTED_DATE;
}
