/*
 * Stand-in for the mobile ads SDK's ad listener: no ad server is here, so no call ever comes.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdLoaded() {
	}
}
