/*
 * Tests the settings screen AD. Its switches read and write AppPreferences and reach a running
 * lock service, the lock switch starts and stops that service, and its buttons open the theme,
 * system-lock, store and rate targets. Most tests call settings() so a passcode exists, and
 * lockService() when the overlay has to be there to react.
 */
package com.dalmevio.keypad;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dalmevio.keypad.flakes.FlakeView;
import com.dalmevio.keypad.service.PasscodeLockService;
import com.google.android.gms.analytics.GoogleAnalytics;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

public class SettingsTest extends AppTest {

	/**
	 * A switch's state is the resource id of its background, switch_on or switch_off.
	 */
	private int switchOf(AD activity, int id) {
		return resourceOf(activity.findViewById(id).getBackground());
	}

	private String nextStarted(AD activity) {
		// String.valueOf turns a missing data URI into the text null instead of throwing, so the
		// assertion reports it.
		return String.valueOf(shadowOf(activity).getNextStartedActivity().getData());
	}

	@Test
	public void launcherOpensSettingsShowingTheSavedSettings() {
		// Only sound is changed; vibration on and snow off are the defaults the assertions below
		// expect.
		prefs().setTurnOnSound(false);
		AD activity = settings();
		assertEquals(R.drawable.switch_off, switchOf(activity, R.id.lock_sound));
		assertEquals(R.drawable.switch_on, switchOf(activity, R.id.lock_vibration));
		assertEquals(R.drawable.switch_off, switchOf(activity, R.id.lock_snow));
		assertEquals("Slide To Unlock", ((EditText) activity.findViewById(R.id.edittext_unlocktips)).getText().toString());
		// With a stored passcode, no dialog of any kind may open at launch.
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void firstRunStartsTheLockAndYesShowsTheOverlayInCreateMode() {
		launch();
		// With no stored passcode, the launch itself asks for the lock service; the
		// create-passcode dialog shows only once the service exists.
		assertEquals(PasscodeLockService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		lockService();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Create Passcode", shadowOf(dialog).getTitle());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(overlayShown());
		assertEquals("Create new passcode", ((TextView) overlay(R.id.txt_enter_password)).getText());
	}

	@Test
	public void lockSwitchStartsAndStopsTheServiceAndFollowsItWhenTheScreenComesBack() {
		prefs().setPassword("1234");
		ActivityController<AD> controller = launch();
		AD activity = controller.get();
		click(activity, R.id.enable_lockscreen);
		// The first click turns the switch on and records a start request for the lock service.
		assertEquals(PasscodeLockService.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());
		assertEquals(R.drawable.switch_on, switchOf(activity, R.id.enable_lockscreen));

		controller.pause().stop();
		ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
		running.service = new ComponentName(app, PasscodeLockService.class);
		// Puts the lock service in the running-services list that the manager reports.
		shadowOf(app.getSystemService(ActivityManager.class)).setServices(Collections.singletonList(running));
		// This click changes the switch while the activity is stopped. After restart and resume
		// the switch shows on again, because the running list contains the service.
		click(activity, R.id.enable_lockscreen);
		controller.restart().resume();
		assertEquals(R.drawable.switch_on, switchOf(activity, R.id.enable_lockscreen));
		click(activity, R.id.enable_lockscreen);
		// Turning the switch off records a stop request for the same service.
		assertEquals(PasscodeLockService.class.getName(), shadowOf(activity).getNextStoppedService().getComponent().getClassName());
		assertEquals(R.drawable.switch_off, switchOf(activity, R.id.enable_lockscreen));
	}

	@Test
	public void soundAndVibrationSwitchesAreSavedAndKeysStopVibrating() {
		AD activity = settings();
		click(activity, R.id.lock_sound);
		click(activity, R.id.lock_vibration);
		assertFalse(prefs().getTurnOnSound());
		assertFalse(prefs().getTurnOnVibration());
		assertEquals(R.drawable.switch_off, switchOf(activity, R.id.lock_vibration));
		lockService();
		// With vibration off, a key press must leave the vibrator idle. After the switch is turned
		// back on, a key vibrates for 15 ms.
		type(PasscodeLockService.mLogScreen, "1");
		assertFalse(shadowOf(app.getSystemService(Vibrator.class)).isVibrating());
		click(activity, R.id.lock_vibration);
		type(PasscodeLockService.mLogScreen, "2");
		assertEquals(15, shadowOf(app.getSystemService(Vibrator.class)).getMilliseconds());
	}

	private boolean snowing() {
		// The flake view is looked for as the last child of the overlay's main layout.
		ViewGroup parent = (ViewGroup) overlay(R.id.layout_main_passcode);
		return parent.getChildAt(parent.getChildCount() - 1) instanceof FlakeView;
	}

	@Test
	public void snowSwitchAddsAndRemovesTheFlakes() {
		AD activity = settings();
		lockService();
		click(activity, R.id.lock_snow);
		// Snow is saved and shown at once on the running overlay, without restarting the service.
		assertTrue(prefs().getTurnOnSnow());
		assertTrue(snowing());
		click(activity, R.id.lock_snow);
		assertFalse(snowing());
	}

	@Test
	public void savedTipChangesTheSlideTextAndAnEmptyOneChangesNothing() {
		AD activity = settings();
		lockService();
		EditText tip = activity.findViewById(R.id.edittext_unlocktips);
		// An empty tip is ignored: nothing is saved and no dialog opens.
		tip.setText("");
		click(activity, R.id.btn_save_unlock_tip);
		assertNull(ShadowDialog.getLatestDialog());
		tip.setText("Swipe");
		click(activity, R.id.btn_save_unlock_tip);
		assertEquals("Swipe", prefs().getUnlockTip());
		// The overlay shows the saved tip after a >> prefix and a space.
		assertEquals(">> Swipe", ((TextView) overlay(R.id.txt_slidetounlock)).getText().toString());
		assertEquals("Change Tips Successful", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	@Test
	public void systemLockScreenButtonOpensSetNewPassword() {
		AD activity = settings();
		click(activity, R.id.btn_system_lockscreen);
		assertEquals(DevicePolicyManager.ACTION_SET_NEW_PASSWORD, shadowOf(activity).getNextStartedActivity().getAction());
	}

	@Test
	public void moreAppsRowsCloseTheDialogAndOpenTheirStorePages() {
		AD activity = settings();
		// rows[i] must open the store page of apps[i], so the two arrays stay in the same order.
		int[] rows = { R.id.layout_app_lockscreen, R.id.layout_app_lockapp, R.id.layout_app_sharewifi,
				R.id.layout_app_sleeptimer, R.id.layout_app_autoaccept, R.id.layout_app_camera };
		String[] apps = { "com.dalmevio.zipperlockscreen", "com.dalmevio.lockappmanager", "com.dalmevio.sharewififree",
				"com.dalmevio.musicsleeptimer", "com.vnncorp.autoaccept", "com.dalmevio.bcamera" };
		for (int i = 0; i < rows.length; i++) {
			// The dialog is opened again each round because clicking a row closes it.
			click(activity, R.id.btn_download);
			Dialog dialog = ShadowDialog.getLatestDialog();
			dialog.findViewById(rows[i]).performClick();
			assertFalse(dialog.isShowing());
			assertEquals("market://details?id=" + apps[i], nextStarted(activity));
		}
	}

	private void handles(String scheme) {
		// A store activity that answers VIEW intents for the scheme, so the package manager can
		// resolve them.
		ComponentName store = new ComponentName("store." + scheme, "Store");
		IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addDataScheme(scheme);
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(store);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(store, filter);
	}

	@Test
	public void rateOpensTheStoreElseTheWebElseSaysSo() {
		AD activity = settings();
		// With activity checking on, a start that nothing resolves fails, which drives the
		// fallback from store link to web link to toast.
		shadowOf(app).checkActivities(true);
		click(activity, R.id.rate_app);
		// Neither scheme resolves yet, so only the toast is left.
		assertEquals("Could not open Android market, please install the market app.", ShadowToast.getTextOfLatestToast());
		handles("https");
		click(activity, R.id.rate_app);
		// Only https resolves, so the web page opens.
		assertEquals("https://play.google.com/store/apps/details?id=com.dalmevio.keypad", nextStarted(activity));
		handles("market");
		click(activity, R.id.rate_app);
		// Once market resolves too, the store link is chosen over the web page.
		assertEquals("market://details?id=com.dalmevio.keypad", nextStarted(activity));
	}

	private void back(AD activity) {
		// A full press, key down and then key up, as the system delivers it.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		idle();
	}

	@Test
	public void backClosesSettingsAfterTheRatePromptWhenItIsDue() {
		// Each launch adds one to the launch count. The first two screens close at once, one
		// through its back button and one through the back key; the third launch reaches FA's
		// threshold of 3.
		AD first = settings();
		click(first, R.id.btn_back);
		assertTrue(first.isFinishing());
		AD second = launch().get();
		back(second);
		assertTrue(second.isFinishing());

		AD third = launch().get();
		back(third);
		// On the third launch, back shows the rate dialog instead of closing the screen.
		assertFalse(third.isFinishing());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		// Rate opens the store page and sets the stop flag.
		assertEquals("market://details?id=com.dalmevio.keypad", nextStarted(third));
		back(third);
		// With the stop flag set, back closes the screen with no prompt.
		assertTrue(third.isFinishing());
	}

	@Test
	public void noAdLoadsAndAnalyticsKeepsScreenViewsAndStarts() {
		ActivityController<AD> controller = launch();
		// The banner stays gone because no ad loads in this host.
		assertEquals(View.GONE, controller.get().findViewById(R.id.adView1).getVisibility());
		controller.pause().stop();
		// kept records each hit in order: one screen view, then the activity's start and stop.
		assertEquals(Arrays.asList("screenview Passcode Setting", "start AD", "stop AD"), GoogleAnalytics.getInstance(app).kept);
	}
}
