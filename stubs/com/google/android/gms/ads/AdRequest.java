/*
 * Stand-in for the mobile ads SDK's ad request: no ad server is here, so a request carries nothing.
 */
package com.google.android.gms.ads;

public class AdRequest {
	private AdRequest() {
	}

	public static class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
