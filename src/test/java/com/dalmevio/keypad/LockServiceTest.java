/*
 * Drives the lock overlay end to end. Each test stores a passcode, registers the unlock sound so a
 * player can be created, starts the service and sends screen off so the overlay shows. The tests
 * then check the slider, the keypad with right, wrong and first-run codes, the system keyguard,
 * phone calls and the boot start.
 */
package com.dalmevio.keypad;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.KeyguardManager;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.dalmevio.keypad.service.PasscodeLockService;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

public class LockServiceTest extends AppTest {
	/**
	 * Filled by the create listener, so a test can ask whether the unlock sound is playing.
	 */
	private MediaPlayer player;

	private PasscodeLockService lockedWith(String passcode) {
		prefs().setPassword(passcode);
		// ShadowMediaPlayer needs media info for each source it plays, so the raw sound's resource
		// URI gets a 5000 ms duration and no preparation delay.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + R.raw.sound),
				new ShadowMediaPlayer.MediaInfo(5000, 0));
		ShadowMediaPlayer.setCreateListener((created, shadow) -> player = created);
		PasscodeLockService service = lockService();
		// Screen off is broadcast after the service has started, so the overlay is up before the
		// test looks at it.
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		idle();
		return service;
	}

	private void slide(float distance) {
		View slider = overlay(R.id.layout_slider);
		// A down, one move and an up at the same y make a horizontal drag of exactly distance
		// pixels, starting from x 10.
		slider.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		slider.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10 + distance, 10, 0));
		slider.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10 + distance, 10, 0));
		idle();
	}

	private String text(int id) {
		return ((TextView) overlay(id)).getText().toString();
	}

	@Test
	public void screenOffShowsTimeAndASlidePastASixthShowsTheKeypad() {
		lockedWith("1234");
		assertTrue(overlayShown());
		// The time reads as two-digit hours and minutes; the day reads as a word, a comma, a word
		// and a number.
		assertTrue(text(R.id.txt_time).matches("\\d\\d:\\d\\d"));
		assertTrue(text(R.id.txt_day).matches("\\w+, \\w+ \\d+"));
		int width = app.getResources().getDisplayMetrics().widthPixels;
		// An eighth of the width is less than the sixth named in the test, so the keypad stays
		// hidden and the slider returns to x 0. Half the width then goes past a sixth.
		slide(width / 8f);
		assertEquals(View.GONE, overlay(R.id.layout_password).getVisibility());
		assertEquals(0f, overlay(R.id.layout_slider).getX(), 0f);
		slide(width / 2f);
		assertEquals(View.VISIBLE, overlay(R.id.layout_password).getVisibility());
		assertEquals("Enter Passcode", text(R.id.txt_enter_password));
	}

	@Test
	public void rightCodeUnlocksWithSoundAndWrongCodeIsRefused() {
		lockedWith("1234");
		// 1235 differs in its last digit, so the fourth key brings the refusal toast and a 200 ms
		// vibration while the overlay stays.
		type(PasscodeLockService.mLogScreen, "1235");
		assertEquals("Passcode Incorrect", ShadowToast.getTextOfLatestToast());
		assertEquals(200, shadowOf(app.getSystemService(Vibrator.class)).getMilliseconds());
		assertTrue(overlayShown());
		type(PasscodeLockService.mLogScreen, "12");
		// After 12 and a delete, 234 makes 1234, which shows that delete removed exactly one
		// digit.
		overlay(R.id.txt_delete).performClick();
		type(PasscodeLockService.mLogScreen, "234");
		assertFalse(overlayShown());
		assertTrue(player.isPlaying());
	}

	@Test
	public void firstRunSavesACodeTypedTwiceAndRefusesAMismatch() {
		// An empty stored passcode puts the overlay into create mode.
		lockedWith("");
		assertEquals("Create new passcode", text(R.id.txt_enter_password));
		// Two four-digit entries in one call, 1234 and then 1235. They differ, so nothing is
		// stored and the overlay asks for a new code again.
		type(PasscodeLockService.mLogScreen, "12341235");
		assertEquals("Confirm passcode incorrect", ShadowToast.getTextOfLatestToast());
		assertEquals("Create new passcode", text(R.id.txt_enter_password));
		assertEquals("", prefs().getPassword());
		type(PasscodeLockService.mLogScreen, "43214321");
		assertEquals("4321", prefs().getPassword());
		assertFalse(overlayShown());
	}

	@Test
	public void theSystemKeyguardIsOffWhileTheServiceRunsAndBackWhenItIsDestroyed() {
		PasscodeLockService service = lockedWith("1234");
		// The test makes its own lock from the same manager to read whether the keyguard is on.
		KeyguardManager.KeyguardLock keyguard = app.getSystemService(KeyguardManager.class).newKeyguardLock("test");
		assertFalse(shadowOf(keyguard).isEnabled());
		service.onDestroy();
		assertTrue(shadowOf(keyguard).isEnabled());
	}

	private void phone(String state) {
		// The same broadcast the telephony stack sends when the call state changes.
		app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, state));
		idle();
	}

	@Test
	public void ringingHidesTheOverlayAndTheCallsEndBringsItBackOnlyIfItWasShown() {
		lockedWith("1234");
		phone(TelephonyManager.EXTRA_STATE_RINGING);
		assertFalse(overlayShown());
		phone(TelephonyManager.EXTRA_STATE_OFFHOOK);
		phone(TelephonyManager.EXTRA_STATE_IDLE);
		assertTrue(overlayShown());

		// Unlocking hides the overlay, so a later call that rings and ends must leave it hidden.
		type(PasscodeLockService.mLogScreen, "1234");
		phone(TelephonyManager.EXTRA_STATE_RINGING);
		phone(TelephonyManager.EXTRA_STATE_IDLE);
		assertFalse(overlayShown());
	}

	@Test
	public void bootStartsTheLockService() {
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		idle();
		// Only the start request is checked; the service itself is not created here.
		assertEquals(PasscodeLockService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}
}
