/*
 * Keeps both values in FB. app_launched adds one to the stored count. showRateDialogIfNeeded
 * compares the count with LAUNCHES_UNTIL_PROMPT and checks the stop flag before it builds the
 * dialog, and its return value tells the caller whether a dialog is now showing.
 */
package com.dalmevio.keypad.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.dalmevio.keypad.AD;

/**
 * Rate prompt: counts launches and, once enough have passed, asks the user to rate the app.
 * "Later" starts the count again and "No, thanks" stops the prompt for good.
 */
public class FA {
	private static final int LAUNCHES_UNTIL_PROMPT = 3;
	private static final String LAUNCH_COUNT = "rate_launch_count";
	private static final String DONT_SHOW_AGAIN = "rate_dont_show_again";

	public static void app_launched(Context context) {
		FB store = FB.getInstance(context);
		// A missing count reads as 0, so the first launch stores 1.
		store.putInt(LAUNCH_COUNT, store.getInt(LAUNCH_COUNT, 0) + 1);
	}

	/**
	 * Shows the prompt when it is due and returns true; returns false otherwise.
	 */
	public static boolean showRateDialogIfNeeded(final Activity activity) {
		final FB store = FB.getInstance(activity);
		// A count of 2 returns false. At 3 or more, with the stop flag unset, the dialog shows.
		// Showing the dialog does not reset the count, so a dialog closed without a button is due
		// again next time.
		if (store.getBoolean(DONT_SHOW_AGAIN, false) || store.getInt(LAUNCH_COUNT, 0) < LAUNCHES_UNTIL_PROMPT) {
			return false;
		}
		new AlertDialog.Builder(activity).setTitle("Rate this app")
				.setMessage("If you enjoy this app, please take a moment to rate it. Thanks for your support!")
				.setPositiveButton("Rate", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Rating sets the same stop flag as declining, so the prompt never returns
						// after the user rates.
						store.putBoolean(DONT_SHOW_AGAIN, true);
						AD.callStoreFree(activity);
					}
				}).setNeutralButton("Later", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Going back to 0 means three more launches pass before the prompt is due
						// again.
						store.putInt(LAUNCH_COUNT, 0);
					}
				}).setNegativeButton("No, thanks", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						store.putBoolean(DONT_SHOW_AGAIN, true);
					}
				}).show();
		return true;
	}
}
