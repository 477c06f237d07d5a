package com.dalmevio.keypad.service;

/**
 * All actions broad cast.
 * 
 */
public class BroadcastActions {
	// action change theme
	public static final String BROADCAST_CHANGE_THEME = "com.jenifer.keypad.changetheme";
	// change password
	public static final String BROADCAST_CHANGE_PASSCODE = "com.jenifer.keypad.changepasswd";
	// change tip
	public static final String BROADCAST_CHANGE_TIP = "com.dalmevio.keypad.changetip";
	// change snow disable
	public static final String BROADCAST_CHANGE_SNOW_OFF = "com.keypad.changesnowoff";
	// change snow enable
	public static final String BROADCAST_CHANGE_SNOW_On = "com.keypad.changesnowon";
}
