/*
 * Finds the launcher activity through the manifest's launch intent, starts it with setup, and
 * prints a text outline of the visible view tree of that activity and of every dialog shown so
 * far. print walks each tree depth first, writing non-empty texts and bracketed image labels.
 */
package com.dalmevio.keypad;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app in Robolectric, its host here, the way the launcher does, and prints the texts
 * that the screen and any dialog over it show. Not part of the test run: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// The class is loaded by name, so the printout follows whichever activity the manifest
		// marks as the launcher.
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
		System.out.println("== " + launcher.getSimpleName());
		print(activity.getWindow().getDecorView());
		// Includes any dialog the launch opened, such as a first-run prompt, each under its own
		// heading.
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			System.out.println("== dialog");
			print(dialog.getWindow().getDecorView());
		}
	}

	private static void print(View view) {
		// A view that is not VISIBLE is skipped together with all of its children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Buttons and edit fields print here as well, since they are TextViews; empty texts print
		// nothing.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		// Image buttons print their content description. Other image views print the resource
		// entry name their background came from, for example [switch_on].
		if (view instanceof ImageButton) {
			System.out.println("  [" + view.getContentDescription() + "]");
		} else if (view instanceof ImageView && view.getBackground() != null) {
			int id = shadowOf(view.getBackground()).getCreatedFromResId();
			System.out.println("  [" + view.getResources().getResourceEntryName(id) + "]");
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
