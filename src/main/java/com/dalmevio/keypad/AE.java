/*
 * Builds the themes screen. It starts loading an interstitial ad, then fills a pager with one
 * image page per entry of THEMES, and passes each page its drawable id in an arguments bundle. The
 * ad loads in the background, so showFullAd does nothing until loading has finished. The static
 * thiz holds the instance that last ran onCreate until another onCreate replaces it.
 */
package com.dalmevio.keypad;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.dalmevio.keypad.fragment.ThemeImageFragment;

/**
 * Themes screen: pages through the theme pictures, one ThemeImageFragment each.
 */
public class AE extends FragmentActivity {
	/**
	 * Set in onCreate to the most recently created instance.
	 */
	public static AE thiz;
	/**
	 * Array order is page order: position 0 shows a1 and position 1 shows a2, and getCount returns
	 * the array length.
	 */
	private static final int[] THEMES = { R.drawable.a1, R.drawable.a2 };
	private InterstitialAd mInterstitialAd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.themes);
		thiz = this;
		//build admob
		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		AdRequest mFullAdRequest = new AdRequest.Builder().build();
		// Loading is asynchronous, which is why showFullAd checks isLoaded before it calls show.
		mInterstitialAd.loadAd(mFullAdRequest);

		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public int getCount() {
				return THEMES.length;
			}

			@Override
			public Fragment getItem(int position) {
				// FragmentPagerAdapter calls getItem only for a page that has no fragment yet, so
				// each page's fragment and its arguments are built once.
				Fragment fragment = new ThemeImageFragment();
				Bundle arguments = new Bundle();
				// ThemeImageFragment reads the picture under this key.
				arguments.putInt("resouse", THEMES[position]);
				fragment.setArguments(arguments);
				return fragment;
			}
		});
	}

	/**
	 * Shows the interstitial if it has loaded.
	 */
	public void showFullAd() {
		if (mInterstitialAd.isLoaded()) {
			mInterstitialAd.show();
		}
	}
}
