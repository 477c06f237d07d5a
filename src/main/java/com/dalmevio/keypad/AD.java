/*
 * A settings screen that reads and writes lock-screen options in AppPreferences and reports each
 * change to other components with local broadcasts. onCreate sets the static instance, then initUI
 * binds the views and shows the stored switch states. It then starts the banner and interstitial
 * ad requests, and initControl routes every control to the single onClick switch. The enable
 * switch shows whether PasscodeLockService is running, checked through ActivityManager, not a
 * stored flag, and onStart checks it again. Many clicks first call showAdFull, which shows the
 * interstitial only once it has loaded.
 */
package com.dalmevio.keypad;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.dalmevio.keypad.service.BroadcastActions;
import com.dalmevio.keypad.service.PasscodeLockService;
import com.dalmevio.keypad.utils.FA;
import com.dalmevio.keypad.utils.AppPreferences;
import com.dalmevio.keypad.utils.MaterialDialog;

/**
 * Implements View.OnClickListener so one onClick method, keyed by view id, handles every control
 * that initControl registers.
 */
public class AD extends Activity implements View.OnClickListener {
	private EditText edtUnlockTip;
	private Button btnSaveTip, btnSystemLockScreen, btnChangePasscode, btnTheme, btnThemeGallery, btnRate, btnMoreApp;
	private ImageButton btnBack;
	private ImageView ivEnableSlideToUnlock, ivLockSound, ivEnalbeLockVibration, btnLockSnow;
	private AppPreferences mPref;
	/**
	 * Request code passed to startActivityForResult for the gallery picker and matched in
	 * onActivityResult.
	 */
	private static final int SELECT_PICTURE = 1;
	private String selectedImagePath;
	/**
	 * Kept as a field so the tip dialog's button listener can reach the dialog it belongs to.
	 */
	private Dialog mDialog;
	/**
	 * Assigned in onCreate to the latest instance; getAppResources and getInstance read it, so
	 * calling them before any onCreate has run gives null or a NullPointerException.
	 */
	public static AD thiz;
	private AdView mAdView;
	private InterstitialAd mInterstitialAd;
	private MaterialDialog mMaterialDialog;

	public static Resources getAppResources() {
		return thiz.getResources();
	}

	public static AD getInstance() {
		return thiz;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_layout);
		// Set after setContentView and before initUI, so static callers see an instance whose
		// layout is already inflated.
		thiz = this;
		FA.app_launched(this);
		// Must run before the ad code below, because initUI assigns mAdView and loadAd on an
		// unassigned field would throw.
		initUI();
		AdRequest mAdRequest = new AdRequest.Builder().build();
		mAdView.loadAd(mAdRequest);
		// The banner is made VISIBLE only from onAdLoaded, so it appears only after an ad has
		// actually arrived.
		mAdView.setAdListener(new AdListener() {
		    @Override
		    public void onAdLoaded() {
		        super.onAdLoaded();
		        mAdView.setVisibility(View.VISIBLE);
		    }
		});
		// The interstitial is requested once here, and showAdFull shows it only after isLoaded
		// reports true, so clicks made before loading finishes show nothing.
		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		AdRequest mFullAdRequest = new AdRequest.Builder().build();
		mInterstitialAd.loadAd(mFullAdRequest);
		
