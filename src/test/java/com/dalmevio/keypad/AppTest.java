/*
 * Base for the Robolectric tests. Its helpers drive the real screens and service the way Android
 * would: settings come from the manifest's launch intent, the lock service is created through a
 * start command, and the main looper is idled after clicks so that posted work runs. The overlay
 * helpers read the service's static mLogScreen, so lockService must have run first.
 */
package com.dalmevio.keypad;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;

import com.dalmevio.keypad.service.PasscodeLockService;
import com.dalmevio.keypad.utils.AppPreferences;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;

/**
 * Starts the app's parts the way Android does. Each test gets a fresh application, so the
 * settings singleton, which outlives one application in this host, is dropped first.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	/**
	 * The index equals the digit, so type turns a character into KEYS[digit - '0'].
	 */
	static final int[] KEYS = { R.id.lnum0, R.id.lnum1, R.id.lnum2, R.id.lnum3, R.id.lnum4,
			R.id.lnum5, R.id.lnum6, R.id.lnum7, R.id.lnum8, R.id.lnum9 };
	protected Application app;

	@Before
	public void freshApp() throws Exception {
		// Clearing the static field before getApplication makes the next prefs() call build a new
		// instance bound to this test's application.
		Field instance = AppPreferences.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		app = RuntimeEnvironment.getApplication();
	}

	protected AppPreferences prefs() {
		return AppPreferences.getInstance(app);
	}

	/** Opens the launcher's activity with the launch intent that the manifest gives. */
	protected ActivityController<AD> launch() {
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		return Robolectric.buildActivity(AD.class, intent).setup();
	}

	/** The settings screen of a user who has a passcode. */
	protected AD settings() {
		// With a passcode stored, the launch skips the create-passcode prompt that a first run
		// shows.
		prefs().setPassword("1234");
		return launch().get();
	}

	/** Creates the lock service as Android does on a start request. */
	protected PasscodeLockService lockService() {
		Intent intent = new Intent(app, PasscodeLockService.class);
		// startCommand(0, 1) passes no flags and start id 1, as a first start request would.
		return Robolectric.buildService(PasscodeLockService.class, intent).create().startCommand(0, 1).get();
	}

	protected static void idle() {
		// Moves the main looper's clock forward one second, which runs every runnable posted or
		// delayed up to that time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	protected static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		idle();
	}

	protected static void type(View root, String digits) {
		for (char digit : digits.toCharArray()) {
			// Only the characters 0 to 9 work; any other character gives an index outside KEYS and
			// throws.
			root.findViewById(KEYS[digit - '0']).performClick();
		}
		idle();
	}

	protected static View overlay(int id) {
		return PasscodeLockService.mLogScreen.findViewById(id);
	}

	protected static boolean overlayShown() {
		return PasscodeLockService.mLogScreen.isShown();
	}

	protected static int resourceOf(Drawable drawable) {
		// The resource id a drawable was inflated from, so tests can compare backgrounds and
		// images by id.
		return shadowOf(drawable).getCreatedFromResId();
	}
}
