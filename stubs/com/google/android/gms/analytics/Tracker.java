/*
 * Stand-in for the analytics SDK's tracker: each hit is kept by its GoogleAnalytics, not sent.
 */
package com.google.android.gms.analytics;

import java.util.Map;

public class Tracker {
	private final GoogleAnalytics analytics;
	private String screenName;

	Tracker(GoogleAnalytics analytics) {
		this.analytics = analytics;
	}

	public void setScreenName(String screenName) {
		this.screenName = screenName;
	}

	public void send(Map<String, String> hit) {
		// Before setScreenName is called, the kept entry ends in null.
		analytics.kept.add(hit.get("&t") + " " + screenName);
	}
}
