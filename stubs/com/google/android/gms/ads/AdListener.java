package com.google.android.gms.ads;

/**
 * Stand-in for the mobile ads SDK's ad listener: no ad server is here, so no call ever comes.
 */
public abstract class AdListener {
	public void onAdLoaded() {
	}
}
