/*
 * Creates one analytics tracker when the application starts, and lets screens report a named
 * screen view through it; sendScreenView needs onCreate to have run first.
 */
package com.dalmevio.keypad;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

/**
 * The application: holds the analytics tracker that the screens report their views to.
 */
public class AB extends Application {
	private Tracker mTracker;

	@Override
	public void onCreate() {
		super.onCreate();
		mTracker = GoogleAnalytics.getInstance(this).newTracker("UA-00000000-0");
	}

	/**
	 * Sets the screen name on the tracker and then sends a screen-view hit that carries that name.
	 */
	public void sendScreenView(String screenName) {
		mTracker.setScreenName(screenName);
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());
	}
}
