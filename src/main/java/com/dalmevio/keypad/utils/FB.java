/*
 * Wraps one private preferences file. Each getInstance call builds a new wrapper over the
 * application context, and every wrapper reads and writes the same file. Each put and clear uses
 * commit, which writes synchronously on the calling thread.
 */
package com.dalmevio.keypad.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The settings store behind AppPreferences: one SharedPreferences file for the whole app.
 */
public class FB {
	private static final String PREFERENCE_NAME = "keypad_preferences";
	private final SharedPreferences preferences;

	private FB(Context context) {
		preferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
	}

	public static FB getInstance(Context context) {
		// Using the application context keeps the wrapper from holding on to an activity.
		return new FB(context.getApplicationContext());
	}

	public void putString(String key, String value) {
		preferences.edit().putString(key, value).commit();
	}

	public String getString(String key, String defaultValue) {
		return preferences.getString(key, defaultValue);
	}

	public void putBoolean(String key, boolean value) {
		preferences.edit().putBoolean(key, value).commit();
	}

	public boolean getBoolean(String key, boolean defaultValue) {
		return preferences.getBoolean(key, defaultValue);
	}

	public void putInt(String key, int value) {
		preferences.edit().putInt(key, value).commit();
	}

	public int getInt(String key, int defaultValue) {
		return preferences.getInt(key, defaultValue);
	}

	/**
	 * Removes every key in the file, including the launch count and stop flag that FA keeps here.
	 */
	public void clear() {
		preferences.edit().clear().commit();
	}
}
