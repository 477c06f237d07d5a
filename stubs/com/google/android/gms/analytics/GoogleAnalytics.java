/*
 * Stand-in for the analytics SDK: no analytics server is here. It keeps what the app hands it, in
 * order, and sends nothing.
 */
package com.google.android.gms.analytics;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class GoogleAnalytics {
	private static GoogleAnalytics instance;
	private final Context context;
	/** What was handed in, oldest first: "start AD", "stop AD", "screenview Passcode Setting". */
	public final List<String> kept = new ArrayList<String>();

	private GoogleAnalytics(Context context) {
		this.context = context;
	}

	/** One instance for each application. */
	public static synchronized GoogleAnalytics getInstance(Context context) {
		Context application = context.getApplicationContext();
		// Unlike the SDK's single instance, a different application context replaces the kept
		// instance, dropping its list.
		if (instance == null || instance.context != application) {
			instance = new GoogleAnalytics(application);
		}
		return instance;
	}

	/**
	 * The tracking ID is ignored here.
	 */
	public Tracker newTracker(String trackingId) {
		return new Tracker(this);
	}

	public void reportActivityStart(Activity activity) {
		kept.add("start " + activity.getClass().getSimpleName());
	}

	public void reportActivityStop(Activity activity) {
		kept.add("stop " + activity.getClass().getSimpleName());
	}
}
