package com.skt.skaf.OA00412131;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.renbevex.app.Event;
import com.renbevex.app.SmGlobals;
import com.renbevex.app.SmmReceive;

/**
 * Broadcast receiver that forwards time-zone changes to the client service as a timezone-changed
 * event and ignores other actions.
 */
public class DmcDateTimeReceiver extends SmmReceive {
	
    @Override
	public void onReceive(Context context, Intent intent) {
    	
    	Log.d(LOG_TAG, "---onReceive() start!---");
		
		// getAction() is dereferenced directly, so the intent must carry an action.
		if(intent.getAction().equals(Intent.ACTION_TIMEZONE_CHANGED)) {
			sendEvent(context, ClientService.class, new Event(SmGlobals.VZW_MSG_TIMEZONE_CHANGED));
		}
    }
}
