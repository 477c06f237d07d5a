/*
 * Reacts to phone-state and screen on/off broadcasts so the lock view does not block calls. It
 * keeps shared state in static fields of PasscodeLockService: isRing marks that a call rang, and
 * isLock records whether the lock view was shown when a call began. A listener supplied by that
 * service adds or removes the view. The view is removed while the phone rings and restored at idle
 * only if it had been showing. On screen off or on, the view is added if no call is active.
 */
package com.dalmevio.keypad;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.telephony.TelephonyManager;

import com.dalmevio.keypad.listener.ViewChangeListener;
import com.dalmevio.keypad.service.PasscodeLockService;

/*
 * 	bắt broadcast trạng thái điện thoại
 */
public class AC extends BroadcastReceiver {	

	/**
	 * Stays null if the service had not set its listener when the system built this receiver.
	 */
	private ViewChangeListener mListener = null;

	/**
	 * Used when the system creates the receiver. It takes the listener PasscodeLockService
	 * currently holds and stays null if none is set.
	 */
	public AC(){
		if(PasscodeLockService.myListener!=null){
			mListener = PasscodeLockService.myListener;
		}		
	}

	public AC(ViewChangeListener listener) {			
		mListener = listener;
	}
	@Override
	public void onReceive(Context context, Intent intent) {

		// Only phone-state broadcasts carry this extra; screen broadcasts do not, so a null value
		// selects the screen branch below.
		String stateStr = intent.getStringExtra(TelephonyManager.EXTRA_STATE);	
		if(stateStr!=null){
			try{
				PowerManager pm = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
				// While ringing, the view's visibility is stored in isLock so that the idle state
				// can restore it, and the view is removed.
				if (stateStr.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
					PasscodeLockService.isRing = true;
					if (PasscodeLockService.mLogScreen != null){
						if(PasscodeLockService.mLogScreen.isShown()){
							PasscodeLockService.isLock = true;
						}else{
							PasscodeLockService.isLock = false;
						}
					}
					if(mListener!=null){
						mListener.onRemoveView();
					}
				}else if(stateStr.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)){										
					// Off-hook with isRing false means no ringing preceded it, so the lock state
					// is recorded here instead.
					if (PasscodeLockService.mLogScreen != null && PasscodeLockService.isRing == false){
						if(PasscodeLockService.mLogScreen.isShown()){
							PasscodeLockService.isLock = true;
						}else{
							PasscodeLockService.isLock = false;
						}
					}							
				} else if (stateStr.equals(TelephonyManager.EXTRA_STATE_IDLE)){	
					// The view returns only if it was showing when the call began; clearing isRing
					// prepares for the next call.
					if(PasscodeLockService.isLock){				
						mListener.onAddView();
					}
					PasscodeLockService.isRing = false;
				}
			}catch(Exception e){
			}
		} else {
			if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {			

				// Adds the view on screen off only when no call is ringing or in progress.
				if(callActive(context)==TelephonyManager.CALL_STATE_IDLE){
					mListener.onAddView();
				}
			}else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {	

				if(callActive(context)==TelephonyManager.CALL_STATE_IDLE){
					mListener.onAddView();
				}
				// The call state is queried afresh on each check; a ringing or active call removes
				// the view instead.
				if(callActive(context)==TelephonyManager.CALL_STATE_RINGING || callActive(context)==TelephonyManager.CALL_STATE_OFFHOOK){
					mListener.onRemoveView();
				}
			}
		}	
	}

	/**
	 * Returns the current TelephonyManager call state, which is compared with the CALL_STATE_
	 * constants above.
	 */
	public int callActive(Context context) {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getCallState();		
	}
}
