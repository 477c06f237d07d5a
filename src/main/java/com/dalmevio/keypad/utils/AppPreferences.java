/*
 * Holds the app's settings as typed getter and setter pairs, each tied to its own fixed key
 * string, and hands them to the FB object held in preference. Each getter supplies a default for
 * when no value has been read. One shared instance is created lazily through getInstance.
 */
package com.dalmevio.keypad.utils;

import android.content.Context;

import com.dalmevio.keypad.R;

public class AppPreferences {
	private final String IS_FIRST_RUN_APP = "is_first_run_app";
	private final String IS_OPEN_LOCK_SCREEN = "is_open_lock_screen";
	private final String DRAWABLE = "drawable";
	private final String IMAGE_URI = "image_uri";
	private final String TURN_ON_SOUND = "sound";
	private final String TURN_ON_VIBRATION = "vibration";
	private final String DRAWABLE_THUMB = "thumb";
	private final String PASSWORD = "password";
	private final String IS_ADD_VIEW="add_view";
	private final String UNLOCK_TIP="unlocktips";
	private final String IS_SNOW="is_snow";
	/**
	 * Created on the first getInstance call and then reused for every later caller.
	 */
	private static AppPreferences instance;
	FB preference;

	private AppPreferences(Context context) {
		preference = FB.getInstance(context);
	}

	/**
	 * Only the context from the first call is used to build the instance; contexts passed on later
	 * calls are ignored.
	 */
	public static AppPreferences getInstance(Context context) {
		if (instance == null) {
			instance = new AppPreferences(context);
		}
		return instance;
	}

	public void setPassword(String pass) {
		preference.putString(PASSWORD, pass);
	}

	public String getPassword() {
		// Falls back to an empty string when no password has been set.
		return preference.getString(PASSWORD, "");
	}

	public void clear() {
		preference.clear();
	}

	public void setFirstRunApp(boolean isFirstRunApp) {
		preference.putBoolean(IS_FIRST_RUN_APP, isFirstRunApp);
	}

	public boolean isFirstRunApp() {
		// Defaults to true, so the app is treated as on its first run until setFirstRunApp(false)
		// is called.
		return preference.getBoolean(IS_FIRST_RUN_APP, true);
	}

	public void setDrawable(int drawable) {
		preference.putInt(DRAWABLE, drawable);
	}
	
	public int getDrawable()
	{
		// Falls back to the resource ID of R.drawable.a2 when no drawable has been chosen.
		return preference.getInt(DRAWABLE, R.drawable.a2);
	}
	
	public void setImageUri(String imageUri)
	{
		preference.putString(IMAGE_URI, imageUri);
	}
	
	public String getImageUri()
	{
		return preference.getString(IMAGE_URI,"");
	} 
	
	public void setTurnOnSound(boolean sound){
		preference.putBoolean(TURN_ON_SOUND, sound);
	}
	
	public boolean getTurnOnSound()
	{
		return preference.getBoolean(TURN_ON_SOUND, true);
	}
	
	public void setTurnOnVibration(boolean vibration)
	{
		preference.putBoolean(TURN_ON_VIBRATION, vibration);
	}
	
	public boolean getTurnOnVibration()
	{
		return preference.getBoolean(TURN_ON_VIBRATION,true);
	}
	
	public void setDrawableThumb(int thumb)
	{
		preference.putInt(DRAWABLE_THUMB, thumb);
	}
	
	public int getDrawableThumb()
	{
		// Falls back to R.drawable.arrow as the thumb image.
		return preference.getInt(DRAWABLE_THUMB, R.drawable.arrow);
	}
	
	public void setIsAddView(boolean isAddView)
	{
		preference.putBoolean(IS_ADD_VIEW, isAddView);
	}
	
	public void setUnlockTip(String tip)
	{
		preference.putString(UNLOCK_TIP, tip);
	}
	
	public String getUnlockTip()
	{
		// Falls back to the fixed text "Slide To Unlock".
		return preference.getString(UNLOCK_TIP, "Slide To Unlock");
	}
	
	public void setTurnOnSnow(boolean isSnow)
	{
		preference.putBoolean(IS_SNOW, isSnow);
	}
	
	public boolean getTurnOnSnow()
	{
		// Snow defaults to off, unlike sound and vibration, which default to on.
		return preference.getBoolean(IS_SNOW, false);
	}
	
	
}
