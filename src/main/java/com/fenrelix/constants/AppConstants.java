/*
 * Integer IDs for the permission request and its three dialogs, all distinct (101–104).
 */
package com.fenrelix.constants;

public class AppConstants {
	public static int MARSHMALLOW_PERMISSION_REQUESTCODE = 101;
	public static int DIALOG_RATIONALE_ID = 102;
	public static int DIALOG_PROMPT_APP_SETTINGS_ID = 103;
	public static int DIALOG_PERMISSION_DENIED_ID = 104;

}
