/*
 * Runs a screen where the user creates a new four-digit passcode and then types it again to
 * confirm it. Digit keys and a clear key all route to onClick, which fills inputPass first and
 * then, once isConfirm is set, fills confirmPass. updatePassUI redraws the four indicator images
 * from the length of whichever entry is active. A matching confirmation is saved through
 * AppPreferences and closes the screen; a mismatch resets both entries. An interstitial ad is
 * requested at creation and shown on back press if it has loaded.
 */
package com.dalmevio.keypad;

import android.app.Activity;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.dalmevio.keypad.utils.AppPreferences;

public class AA extends Activity implements OnClickListener{
	private TextView tvTitleEnterPasscode, tvEmergency, tvClear;
	/**
	 * Element i is the key for digit i, so onClick appends the array index itself as the typed
	 * digit.
	 */
	private RelativeLayout[] layoutNumber;
	private ImageView ivPass1, ivPass2, ivPass3, ivPass4;
	private RelativeLayout layoutShake;
	/**
	 * First entry; it grows to at most four digits and is kept while the confirmation is typed.
	 */
	private String inputPass;
	/**
	 * Chooses which entry the clear key shortens and which entry later digit presses fill.
	 */
	private boolean isConfirm;
	private String confirmPass;
	private InterstitialAd mInterstitialAd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.changepasscode);
		//build admob
		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		AdRequest mFullAdRequest = new AdRequest.Builder().build();
		mInterstitialAd.loadAd(mFullAdRequest);
		
		initUI();
		initControl();
		( (AB) getApplication()).sendScreenView("Passcode changePasscode");
	}

	private void initUI() {
		// Starts in the create phase with both entries empty; onClick depends on these being
		// non-null.
		inputPass = "";
		isConfirm = false;
		confirmPass = "";
		tvTitleEnterPasscode = (TextView) findViewById(R.id.txt_enter_password);
		tvTitleEnterPasscode.setText("Create new passcode");
		layoutNumber = new RelativeLayout[10];
		layoutNumber[0] = (RelativeLayout) findViewById(R.id.lnum0);
		layoutNumber[1] = (RelativeLayout) findViewById(R.id.lnum1);
		layoutNumber[2] = (RelativeLayout) findViewById(R.id.lnum2);
		layoutNumber[3] = (RelativeLayout) findViewById(R.id.lnum3);
		layoutNumber[4] = (RelativeLayout) findViewById(R.id.lnum4);
		layoutNumber[5] = (RelativeLayout) findViewById(R.id.lnum5);
		layoutNumber[6] = (RelativeLayout) findViewById(R.id.lnum6);
		layoutNumber[7] = (RelativeLayout) findViewById(R.id.lnum7);
		layoutNumber[8] = (RelativeLayout) findViewById(R.id.lnum8);
		layoutNumber[9] = (RelativeLayout) findViewById(R.id.lnum9);
		ivPass1 = (ImageView) findViewById(R.id.imgpass1);
		ivPass2 = (ImageView) findViewById(R.id.imgpass2);
		ivPass3 = (ImageView) findViewById(R.id.imgpass3);
		ivPass4 = (ImageView) findViewById(R.id.imgpass4);
		tvClear = (TextView) findViewById(R.id.txt_delete);
		layoutShake = (RelativeLayout) findViewById(R.id.shakelayout);
	}

	private void initControl() {
		// All ten digit keys and the clear key share this activity as listener, and onClick tells
		// them apart by view id.
		for (int i = 0; i < layoutNumber.length; i++)
			layoutNumber[i].setOnClickListener(this);
		tvClear.setOnClickListener(this);
	}

	/**
	 * Resets all four indicators to open, then fills the first lenghtPass of them; 0 or any value
	 * above 4 leaves all four open, for example after a failed confirmation.
	 */
	private void updatePassUI(int lenghtPass) {
		ivPass1.setBackgroundResource(R.drawable.openpass);
		ivPass2.setBackgroundResource(R.drawable.openpass);
		ivPass3.setBackgroundResource(R.drawable.openpass);
		ivPass4.setBackgroundResource(R.drawable.openpass);
		switch (lenghtPass) {
		case 1:
			ivPass1.setBackgroundResource(R.drawable.feelpass);
			break;
		case 2:
			ivPass1.setBackgroundResource(R.drawable.feelpass);
			ivPass2.setBackgroundResource(R.drawable.feelpass);
			break;
		case 3:
			ivPass1.setBackgroundResource(R.drawable.feelpass);
			ivPass2.setBackgroundResource(R.drawable.feelpass);
			ivPass3.setBackgroundResource(R.drawable.feelpass);
			break;
		case 4:
			ivPass1.setBackgroundResource(R.drawable.feelpass);
			ivPass2.setBackgroundResource(R.drawable.feelpass);
			ivPass3.setBackgroundResource(R.drawable.feelpass);
			ivPass4.setBackgroundResource(R.drawable.feelpass);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onBackPressed() {
		// The ad is shown only if it finished loading; either way the back press still closes the
		// screen.
		if (mInterstitialAd.isLoaded()) {
		     mInterstitialAd.show();
		}
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Clear removes the last digit of the active entry, for example "123" becomes "12" and two
		// indicators stay filled; an empty entry is left as is.
		if (id == tvClear.getId()) {
			if (isConfirm) {
				if (confirmPass.length() > 0) {
					confirmPass = confirmPass.substring(0,
							confirmPass.length() - 1);
					updatePassUI(confirmPass.length());
				}
			} else {
				if (inputPass.length() > 0) {
					inputPass = inputPass.substring(0, inputPass.length() - 1);
					updatePassUI(inputPass.length());
				}
			}
		} else {
			for (int i = 0; i < layoutNumber.length; i++) {
				if (id == layoutNumber[i].getId()) {
					// Once inputPass holds four digits this guard stops further growth, so later
					// presses fall through to the confirmation branch below.
					if (inputPass.length() < 4) {
						inputPass += Integer.toString(i);
						updatePassUI(inputPass.length());
					}
					if (inputPass.length() == 4) {
						tvTitleEnterPasscode.setText("Confirm passcode");
						// The press that completes inputPass finds isConfirm still false, so it
						// only switches phase. Only later presses go into confirmPass: typing
						// 1,2,3,4 then 1,2,3,4 saves "1234".
						if (isConfirm) {
							if (confirmPass.length() < 4) {
								confirmPass += Integer.toString(i);
							}
							if (confirmPass.length() == 4) {
								// A mismatch such as "1234" then "1235" sends the user back to
								// creating a new passcode.
								if (confirmPass.equals(inputPass)) {
									AppPreferences.getInstance(this).setPassword(inputPass);
									Toast.makeText(this,
											"Passcode change successfully", Toast.LENGTH_SHORT)
											.show();
									finish();
								} else {
									// Both entries are discarded, so the user must type the new
									// passcode again and then confirm it.
									confirmPass = "";
									inputPass = "";
									isConfirm = false;
									tvTitleEnterPasscode
											.setText("Create new passcode");
									Animation ani = AnimationUtils
											.loadAnimation(this, R.anim.shake);
									layoutShake.startAnimation(ani);
									Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
									vibrator.vibrate(200);
									updatePassUI(confirmPass.length());
									Toast.makeText(this,
											"Confirm passcode incorrect", Toast.LENGTH_SHORT)
											.show();
								}
							}
							// Redraws the indicators after every confirmation digit; after a
							// mismatch confirmPass is empty, so all four show open.
							updatePassUI(confirmPass.length());
						} else {
							// Starts the confirm phase and blanks the indicators while inputPass
							// is kept for comparison.
							isConfirm = true;
							ivPass1.setBackgroundResource(R.drawable.openpass);
							ivPass2.setBackgroundResource(R.drawable.openpass);
							ivPass3.setBackgroundResource(R.drawable.openpass);
							ivPass4.setBackgroundResource(R.drawable.openpass);
						}
					}
				}
			}
		}
	}
}
