/*
 * Receiver for screen and user-present broadcasts that only logs them, except on screen-on. When
 * Ipl reports a pending picture, it sends a take-picture request event to ClientService.
 */
package com.skt.skaf.OA00412131;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.renbevex.app.Event;
import com.renbevex.app.SmGlobals;
import com.renbevex.app.SmmReceive;

public class ScreenLockReceiver extends SmmReceive {
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent != null) {
			String actionName = intent.getAction();
			Log.d(LOG_TAG, "onReceive(), actionName=" + actionName);
			// Actions are matched case-insensitively, and any action not listed falls through to
			// the final logging branch.
			if (actionName.equalsIgnoreCase(Intent.ACTION_SCREEN_OFF)) {
				Log.d(LOG_TAG, "ACTION_SCREEN_OFF.");
			}
			else if (actionName.equalsIgnoreCase(Intent.ACTION_USER_PRESENT)) {
				Log.d(LOG_TAG, "ACTION_USER_PRESENT.");
			}
			else if (actionName.equalsIgnoreCase(Intent.ACTION_SCREEN_ON)) {
				Log.d(LOG_TAG, "ACTION_SCREEN_ON.");
				
				Ipl ipl = Ipl.GetIplInstance(context);
				if(ipl.iplIspendingPicture() == true)
				{
					sendEvent(context, ClientService.class, new Event(SmGlobals.DMA_MSG_LAWMO_TAKE_PICTURE_REQUEST));
				}
			}
			else {
				Log.d(LOG_TAG, "ACTION_USER_ON.");
			}
		}
	}
}
