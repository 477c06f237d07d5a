/*
 * Stand-in for the mobile ads SDK's banner view, usable in a layout: no ad server is here, so no
 * ad loads and the listener is never called.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadAd(AdRequest request) {
	}

	public void setAdListener(AdListener listener) {
	}

	public void pause() {
	}

	public void resume() {
	}

	/**
	 * Releases nothing in this stub, unlike the SDK's view.
	 */
	public void destroy() {
	}
}
