/*
 * Starts PasscodeLockService on any broadcast delivered here, because onReceive never checks the
 * intent's action.
 */
package com.dalmevio.keypad.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Auto restart pass code service when reboot phone.
 * 
 */
public class BootReceiver extends BroadcastReceiver {
	private Context mContext;

	@Override
	public void onReceive(Context context, Intent intent) {
		mContext = context;

		Log.d("Jordan Lee", "on boot completed");
		// start service
		Intent service = new Intent(context, PasscodeLockService.class);
		// If the service is already running, startService only delivers another onStartCommand and
		// does not run onCreate again.
		context.startService(service);
	}
}