		// Runs after initUI because it registers listeners on the fields that initUI fills in.
		initControl();
		((AB) getApplication()).sendScreenView("Passcode Setting");
	}

	private void initUI() {
		btnMoreApp = (Button) findViewById(R.id.btn_download);
		btnLockSnow = (ImageView) findViewById(R.id.lock_snow);
		btnSaveTip = (Button) findViewById(R.id.btn_save_unlock_tip);
		edtUnlockTip = (EditText) findViewById(R.id.edittext_unlocktips);
		btnBack = (ImageButton) findViewById(R.id.btn_back);
		btnChangePasscode = (Button) findViewById(R.id.btn_change_passcode);
		mPref = AppPreferences.getInstance(this);
		ivEnableSlideToUnlock = (ImageView) findViewById(R.id.enable_lockscreen);
		ivLockSound = (ImageView) findViewById(R.id.lock_sound);
		ivEnalbeLockVibration = (ImageView) findViewById(R.id.lock_vibration);
		btnTheme = (Button) findViewById(R.id.btnTheme);
		btnThemeGallery = (Button) findViewById(R.id.btnTheme_gallery);
		btnRate = (Button) findViewById(R.id.rate_app);
		btnSystemLockScreen = (Button) findViewById(R.id.btn_system_lockscreen);
		mAdView = (AdView) findViewById(R.id.adView1);

		// Each switch image shows the stored preference, and the click handlers decide the next
		// state by reading the preference, not the image.
		if (mPref.getTurnOnSound()) {
			ivLockSound.setBackgroundResource(R.drawable.switch_on);
		} else {
			ivLockSound.setBackgroundResource(R.drawable.switch_off);
		}

		if (mPref.getTurnOnVibration()) {
			ivEnalbeLockVibration.setBackgroundResource(R.drawable.switch_on);
		} else {
			ivEnalbeLockVibration.setBackgroundResource(R.drawable.switch_off);
		}

		edtUnlockTip.setText("" + mPref.getUnlockTip());

		// An empty stored password means no passcode exists yet, so the lock service is started
		// and the user is asked whether to create one.
		if (AppPreferences.getInstance(this).getPassword().equals("")) {
			Log.d("KeypadSetting", "send broadcast");
			Intent service = new Intent(this, PasscodeLockService.class);
			startService(service);
			showDialogCreatePass();
		}
		
		if (mPref.getTurnOnSnow()) {
			btnLockSnow.setBackgroundResource(R.drawable.switch_on);
		}else{
			btnLockSnow.setBackgroundResource(R.drawable.switch_off);
		}

	}

	private void initControl() {
		btnRate.setOnClickListener(this);
		btnTheme.setOnClickListener(this);
		btnThemeGallery.setOnClickListener(this);
		ivEnableSlideToUnlock.setOnClickListener(this);
		ivLockSound.setOnClickListener(this);
		btnChangePasscode.setOnClickListener(this);
		btnBack.setOnClickListener(this);
		ivEnalbeLockVibration.setOnClickListener(this);
		btnSaveTip.setOnClickListener(this);
		btnSystemLockScreen.setOnClickListener(this);
		btnLockSnow.setOnClickListener(this);
		btnMoreApp.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.btn_back:
			showAdFull();
			finish();
			break;
		// This switch has no preference: its state is whether the service is running, and clicking
		// starts or stops it.
		case R.id.enable_lockscreen:
			showAdFull();
			Intent service = new Intent(this, PasscodeLockService.class);
			if (checkMyServiceRunningOrNot()) {
				ivEnableSlideToUnlock.setBackgroundResource(R.drawable.switch_off);
				this.stopService(service);
			} else {
				ivEnableSlideToUnlock.setBackgroundResource(R.drawable.switch_on);
				this.startService(service);
			}
			break;
		// Sound and vibration toggles flip the preference and the switch image together, so the
		// two stay in step.
		case R.id.lock_sound:
			showAdFull();
			if (mPref.getTurnOnSound()) {
				ivLockSound.setBackgroundResource(R.drawable.switch_off);
				mPref.setTurnOnSound(false);
			} else {
				ivLockSound.setBackgroundResource(R.drawable.switch_on);
				mPref.setTurnOnSound(true);
			}
			break;
		case R.id.lock_vibration:
			showAdFull();
			if (mPref.getTurnOnVibration()) {
				ivEnalbeLockVibration.setBackgroundResource(R.drawable.switch_off);
				mPref.setTurnOnVibration(false);
			} else {
				ivEnalbeLockVibration.setBackgroundResource(R.drawable.switch_on);
				mPref.setTurnOnVibration(true);
			}
			break;
			
		// Unlike sound and vibration, the snow toggle also sends an on or off broadcast so
		// listeners can react at once, and it calls isLoaded and show directly instead of
		// showAdFull.
		case R.id.lock_snow:
			if (mPref.getTurnOnSnow()) {
				btnLockSnow.setBackgroundResource(R.drawable.switch_off);
				mPref.setTurnOnSnow(false);
				// Local broadcasts only reach receivers registered in this process.
				Intent iteOffSnow = new Intent(BroadcastActions.BROADCAST_CHANGE_SNOW_OFF);
				LocalBroadcastManager.getInstance(this).sendBroadcast(iteOffSnow);
			} else {
				btnLockSnow.setBackgroundResource(R.drawable.switch_on);
				mPref.setTurnOnSnow(true);
				Intent iteOnSnow = new Intent(BroadcastActions.BROADCAST_CHANGE_SNOW_On);
				LocalBroadcastManager.getInstance(this).sendBroadcast(iteOnSnow);
			}
			if (mInterstitialAd.isLoaded()) {
				mInterstitialAd.show();
			}
			break;
			
		case R.id.btn_save_unlock_tip:
			String tip = edtUnlockTip.getText().toString();
			// An empty tip is ignored: nothing is saved, nothing is broadcast and no dialog
			// appears.
			if (!tip.equals("")) {
				mPref.setUnlockTip(tip);
				// Sent after setUnlockTip so any receiver that reads the preference gets the new
				// tip.
				LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(BroadcastActions.BROADCAST_CHANGE_TIP));
				mDialog = new Dialog(this);
				android.app.AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("");
				builder.setMessage("Change Tips Successful");
				builder.setPositiveButton("Ok", new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						mDialog.dismiss();
					}
				});
				// mDialog is reassigned to the built alert, so the positive button dismisses the
				// alert that is actually shown.
				mDialog = builder.create();
				mDialog.show();
			}
			break;
		case R.id.btn_system_lockscreen:
			// Opens the system screen for setting a device password; no result comes back to this
			// activity.
			Intent settingIntent = new Intent(android.app.admin.DevicePolicyManager.ACTION_SET_NEW_PASSWORD);
			startActivity(settingIntent);
			break;
			
		case R.id.btnTheme:
			Intent themeIntent = new Intent(this, AE.class);
			startActivity(themeIntent);
			break;
		case R.id.btnTheme_gallery:
			showAdFull();
			// The chooser result comes back to onActivityResult with SELECT_PICTURE.
			startActivityForResult(Intent.createChooser(new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI), "Select Picture"), SELECT_PICTURE);
			break;
		case R.id.btn_change_passcode:
			showAdFull();
			Intent changePasscodeIntent = new Intent(this, AA.class);
			startActivity(changePasscodeIntent);
			break;
			
		case R.id.btn_download:
			showDialogMoreApp();
			break;
			
		case R.id.rate_app:
			actionRate();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onPause() {
		// The AdView is paused, resumed and destroyed alongside the activity lifecycle; the null
		// checks cover a lifecycle call made before initUI has assigned it.
		if (mAdView != null) {
			mAdView.pause();
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		if (mAdView != null) {
			mAdView.resume();
		}
		super.onResume();

	}

	@Override
	protected void onDestroy() {
		if (mAdView != null) {
			mAdView.destroy();
		}
		super.onDestroy();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Checked again on every start because the service can stop or start while this screen is
		// in the background, so the switch would otherwise show a stale state.
		if (checkMyServiceRunningOrNot()) {
			ivEnableSlideToUnlock.setBackgroundResource(R.drawable.switch_on);
		} else {
			ivEnableSlideToUnlock.setBackgroundResource(R.drawable.switch_off);
		}
		//start analytics
		GoogleAnalytics.getInstance(this).reportActivityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		//end analytics
		GoogleAnalytics.getInstance(this).reportActivityStop(this);
	}

	/**
	 * Yes sends BROADCAST_CHANGE_PASSCODE and leaves the reaction to its receivers; No only closes
	 * the dialog.
	 */
	private void showDialogCreatePass() {
		new AlertDialog.Builder(this).setTitle("Create Passcode").setMessage("Do you want to create your password now?").setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				LocalBroadcastManager.getInstance(AD.this).sendBroadcast(new Intent(BroadcastActions.BROADCAST_CHANGE_PASSCODE));
			}
		}).setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

			}
		}).show();
	}

	/**
	 * Tries the store app's market scheme first, then the web listing, and shows a toast only if
	 * no activity can handle either URI.
	 */
	public void actionRate() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse("market://details?id=com.dalmevio.keypad"));

		if (!MyStartActivity(intent)) {
			intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.dalmevio.keypad"));
			if (!MyStartActivity(intent)) {
				Toast.makeText(getApplicationContext(), "Could not open Android market, please install the market app.", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Turns ActivityNotFoundException into false, so actionRate can try the next URI instead of
	 * crashing.
	 */
	private boolean MyStartActivity(Intent aIntent) {
		try {
			startActivity(aIntent);
			return true;
		} catch (ActivityNotFoundException e) {
			return false;
		}
	}

	/**
	 * Cancelled picks and other request codes are ignored. For a picked image, the resolved path
	 * is stored, setDrawable(-1) is stored with it, and a theme-change broadcast tells listeners
	 * to reload.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			if (requestCode == SELECT_PICTURE) {
				Uri selectedImageUri = data.getData();
				selectedImagePath = getPath(selectedImageUri);
				AppPreferences.getInstance(this).setImageUri(selectedImagePath);
				AppPreferences.getInstance(this).setDrawable(-1);
				LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(BroadcastActions.BROADCAST_CHANGE_THEME));

			}
		}
	}

	/**
	 * helper to retrieve the path of an image URI
	 */
	public String getPath(Uri uri) {
		// Queries MediaStore for the single DATA column of the URI, moves to the first row and
		// returns that column as the path.
		String[] projection = { MediaStore.Images.Media.DATA };
		Cursor cursor = managedQuery(uri, projection, null, null, null);
		int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		cursor.moveToFirst();
		return cursor.getString(column_index);
	}

	private void showAdFull() {
		if (mInterstitialAd.isLoaded()) {
			mInterstitialAd.show();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// If FA.showRateDialogIfNeeded returns true, the back key is consumed and the activity
			// stays open; otherwise normal back handling runs.
			if (FA.showRateDialogIfNeeded(this)) {
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Static form that needs a caller-supplied Activity; it always opens this app's own listing,
	 * and a missing store app is silently ignored.
	 */
	public static void callStoreFree(Activity act) {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse("market://details?id=com.dalmevio.keypad"));
			act.startActivity(intent);
		} catch (android.content.ActivityNotFoundException anfe) {

		}
	}

	// check Service is Running or not
	private boolean checkMyServiceRunningOrNot() {
		// Each RunningServiceInfo gives the component name used for the class-name comparison
		// below.
		ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		// Integer.MAX_VALUE lists every running service. The match is by fully qualified class
		// name, so renaming or moving PasscodeLockService requires updating this string.
		for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
			if ("com.dalmevio.keypad.service.PasscodeLockService".equals(service.service.getClassName())) {
				return true;
			}
		}
		return false;
	}
	
	
	/**
	 * Builds the more-apps dialog from a custom layout with six rows; each row closes the dialog
	 * and then opens the store listing for its own package.
	 */
	private void showDialogMoreApp() {
		
		mMaterialDialog = new MaterialDialog(this);
		View view = getLayoutInflater().inflate(R.layout.custom_dialog_moreapp, null, false);
		
		LinearLayout layoutScreenLock = (LinearLayout) view.findViewById(R.id.layout_app_lockscreen);
		LinearLayout layoutAppLocker = (LinearLayout) view.findViewById(R.id.layout_app_lockapp);
		LinearLayout layoutShareWifi = (LinearLayout) view.findViewById(R.id.layout_app_sharewifi);
		LinearLayout layoutSleepTimer = (LinearLayout) view.findViewById(R.id.layout_app_sleeptimer);
		LinearLayout layoutAcceptCall = (LinearLayout) view.findViewById(R.id.layout_app_autoaccept);
		LinearLayout layoutCamera = (LinearLayout) view.findViewById(R.id.layout_app_camera);
		
		layoutScreenLock.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Dismissed before starting the store activity so the dialog is not still open
				// when the user comes back.
				mMaterialDialog.dismiss();
				callStoreFree("com.dalmevio.zipperlockscreen");
			}
		});
		
		layoutCamera.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mMaterialDialog.dismiss();
				callStoreFree("com.dalmevio.bcamera");
			}
		});
		
		layoutAcceptCall.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				mMaterialDialog.dismiss();
				callStoreFree("com.vnncorp.autoaccept");
			}
		});
		
		layoutAppLocker.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mMaterialDialog.dismiss();
				callStoreFree("com.dalmevio.lockappmanager");
			}
		});
		
		layoutShareWifi.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mMaterialDialog.dismiss();
				callStoreFree("com.dalmevio.sharewififree");
			}
		});

		layoutSleepTimer.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mMaterialDialog.dismiss();
				callStoreFree("com.dalmevio.musicsleeptimer");
			}
		});

		
		// The inflated view is attached before show so the dialog opens with its rows already in
		// place.
		mMaterialDialog.setView(view);
		mMaterialDialog.show();
	}
	
	/**
	 * Private overload for any package name; if no app handles the market URI, the exception is
	 * swallowed and the click does nothing.
	 */
	private void callStoreFree(String mPackage)
	{
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse("market://details?id=" + mPackage));
			startActivity(intent);
		} catch (android.content.ActivityNotFoundException anfe) {

		}		
	}

}
