/*
 * Creates an empty country-list row holder and lets a listener turn it into the object the caller
 * gets back.
 */
package com.fenrelix.base;

import android.widget.TextView;

public class BaseViewHolderClass {
	public interface ViewHolderClassListener {
		Object OnviewHolderSelected(Object classObject);
	}

	public enum ClassType {
		COUNTRYLIST
	}

	public class CountryListViewHolderClass {
		public TextView countryName;
	}

	public Object getwidgetReferences(ClassType typeOfClass,
			ViewHolderClassListener listener) {
		// Starts as the listener, so a type with no case returns the listener unchanged.
		Object viewHolderObj = listener;
		switch (typeOfClass) {
		case COUNTRYLIST:
			viewHolderObj = listener
					.OnviewHolderSelected(new CountryListViewHolderClass());
			break;

		default:
			break;
		}
		return viewHolderObj;
	}
}
